/*
 * Lists the class's students with their latest fee reminder, parsed from the "ClassReminder" array
 * in the fee details JSON held by the application object. An empty array shows a toast and closes
 * the screen. Tapping a student builds a student details map from the class teacher string and the
 * student's name and stores it on the application object. It then starts
 * FeeManagerBackgroundWorker1 to fetch that student's transaction log. onDestroy resets the
 * application's selected menu option.
 */
package ralravel.feemanager;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class class_reminder extends AppCompatActivity {

    JSONObject myJsonObject = null;
    JSONArray myJsonArray = null;
    String feeDetails;
    ListView listView;
    /**
     * Filled in onCreate and indexed by tap position, in the same order as the adapter's rows.
     */
    ArrayList<ClassReminderModel> dataModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_reminder);

        final Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Class Reminders");
        }
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        feeDetails = ((RalraVel)getApplication()).getFeeDetails();

        listView= (ListView)findViewById(R.id.classReminderListView);

        try {
            myJsonObject = new JSONObject(feeDetails);
            myJsonArray = myJsonObject.getJSONArray("ClassReminder");

            dataModels= new ArrayList<>();

            if (myJsonArray.length() > 0) {
                for (int i = 0; i < myJsonArray.length(); i++) {
                    JSONObject JO = myJsonArray.getJSONObject(i);
                    // LatestReminder becomes the date, StudentFullName the name and UserName the
                    // student id; the adapter hides the date when either the date or the id is
                    // empty.
                    dataModels.add(new ClassReminderModel(JO.getString("LatestReminder"), JO.getString("StudentFullName"), JO.getString("UserName")));
                }

                ClassReminderCustomAdapter adapter= new ClassReminderCustomAdapter(dataModels, getApplicationContext());

                listView.setAdapter(adapter);
            }
            else {
                Toast.makeText(this, "No fee reminders are set for your class..", Toast.LENGTH_LONG).show();
                // finish only schedules the close; onCreate keeps running and still attaches the
                // click listener below.
                finish();
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClassReminderModel dataModel = dataModels.get(position);
                HashMap<String, String> studentDetails = new HashMap<>();
                // If this string is one character or shorter, the map stays empty but is still
                // stored, replacing any earlier student details.
                String cTeacher = ((RalraVel) getApplication()).getClassTeacher();

                // Class teacher value carries standard and section after a leading marker character
                if (cTeacher.length() > 1) {
                    // A value such as "X10:B" gives standard "10" and section "B". The text after
                    // the marker must contain a colon, since index 1 is read.
                    String classTeacher[] = cTeacher.substring(1).split(":");
                    // The college entry is a fixed literal, not taken from the reminder data.
                    studentDetails.put("StudentCollege", "GREENFIELD COLLEGE");
                    studentDetails.put("StudentStandard", classTeacher[0]);
                    studentDetails.put("StudentSection", classTeacher[1]);
                    studentDetails.put("StudentName", dataModel.getFullName());
                }

                ((RalraVel)getApplication()).setStudentDetails(studentDetails);
                FeeManagerBackgroundWorker1 feeManagerBackgroundWorker1 = new FeeManagerBackgroundWorker1(class_reminder.this);
                Log.i("INFO", "Student ID is "+dataModel.getStudentId());
                // Sends the action name, a fixed mode string and the tapped student's id; the
                // worker handles the result.
                feeManagerBackgroundWorker1.execute("studenttransactionlog", "DMFS", dataModel.getStudentId());
            }
        });
    }

    /**
     * Clears the selected menu option stored on the application object to an empty string when
     * this screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        ((RalraVel)getApplication()).setSelectedMenuOption("");
        super.onDestroy();
    }
}
