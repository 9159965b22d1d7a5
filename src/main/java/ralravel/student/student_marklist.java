/*
 * Lists the exams from the "StudentExamList" JSON in the application's PUMarks map, one row per
 * entry of its "server_response" array. A tap records that exam's id under "SelectedExam" and
 * starts a background worker with "fetchindividualmarks" and the id. The list and the click
 * handler share dataModels, so a tapped position indexes the model built from that array position.
 * If parsing fails, the stack trace is printed and no adapter is set.
 */
package ralravel.student;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import ralravel.faculty.PUMarksCustomAdapter;
import ralravel.faculty.PUMarksModel;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class student_marklist extends AppCompatActivity {

    ListView listView;
    /**
     * Filled in the order of the server_response array; the click handler looks a model up in it
     * by list position.
     */
    ArrayList<PUMarksModel> dataModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_student_marklist);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Examinations");
        }

        // Back navigation only finishes this activity.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //Parse data from the hashmap and display on screen in a listview in different rows
        String studentExamList = ((RalraVel)getApplication()).getPUMarks().get("StudentExamList");
        listView = (ListView)findViewById(R.id.pumarksListView);
        // Created before the try so the click listener below still has a list, possibly empty,
        // when parsing fails.
        dataModels= new ArrayList<>();

        try {
            JSONObject myJsonObject = new JSONObject(studentExamList);
            JSONArray myJsonArray = myJsonObject.getJSONArray("server_response");

            for(int i = 0 ; i < myJsonArray.length() ; i++){
                // An entry missing any of the five keys throws JSONException, which ends the loop
                // before the adapter is set.
                JSONObject JO = myJsonArray.getJSONObject(i);
                //ExamId, ExamName, Subjects, FromDate, ToDate
                dataModels.add(new PUMarksModel(JO.getString("ExamId"), JO.getString("ExamName"), JO.getString("Subjects"), JO.getString("FromDate"), JO.getString("ToDate")));
            }

            PUMarksCustomAdapter adapter= new PUMarksCustomAdapter(dataModels,getApplicationContext());
            listView.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Set the onclick listener to call the background worker and get the marks for the selected exam
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                PUMarksModel dataModel= dataModels.get(position);

                //set the selected exam
                HashMap<String,String> marksHashmap = ((RalraVel)getApplication()).getPUMarks();
                // student_display_marks later matches this id against each ExamId in
                // StudentExamList to find the exam's name, dates and subjects.
                marksHashmap.put("SelectedExam",dataModel.getExamId());
                //store the selected exam in the hashmap
                ((RalraVel)getApplication()).setPUMarks(marksHashmap);

                //through the background worker, fetch the marks for the selected exam
                StudentAttendanceBackgroundWorker studentAttendanceBackgroundWorker = new StudentAttendanceBackgroundWorker(student_marklist.this);
                // The worker gets this activity as its context and the command name plus the exam
                // id as arguments.
                studentAttendanceBackgroundWorker.execute("fetchindividualmarks", dataModel.getExamId());
            }
        });
    }
}
