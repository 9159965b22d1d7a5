/*
 * Shows a multiple-choice question paper one question at a time, either as a timed live exam or as
 * a review of one already taken (exam mode "liveexamreview"). onCreate reads the paper's
 * "server_response" JSON array and any earlier answer string from the application object, and
 * builds maps from question id to chosen letter and to correct letter. Next and Previous move an
 * index through the array and redraw the question, options, optional PNG image and radio state
 * from those maps. In exam mode a one-second Handler countdown runs to the end time; when it runs
 * out, or the user saves or leaves, the answers are serialized, scored and stored per subject in
 * the application object.
 */
package in.co.norrotor.www.ralravel;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import io.github.kexanie.library.MathView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class live_exam extends AppCompatActivity {

    /**
     * Zero-based index of the shown question in "server_response". It moves in step with
     * iSerialNo, which starts at 1, so the label always reads index + 1.
     */
    int QuestionCount=0;
    /**
     * Letter of the last option clicked ("A" to "D"), set by the four option handlers.
     */
    String OptionSelected="";
    String CurrentQuestionId="";
    /**
     * Stored answer string with its leading ";" removed, kept only while seeding the answer maps
     * in onCreate.
     */
    String answeredQuetionary="";
    int iSerialNo=1;
    /**
     * Set by the countdown once the end time has passed. It makes onClickSaveButton submit through
     * exm_launcher instead of just finishing.
     */
    boolean isExamTimeOver=false;
    /**
     * Scratch path and File for the current question's image, rebuilt on every redraw as
     * getFilesDir()/<question id>.PNG.
     */
    File file;
    String imagepath;
    private Handler handler;
    private Runnable runnable;
    private LinearLayout linearLayout2;
    private TextView tvHour, tvMinute, tvSecond;


    /**
     * Question id to chosen letter, with "N" meaning unattempted. It holds a key for every
     * question in the paper, is written by the option handlers, and is read when redrawing and
     * when saving.
     */
    HashMap<String,String> QuestionPaperHashMap=new HashMap<>();
    /**
     * Question id to the paper's CorrectAnswer letter. It is filled for exactly the same ids as
     * QuestionPaperHashMap, so lookups while saving and reviewing find a value.
     */
    HashMap<String,String> AnswersHashMap=new HashMap<>();
    /**
     * Answers parsed from the stored answer string. They are used only to seed
     * QuestionPaperHashMap when a question appears in both.
     */
    HashMap<String,String> AnsweredQuetionaryHashMap=new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_exam);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The toolbar up arrow behaves like onBackPressed. In review it restores the selected
        // questionary from the review copy before closing; otherwise it saves, and the save path
        // finishes the activity itself.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(((RalraVel)getApplication()).getExamMode().equals("liveexamreview")){
                    ((RalraVel)getApplication()).setSelectedQuetionary(((RalraVel)getApplication()).getReviewLiveExamSelectedQuetionary());
                    finish();
                }
                else {
                    onClickSaveButton(null);
                }
            }
        });

        // Binds the timer views that the countdown runnable writes to, and hides the timer row in
        // review mode.
        initUI();

        // The countdown only exists outside review mode. onStop and onResume test the same mode
        // before touching handler, which stays null in review.
        if(!((RalraVel)getApplication()).getExamMode().equals("liveexamreview")){

            countDownStart();
        }

        MathView question = (MathView) findViewById(R.id.question);
        MathView option1 = (MathView) findViewById(R.id.option1);
        MathView option2 = (MathView) findViewById(R.id.option2);
        MathView option3 = (MathView) findViewById(R.id.option3);
        MathView option4 = (MathView) findViewById(R.id.option4);
        TextView tvserialNo = (TextView)findViewById(R.id.tvQuestionSNo);
        Button previousbutton = (Button)findViewById(R.id.PreviousButton);
        Button nextbutton = (Button)findViewById(R.id.NextButton);
        Button savebutton = (Button)findViewById(R.id.SaveButton);
        if(((RalraVel)getApplication()).getExamMode().equals("liveexamreview")){
            savebutton.setText(" EXIT ");
        }

        else {
            savebutton.setText(" SAVE N EXIT ");
        }


        ImageView questionimage = (ImageView)findViewById(R.id.questionimage);

        String questionpaper = ((RalraVel)getApplication()).getSelectedQuetionary();


        // The stored string begins with ";" and joins one entry per question. For example
        // ";123456B;234567N" gives 123456→B and 234567→N. Entries written by onClickSaveButton
        // carry a third letter (the correct answer) after the id and choice, but only the
        // character at index 6 is read here.
        String tempString=((RalraVel)getApplication()).getAnsweredQuestionary();
        if(!tempString.isEmpty()) {
            answeredQuetionary = tempString.substring(1);
            String items[] = answeredQuetionary.split(";");
            // each item: 6-character question id followed by the chosen option
            for(String item : items) {
                AnsweredQuetionaryHashMap.put(item.substring(0,6),item.substring(6,7));
            }

        }

        try {
            JSONObject myJsonObject = new JSONObject(questionpaper);
            JSONArray myJsonArray = myJsonObject.getJSONArray("server_response");

            ((RalraVel)getApplication()).setTotalSelectedQuetionaryCount(myJsonArray.length());
            // For each question: a previously stored choice wins, otherwise it starts as "N". The
            // correct letter is recorded either way, so both maps end up with identical key sets.
            for(int i=0;i<myJsonArray.length();i++){
                JSONObject JO = myJsonArray.getJSONObject(i);

                if(answeredQuetionary != "" && AnsweredQuetionaryHashMap.containsKey(JO.getString("QuestionId").toString())) {
                    QuestionPaperHashMap.put(JO.getString("QuestionId").toString(), AnsweredQuetionaryHashMap.get(JO.getString("QuestionId").toString()));
                }
                else
                    QuestionPaperHashMap.put(JO.getString("QuestionId").toString(),"N");
                AnswersHashMap.put(JO.getString("QuestionId").toString(),JO.getString("CorrectAnswer").toString());
            }

            // Shows question index 0, matching QuestionCount 0 and iSerialNo 1. An empty array
            // makes getJSONObject(0) throw JSONException, which is caught below and leaves the
            // screen unfilled.
            JSONObject JO = myJsonArray.getJSONObject(0);
            CurrentQuestionId = JO.getString("QuestionId").toString().trim();

            tvserialNo.setText("Question "+iSerialNo +" of " +myJsonArray.length());
            question.setText(JO.getString("Question").trim());
            option1.setText(JO.getString("FirstChoice").trim());
            option2.setText(JO.getString("SecondChoice").trim());
            option3.setText(JO.getString("ThirdChoice").trim());
            option4.setText(JO.getString("FourthChoice").trim());

            // Runs after CurrentQuestionId is set so the radios, and in review the colours,
            // reflect this question's stored choice.
            setRadioButtonChoice(CurrentQuestionId);

            // A question has an image only if a file named after its id with ".PNG" exists in
            // app-private storage; otherwise the ImageView is hidden.
            imagepath = getFilesDir() + "/" + CurrentQuestionId + ".PNG";
            file = new File(imagepath);
            if (file.exists()) {
                questionimage.setVisibility(View.VISIBLE);
                questionimage.setImageBitmap(BitmapFactory.decodeFile(imagepath));
            } else {
                questionimage.setVisibility(View.GONE);
            }

            // The first question has nothing before it. A one-question paper also has nothing
            // after it, so both buttons end up disabled.
            previousbutton.setEnabled(false);
            if(1==myJsonArray.length())
                nextbutton.setEnabled(false);
        } catch (JSONException e1) {
            // Malformed paper JSON is only logged; the activity stays open with whatever was
            // filled so far.
            e1.printStackTrace();
        }
    }

    /**
     * Each option handler checks only its own radio, clears the other three, and records its
     * letter against CurrentQuestionId. The map, not the radios, is what later redraws and saves
     * read. In review mode the change is never saved, because onClickSaveButton only finishes
     * there.
     */
    public void onClickOption1(View view) {
        RadioButton option1 = (RadioButton) findViewById(R.id.RadioOption1);
        RadioButton option2 = (RadioButton) findViewById(R.id.RadioOption2);
        RadioButton option3 = (RadioButton) findViewById(R.id.RadioOption3);
        RadioButton option4 = (RadioButton) findViewById(R.id.RadioOption4);
        option1.setChecked(true);
        option2.setChecked(false);
        option3.setChecked(false);
        option4.setChecked(false);
        OptionSelected = "A";
        QuestionPaperHashMap.put(CurrentQuestionId,"A");
    }

    /**
     * Same as onClickOption1, for the second radio and letter "B".
     */
    public void onClickOption2(View view) {
        RadioButton option1 = (RadioButton) findViewById(R.id.RadioOption1);
        RadioButton option2 = (RadioButton) findViewById(R.id.RadioOption2);
        RadioButton option3 = (RadioButton) findViewById(R.id.RadioOption3);
        RadioButton option4 = (RadioButton) findViewById(R.id.RadioOption4);
        option1.setChecked(false);
        option2.setChecked(true);
        option3.setChecked(false);
        option4.setChecked(false);
        OptionSelected = "B";
        QuestionPaperHashMap.put(CurrentQuestionId,"B");
    }

    /**
     * Same as onClickOption1, for the third radio and letter "C".
     */
    public void onClickOption3(View view) {
        RadioButton option1 = (RadioButton) findViewById(R.id.RadioOption1);
        RadioButton option2 = (RadioButton) findViewById(R.id.RadioOption2);
        RadioButton option3 = (RadioButton) findViewById(R.id.RadioOption3);
        RadioButton option4 = (RadioButton) findViewById(R.id.RadioOption4);
        option1.setChecked(false);
        option2.setChecked(false);
        option3.setChecked(true);
        option4.setChecked(false);
        OptionSelected = "C";
        QuestionPaperHashMap.put(CurrentQuestionId,"C");
    }

    /**
     * Same as onClickOption1, for the fourth radio and letter "D".
     */
    public void onClickOption4(View view) {
        RadioButton option1 = (RadioButton) findViewById(R.id.RadioOption1);
        RadioButton option2 = (RadioButton) findViewById(R.id.RadioOption2);
        RadioButton option3 = (RadioButton) findViewById(R.id.RadioOption3);
        RadioButton option4 = (RadioButton) findViewById(R.id.RadioOption4);
        option1.setChecked(false);
        option2.setChecked(false);
        option3.setChecked(false);
        option4.setChecked(true);
        OptionSelected = "D";
        QuestionPaperHashMap.put(CurrentQuestionId,"D");
    }

    /**
     * Reparses the paper from the application object on each click, advances both counters and
     * redraws. For example, with 3 questions at index 1: the index becomes 2 and the label
     * "Question 3 of 3"; since 2 + 1 == 3, Next is disabled. If the index is already past the end,
     * only Next is disabled.
     */
    public void onClickNextButton(View view) {

        MathView question = (MathView) findViewById(R.id.question);
        MathView option1 = (MathView) findViewById(R.id.option1);
        MathView option2 = (MathView) findViewById(R.id.option2);
        MathView option3 = (MathView) findViewById(R.id.option3);
        MathView option4 = (MathView) findViewById(R.id.option4);
        TextView tvserialNo = (TextView)findViewById(R.id.tvQuestionSNo);
        ImageView questionimage = (ImageView)findViewById(R.id.questionimage);
        Button previousbutton = (Button)findViewById(R.id.PreviousButton);
        Button nextbutton = (Button)findViewById(R.id.NextButton);
        String questionpaper = ((RalraVel)getApplication()).getSelectedQuetionary();
        try {
            // Moving forward always leaves a question behind, so Previous becomes usable.
            previousbutton.setEnabled(true);
            JSONObject myJsonObject = new JSONObject(questionpaper);
            JSONArray myJsonArray = myJsonObject.getJSONArray("server_response");
            QuestionCount++;
            iSerialNo++;
            if (QuestionCount < myJsonArray.length()) {
                JSONObject JO = myJsonArray.getJSONObject(QuestionCount);
                CurrentQuestionId= JO.getString("QuestionId").toString().trim();
                // Restores the radios for the new question before the texts change; in review this
                // also recolours the options and status.
                setRadioButtonChoice(CurrentQuestionId);
                question.setText(JO.getString("Question").toString().trim());
                option1.setText(JO.getString("FirstChoice").toString().trim());
                option2.setText(JO.getString("SecondChoice").toString().trim());
                option3.setText(JO.getString("ThirdChoice").toString().trim());
                option4.setText(JO.getString("FourthChoice").toString().trim());
                tvserialNo.setText("Question "+iSerialNo +" of " +myJsonArray.length());

                imagepath = getFilesDir() + "/" + CurrentQuestionId + ".PNG";
                file = new File(imagepath);
                if (file.exists()) {
                    questionimage.setVisibility(View.VISIBLE);
                    questionimage.setImageBitmap(BitmapFactory.decodeFile(imagepath));
                } else {
                    questionimage.setVisibility(View.GONE);
                }
                // Reaching the last index disables Next so the index cannot run past the array.
                if(QuestionCount+1==myJsonArray.length()){
                    nextbutton.setEnabled(false);
                }
            }
            else {
                nextbutton.setEnabled(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of onClickNextButton. For example, from index 1 it goes to index 0, shows "Question 1
     * of N" and disables Previous.
     */
    public void onClickPreviousButton(View view) {
        MathView question = (MathView) findViewById(R.id.question);
        MathView option1 = (MathView) findViewById(R.id.option1);
        MathView option2 = (MathView) findViewById(R.id.option2);
        MathView option3 = (MathView) findViewById(R.id.option3);
        MathView option4 = (MathView) findViewById(R.id.option4);
        TextView tvserialNo = (TextView)findViewById(R.id.tvQuestionSNo);
        ImageView questionimage = (ImageView)findViewById(R.id.questionimage);
        Button previousbutton = (Button)findViewById(R.id.PreviousButton);
        Button nextbutton = (Button)findViewById(R.id.NextButton);
        String questionpaper = ((RalraVel)getApplication()).getSelectedQuetionary();
        try {
            // Moving back always leaves a question ahead, so Next becomes usable again.
            nextbutton.setEnabled(true);
            JSONObject myJsonObject = new JSONObject(questionpaper);
            JSONArray myJsonArray = myJsonObject.getJSONArray("server_response");
            QuestionCount--;
            iSerialNo--;
            if (QuestionCount >= 0) {
                JSONObject JO = myJsonArray.getJSONObject(QuestionCount);
                CurrentQuestionId= JO.getString("QuestionId").toString().trim();
                setRadioButtonChoice(CurrentQuestionId);
                question.setText(JO.getString("Question").toString().trim());
                option1.setText(JO.getString("FirstChoice").toString().trim());
                option2.setText(JO.getString("SecondChoice").toString().trim());
                option3.setText(JO.getString("ThirdChoice").toString().trim());
                option4.setText(JO.getString("FourthChoice").toString().trim());
                tvserialNo.setText("Question "+iSerialNo +" of " +myJsonArray.length());

                imagepath = getFilesDir() + "/" + CurrentQuestionId + ".PNG";
                file = new File(imagepath);
                if (file.exists()) {
                    questionimage.setVisibility(View.VISIBLE);
                    questionimage.setImageBitmap(BitmapFactory.decodeFile(imagepath));
                } else {
                    questionimage.setVisibility(View.GONE);
                }

                // At index 0 there is nothing before, so Previous is disabled.
                if(0==QuestionCount)
                    previousbutton.setEnabled(false);
            }
            else {
                previousbutton.setEnabled(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the four radios from the stored letter for QuestionId: "N" clears all, "A" to "D"
     * checks one. Any other letter leaves the radios as they were, because the switch has no
     * default. An id missing from the map clears all four. In review mode it also colours the
     * options against the correct answer.
     */
    public void setRadioButtonChoice(String QuestionId){

        Log.i("INFO", "ExamLayout: setRadioButtonChoice: setRadioButtonChoice started. QuestionId is"+QuestionId);
        RadioButton radiooption1 = (RadioButton) findViewById(R.id.RadioOption1);
        RadioButton radiooption2 = (RadioButton) findViewById(R.id.RadioOption2);
        RadioButton radiooption3 = (RadioButton) findViewById(R.id.RadioOption3);
        RadioButton radiooption4 = (RadioButton) findViewById(R.id.RadioOption4);

        if(QuestionPaperHashMap.containsKey(QuestionId)){
            String optionselected = QuestionPaperHashMap.get(QuestionId);
            Log.i("INFO", "ExamLayout: setRadioButtonChoice: optionselected is"+optionselected);
            switch(optionselected) {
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
            }

            // Review colouring uses the same stored letter plus the paper's correct letter for
            // this id.
            if(((RalraVel)getApplication()).getExamMode().equals("liveexamreview")) {
                String correctanswer = AnswersHashMap.get(QuestionId);
                ApplyColorCode(optionselected,correctanswer);
            }
        }
        else {
            Log.i("INFO", "ExamLayout: setRadioButtonChoice: setting everything to false");
            radiooption1.setChecked(false);
            radiooption2.setChecked(false);
            radiooption3.setChecked(false);
            radiooption4.setChecked(false);
        }
    }

    /**
     * In exam mode, serializes every question as ";" + id + chosen + correct and scores it, stores
     * the string and counts under the selected subject, then either submits or finishes. In review
     * mode it only finishes. Entries follow HashMap iteration order, so their order in the string
     * is not the paper's order.
     */
    public void onClickSaveButton(View view) {
        if(!((RalraVel)getApplication()).getExamMode().equals("liveexamreview")) {

            String tempResult="";
            String finalResult="";
            String correctAnswer="";
            int tempCorrectlyAnswered=0;
            int tempWronglyAnswered=0;
            int tempTotalUnattempted=0;

            // each entry: question id + chosen option + correct option
            for (Map.Entry<String, String> entry : QuestionPaperHashMap.entrySet()) {
                correctAnswer = AnswersHashMap.get(entry.getKey());
                // Example: id "123456", chosen "B", correct "D" gives "123456BD". This relies on
                // ids being 6 characters so the letters sit at indexes 6 and 7.
                tempResult = entry.getKey() + entry.getValue() + correctAnswer;
                finalResult = finalResult + ";" + tempResult;
            }

            Log.i("INFO", "ExamLayout: finalResult is.." + finalResult);
            // Drops the leading ";" before splitting. An empty paper yields no items and all
            // counts stay zero.
            String items[] = finalResult.isEmpty() ? new String[0] : finalResult.substring(1).split(";");
            for(String item : items){
                Log.i("INFO", "ExamLayout: item is.." + item);
                Log.i("INFO", "ExamLayout: item.substring(6,7) is.." + item.substring(6,7));
                Log.i("INFO", "ExamLayout: item.substring(7,8) is.." + item.substring(7,8));
                // Index 6 is the chosen letter and index 7 the correct one. "123456NB" counts as
                // unattempted, "123456BB" as correct, and "123456BD" as wrong.
                if(item.substring(6,7).equals("N")){
                    Log.i("INFO", "ExamLayout: Not Saved");
                    tempTotalUnattempted++;
                }
                else if(item.substring(6,7).equals(item.substring(7,8)))
                {
                    Log.i("INFO", "ExamLayout: Correct");
                    tempCorrectlyAnswered++;
                }
                else{
                    Log.i("INFO", "ExamLayout: Wrong");
                    tempWronglyAnswered++;
                }

            }

            // The subject code selects the storage bucket: "M", "P", "C" or "B". Any other code
            // stores nothing, but the activity still submits or finishes. The total answered count
            // is always correct plus wrong, which excludes unattempted.
            if(((RalraVel)getApplication()).getSelectedLiveExamSubject().equals("M")){

                ((RalraVel)getApplication()).setLiveExamMathsAnsweredQuetionary(finalResult);
                ((RalraVel)getApplication()).setLiveExamMathsCorrectlyAnsweredCount(tempCorrectlyAnswered);
                ((RalraVel)getApplication()).setLiveExamMathsWronglyAnsweredCount(tempWronglyAnswered);
                ((RalraVel)getApplication()).setLiveExamMathsUnattemptedCount(tempTotalUnattempted);
                ((RalraVel)getApplication()).setLiveExamMathsTotalAnsweredCount(tempCorrectlyAnswered + tempWronglyAnswered);

            }
            else if(((RalraVel)getApplication()).getSelectedLiveExamSubject().equals("P")) {

                ((RalraVel)getApplication()).setLiveExamPhysicsAnsweredQuetionary(finalResult);
                ((RalraVel)getApplication()).setLiveExamPhysicsCorrectlyAnsweredCount(tempCorrectlyAnswered);
                ((RalraVel)getApplication()).setLiveExamPhysicsWronglyAnsweredCount(tempWronglyAnswered);
                ((RalraVel)getApplication()).setLiveExamPhysicsUnattemptedCount(tempTotalUnattempted);
                ((RalraVel)getApplication()).setLiveExamPhysicsTotalAnsweredCount(tempCorrectlyAnswered + tempWronglyAnswered);
            }
            else if(((RalraVel)getApplication()).getSelectedLiveExamSubject().equals("C")) {

                ((RalraVel)getApplication()).setLiveExamChemistryAnsweredQuetionary(finalResult);
                ((RalraVel)getApplication()).setLiveExamChemistryCorrectlyAnsweredCount(tempCorrectlyAnswered);
                ((RalraVel)getApplication()).setLiveExamChemistryWronglyAnsweredCount(tempWronglyAnswered);
                ((RalraVel)getApplication()).setLiveExamChemistryUnattemptedCount(tempTotalUnattempted);
                ((RalraVel)getApplication()).setLiveExamChemistryTotalAnsweredCount(tempCorrectlyAnswered + tempWronglyAnswered);
            }
            else if(((RalraVel)getApplication()).getSelectedLiveExamSubject().equals("B")) {

                ((RalraVel)getApplication()).setLiveExamBioAnsweredQuetionary(finalResult);
                ((RalraVel)getApplication()).setLiveExamBioCorrectlyAnsweredCount(tempCorrectlyAnswered);
                ((RalraVel)getApplication()).setLiveExamBioWronglyAnsweredCount(tempWronglyAnswered);
                ((RalraVel)getApplication()).setLiveExamBioUnattemptedCount(tempTotalUnattempted);
                ((RalraVel)getApplication()).setLiveExamBioTotalAnsweredCount(tempCorrectlyAnswered + tempWronglyAnswered);
            }
            // When the timer ran out, the activity is handed to exm_launcher.onClickSubmitLiveExam
            // rather than simply closed.
            if(isExamTimeOver){
                exm_launcher exmlauncher = new exm_launcher();
                exmlauncher.onClickSubmitLiveExam(this);
            }
            else{
                finish();
            }
        }

        else{
            // Review makes no changes to stored results.
            finish();
        }
    }

    /**
     * Binds the timer views. In review mode it hides their container ll2, since no countdown runs
     * there.
     */
    @SuppressLint("SimpleDateFormat")
    private void initUI(){

        linearLayout2 = (LinearLayout) findViewById(R.id.ll2);
        tvHour = (TextView) findViewById(R.id.txtTimerHour);
        tvMinute = (TextView) findViewById(R.id.txtTimerMinute);
        tvSecond = (TextView) findViewById(R.id.txtTimerSecond);

        if(((RalraVel)getApplication()).getExamMode().equals("liveexamreview")){
            linearLayout2.setVisibility(View.GONE);
        }


    }

    /**
     * Builds a runnable that, once a second, compares the end time from the application object
     * with the device clock adjusted by the stored server/device difference. It shows the
     * remaining time, or when time is up it stops and saves. The first run is posted with no
     * delay.
     */
    public void countDownStart() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // The next tick is queued before any work, so a parse failure in the try block
                // does not stop the ticking. It also means the time-up branch must remove this
                // already-queued tick.
                handler.postDelayed(this, 1000);
                try {
                    // The pattern has no zone, so the end time is read in the device's default
                    // time zone.
                    SimpleDateFormat dateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd'T'HH:mm:ss");
                    Date eventDate;

                    eventDate = dateFormat.parse(((RalraVel)getApplicationContext()).getLiveExamEndTime());

                    // current time shifted to the server's clock
                    Date currentDate = new Date();
                    // Example: device clock 10:00:00 and a stored difference of 30,000 ms give an
                    // adjusted time of 09:59:30.
                    long timeInMilliSeconds = currentDate.getTime()-((RalraVel)getApplicationContext()).getTimeDifferenceBetweenServerAndDevice();

                    Date currentDateAfterAdjusting = new Date(timeInMilliSeconds);



                    // An adjusted time equal to the end time still counts as running and shows
                    // 00:00:00.
                    if (!currentDateAfterAdjusting.after(eventDate)) {
                        long diff = eventDate.getTime()
                                - currentDateAfterAdjusting.getTime();

                        // Splits the remaining milliseconds into units. For example, 3,725,000 ms
                        // gives 1 hour, then 125,000 ms gives 2 minutes, then 5,000 ms gives 5
                        // seconds, shown as "01", ":02", ":05". Whole days are split off and not
                        // displayed, so the hour field shows only the remainder.
                        long days = diff / (24 * 60 * 60 * 1000);

                        diff = diff % (24 * 60 * 60 * 1000);

                        long hours = diff / (60 * 60 * 1000);

                        diff = diff % (60 * 60 * 1000);

                        long minutes = diff / (60 * 1000);

                        diff = diff % (60 * 1000);

                        long seconds = diff / (1000);

                        tvHour.setText(""
                                + String.format("%02d", hours));
                        tvMinute.setText(":" + String.format("%02d", minutes));
                        tvSecond.setText(":" + String.format("%02d", seconds));

                    } else {
                        // exam time is over: stop the timer and save the answers
                        handler.removeCallbacks(runnable);

                        // Hides the timer row once the countdown is removed.
                        linearLayout2.setVisibility(View.GONE);

                        // Must be set before onClickSaveButton so the save takes the submit
                        // branch.
                        isExamTimeOver = true;

                        onClickSaveButton(null);

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        handler.postDelayed(runnable, 0);
    }

    /**
     * Same branching as the toolbar up arrow: review restores the questionary and closes, while
     * exam mode saves.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(((RalraVel)getApplication()).getExamMode().equals("liveexamreview")){
            ((RalraVel)getApplication()).setSelectedQuetionary(((RalraVel)getApplication()).getReviewLiveExamSelectedQuetionary());
            finish();
        }
        else {
            onClickSaveButton(null);
        }

    }

    /**
     * Stops the ticks while the activity is not visible; onResume posts the runnable again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if(!((RalraVel)getApplication()).getExamMode().equals("liveexamreview")) {
            handler.removeCallbacks(runnable);
        }
    }
    /**
     * Restarts the countdown on return so the displayed time catches up at once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(!((RalraVel)getApplication()).getExamMode().equals("liveexamreview")) {
            handler.post(runnable);
        }
    }

    /**
     * Labels the question Unattempted, Correctly Answered or Wrongly Answered, and colours the
     * options. Unattempted gets a blinking red/green background of two 400 ms frames, started 100
     * ms later via a local Handler separate from the countdown one.
     */
    private void ApplyColorCode(String optionselected,String correctanswer){
        MathView option1 = (MathView) findViewById(R.id.option1);
        MathView option2 = (MathView) findViewById(R.id.option2);
        MathView option3 = (MathView) findViewById(R.id.option3);
        MathView option4 = (MathView) findViewById(R.id.option4);
        TextView questionstatus = (TextView)findViewById(R.id.tvQuestionStatus);


        Log.i("INFO", "optionselected is "+optionselected);
        Log.i("INFO", "correctanswer is "+correctanswer);

        if(optionselected.equals("N")){

            final AnimationDrawable drawable = new AnimationDrawable();
            final Handler handler = new Handler();

            drawable.addFrame(new ColorDrawable(Color.RED), 400);
            drawable.addFrame(new ColorDrawable(Color.GREEN), 400);
            drawable.setOneShot(false);

            questionstatus.setText("  Unattempted  ");
            questionstatus.setTextSize(12);

            questionstatus.setBackgroundDrawable(drawable);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawable.start();
                }
            }, 100);


        }
        else if(optionselected.equals(correctanswer)) {
            questionstatus.setText("  Correctly Answered  ");
            questionstatus.setTextSize(12);
            questionstatus.setBackgroundColor(Color.GREEN);
        }
        else {
            questionstatus.setText("  Wrongly Answered  ");
            questionstatus.setTextSize(12);
            questionstatus.setBackgroundColor(Color.RED);
        }

        // The option views are reused across questions, so every colour is reset to white before
        // the new one is applied.
        option1.setBackgroundColor(Color.WHITE);
        option2.setBackgroundColor(Color.WHITE);
        option3.setBackgroundColor(Color.WHITE);
        option4.setBackgroundColor(Color.WHITE);

        // The chosen option turns red first. "N" colours nothing.
        switch (optionselected){
            case "A":option1.setBackgroundColor(Color.RED);
                break;
            case "B":option2.setBackgroundColor(Color.RED);
                break;
            case "C":option3.setBackgroundColor(Color.RED);
                break;
            case "D":option4.setBackgroundColor(Color.RED);
                break;
            case "N":
                break;
        }

        // The correct option turns green after the chosen one, so a right answer shows only green.
        // For example, chosen "C" with correct "C" makes option3 green, while chosen "B" with
        // correct "D" makes option2 red and option4 green.
        switch (correctanswer){
            case "A":option1.setBackgroundColor(Color.GREEN);
                break;
            case "B":option2.setBackgroundColor(Color.GREEN);
                break;
            case "C":option3.setBackgroundColor(Color.GREEN);
                break;
            case "D":option4.setBackgroundColor(Color.GREEN);
                break;

        }

    }

}
