/*
 * Shows a live exam result as five text blocks: overall, then maths, physics, chemistry and bio.
 * Each block is built from score, accuracy and rank counts stored on the RalraVel application
 * object. Accuracies are held as fractions and shown multiplied by 100, and every "out of" count
 * uses the one overall student count. Leaving through the toolbar arrow or the back key calls
 * resetLiveExamAnalysisGlobalVaribles, which zeroes the stored rank counts, accuracies, overall
 * score and student count before the activity finishes.
 */
package ralravel.liveexamresult;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

public class liveexam_analysis extends AppCompatActivity {

    /**
     * One view per block. Each is filled once in onCreate and never refreshed, so values changed
     * later on the application object do not show until the activity is recreated.
     */
    TextView tvLiveExamOverallPerformance, tvLiveExamMathsPerformance, tvLiveExamPhysicsPerformance, tvLiveExamChemistryPerformance, tvLiveExamBioPerformance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_liveexam_analysis);

        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting before finish keeps this result's numbers from showing the next time
                // an analysis opens without new values being set; the back-key path below does the
                // same.
                resetLiveExamAnalysisGlobalVaribles((RalraVel) getApplication());
                finish();
            }
        });

        tvLiveExamOverallPerformance = findViewById(R.id.tvOverallPerformance);
        tvLiveExamMathsPerformance = findViewById(R.id.tvMathsPerformance);
        tvLiveExamPhysicsPerformance = findViewById(R.id.tvPhysicsPerformance);
        tvLiveExamChemistryPerformance = findViewById(R.id.tvChemistryPerformance);
        tvLiveExamBioPerformance = findViewById(R.id.tvBioPerformance);

        // Float.toString of the fraction times 100 gives the percent with at least one decimal,
        // e.g. an accuracy of 0.5 shows as 50.0%. The ranks read as "N out of M students", where N
        // is how many scored more or were more accurate than this student.
        tvLiveExamOverallPerformance.setText(
                "Overall Score: " + ((RalraVel)getApplication()).getOverallScore() + "\nOverall Accuracy: " +
                        Float.toString(((RalraVel)getApplication()).getLiveExamOverallAccuracy() * 100) + "% \n" +
                        ((RalraVel)getApplication()).getLiveExamOverallScoredMore() + " out of " + ((RalraVel)getApplication()).getLiveExamOverallStudentsCount() + " students scored more than your score\n"+
                        ((RalraVel)getApplication()).getLiveExamOverallAccuracyMore() + " out of " + ((RalraVel)getApplication()).getLiveExamOverallStudentsCount() + " students are more accurate than you\n"
        );

        // Subject blocks use the subject's correctly answered count as the score, but still quote
        // the overall student count after "out of".
        tvLiveExamMathsPerformance.setText(
                "Maths Score: " + ((RalraVel)getApplication()).getLiveExamMathsCorrectlyAnsweredCount() + "\nMaths Accuracy: " +
                        Float.toString(((RalraVel)getApplication()).getLiveExamMathsAccuracy() * 100) + "% \n" +
                        ((RalraVel)getApplication()).getLiveExamMathsScoredMore() + " out of " + ((RalraVel)getApplication()).getLiveExamOverallStudentsCount() + " students scored more than your score\n" +
                        ((RalraVel)getApplication()).getLiveExamMathsAccuracyMore() + " out of " + ((RalraVel)getApplication()).getLiveExamOverallStudentsCount() + " students are more accurate than you\n"
        );

        // Same layout as the maths block; only the getters differ.
        tvLiveExamPhysicsPerformance.setText("Physics Score: " + ((RalraVel)getApplication()).getLiveExamPhysicsCorrectlyAnsweredCount() + "\nPhysics Accuracy: " +
                Float.toString(((RalraVel)getApplication()).getLiveExamPhysicsAccuracy() * 100) + "% \n" +
                ((RalraVel)getApplication()).getLiveExamPhysicsScoredMore() + " out of " + ((RalraVel)getApplication()).getLiveExamOverallStudentsCount() + " students scored more than your score\n" +
                ((RalraVel)getApplication()).getLiveExamPhysicsAccuracyMore() + " out of " + ((RalraVel)getApplication()).getLiveExamOverallStudentsCount() + " students are more accurate than you\n"
        );

        tvLiveExamChemistryPerformance.setText(
                "Chemistry Score: " + ((RalraVel)getApplication()).getLiveExamChemistryCorrectlyAnsweredCount() + "\nChemistry Accuracy: " +
                        Float.toString(((RalraVel)getApplication()).getLiveExamChemistryAccuracy() * 100) + "% \n" +
                        ((RalraVel)getApplication()).getLiveExamChemistryScoredMore() + " out of " + ((RalraVel)getApplication()).getLiveExamOverallStudentsCount() + " students scored more than your score\n"+
                        ((RalraVel)getApplication()).getLiveExamChemistryAccuracyMore() + " out of " + ((RalraVel)getApplication()).getLiveExamOverallStudentsCount() + " students are more accurate than you\n"
        );

        tvLiveExamBioPerformance.setText(
                "Bio Score: " + ((RalraVel)getApplication()).getLiveExamBioCorrectlyAnsweredCount() + "\nBio Accuracy: " +
                        Float.toString(((RalraVel)getApplication()).getLiveExamBioAccuracy() * 100) + "% \n" +
                        ((RalraVel)getApplication()).getLiveExamBioScoredMore() + " out of " + ((RalraVel)getApplication()).getLiveExamOverallStudentsCount() + " students scored more than your score\n" +
                        ((RalraVel)getApplication()).getLiveExamBioAccuracyMore() + " out of " + ((RalraVel)getApplication()).getLiveExamOverallStudentsCount() + " students are more accurate than you\n"
        );
    }

    /**
     * Resets the shared values the same way as the toolbar arrow, so both exits leave the
     * application object cleared.
     */
    @Override
    public void onBackPressed() {
        resetLiveExamAnalysisGlobalVaribles((RalraVel) getApplication());
        finish();
        super.onBackPressed();
    }

    /**
     * Static and taking the application object as a parameter, so code outside this activity can
     * clear the same values without an instance.
     */
    public static void resetLiveExamAnalysisGlobalVaribles(RalraVel ralraVel){
        // For each of the four subjects and the overall group, the scored-more and accuracy-more
        // counts become 0 and the accuracy 0f. The per-subject correctly answered counts shown
        // above are not set here, so they keep their values.
        ralraVel.setLiveExamMathsScoredMore(0);
        ralraVel.setLiveExamMathsAccuracyMore(0);
        ralraVel.setLiveExamMathsAccuracy(0f);

        ralraVel.setLiveExamPhysicsScoredMore(0);
        ralraVel.setLiveExamPhysicsAccuracyMore(0);
        ralraVel.setLiveExamPhysicsAccuracy(0f);

        ralraVel.setLiveExamChemistryScoredMore(0);
        ralraVel.setLiveExamChemistryAccuracyMore(0);
        ralraVel.setLiveExamChemistryAccuracy(0f);

        ralraVel.setLiveExamBioScoredMore(0);
        ralraVel.setLiveExamBioAccuracyMore(0);
        ralraVel.setLiveExamBioAccuracy(0f);

        ralraVel.setLiveExamOverallScoredMore(0);
        ralraVel.setLiveExamOverallAccuracyMore(0);
        ralraVel.setLiveExamOverallAccuracy(0f);

        // Overall score and student count are cleared last; with the count at 0, a display built
        // before new values arrive would read "out of 0 students".
        ralraVel.setOverallScore(0);
        ralraVel.setLiveExamOverallStudentsCount(0);
    }
}
