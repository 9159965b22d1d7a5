/*
 * Shows the subject summary screen of a live exam and runs its countdown. On the first creation of
 * an exam, onCreate splits the selected paper held by the shared application object into one
 * string per subject code and counts each subject's questions. generateJSONArray then wraps each
 * string back into a server_response object. Papers and counts stay in the application object, so
 * later recreations only redraw. Each subject button loads that subject's paper and answers into
 * the shared selected slots before opening live_exam, while outside review mode a Handler ticks
 * each second toward the server-adjusted end time and submits once it passes.
 */
package in.co.norrotor.www.ralravel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class exam_preview extends Activity {
    /**
     * Per-subject counters, filled only during the first-start split in onCreate and then copied
     * into the application object; on later creations they stay 0 and the screen reads the stored
     * counts instead.
     */
    int mathsTotalQuestions = 0;
    int physicsTotalQuestions = 0;
    int chemistryTotalQuestions = 0;
    int bioTotalQuestions = 0;

  /**
   * True from onCreate until the first onPause; onResume uses it to tell the first resume from a
   * return to the screen.
   */
  boolean isActivityStartedFreshly =false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_preview);
        // Keeps a touch outside the window from finishing the activity when it is shown as a
        // dialog.
        setFinishOnTouchOutside(false);
        isActivityStartedFreshly=true;

        try {

            String JsonQuestions = ((RalraVel)getApplication()).getSelectedQuetionary();
            Log.i("INFO", "JsonQuestions are " + JsonQuestions);


            JSONObject jsnobject = new JSONObject(JsonQuestions);
            JSONArray myJsonArray = jsnobject.getJSONArray("server_response");

            // The started flag lives in the application object, not this activity, so the split
            // runs once per exam even though onResume recreates this screen; it is set before the
            // loop, so a failure inside the loop still counts as started.
            if (((RalraVel) getApplication()).getIsExamStarted() == false) {

                ((RalraVel) getApplication()).setIsExamStarted(true);

                Log.i("INFO", "Exam Started");
                // An empty server_response array skips the split and leaves the stored subject
                // counts untouched.
                if (myJsonArray.length() > 0) {

                    for (int i = 0; i < myJsonArray.length(); i++) {
                        JSONObject JO = myJsonArray.getJSONObject(i);


                        // getString throws JSONException when an object has no Subject key, which
                        // ends the loop and skips initialiseUI and the timer; objects whose code
                        // is not M, P, C or B are dropped and not counted.
                        if(JO.getString("Subject").equals("M")) {
                            ((RalraVel) getApplication()).setSelectedLiveExamMathsQuetionary(((RalraVel) getApplication()).getSelectedLiveExamMathsQuetionary() + JO.toString()+",");
                            mathsTotalQuestions++;
                        } else if(JO.getString("Subject").equals("P")) {
                            ((RalraVel) getApplication()).setSelectedLiveExamPhysicsQuetionary( ((RalraVel) getApplication()).getSelectedLiveExamPhysicsQuetionary() + JO.toString()+",");
                            physicsTotalQuestions++;
                        } else if(JO.getString("Subject").equals("C")) {
                            ((RalraVel) getApplication()).setSelectedLiveExamChemistryQuetionary(((RalraVel) getApplication()).getSelectedLiveExamChemistryQuetionary() + JO.toString()+",");
                            chemistryTotalQuestions++;
                        } else if(JO.getString("Subject").equals("B")) {
                            ((RalraVel) getApplication()).setSelectedLiveExamBioQuetionary(((RalraVel) getApplication()).getSelectedLiveExamBioQuetionary() + JO.toString()+",");
                            bioTotalQuestions++;
                        }
                    }

                    // Must run after the loop, once every object and its trailing comma has been
                    // appended, because it cuts exactly one final character from each subject
                    // string.
                    generateJSONArray();
                    ((RalraVel) getApplication()).setLiveExamMathsTotalQuestionCount(mathsTotalQuestions);
                    ((RalraVel) getApplication()).setLiveExamPhysicsTotalQuestionCount(physicsTotalQuestions);
                    ((RalraVel) getApplication()).setLiveExamChemistryTotalQuestionCount(chemistryTotalQuestions);
                    ((RalraVel) getApplication()).setLiveExamBioTotalQuestionCount(bioTotalQuestions);
                }
            }
            // Reads counts from the application object rather than the local counters, so it also
            // works on recreations where the split was skipped.
            initialiseUI();
            // In review mode no timer is started and handler stays null. onStop and onResume check
            // the handler before touching it.
            if(!((RalraVel) getApplication()).getExamMode().equals("liveexamreview")) {
                countDownStart();
            }
        } catch (JSONException e) {
            // On a parse failure the stack trace is only printed, and the views keep their layout
            // defaults because initialiseUI never ran.
            e.printStackTrace();
        }
    }

    /**
     * Each subject handler puts the subject code, that subject's wrapped paper and its answered
     * paper into the shared selected slots that live_exam works from; the wrapped paper keeps the
     * server_response shape that onCreate parses.
     */
    public void onClickMathsActionButton (View v) {
        ((RalraVel) getApplication()).setSelectedLiveExamSubject("M");
        ((RalraVel) getApplication()).setSelectedQuetionary(((RalraVel) getApplication()).getSelectedLiveExamMathsQuetionary());
        ((RalraVel) getApplication()).setAnsweredQuestionary(((RalraVel) getApplication()).getLiveExamMathsAnsweredQuetionary());
        Intent intent = new Intent(exam_preview.this, live_exam.class);
        startActivity(intent);
    }

    public void onClickPhysicsActionButton (View v) {
        ((RalraVel) getApplication()).setSelectedLiveExamSubject("P");
        ((RalraVel) getApplication()).setSelectedQuetionary(((RalraVel) getApplication()).getSelectedLiveExamPhysicsQuetionary());
        ((RalraVel) getApplication()).setAnsweredQuestionary(((RalraVel) getApplication()).getLiveExamPhysicsAnsweredQuetionary());
        Intent intent = new Intent(exam_preview.this, live_exam.class);
        startActivity(intent);
    }
    public void onClickChemistryActionButton (View v) {
        ((RalraVel) getApplication()).setSelectedLiveExamSubject("C");
        ((RalraVel) getApplication()).setSelectedQuetionary(((RalraVel) getApplication()).getSelectedLiveExamChemistryQuetionary());
        ((RalraVel) getApplication()).setAnsweredQuestionary(((RalraVel) getApplication()).getLiveExamChemistryAnsweredQuetionary());
        Intent intent = new Intent(exam_preview.this, live_exam.class);
        startActivity(intent);
    }
    public void onClickBioActionButton (View v) {
        ((RalraVel) getApplication()).setSelectedLiveExamSubject("B");
        ((RalraVel) getApplication()).setSelectedQuetionary(((RalraVel) getApplication()).getSelectedLiveExamBioQuetionary());
        ((RalraVel) getApplication()).setAnsweredQuestionary(((RalraVel) getApplication()).getLiveExamBioAnsweredQuetionary());
        Intent intent = new Intent(exam_preview.this, live_exam.class);
        startActivity(intent);
    }

    /**
     * Swallowing the back key leaves the submit or exit button as the way off this screen.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    /**
     * Turns each subject's comma-joined object list into a parseable document; for two maths
     * objects "{a},{b}," the prefix gives {"server_response":[{a},{b}, the cut drops the comma,
     * and "]}" closes it.
     */
    public void generateJSONArray(){

        String inputString = "";

        if (((RalraVel) getApplication()).getSelectedLiveExamMathsQuetionary() !="") {
            inputString = "{\"server_response\":[" + ((RalraVel) getApplication()).getSelectedLiveExamMathsQuetionary();

            //Joined some addtional charcters in the string to generate a valid JSON object, which includes a comma
            // after the last object attribute, this is causing issues in parsing JSON, hence need to remove the last comma.
            inputString = inputString.substring(0, inputString.length() - 1);
            inputString = inputString + "]}";
            // inputString is reused for every subject, but each branch overwrites it from scratch,
            // so no text carries over between subjects.
            Log.i("INFO","inputString is" + inputString);
            ((RalraVel) getApplicationContext()).setSelectedLiveExamMathsQuetionary(inputString);
        }

        if (((RalraVel) getApplication()).getSelectedLiveExamPhysicsQuetionary() !="") {
            inputString = "{\"server_response\":[" + ((RalraVel) getApplication()).getSelectedLiveExamPhysicsQuetionary();

            //Joined some addtional charcters in the string to generate a valid JSON object, which includes a comma
            // after the last object attribute, this is causing issues in parsing JSON, hence need to remove the last comma.
            inputString = inputString.substring(0, inputString.length() - 1);
            inputString = inputString + "]}";
            Log.i("INFO","inputString is" + inputString);
            ((RalraVel) getApplicationContext()).setSelectedLiveExamPhysicsQuetionary(inputString);
        }

        if (((RalraVel) getApplication()).getSelectedLiveExamChemistryQuetionary() !="") {
            inputString = "{\"server_response\":[" + ((RalraVel) getApplication()).getSelectedLiveExamChemistryQuetionary();

            //Joined some addtional charcters in the string to generate a valid JSON object, which includes a comma
            // after the last object attribute, this is causing issues in parsing JSON, hence need to remove the last comma.
            inputString = inputString.substring(0, inputString.length() - 1);
            inputString = inputString + "]}";
            Log.i("INFO","inputString is" + inputString);
            ((RalraVel) getApplicationContext()).setSelectedLiveExamChemistryQuetionary(inputString);
        }

        if (((RalraVel) getApplication()).getSelectedLiveExamBioQuetionary() != "") {
            inputString = "{\"server_response\":[" + ((RalraVel) getApplication()).getSelectedLiveExamBioQuetionary();

            //Joined some addtional charcters in the string to generate a valid JSON object, which includes a comma
            // after the last object attribute, this is causing issues in parsing JSON, hence need to remove the last comma.
            inputString = inputString.substring(0, inputString.length() - 1);
            inputString = inputString + "]}";
            Log.i("INFO","inputString is" + inputString);
            ((RalraVel) getApplicationContext()).setSelectedLiveExamBioQuetionary(inputString);
        }
    }


    /**
     * Fetches the views every time it runs and keeps the timer views in fields, because the
     * countdown runnable updates them on each tick.
     */
    private void initialiseUI(){
        TextView txtStaticText = (TextView) findViewById(R.id.staticText);
        TextView txtStaticText2 = (TextView)findViewById(R.id.staticText1);
        Button btnSubmitLiveExam =(Button)findViewById(R.id.submitLiveExam);
        TextView txtMathsTotalQuestions = (TextView) findViewById(R.id.mathsTotalQuestions);
        TextView txtPhysicsTotalQuestions = (TextView) findViewById(R.id.physicsTotalQuestions);
        TextView txtChemistryTotalQuestions = (TextView) findViewById(R.id.chemistryTotalQuestions);
        TextView txtBioTotalQuestions = (TextView) findViewById(R.id.bioTotalQuestions);
        TextView txtMathsAttemptedQuestions = (TextView) findViewById(R.id.mathsAttemptedQuestions);
        TextView txtPhysicsAttemptedQuestions = (TextView) findViewById(R.id.physicsAttemptedQuestions);
        TextView txtChemistryAttemptedQuestions = (TextView) findViewById(R.id.chemistryAttemptedQuestions);
        TextView txtBioAttemptedQuestions = (TextView) findViewById(R.id.bioAttemptedQuestions);
        LinearLayout mathsLayout = (LinearLayout) findViewById(R.id.mathsLLayout);
        LinearLayout physicsLayout = (LinearLayout) findViewById(R.id.physicsLLayout);
        LinearLayout chemistryLayout = (LinearLayout) findViewById(R.id.chemistryLLayout);
        LinearLayout bioLayout = (LinearLayout) findViewById(R.id.bioLLayout);
        timerLayout = (LinearLayout)findViewById(R.id.timerLayout);
        tvHour = (TextView) findViewById(R.id.txtTimerHour);
        tvMinute = (TextView) findViewById(R.id.txtTimerMinute);
        tvSecond = (TextView) findViewById(R.id.txtTimerSecond);

        // Review mode hides the timer and the two static texts and relabels the button, since
        // callSubmitLiveExam only finishes in that mode.
        if(((RalraVel) getApplication()).getExamMode().equals("liveexamreview")) {

            timerLayout.setVisibility(LinearLayout.GONE);
            txtStaticText.setVisibility(LinearLayout.GONE);
            txtStaticText2.setVisibility(LinearLayout.GONE);
            btnSubmitLiveExam.setText("EXIT");
        } else {
            btnSubmitLiveExam.setText("SUBMIT N EXIT");
        }
            // A subject row is shown only when its stored total is above zero; its attempted
            // figure is the answered count currently held by the application object, so a recreate
            // refreshes it.
            if (((RalraVel) getApplication()).getLiveExamMathsTotalQuestionCount() > 0) {
                mathsLayout.setVisibility(LinearLayout.VISIBLE);
                txtMathsTotalQuestions.setText("" + ((RalraVel) getApplication()).getLiveExamMathsTotalQuestionCount());
                Log.i("INFO",("before setting maths attempted questions: " + Integer.toString(((RalraVel) getApplication()).getLiveExamMathsTotalAnsweredCount())));
                txtMathsAttemptedQuestions.setText("" + ((RalraVel) getApplication()).getLiveExamMathsTotalAnsweredCount());


            } else {
                mathsLayout.setVisibility(LinearLayout.GONE);
            }

            if (((RalraVel) getApplication()).getLiveExamPhysicsTotalQuestionCount() > 0) {
                physicsLayout.setVisibility(LinearLayout.VISIBLE);
                txtPhysicsTotalQuestions.setText("" + ((RalraVel) getApplication()).getLiveExamPhysicsTotalQuestionCount());
                Log.i("INFO",("before setting physics attempted questions: " + Integer.toString(((RalraVel) getApplication()).getLiveExamPhysicsTotalAnsweredCount())));
                txtPhysicsAttemptedQuestions.setText("" + ((RalraVel) getApplication()).getLiveExamPhysicsTotalAnsweredCount());
            } else {
                physicsLayout.setVisibility(LinearLayout.GONE);
            }

            if (((RalraVel) getApplication()).getLiveExamChemistryTotalQuestionCount() > 0) {
                Log.i("INFO","Chemistry questions are more than 0");
                chemistryLayout.setVisibility(LinearLayout.VISIBLE);
                txtChemistryTotalQuestions.setText("" + ((RalraVel) getApplication()).getLiveExamChemistryTotalQuestionCount());
                Log.i("INFO",("before setting chemistry attempted questions: " + Integer.toString(((RalraVel) getApplication()).getLiveExamChemistryTotalAnsweredCount())));
                txtChemistryAttemptedQuestions.setText("" + ((RalraVel) getApplication()).getLiveExamChemistryTotalAnsweredCount());
            } else {
                chemistryLayout.setVisibility(LinearLayout.GONE);
            }

            if (((RalraVel) getApplication()).getLiveExamBioTotalQuestionCount() > 0) {
                bioLayout.setVisibility(LinearLayout.VISIBLE);
                txtBioTotalQuestions.setText("" + ((RalraVel) getApplication()).getLiveExamBioTotalQuestionCount());
                Log.i("INFO",("before setting bio attempted questions: " + Integer.toString(((RalraVel) getApplication()).getLiveExamBioTotalAnsweredCount())));
            txtBioAttemptedQuestions.setText("" + ((RalraVel) getApplication()).getLiveExamBioTotalAnsweredCount());
            } else {
                bioLayout.setVisibility(LinearLayout.GONE);
        }
        
    }

    /**
     * Stays null in review mode and after a failed parse, because only countDownStart creates it.
     */
    private Handler handler;
    private Runnable runnable;

    /**
     * Builds a self-rescheduling tick on the main-thread Handler; each tick compares the
     * server-adjusted now with the exam end time and either redraws the countdown or stops and
     * submits.
     */
    public void countDownStart() {
        handler = new Handler();
        runnable = new Runnable() {
            public void run() {
                // The next tick is queued before any work, so a parse or other exception in this
                // tick does not stop the countdown.
                handler.postDelayed(this, 1000);
                try {

                    // The pattern carries no zone, so the end time is parsed in the device's
                    // default time zone.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    Date eventDate = dateFormat.parse(((RalraVel)getApplicationContext()).getLiveExamEndTime());
                    Date currentDate = new Date();

                    // Shifts device time by the stored server-minus-device offset so the
                    // comparison uses server time; with an offset of 5000 ms, a device reading of
                    // 10:00:05 counts as 10:00:00.
                    long timeInMilliSeconds= currentDate.getTime()-((RalraVel)getApplicationContext()).getTimeDifferenceBetweenServerAndDevice();
                    Date currentDateAfterAdjusting = new Date (timeInMilliSeconds);
                    // At exactly the end time the difference is zero and 00:00:00 is shown; expiry
                    // happens only on a later tick.
                    if (!currentDateAfterAdjusting.after(eventDate)) {
                        long diff = eventDate.getTime() - currentDateAfterAdjusting.getTime();
                        // Whole days are split off but never shown, so with more than a day left
                        // the hour field shows only the remainder within the current day.
                        long days = diff / (24 * 60 * 60 * 1000);
                        diff -= days * (24 * 60 * 60 * 1000);
                        long hours = diff / (60 * 60 * 1000);
                        diff -= hours * (60 * 60 * 1000);
                        long minutes = diff / (60 * 1000);
                        diff -= minutes * (60 * 1000);
                        long seconds = diff / 1000;
                        // Worked example: diff 3,725,000 ms gives 0 days, 1 hour, leaving 125,000,
                        // then 2 minutes, leaving 5,000, then 5 seconds, shown as 01 :02 :05.
                        tvHour.setText("" + String.format("%02d", hours));
                        tvMinute.setText(":" + String.format("%02d", minutes));
                        tvSecond.setText(":" + String.format("%02d", seconds));

                    } else {
                        // The runnable is the same object as this, so this removes the tick
                        // already queued at the top of run and ends the chain.
                        handler.removeCallbacks(runnable);
                        timerLayout.setVisibility(LinearLayout.GONE);
                        Log.i("INFO","Coming here");
                        // Passes a null view, which callSubmitLiveExam never reads.
                        callSubmitLiveExam(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // A zero delay runs the first tick on the next loop pass, so the timer is filled without
        // waiting a second.
        handler.postDelayed(runnable, 0);
    }

    private TextView tvMinute;

    private TextView tvSecond;

    private TextView tvHour;
    private LinearLayout timerLayout;

    /**
     * Serves both the on-screen button and timer expiry; in review mode it only closes this
     * screen, otherwise it hands this activity to exm_launcher.onClickSubmitLiveExam for
     * submission.
     */
    public void callSubmitLiveExam(View view) {
        if(((RalraVel) getApplication()).getExamMode().equals("liveexamreview")) {
            finish();
        } else {
            exm_launcher exmlauncher = new exm_launcher();
            exmlauncher.onClickSubmitLiveExam(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("INFO","Exam Mode is : " + ((RalraVel) getApplication()).getExamMode());
        // The handler exists only once countDownStart has run: outside review mode, on a paper that parsed.
        if(handler != null && !((RalraVel) getApplication()).getExamMode().equals("liveexamreview")) {
            // Stops the tick chain while the screen is not visible; onResume posts the runnable
            // again.
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    protected void onPause() {
        Log.i("INFO","onPause called");
        super.onPause();
        // After this first pause, every later onResume rebuilds the activity.
        if (isActivityStartedFreshly==true){

            isActivityStartedFreshly=false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!isActivityStartedFreshly){
            // Recreating reruns onCreate; because the exam is already started, the split is
            // skipped and the subject rows redraw with the answered counts stored since the screen
            // was last shown.
            this.recreate();
        }
        if (handler != null && !(((RalraVel) getApplication()).getExamMode().equals("liveexamreview"))) {
            // Restarts the tick chain that onStop removed, skipped when no timer was ever created.
            handler.post(runnable);
        }
    }
}
