/*
 * Prepares the live exam results screen. The toolbar's back arrow finishes it, and onCreate ends
 * by starting a LiveExamBackGroundWorker request.
 */
package ralravel.liveexamresult;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import in.co.norrotor.www.ralravel.R;

/**
 * The live exams the user has sat. LiveExamBackGroundWorker "examname" fills the list
 * liveExamListView and opens the result of the exam tapped.
 */
public class liveexam_listview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liveexam_listview);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Live exam results");
        }
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LiveExamBackGroundWorker liveExamBackGroundWorker = new LiveExamBackGroundWorker(this);
        // "examname" is the first value after the type. The request runs on each onCreate, so a
        // screen that is created again asks the server again.
        liveExamBackGroundWorker.execute("retrieveliveexamresults", "examname");
    }
}
