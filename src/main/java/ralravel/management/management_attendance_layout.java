/*
 * Shows one recorded attendance session in read-only form. When the launching intent carries a
 * SelectedTitle, onCreate adds a header built by showAttendanceListViewHeader and then fills the
 * list from the application-held JSON. Both steps pick the first server_response record whose
 * Title equals that title. The title itself, split on '::', supplies college, class, section, date
 * and time for the header, while the record supplies the notes and the per-student entries.
 * Without the extra, no header is added and the list gets no adapter.
 */
package ralravel.management;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ralravel.faculty.AttendanceCustomAdapter;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class management_attendance_layout extends AppCompatActivity {
    Button btnSubmitAttendance;
    HashMap<String,String> attendanceHashmap;
    List<String> eachStudentAttendance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_attendance_layout);


        // For Tool Bar
        final Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);;
        }
        // The toolbar's up arrow only closes this screen, returning to whichever activity started
        // it.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });


        attendanceHashmap = new HashMap<String, String>();
        final ListView attendanceListView = (ListView)findViewById(R.id.checkableAttendanceListView);

        if(getIntent().hasExtra("SelectedTitle")) {
            // The header is added before setAdapter, which older Android versions require for
            // ListView headers to be shown.
            showAttendanceListViewHeader(attendanceListView, "View");
            String JsonFacultyTotalAttendance = ((RalraVel)getApplication()).getFacultyTotalAttendance();
            // Starts empty, so if the JSON fails to parse or no Title matches, the adapter below
            // still gets a zero-length array instead of a null list.
            eachStudentAttendance = new ArrayList<>();
            try {
                JSONObject myJsonObject = new JSONObject(JsonFacultyTotalAttendance);
                JSONArray myJsonArray = myJsonObject.getJSONArray("server_response");
                JSONObject JO = null;
                List<JSONObject> eachCollegeAllClassDetails = new ArrayList<>();
                for (int i = 0; i < myJsonArray.length(); i++) {
                    JO = myJsonArray.getJSONObject(i);
                    if (JO.getString("Title").equals(getIntent().getStringExtra("SelectedTitle"))) {
                        // Drops the report's first character and splits on ';', so a report of
                        // ';s1@Y;s2@N' becomes the two entries 's1@Y' and 's2@N'. Arrays.asList
                        // gives a fixed-size list, which sorting may reorder but nothing may add
                        // to.
                        eachStudentAttendance = Arrays.asList(JO.getString("AttendanceReport").substring(1).split(";"));
                        // Ignoring case orders entries by their leading student text, so 'b@Y'
                        // falls between 'A@N' and 'C@Y'.
                        Collections.sort(eachStudentAttendance, String.CASE_INSENSITIVE_ORDER);
                        // Pushing the index to the end stops the loop after the first matching
                        // title, so any later record with the same title is ignored.
                        i = myJsonArray.length();
                    }

                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
            // toArray(new String[0]) lets the list size the result, so an empty list yields an
            // empty array.
            AttendanceCustomAdapter attendanceCustomAdapter = new AttendanceCustomAdapter(this,eachStudentAttendance.toArray(new String[0]),"ViewMode");
            attendanceListView.setAdapter(attendanceCustomAdapter);

        }

    }


    /**
     * Only the 'View' mode is handled; any other value leaves the inflated header's text views as
     * the layout defines them.
     */
    private void showAttendanceListViewHeader(ListView attendanceListView,String Mode){
        LayoutInflater layoutInflater = (LayoutInflater)getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        LinearLayout headerLayout = (LinearLayout)layoutInflater.inflate(R.layout.attendance_listview_header,null,false);
        attendanceListView.addHeaderView(headerLayout);
        TextView collegeNameTextView = (TextView)headerLayout.findViewById(R.id.collegeNameTextView);
        TextView classNameTextView = (TextView)headerLayout.findViewById(R.id.classNameTextView);
        TextView sectionNameTextView = (TextView)headerLayout.findViewById(R.id.sectionNameTextView);
        TextView dateTextView = (TextView)headerLayout.findViewById(R.id.dateTextView);
        TextView timeTextView = (TextView)headerLayout.findViewById(R.id.timeTextView);
        TextView topicsCoveredTextView = (TextView)headerLayout.findViewById(R.id.topicsCoveredTextView);

        if(Mode.equals("View")){
            String selectedTitle = getIntent().getStringExtra("SelectedTitle");
            // The title is expected to pack five '::'-separated fields:
            // college::class::section::date::time.
            String[] attendanceData = selectedTitle.split("::");
            String topicsCovered = "";
            try {
                // Repeats onCreate's JSON lookup, keyed on the same title, only to read
                // TopicsCovered; if nothing matches or parsing fails, the notes show as empty.
                JSONObject myJsonObject = new JSONObject(((RalraVel)getApplication()).getFacultyTotalAttendance());
                JSONArray myJsonArray = myJsonObject.getJSONArray("server_response");
                JSONObject JO = null;
                for (int i = 0; i < myJsonArray.length(); i++) {
                    JO = myJsonArray.getJSONObject(i);
                    String attendanceTitle = JO.getString("Title");
                    Log.i("INFO1", "attendanceTitle is" + attendanceTitle);
                    if (attendanceTitle.equals(selectedTitle)) {
                        topicsCovered = JO.getString("TopicsCovered");
                        Log.i("INFO1", "topicsCovered is" + topicsCovered);
                        i = myJsonArray.length();
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            // A title that does not split into exactly five parts leaves every header text view
            // unset, notes included, even when TopicsCovered was found.
            if(attendanceData.length == 5){
                collegeNameTextView.setText("College:" + attendanceData[0]);
                classNameTextView.setText("Class:" + attendanceData[1]);
                sectionNameTextView.setText("Section:" + attendanceData[2]);
                dateTextView.setText("Date:" + attendanceData[3]);
                timeTextView.setText("From:" + attendanceData[4]);
                topicsCoveredTextView.setText("Notes :" + topicsCovered);
            }
        }
    }
}
