/*
 * Clears, fills in and hands on the exam state kept on the shared application object, since this
 * class holds no state of its own. Starting an exam first zeroes the practice counters and
 * selections, then either opens the lecture video screen or starts a question worker, but only
 * when the device is online. Submitting a live exam settles each subject's unattempted count
 * before the save worker starts. Clearing a live exam resets all its fields and deletes any
 * question images it downloaded. Showing live results passes an exam id straight to the result
 * worker.
 */
package in.co.norrotor.www.ralravel;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import ralravel.liveexamresult.LiveExamBackGroundWorker;

import java.io.File;

/**
 * Every method here casts the application context to RalraVel, so it must be that class or a
 * ClassCastException follows.
 */
public class exm_launcher {


    /*This method is used to start selected exam*/

    public void callExamLayoutActivity(Context mcontext) {
        // myIntent is only assigned in the lecture branch. The counters and selections below are
        // zeroed before the connectivity check, so they are cleared even when the device is
        // offline and nothing else starts.
        Intent myIntent;
        ((RalraVel) mcontext.getApplicationContext()).setTotalUnattemptedCount(0);
        ((RalraVel) mcontext.getApplicationContext()).setTotalWronglyAnsweredCount(0);
        ((RalraVel) mcontext.getApplicationContext()).setTotalCorrectlyAnsweredCount(0);
        ((RalraVel) mcontext.getApplicationContext()).setTotalAnsweredCount(0);
        ((RalraVel) mcontext.getApplicationContext()).setAnsweredQuestionary("");
        ((RalraVel) mcontext.getApplicationContext()).setAttemptedQuestionary("");
        ((RalraVel) mcontext.getApplicationContext()).setSelectedQuetionary("");
        ((RalraVel) mcontext.getApplicationContext()).setTotalSelectedQuetionaryCount(0);
        // When offline, only a short toast is shown and no activity or worker is started.
        if(StaticVariables.isConnectedToInternet(mcontext)) {
            // Only a menu option of exactly "L" opens the lecture video screen. Any other value,
            // including an empty string, starts the question worker. equals is called on the
            // stored option, so it must already be set.
            if(((RalraVel) mcontext.getApplicationContext()).getSelectedMenuOption().equals("L")) {
                myIntent = new Intent(mcontext, lecture_video.class);
                mcontext.startActivity(myIntent);
            }else {
                BackgroundWorker backgroundWorker = new BackgroundWorker(mcontext);
                backgroundWorker.execute("quetionery");
            }
        }else {
            Toast.makeText(mcontext, "Sorry, Your device is not connected to internet..", Toast.LENGTH_SHORT).show();
        }
    }

    /*This method is used to render exam result in pie graph format for live exam*/
    public void callLiveExamPieChart(Context mcontext, String examid) {

        // The worker gets three string arguments in this order: the action, the result kind and
        // the exam id.
        LiveExamBackGroundWorker backgroundWorkerliveexam = new LiveExamBackGroundWorker(mcontext);
        backgroundWorkerliveexam.execute("retrieveliveexamresults", "results", examid);

    }


    /**
     * Before saving, a subject that has questions but no recorded counts of any kind is treated as
     * fully unattempted. Example: Physics with 25 questions and 0 unattempted, 0 correct and 0
     * wrong gets an unattempted count of 25. A subject with 0 questions, or with any count above
     * zero, is left as it is. The four subjects are checked independently, and the save worker
     * starts only after all four checks.
     */
    public void onClickSubmitLiveExam(Context mcontext) {
        if (((RalraVel)mcontext.getApplicationContext()).getLiveExamMathsTotalQuestionCount() > 0
                && ((RalraVel)mcontext.getApplicationContext()).getLiveExamMathsUnattemptedCount() ==0
                && ((RalraVel)mcontext.getApplicationContext()).getLiveExamMathsCorrectlyAnsweredCount() ==0
                && ((RalraVel)mcontext.getApplicationContext()).getLiveExamMathsWronglyAnsweredCount() ==0)
        {
            ((RalraVel)mcontext.getApplicationContext()).setLiveExamMathsUnattemptedCount(((RalraVel)mcontext.getApplicationContext()).getLiveExamMathsTotalQuestionCount());
        }

        if (((RalraVel)mcontext.getApplicationContext()).getLiveExamPhysicsTotalQuestionCount() > 0
                && ((RalraVel)mcontext.getApplicationContext()).getLiveExamPhysicsUnattemptedCount() ==0
                && ((RalraVel)mcontext.getApplicationContext()).getLiveExamPhysicsCorrectlyAnsweredCount() ==0
                && ((RalraVel)mcontext.getApplicationContext()).getLiveExamPhysicsWronglyAnsweredCount() ==0)
        {
            ((RalraVel)mcontext.getApplicationContext()).setLiveExamPhysicsUnattemptedCount(((RalraVel)mcontext.getApplicationContext()).getLiveExamPhysicsTotalQuestionCount());
        }

        if (((RalraVel)mcontext.getApplicationContext()).getLiveExamChemistryTotalQuestionCount() > 0
                && ((RalraVel)mcontext.getApplicationContext()).getLiveExamChemistryUnattemptedCount() ==0
                && ((RalraVel)mcontext.getApplicationContext()).getLiveExamChemistryCorrectlyAnsweredCount() ==0
                && ((RalraVel)mcontext.getApplicationContext()).getLiveExamChemistryWronglyAnsweredCount() ==0)
        {
            ((RalraVel)mcontext.getApplicationContext()).setLiveExamChemistryUnattemptedCount(((RalraVel)mcontext.getApplicationContext()).getLiveExamChemistryTotalQuestionCount());
        }

        if (((RalraVel)mcontext.getApplicationContext()).getLiveExamBioTotalQuestionCount() > 0
                && ((RalraVel)mcontext.getApplicationContext()).getLiveExamBioUnattemptedCount() ==0
                && ((RalraVel)mcontext.getApplicationContext()).getLiveExamBioCorrectlyAnsweredCount() ==0
                && ((RalraVel)mcontext.getApplicationContext()).getLiveExamBioWronglyAnsweredCount() ==0)
        {
            ((RalraVel)mcontext.getApplicationContext()).setLiveExamBioUnattemptedCount(((RalraVel)mcontext.getApplicationContext()).getLiveExamBioTotalQuestionCount());
        }

        BackgroundWorker1 backgroundWorker = new BackgroundWorker1(mcontext);
        backgroundWorker.execute("saveliveexamresult");
    }

    /**
     * Sets every live-exam field on the application object back to an empty string, false or zero,
     * then deletes the live exam's downloaded images. The image step reads the exam mode, so the
     * mode is reset last.
     */
    public void clearLiveExamGlobalVariables(Context context) {

        ((RalraVel)context.getApplicationContext()).setSelectedLiveExamSubject("");

        ((RalraVel)context.getApplicationContext()).setIsExamStarted(false);
        ((RalraVel)context.getApplicationContext()).setLiveExamId("");
        ((RalraVel)context.getApplicationContext()).setLiveExamName("");
        ((RalraVel)context.getApplicationContext()).setLiveExamStartTime("");
        ((RalraVel)context.getApplicationContext()).setLiveExamEndTime("");
        ((RalraVel)context.getApplicationContext()).setSelectedLiveExamMathsQuetionary("");
        ((RalraVel)context.getApplicationContext()).setSelectedLiveExamPhysicsQuetionary("");
        ((RalraVel)context.getApplicationContext()).setSelectedLiveExamChemistryQuetionary("");
        ((RalraVel)context.getApplicationContext()).setSelectedLiveExamBioQuetionary("");
        ((RalraVel)context.getApplicationContext()).setLiveExamMathsAnsweredQuetionary("");
        ((RalraVel)context.getApplicationContext()).setLiveExamPhysicsAnsweredQuetionary("");
        ((RalraVel)context.getApplicationContext()).setLiveExamChemistryAnsweredQuetionary("");
        ((RalraVel)context.getApplicationContext()).setLiveExamBioAnsweredQuetionary("");
        ((RalraVel)context.getApplicationContext()).setLiveExamMathsTotalAnsweredCount(0);
        ((RalraVel)context.getApplicationContext()).setLiveExamPhysicsTotalAnsweredCount(0);
        ((RalraVel)context.getApplicationContext()).setLiveExamChemistryTotalAnsweredCount(0);
        ((RalraVel)context.getApplicationContext()).setLiveExamBioTotalAnsweredCount(0);
        ((RalraVel)context.getApplicationContext()).setLiveExamMathsTotalQuestionCount(0);
        ((RalraVel)context.getApplicationContext()).setLiveExamPhysicsTotalQuestionCount(0);
        ((RalraVel)context.getApplicationContext()).setLiveExamChemistryTotalQuestionCount(0);
        ((RalraVel)context.getApplicationContext()).setLiveExamBioTotalQuestionCount(0);
        ((RalraVel)context.getApplicationContext()).setLiveExamMathsCorrectlyAnsweredCount(0);
        ((RalraVel)context.getApplicationContext()).setLiveExamPhysicsCorrectlyAnsweredCount(0);
        ((RalraVel)context.getApplicationContext()).setLiveExamChemistryCorrectlyAnsweredCount(0);
        ((RalraVel)context.getApplicationContext()).setLiveExamBioCorrectlyAnsweredCount(0);
        ((RalraVel)context.getApplicationContext()).setLiveExamMathsWronglyAnsweredCount(0);
        ((RalraVel)context.getApplicationContext()).setLiveExamPhysicsWronglyAnsweredCount(0);
        ((RalraVel)context.getApplicationContext()).setLiveExamChemistryWronglyAnsweredCount(0);
        ((RalraVel)context.getApplicationContext()).setLiveExamBioWronglyAnsweredCount(0);
        ((RalraVel)context.getApplicationContext()).setLiveExamMathsUnattemptedCount(0);
        ((RalraVel)context.getApplicationContext()).setLiveExamPhysicsUnattemptedCount(0);
        ((RalraVel)context.getApplicationContext()).setLiveExamChemistryUnattemptedCount(0);
        ((RalraVel)context.getApplicationContext()).setLiveExamBioUnattemptedCount(0);

        // Remove the downloaded question images of a live exam
        if (((RalraVel)context.getApplicationContext()).getExamMode().equals("live") && ((RalraVel)context.getApplicationContext()).getImages() != null && ((RalraVel)context.getApplicationContext()).getImages().length > 0) {
            // Each stored image name maps to a file in the app's private files directory with
            // ".PNG" appended. For a name q7, the path is the files directory followed by /q7.PNG.
            for (String item : ((RalraVel)context.getApplicationContext()).getImages()) {
                Log.i("INFO","item is "+item);
                File file = new File(context.getFilesDir() + "/" + item + ".PNG" );
                // Names with no file on disk are skipped, so an image that was never downloaded
                // causes no error.
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        // Emptied only after the "live" test above
        ((RalraVel)context.getApplicationContext()).setExamMode("");
    }
}
