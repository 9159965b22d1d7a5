/*
 * Runs one question paper as a quiz screen. onCreate parses the paper's JSON from the RalraVel
 * application object, fills QuestionPaperHashMap with each question's earlier choice or "N", fills
 * AnswersHashMap with each correct letter, and then shows the first question. Next and Previous
 * parse the same JSON again and move a zero-based index through the server_response array,
 * redrawing the text, the optional PNG image and the radio state, while the four option handlers
 * record the chosen letter for CurrentQuestionId. In assignment mode, saving turns both maps into
 * a semicolon-separated string, tallies correct, wrong and unattempted answers into the
 * application object and, when online, starts a save task. In review mode each question is
 * color-coded against its answer, and exiting deletes the cached images.
 */
package in.co.norrotor.www.ralravel;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import io.github.kexanie.library.MathView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every click handler shares the navigation and answer state kept in the fields below; the
 * application object, cast to RalraVel, supplies the paper, the mode and any earlier answers.
 */
public class exam_layout extends AppCompatActivity {

    /**
     * Zero-based index of the shown question in server_response; Next and Previous change it in
     * step with iSerialNo.
     */
    int QuestionCount = 0;
    String OptionSelected = "";
    /**
     * Id of the shown question; the option handlers store their letter under it and
     * setRadioButtonChoice reads it back.
     */
    String CurrentQuestionId = "";
    /**
     * Earlier answers without their leading separator, e.g. "100234B;100235N"; it stays empty when
     * there was no earlier attempt, which onCreate checks before using the map.
     */
    String answeredQuetionary = "";
    /**
     * One-based number for the "Question n of m" label, kept at QuestionCount + 1, e.g. index 2
     * shows "Question 3 of 5".
     */
    int iSerialNo = 1;
    File file;
    String imagepath;
    Boolean isOptionClicked = false;

    /**
     * Question id to the chosen letter A–D, or "N" when nothing is chosen; onCreate gives it one
     * entry per question, and it drives both redrawing and saving.
     */
    HashMap<String, String> QuestionPaperHashMap = new HashMap<String, String>();
    /**
     * Question id to the CorrectAnswer value from the paper, used for the review colors and the
     * save tallies.
     */
    HashMap<String, String> AnswersHashMap = new HashMap<String, String>();
    /**
     * Question id to the letter parsed from the earlier answered string; it is used only to fill
     * QuestionPaperHashMap.
     */
    HashMap<String, String> AnsweredQuetionaryHashMap = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_layout);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);

        myToolbar.setTitleTextColor(Color.WHITE);

        // The title and up arrow are set only when an action bar exists; otherwise the state is
        // just logged.
        if(getSupportActionBar()!=null){
            Log.i("INFO","Coming inside");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Exam Guru by MSBV");
        }
        else
        {
            Log.i("INFO","coming to else");
        }

        // The toolbar's up arrow acts like the save/exit button and passes the content root as the
        // view; with back disabled below, these are the ways to leave the screen.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSaveButton(findViewById(android.R.id.content));
            }
        });

        MathView question = (MathView) findViewById(R.id.question);
        MathView option1 = (MathView) findViewById(R.id.option1);
        MathView option2 = (MathView) findViewById(R.id.option2);
        MathView option3 = (MathView) findViewById(R.id.option3);
        MathView option4 = (MathView) findViewById(R.id.option4);

        TextView tvserialNo = (TextView) findViewById(R.id.tvQuestionSNo);
        Button previousbutton = (Button) findViewById(R.id.PreviousButton);
        Button nextbutton = (Button) findViewById(R.id.NextButton);
        Button savebutton = (Button) findViewById(R.id.SaveButton);

        // Only the label changes here; other modes keep the layout's text, and onClickSaveButton
        // decides what a press does.
        if (((RalraVel) getApplication()).getExamMode().equals("assignment")) {

            savebutton.setText(" SAVE N EXIT ");
        } else if (((RalraVel) getApplication()).getExamMode().equals("review")) {

            savebutton.setText(" EXIT ");
        }
        ImageView questionimage = (ImageView) findViewById(R.id.questionimage);

        String questionpaper = ((RalraVel) getApplication()).getSelectedQuetionary();
        String tempString = ((RalraVel) getApplication()).getAnsweredQuestionary();

        if (!"".equals(tempString)) {
            // The stored string starts with a separator, so substring(1) drops it, e.g.
            // ";100234B;100235N" becomes "100234B;100235N".
            answeredQuetionary = tempString.substring(1);

            String[] items = answeredQuetionary.split(";");

            // each entry: six-character question id followed by the chosen option
            for (String item : items) {
                // A later duplicate id overwrites the earlier one; an entry shorter than seven
                // characters would throw StringIndexOutOfBoundsException.
                AnsweredQuetionaryHashMap.put(item.substring(0, 6), item.substring(6, 7));
            }
        }

        try {
            JSONObject myJsonObject = new JSONObject(questionpaper);
            JSONArray myJsonArray = myJsonObject.getJSONArray("server_response");

            ((RalraVel) getApplicationContext()).setTotalSelectedQuetionaryCount(myJsonArray.length());

            // Every question gets an entry in both maps, so unanswered questions default to "N"
            // and QuestionPaperHashMap holds one entry per question.
            for (int i = 0; i < myJsonArray.length(); i++) {

                JSONObject JO = myJsonArray.getJSONObject(i);

                // The earlier choice is reused only when an earlier attempt exists and lists this
                // id; otherwise "N" marks the question as unattempted.
                if (!answeredQuetionary.isEmpty() && AnsweredQuetionaryHashMap.containsKey(JO.getString("QuestionId").toString())) {
                    QuestionPaperHashMap.put(JO.getString("QuestionId").toString(), AnsweredQuetionaryHashMap.get(JO.getString("QuestionId").toString()));
                } else {

                    QuestionPaperHashMap.put(JO.getString("QuestionId").toString(), "N");
                }
                AnswersHashMap.put(JO.getString("QuestionId").toString(), JO.getString("CorrectAnswer").toString());
            }

            // The first question is shown at start; an empty array makes getJSONObject(0) throw
            // JSONException, which the catch below logs, leaving the views unfilled.
            JSONObject JO = myJsonArray.getJSONObject(0);

            CurrentQuestionId = JO.getString("QuestionId").toString().trim();

            tvserialNo.setText("Question " + iSerialNo + " of " + myJsonArray.length());
            question.setText(JO.getString("Question").toString().trim());
            option1.setText(JO.getString("FirstChoice").toString().trim());
            option2.setText(JO.getString("SecondChoice").toString().trim());
            option3.setText(JO.getString("ThirdChoice").toString().trim());
            option4.setText(JO.getString("FourthChoice").toString().trim());

            // This must run after CurrentQuestionId is set, so that the radio state, and in review
            // mode the colors, match this question.
            setRadioButtonChoice(CurrentQuestionId);

            // Question images are optional files in the app's internal files directory, named by
            // id plus ".PNG"; the view is hidden when no file exists, so the previous image does
            // not stay on screen.
            imagepath = getFilesDir() + "/" + CurrentQuestionId + ".PNG";
            file = new File(imagepath);

            if (file.exists()) {
                questionimage.setVisibility(View.VISIBLE);
                questionimage.setImageBitmap(BitmapFactory.decodeFile(imagepath));
            } else {
                questionimage.setVisibility(View.GONE);
            }

            // Previous starts disabled at index 0, and Next is disabled too when the paper has a
            // single question.
            previousbutton.setEnabled(false);

            if (1 == myJsonArray.length()) {
                nextbutton.setEnabled(false);
            }

        } catch (org.json.JSONException e) {
            // Parse errors are only printed; the screen stays open with whatever was set before
            // the failure.
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

    /**
     * Each option handler checks only its own radio button and clears the other three by hand,
     * then stores its letter for CurrentQuestionId (A for the first through D for the fourth), so
     * changing an answer overwrites the earlier one.
     */
    public void onClickOption1(View view) {
        isOptionClicked = true;
        RadioButton option1 = (RadioButton) findViewById(R.id.RadioOption1);
        RadioButton option2 = (RadioButton) findViewById(R.id.RadioOption2);
        RadioButton option3 = (RadioButton) findViewById(R.id.RadioOption3);
        RadioButton option4 = (RadioButton) findViewById(R.id.RadioOption4);

        option1.setChecked(true);
        option2.setChecked(false);
        option3.setChecked(false);
        option4.setChecked(false);

        OptionSelected = "A";

        QuestionPaperHashMap.put(CurrentQuestionId, "A");
    }

    /**
     * Same as onClickOption1, but with the second radio button and letter B.
     */
    public void onClickOption2(View view) {
        isOptionClicked = true;
        RadioButton option1 = (RadioButton) findViewById(R.id.RadioOption1);
        RadioButton option2 = (RadioButton) findViewById(R.id.RadioOption2);
        RadioButton option3 = (RadioButton) findViewById(R.id.RadioOption3);
        RadioButton option4 = (RadioButton) findViewById(R.id.RadioOption4);

        option1.setChecked(false);
        option2.setChecked(true);
        option3.setChecked(false);
        option4.setChecked(false);

        OptionSelected = "B";

        QuestionPaperHashMap.put(CurrentQuestionId, "B");
    }

    /**
     * Same pattern, with the third radio button and letter C.
     */
    public void onClickOption3(View view) {
        isOptionClicked = true;
        RadioButton option1 = (RadioButton) findViewById(R.id.RadioOption1);
        RadioButton option2 = (RadioButton) findViewById(R.id.RadioOption2);
        RadioButton option3 = (RadioButton) findViewById(R.id.RadioOption3);
        RadioButton option4 = (RadioButton) findViewById(R.id.RadioOption4);

        option1.setChecked(false);
        option2.setChecked(false);
        option3.setChecked(true);
        option4.setChecked(false);

        OptionSelected = "C";

        QuestionPaperHashMap.put(CurrentQuestionId, "C");
    }

    /**
     * Same pattern, with the fourth radio button and letter D.
     */
    public void onClickOption4(View view) {
        isOptionClicked = true;
        RadioButton option1 = (RadioButton) findViewById(R.id.RadioOption1);
        RadioButton option2 = (RadioButton) findViewById(R.id.RadioOption2);
        RadioButton option3 = (RadioButton) findViewById(R.id.RadioOption3);
        RadioButton option4 = (RadioButton) findViewById(R.id.RadioOption4);

        option1.setChecked(false);
        option2.setChecked(false);
        option3.setChecked(false);
        option4.setChecked(true);

        OptionSelected = "D";

        QuestionPaperHashMap.put(CurrentQuestionId, "D");
    }

    /**
     * Moves forward one question: the paper is parsed again from the application string on each
     * press, both counters advance first, and the new index is then checked against the array
     * length.
     */
    public void onClickNextButton(View view) {

        MathView question = (MathView) findViewById(R.id.question);
        MathView option1 = (MathView) findViewById(R.id.option1);
        MathView option2 = (MathView) findViewById(R.id.option2);
        MathView option3 = (MathView) findViewById(R.id.option3);
        MathView option4 = (MathView) findViewById(R.id.option4);

        TextView tvserialNo = (TextView) findViewById(R.id.tvQuestionSNo);
        ImageView questionimage = (ImageView) findViewById(R.id.questionimage);
        Button previousbutton = (Button) findViewById(R.id.PreviousButton);
        Button nextbutton = (Button) findViewById(R.id.NextButton);
        String questionpaper = ((RalraVel) getApplication()).getSelectedQuetionary();

        try {

            // Moving forward always leaves a question behind, so Previous is enabled before
            // parsing.
            previousbutton.setEnabled(true);
            JSONObject myJsonObject = new JSONObject(questionpaper);
            JSONArray myJsonArray = myJsonObject.getJSONArray("server_response");

            QuestionCount++;

            iSerialNo++;

            if (QuestionCount < myJsonArray.length()) {

                JSONObject JO = myJsonArray.getJSONObject(QuestionCount);

                CurrentQuestionId = JO.getString("QuestionId").toString().trim();

                // The radio state is restored for the new id before the text, so its stored
                // answer, or none, is shown.
                setRadioButtonChoice(CurrentQuestionId);

                question.setText(JO.getString("Question").toString().trim());
                option1.setText(JO.getString("FirstChoice").toString().trim());
                option2.setText(JO.getString("SecondChoice").toString().trim());
                option3.setText(JO.getString("ThirdChoice").toString().trim());
                option4.setText(JO.getString("FourthChoice").toString().trim());

                tvserialNo.setText("Question " + iSerialNo + " of " + myJsonArray.length());


                imagepath = getFilesDir() + "/" + CurrentQuestionId + ".PNG";

                file = new File(imagepath);

                if (file.exists()) {
                    questionimage.setVisibility(View.VISIBLE);
                    questionimage.setImageBitmap(BitmapFactory.decodeFile(imagepath));
                } else {
                    questionimage.setVisibility(View.GONE);
                }

                // Next is disabled on reaching the last index; with 5 questions at index 4, 4 + 1
                // == 5.
                if (QuestionCount + 1 == myJsonArray.length()) {

                    nextbutton.setEnabled(false);

                }
            } else {
                // When the index has passed the end, nothing is redrawn and Next is disabled.
                nextbutton.setEnabled(false);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Mirror of onClickNextButton that goes back one question; Next is enabled first because a
     * later question now exists.
     */
    public void onClickPreviousButton(View view) {

        MathView question = (MathView) findViewById(R.id.question);
        MathView option1 = (MathView) findViewById(R.id.option1);
        MathView option2 = (MathView) findViewById(R.id.option2);
        MathView option3 = (MathView) findViewById(R.id.option3);
        MathView option4 = (MathView) findViewById(R.id.option4);

        TextView tvserialNo = (TextView) findViewById(R.id.tvQuestionSNo);
        ImageView questionimage = (ImageView) findViewById(R.id.questionimage);
        Button previousbutton = (Button) findViewById(R.id.PreviousButton);
        Button nextbutton = (Button) findViewById(R.id.NextButton);
        String questionpaper = ((RalraVel) getApplication()).getSelectedQuetionary();


        try {

            nextbutton.setEnabled(true);
            JSONObject myJsonObject = new JSONObject(questionpaper);
            JSONArray myJsonArray = myJsonObject.getJSONArray("server_response");

            QuestionCount--;

            iSerialNo--;

            if (QuestionCount >= 0) {

                JSONObject JO = myJsonArray.getJSONObject(QuestionCount);

                CurrentQuestionId = JO.getString("QuestionId").trim();

                setRadioButtonChoice(CurrentQuestionId);

                question.setText(JO.getString("Question").trim());
                option1.setText(JO.getString("FirstChoice").trim());
                option2.setText(JO.getString("SecondChoice").trim());
                option3.setText(JO.getString("ThirdChoice").trim());
                option4.setText(JO.getString("FourthChoice").trim());

                tvserialNo.setText("Question " + iSerialNo + " of " + myJsonArray.length());

                imagepath = getFilesDir() + "/" + CurrentQuestionId + ".PNG";

                file = new File(imagepath);

                if (file.exists()) {
                    questionimage.setVisibility(View.VISIBLE);
                    questionimage.setImageBitmap(BitmapFactory.decodeFile(imagepath));
                } else {
                    questionimage.setVisibility(View.GONE);
                }

                // Reaching index 0 disables Previous; a negative index only disables it, without
                // redrawing.
                if (QuestionCount == 0) {
                    previousbutton.setEnabled(false);
                }
            } else {
                previousbutton.setEnabled(false);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the four radio buttons from the letter stored for the given id: "N" clears all four,
     * A–D checks the matching one, and any other value leaves them as they were. In review mode it
     * then colors the options through ApplyColorCode; an id missing from the map clears all
     * buttons and gets no colors.
     */
    public void setRadioButtonChoice(String QuestionId) {


        Log.i("INFO", "ExamLayout: setRadioButtonChoice: setRadioButtonChoice started. QuestionId is" + QuestionId);

        RadioButton radiooption1 = (RadioButton) findViewById(R.id.RadioOption1);
        RadioButton radiooption2 = (RadioButton) findViewById(R.id.RadioOption2);
        RadioButton radiooption3 = (RadioButton) findViewById(R.id.RadioOption3);
        RadioButton radiooption4 = (RadioButton) findViewById(R.id.RadioOption4);

        if (QuestionPaperHashMap.containsKey(QuestionId)) {


            String optionselected = QuestionPaperHashMap.get(QuestionId);

            Log.i("INFO", "ExamLayout: setRadioButtonChoice: optionselected is" + optionselected);


            switch (optionselected) {

                case "N":
                    radiooption1.setChecked(false);
                    radiooption2.setChecked(false);
                    radiooption3.setChecked(false);
                    radiooption4.setChecked(false);

                    break;
                case "A":
                    radiooption1.setChecked(true);
                    radiooption2.setChecked(false);
                    radiooption3.setChecked(false);
                    radiooption4.setChecked(false);

                    break;
                case "B":
                    radiooption1.setChecked(false);
                    radiooption2.setChecked(true);
                    radiooption3.setChecked(false);
                    radiooption4.setChecked(false);

                    break;
                case "C":
                    radiooption1.setChecked(false);
                    radiooption2.setChecked(false);
                    radiooption3.setChecked(true);
                    radiooption4.setChecked(false);

                    break;
                case "D":
                    radiooption1.setChecked(false);
                    radiooption2.setChecked(false);
                    radiooption3.setChecked(false);
                    radiooption4.setChecked(true);

                    break;
                default:
                    break;

            }

            if (((RalraVel) getApplication()).getExamMode().equals("review")) {

                // The correct answer is looked up in AnswersHashMap under the same id.
                String correctanswer = AnswersHashMap.get(QuestionId);
                ApplyColorCode(optionselected, correctanswer);
            }

        } else {
            Log.i("INFO", "ExamLayout: setRadioButtonChoice: setting everything to false");
            radiooption1.setChecked(false);
            radiooption2.setChecked(false);
            radiooption3.setChecked(false);
            radiooption4.setChecked(false);
        }


    }

    /**
     * In assignment mode, saving is handed to executeSaveOperation. In review mode, cached images
     * are removed, the mode is reset and the activity finishes. In any other mode nothing happens.
     */
    public void onClickSaveButton(View view) {

        if (((RalraVel) getApplication()).getExamMode().equals("assignment")) {

            executeSaveOperation(view);
        } else if (((RalraVel) getApplication()).getExamMode().equals("review")) {


            // Each listed name maps to the same id.PNG path the question image was loaded from; a
            // null or empty list skips deletion, and missing files are ignored.
            if (((RalraVel) getApplication()).getImages() != null && ((RalraVel) getApplication()).getImages().length > 0) {

                for (String item : ((RalraVel) getApplication()).getImages()) {
                    Log.i("INFO", "item is " + item);
                    File file = new File(getFilesDir() + "/" + item + ".PNG");

                    if (file.exists()) {

                        file.delete();
                    }
                }
            }


            // Before finishing, the app-wide exam mode is set back to what the menu option started.
            // Other options leave the mode unchanged.
            if (((RalraVel) getApplication()).getSelectedMenuOption().equals("A") || ((RalraVel) getApplication()).getSelectedMenuOption().equals("P")) {

                ((RalraVel) getApplication()).setExamMode("assignment");
            } else if (((RalraVel) getApplication()).getSelectedMenuOption().equals("R") || ((RalraVel) getApplication()).getSelectedMenuOption().equals("PR")) {
                ((RalraVel) getApplication()).setExamMode("progressreport");

            }
            finish();
        }

    }

    public void executeSaveOperation(View view) {
        // Builds one record per question from its id, chosen letter and correct letter, each with
        // a leading ";", e.g. ";100234BC;100235NA"; the order follows HashMap iteration, not
        // question order.
        String finalResult = "";

        int tempCorrectlyAnswered = 0;
        int tempWronglyAnswered = 0;
        int tempTotalUnattempted = 0;

        for (Map.Entry<String, String> entry : QuestionPaperHashMap.entrySet()) {

            String correctAnswer = AnswersHashMap.get(entry.getKey());

            String tempResult = entry.getKey() + entry.getValue() + correctAnswer;

            finalResult = finalResult + ";" + tempResult;

        }


        // A paper without questions has nothing to save, so the screen only closes.
        if (finalResult.isEmpty()) {
            finish();
            return;
        }

        ((RalraVel) getApplication()).setAttemptedQuestionary(finalResult);

        Log.i("INFO", "ExamLayout: finalResult is.." + finalResult);

        // substring(1) drops the leading separator; each item then has the chosen letter at index
        // 6 and the correct letter at index 7, which relies on six-character ids.
        String[] items = finalResult.substring(1).split(";");

        for (String item : items) {

            Log.i("INFO", "ExamLayout: item is.." + item);
            Log.i("INFO", "ExamLayout: item.substring(6,7) is.." + item.substring(6, 7));
            Log.i("INFO", "ExamLayout: item.substring(7,8) is.." + item.substring(7, 8));

            // "N" counts as unattempted, a match as correct and anything else as wrong;
            // ";100234BC;100235NA" gives 0 correct, 1 wrong, 1 unattempted and 1 answered.
            if (item.substring(6, 7).equals("N")) {
                Log.i("INFO", "ExamLayout: Not Saved");
                tempTotalUnattempted++;
            } else if (item.substring(6, 7).equals(item.substring(7, 8))) {
                Log.i("INFO", "ExamLayout: Correct");
                tempCorrectlyAnswered++;
            } else {
                Log.i("INFO", "ExamLayout: Wrong");
                tempWronglyAnswered++;
            }
        }

        ((RalraVel) getApplication()).setTotalCorrectlyAnsweredCount(tempCorrectlyAnswered);
        ((RalraVel) getApplication()).setTotalWronglyAnsweredCount(tempWronglyAnswered);
        ((RalraVel) getApplication()).setTotalAnsweredCount(tempCorrectlyAnswered + tempWronglyAnswered);
        ((RalraVel) getApplication()).setTotalUnattemptedCount(tempTotalUnattempted);


        Log.i("INFO", "ExamLayout: tempCorrectlyAnswered is.." + tempCorrectlyAnswered);
        Log.i("INFO", "ExamLayout: tempWronglyAnswered is.." + tempWronglyAnswered);
        Log.i("INFO", "ExamLayout: tempTotalUnattempted is.." + tempTotalUnattempted);


        // The counts and the attempted string are already in the application object before the
        // network check, so offline only a toast is shown and the screen stays open.
        if (StaticVariables.isConnectedToInternet(this)) {


            // The upload is left to BackgroundWorker1 with the "save" command; this method does
            // not finish the activity.
            BackgroundWorker1 backgroundWorker1 = new BackgroundWorker1(this);
            backgroundWorker1.execute("save");
        } else {

            Toast.makeText(exam_layout.this, "Sorry, Your device is not connected to internet..", Toast.LENGTH_SHORT).show();

        }


    }

    /**
     * Review feedback: the status label reads unattempted, correct or wrong. The option
     * backgrounds are then reset to white, the chosen letter painted red and the correct letter
     * green. Green is applied second, so a right answer shows only green.
     */
    private void ApplyColorCode(String optionselected, String correctanswer) {


        MathView option1 = (MathView) findViewById(R.id.option1);
        MathView option2 = (MathView) findViewById(R.id.option2);
        MathView option3 = (MathView) findViewById(R.id.option3);
        MathView option4 = (MathView) findViewById(R.id.option4);

        TextView questionstatus = (TextView) findViewById(R.id.tvQuestionStatus);


        Log.i("INFO", "optionselected is " + optionselected);
        Log.i("INFO", "correctanswer is " + correctanswer);


        if (optionselected.equals("N")) {
            // For an unattempted question the label blinks, looping red and green frames of 400 ms
            // each.
            final AnimationDrawable drawable = new AnimationDrawable();
            final Handler handler = new Handler();
            ColorDrawable colorDrawable = new ColorDrawable(Color.RED);
            ColorDrawable colorDrawable1 = new ColorDrawable(Color.GREEN);
            drawable.addFrame(colorDrawable, 400);
            drawable.addFrame(colorDrawable1, 400);
            drawable.setOneShot(false);


            questionstatus.setText("  Unattempted  ");
            questionstatus.setTextSize(12);
            questionstatus.setBackgroundDrawable(drawable);

            // The animation is started 100 ms later through a Handler rather than at once.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawable.start();
                }
            }, 100);

        } else if (optionselected.equals(correctanswer)) {
            questionstatus.setText("  Correctly Answered  ");
            questionstatus.setTextSize(12);
            questionstatus.setBackgroundColor(Color.GREEN);
        } else {

            questionstatus.setText("  Wrongly Answered  ");
            questionstatus.setTextSize(12);
            questionstatus.setBackgroundColor(Color.RED);
        }

        // Resetting to white first clears the colors left by the previously shown question.
        option1.setBackgroundColor(Color.WHITE);
        option2.setBackgroundColor(Color.WHITE);
        option3.setBackgroundColor(Color.WHITE);
        option4.setBackgroundColor(Color.WHITE);

        switch (optionselected) {

            case "N":

                break;

            case "A":

                option1.setBackgroundColor(Color.RED);
                break;
            case "B":

                option2.setBackgroundColor(Color.RED);
                break;
            case "C":

                option3.setBackgroundColor(Color.RED);
                break;

            case "D":

                option4.setBackgroundColor(Color.RED);
                break;
        }

        switch (correctanswer) {

            case "N":

                break;

            case "A":

                option1.setBackgroundColor(Color.GREEN);
                break;
            case "B":

                option2.setBackgroundColor(Color.GREEN);
                break;
            case "C":

                option3.setBackgroundColor(Color.GREEN);
                break;

            case "D":

                option4.setBackgroundColor(Color.GREEN);
                break;
        }
    }

}
