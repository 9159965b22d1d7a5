/*
 * Lists the sessions recorded on one date, taken from the "SelectedDate" extra, and marks for each
 * whether the signed-in student was present. It walks the attendance JSON held by the application
 * object and keeps the title of each record whose "Date" equals that text. For each kept title, it
 * stores "Y" or "N" in a map. The titles and the map are then given to
 * StudentAttendanceCustomAdapter to fill the list view.
 */
package ralravel.student;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class student_display_attendance extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_display_attendance);
        String selectedDate="";

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The date is compared with each record's "Date" as plain text, so it has to arrive in the
        // same day-month-year form that the calendar screen sends.
        if(getIntent().hasExtra("SelectedDate")) {
            selectedDate = getIntent().getExtras().getString("SelectedDate");
        }
        Log.i("INFO", "selected date is: "+selectedDate);

        ListView lvStudentAttendance = (ListView)findViewById(R.id.lvDsiplayStudentAttendance);
        Log.i("INFO", "Student Attendent Details are: "+((RalraVel) getApplication()).getStudentDetails().get("StudentAttendanceDetails"));
        HashMap<String, String> studentAttendentDetails = ((RalraVel)getApplication()).getStudentDetails();
        String attendanceDetails = studentAttendentDetails.get("StudentAttendanceDetails");

        HashMap<String, String> studentPresenceHashMap = new HashMap<>();
        try {
            JSONObject myJsonObject = new JSONObject(attendanceDetails);
            JSONArray myJsonArray = myJsonObject.getJSONArray("server_response");
            // Titles keep the JSON order; a title repeated on that date appears twice in the list
            // but has a single map entry, the last one written.
            List<String> AttendanceTitles = new ArrayList<String>();
            for(int i=0; i< myJsonArray.length(); i++){
                JSONObject JO = myJsonArray.getJSONObject(i);
                if(JO.getString("Date").equals(selectedDate)) {
                    String title = JO.getString("Title");
                    String attendanceReport = JO.getString("AttendanceReport");
                    AttendanceTitles.add(title);
                    // The report reads ";Name@Y;Name@N", so the whole entry ";Name@" is looked for,
                    // not a longer name that contains this one.
                    int indexOfStudent = attendanceReport.indexOf(";" + ((RalraVel) getApplication()).getStudentDetails().get("StudentName") + "@");
                    // The status is the character after the separator, name and "@". A missing
                    // name or any character other than "Y" is stored as "N".
                    if (indexOfStudent != -1 && attendanceReport.substring(indexOfStudent + ((RalraVel) getApplication()).getStudentDetails().get("StudentName").length() + 2,
                            indexOfStudent + ((RalraVel) getApplication()).getStudentDetails().get("StudentName").length() + 3).equals("Y")) {
                        studentPresenceHashMap.put(title, "Y");
                    }
                    else{
                        studentPresenceHashMap.put(title, "N");

                    }
                }
            }
            // The adapter is attached only after the whole array has been read; a JSON error skips
            // these lines and leaves the list without an adapter.
            String[] strarray = AttendanceTitles.toArray(new String[0]);
            StudentAttendanceCustomAdapter adapter = new StudentAttendanceCustomAdapter(this, strarray, studentPresenceHashMap);
            lvStudentAttendance.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
