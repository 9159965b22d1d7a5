/*
 * Shows a class's student list under a header and, unless the record is only being viewed, lets
 * the faculty mark each student present or absent and submit the result. Without a SelectedTitle
 * extra it builds a fresh list from the StudentNames JSON held by the RalraVel application, and
 * every student starts as present. With a SelectedTitle extra it finds the matching record in the
 * total attendance JSON and shows it read-only, or editable when a Mode extra is also present. The
 * shared attendanceHashmap maps each student name to Y or N. The click handlers keep it up to
 * date, and onClickSubmitAttendance turns it into the AttendanceReport string before handing off
 * to FacultyBackgroundWorker.
 */
package ralravel.faculty;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class attendance_layout extends AppCompatActivity {
    Button btnSubmitAttendance;

    /**
     * Maps each student name to "Y" (present) or "N" (absent). The click handlers keep it in step
     * with the list, and submitting reads only this map.
     */
    HashMap<String,String> attendanceHashmap;
    /**
     * Entries of a saved record in "name@status" form, sorted case-insensitively. In edit mode the
     * item handler rewrites entries here and builds a new adapter from the list so the rows
     * redraw.
     */
    List<String> eachStudentAttendance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_layout);


        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Class Attendance");
        }

        // The toolbar's up arrow is the only way to leave this screen, because onBackPressed is
        // overridden to do nothing.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Created before either branch so the fresh path, the saved-record path and the submit
        // handler all share one instance.
        attendanceHashmap= new HashMap<String,String>();


        ListView attendanceListView = (ListView)findViewById(R.id.checkableAttendanceListView);




        // SelectedTitle identifies an existing attendance record; without it this is a fresh roll
        // call.
        if(getIntent().hasExtra("SelectedTitle")) {

            // Only the presence of Mode is checked, so any value, such as the "EditMode" sent by
            // attendance_preparation, selects editing.
            if (getIntent().hasExtra("Mode")) {
               showAttendanceListViewHeader(attendanceListView, "Edit");
            }
            else {
                showAttendanceListViewHeader(attendanceListView, "View");
            }
            // The JSON must hold a server_response array whose objects carry Title,
            // AttendanceReport and TopicsCovered.
            String JsonFacultyTotalAttendance = ((RalraVel) getApplication()).getFacultyTotalAttendance();

            eachStudentAttendance = new ArrayList<String>();

            try {
                JSONObject myJsonObject = new JSONObject(JsonFacultyTotalAttendance);
                JSONArray myJsonArray = myJsonObject.getJSONArray("server_response");


                String AttendanceReport;
                List<String> tempEachStudentAttendance = new ArrayList<String>();

                for (int i = 0; i < myJsonArray.length(); i++) {
                    JSONObject JO = myJsonArray.getJSONObject(i);
                    if (JO.getString("Title").equals(getIntent().getStringExtra("SelectedTitle"))) {
                        AttendanceReport = JO.getString("AttendanceReport");


                        // Reports begin with a ';' separator, so ";A@Y;B@N" becomes "A@Y;B@N". A
                        // report of one character or less holds no students, so the screen closes,
                        // and the return stops the rest of onCreate from running without an
                        // adapter.
                        if(AttendanceReport.length()>1)
                            AttendanceReport = AttendanceReport.substring(1);
                        else{
                            //means no students present
                            Toast.makeText(this, "No students present in the selected class..", Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }


                        // Arrays.asList returns a fixed-size list backed by the array, so set in
                        // the click handler works but add or remove would throw
                        // UnsupportedOperationException.
                        eachStudentAttendance = Arrays.asList(AttendanceReport.split(";"));
                        Collections.sort(eachStudentAttendance, String.CASE_INSENSITIVE_ORDER);
                        // Setting i to the array length ends the loop after the first matching
                        // title.
                        i = myJsonArray.length();
                    }
                }


            } catch (JSONException e) {
                // If parsing fails, eachStudentAttendance stays the empty list created above, so
                // an empty list is shown.
                e.printStackTrace();
            }

            if (getIntent().hasExtra("Mode")) {

                // The adapter receives the Mode extra's value, which it uses to choose how rows
                // are drawn.
                AttendanceCustomAdapter attendanceCustomAdapter = new AttendanceCustomAdapter(this, eachStudentAttendance.toArray(new String[0]),getIntent().getStringExtra("Mode"));

                attendanceListView.setAdapter(attendanceCustomAdapter);

                // Seeds the map from the saved entries, so "A@N" puts A→N. Each entry must contain
                // '@' or indexing [1] throws.
                for (String temp : eachStudentAttendance) {
                    String[] attendanceStatus = temp.split("@");
                    attendanceHashmap.put(attendanceStatus[0], attendanceStatus[1]);
                }

                attendanceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Only rows drawn as a TextView are handled; the header row is a
                        // LinearLayout.
                        if (!(view instanceof TextView))
                            return;

                        String selectedStudent = ((TextView) view).getText().toString();

                        // Row text is a roll number, a space, then the name. Splitting with limit
                        // 2 keeps names that contain spaces whole: "12 A B" gives ["12", "A B"].
                        String[] selectedStudentarray = selectedStudent.split(" ", 2);
                        //we get only student name...removing roll no

                        Log.i("INFO", "setOnItemClickListener is selected");
                        // The name taken from the row must be a key in the map, otherwise get
                        // returns null and equals throws.
                        if (attendanceHashmap.get(selectedStudentarray[1]).equals("N")) {

                            // indexOf finds the entry by its exact "name@N" text, and set replaces
                            // it in place, so the sorted order is kept. The new adapter is then
                            // built from the updated list so the row redraws.
                            int index = eachStudentAttendance.indexOf(selectedStudentarray[1] + "@N");
                            eachStudentAttendance.set(index, selectedStudentarray[1] + "@Y");
                            AttendanceCustomAdapter attendanceCustomAdapter = new AttendanceCustomAdapter(attendance_layout.this, eachStudentAttendance.toArray(new String[0]), getIntent().getStringExtra("Mode"));

                            attendanceListView.setAdapter(attendanceCustomAdapter);
                            Log.i("INFO", "setOnItemClickListener is selected. setting Y");
                            attendanceHashmap.put(selectedStudentarray[1], "Y");


                        } else {
                            int index = eachStudentAttendance.indexOf(selectedStudentarray[1] + "@Y");

                            eachStudentAttendance.set(index, selectedStudentarray[1] + "@N");
                            AttendanceCustomAdapter attendanceCustomAdapter = new AttendanceCustomAdapter(attendance_layout.this, eachStudentAttendance.toArray(new String[0]), getIntent().getStringExtra("Mode"));

                            attendanceListView.setAdapter(attendanceCustomAdapter);
                            Log.i("INFO", "setOnItemClickListener is selected. setting N");
                            attendanceHashmap.put(selectedStudentarray[1], "N");
                        }

                    }
                });

                // The submit button is added as a list footer, so it appears after the last
                // student row.
                btnSubmitAttendance = new Button(this);
                btnSubmitAttendance.setText("SUBMIT ATTENDANCE");
                attendanceListView.addFooterView(btnSubmitAttendance);

                btnSubmitAttendance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        onClickSubmitAttendance(arg0);

                    }
                });
            }
            else {

                // The "ViewMode" adapter is set with no click listener and no submit button, so
                // the record stays read-only.
                AttendanceCustomAdapter attendanceCustomAdapter = new AttendanceCustomAdapter(this, eachStudentAttendance.toArray(new String[0]),"ViewMode");

                attendanceListView.setAdapter(attendanceCustomAdapter);


            }

        }

        else{
            //means we have to loadstudents into the checklistview

            showAttendanceListViewHeader(attendanceListView, "Edit");

            // A fresh roll call uses multiple-choice mode so each row can show a checked state.
            attendanceListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            String studentNames = ((RalraVel) getApplication()).getFacultyAttendanceDetails().get("StudentNames");

            List<String> students =new ArrayList<String>();

            try {
                JSONObject myJsonObject= new JSONObject(studentNames);
                JSONArray myJsonArray= myJsonObject.getJSONArray("server_response");

                // Collects each student's parent phone number by name and passes the map to the
                // application through setStudentContactDetails.
                HashMap<String,String> studentContactDetails= new HashMap<String,String >();
                for(int i=0;i<myJsonArray.length();i++){
                    JSONObject JO = myJsonArray.getJSONObject(i);
                    students.add(JO.getString("StudentFullName"));

                    // Every student starts as present. Duplicate full names collapse into one key.
                    attendanceHashmap.put(JO.getString("StudentFullName"),"Y");
                    Log.i("INFO","Student name is"+JO.getString("StudentFullName")+"number is"+JO.getString("ParentPhoneNumber") );
                   studentContactDetails.put(JO.getString("StudentFullName"),JO.getString("ParentPhoneNumber"));
                }
                ((RalraVel)getApplication()).setStudentContactDetails(studentContactDetails);

            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Here the footer is added before setAdapter is called.
            btnSubmitAttendance= new Button(this);
            btnSubmitAttendance.setText("SUBMIT ATTENDANCE");
            attendanceListView.addFooterView(btnSubmitAttendance);
            btnSubmitAttendance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    onClickSubmitAttendance(arg0);

                }
            });

            AttendanceCustomAdapter adapter= new AttendanceCustomAdapter(this,students.toArray(new String[0]),"FreshMode");
            attendanceListView.setAdapter(adapter);


            // The header takes position 0, so students sit at positions 1 to count. Looping from 0
            // through count inclusive (for 3 students, positions 0 to 3) checks every student row,
            // matching the "Y" default put into the map.
            for(int i=0;i<=adapter.getCount();i++)
                attendanceListView.setItemChecked(i,true);

            attendanceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if(view instanceof TextView) {
                        String selectedStudent = ((TextView) view).getText().toString();
                        Log.i("INFO","SelectedStudent is " +selectedStudent);
                        String[] selectedStudentarray= selectedStudent.split(" ",2);//we get only student name...removing roll no

                        Log.i("INFO","SelectedStudentArray is" +selectedStudentarray[1] );

                        // On a fresh list, a click only flips the map entry; the row's checked
                        // state is handled by the ListView's choice mode.
                        if (attendanceHashmap.get(selectedStudentarray[1]).equals("N")) {
                            attendanceHashmap.put(selectedStudentarray[1], "Y");
                        } else {
                            attendanceHashmap.put(selectedStudentarray[1], "N");
                        }
                    }


                }
            });



        }

    }

    /**
     * Serializes the map, so {A=Y, B=N} becomes ";A@Y;B@N" in HashMap iteration order, which is
     * unspecified. This is the same leading-separator format that onCreate parses from saved
     * reports.
     */
    private void onClickSubmitAttendance(View view){
        String attendance="";

        Iterator it = attendanceHashmap.entrySet().iterator();

        while(it.hasNext()){
            Map.Entry pair=(Map.Entry)it.next();
            attendance += ";"+pair.getKey()+"@"+pair.getValue();
        }

        //every entry starts with ';', so anything longer than one character holds at least one student

        if(attendance.length()>1){

            Log.i("INFO", "attendance string value is "+attendance);
            // Puts the report into the shared attendance details map, the same map the Edit header
            // reads, then stores the map back on the application.
            HashMap<String,String> attendanceGlobalHashmap = ((RalraVel) getApplication()).getFacultyAttendanceDetails();
            attendanceGlobalHashmap.put("AttendanceReport",attendance);

            ((RalraVel) getApplication()).setFacultyAttendanceDetails(attendanceGlobalHashmap);

            Log.i("INFO", "AttendanceReport is " + ((RalraVel) getApplication()).getFacultyAttendanceDetails().get("AttendanceReport"));

            // The Mode extra decides between updating the existing record, identified by its
            // title, and saving a new one.
            if(getIntent().hasExtra("Mode")){
                FacultyBackgroundWorker facultyBackgroundWorker = new FacultyBackgroundWorker(this);
                facultyBackgroundWorker.execute("updateattendance",getIntent().getStringExtra("SelectedTitle"));

            }
            else{
                FacultyBackgroundWorker facultyBackgroundWorker = new FacultyBackgroundWorker(this);
                facultyBackgroundWorker.execute("saveattendance");

            }

        }
        else
        Toast.makeText(this,"No students are registered in the selected class. Register students before taking attendance.",Toast.LENGTH_SHORT).show();
    }
    /**
     * Adds an inflated header as list position 0. It fills the header from the application's
     * details map for "Edit", or from the title and total attendance JSON for "View". Any other
     * Mode leaves the layout's default text.
     */
    private void showAttendanceListViewHeader(ListView attendanceListView,String Mode){
        LayoutInflater layoutInflater = (LayoutInflater)
                this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent and attachToRoot false, because the ListView attaches it through
        // addHeaderView.
        final LinearLayout headerLayout = (LinearLayout) layoutInflater.inflate(
                R.layout.attendance_listview_header, null, false);

        attendanceListView.addHeaderView(headerLayout);

        TextView collegeNameTextView, classNameTextView, sectionNameTextView, dateTextView, timeTextView ,topicsCoveredTextView;

        collegeNameTextView = (TextView) headerLayout.findViewById(R.id.collegeNameTextView);
        classNameTextView = (TextView) headerLayout.findViewById(R.id.classNameTextView);
        sectionNameTextView = (TextView) headerLayout.findViewById(R.id.sectionNameTextView);
        dateTextView = (TextView) headerLayout.findViewById(R.id.dateTextView);
        timeTextView= (TextView) headerLayout.findViewById(R.id.timeTextView);
        topicsCoveredTextView = (TextView) headerLayout.findViewById(R.id.topicsCoveredTextView);

        if(Mode.equals("Edit")){
            collegeNameTextView.setText("College :" + ((RalraVel) getApplication()).getFacultyAttendanceDetails().get("CollegeName"));
            classNameTextView.setText("Class :" + ((RalraVel) getApplication()).getFacultyAttendanceDetails().get("ClassName"));
            sectionNameTextView.setText("Section :" + ((RalraVel) getApplication()).getFacultyAttendanceDetails().get("SectionName"));
            dateTextView.setText("Date :" + ((RalraVel) getApplication()).getFacultyAttendanceDetails().get("Date"));
            timeTextView.setText("Time :" + ((RalraVel) getApplication()).getFacultyAttendanceDetails().get("Time"));
            topicsCoveredTextView.setText("Notes :" + ((RalraVel) getApplication()).getFacultyAttendanceDetails().get("TopicsCovered"));
        }
        else if(Mode.equals("View")){
            String selectedTitle = getIntent().getStringExtra("SelectedTitle");

            // The title holds five "::"-separated fields: college, class, section, date and time,
            // e.g. "x::y::z::d::t".
            String[]  attendanceData = selectedTitle.split("::");


            String topicsCovered="";
            try {
                JSONObject myJsonObject= new JSONObject(((RalraVel) getApplication()).getFacultyTotalAttendance());
                JSONArray myJsonArray= myJsonObject.getJSONArray("server_response");

                // Scans for the record whose Title equals the selected title to read its notes. If
                // no record matches or parsing fails, topicsCovered stays empty.
                for(int i=0;i<myJsonArray.length();i++){
                    JSONObject JO = myJsonArray.getJSONObject(i);
                    String attendanceTitle = JO.getString("Title");
                    Log.i("INFO1","attendanceTitle is"+attendanceTitle);
                    if(attendanceTitle.equals(selectedTitle)) {
                        topicsCovered = JO.getString("TopicsCovered");
                        Log.i("INFO1","topicsCovered is"+topicsCovered);
                        i = myJsonArray.length();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A title that does not split into exactly five parts leaves every header field with
            // its default text.
            if(attendanceData.length==5) {
                collegeNameTextView.setText("College:" + attendanceData[0]);
                classNameTextView.setText("Class:" + attendanceData[1]);
                sectionNameTextView.setText("Section:" + attendanceData[2]);
                dateTextView.setText("Date:" + attendanceData[3]);
                timeTextView.setText("From:" + attendanceData[4]);
                topicsCoveredTextView.setText("Notes :" + topicsCovered);
            }
        }


    }


    /**
     * Overridden empty so the back button does nothing; leaving the screen goes through the
     * toolbar or a call to finish.
     */
    @Override
    public void onBackPressed() {
    }
}
