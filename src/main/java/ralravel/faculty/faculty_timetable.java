/*
 * Lets a faculty member choose a college, class and section and requests that section's timetable.
 * onCreate parses the faculty's college record string into parallel college, class and section
 * lists. It fills the class and section spinners from the first record, and refills them from the
 * matching record whenever a college is chosen. onClickTimeTable checks connectivity, stores the
 * three choices on the application object and starts the "fetchtimetable" job of the student
 * attendance worker.
 */
package ralravel.faculty;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import ralravel.student.StudentAttendanceBackgroundWorker;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;
import in.co.norrotor.www.ralravel.StaticVariables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class faculty_timetable extends Activity {
    HashMap<String, String> timeTableHashmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty_timetable);

        List<String> colleges = new ArrayList<String>();
        final List<String> classes = new ArrayList<String>();
        final List<String> sections = new ArrayList<String>();
        String[] classesInSpinner;
        String[] sectionsInSpinner;
        final Spinner collegeSpinner = (Spinner) findViewById(R.id.collegeSpinner);
        final Spinner classSpinner = (Spinner) findViewById(R.id.classSpinner);
        final Spinner sectionSpinner = (Spinner) findViewById(R.id.sectionSpinner);
        String FacultyCollegeDetails = ((RalraVel)getApplication()).getFaculty().get("FacultyCollegeDetails");
        // The first character is dropped, records are split on ";" and fields on "@". Fields 1 to
        // 3 give the college, its colon-separated classes and its colon-separated sections, and
        // field 0 is not read.
        if(FacultyCollegeDetails.length() > 1) {
            FacultyCollegeDetails = FacultyCollegeDetails.substring(1);
            String[] FacultyColleges = FacultyCollegeDetails.split(";");
            String[] eachCollegeDetails;
            for(int i=0; i<FacultyColleges.length; i++){
                 // A record with fewer than four fields throws here.
                 eachCollegeDetails = FacultyColleges[i].split("@");
                colleges.add(eachCollegeDetails[1]);
                classes.add(eachCollegeDetails[2]);
                sections.add(eachCollegeDetails[3]);
            }

        }
        //Creating the ArrayAdapter instance having the college list
        ArrayAdapter<String> collegeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, colleges);
        // attaching data adapter to spinner
        collegeSpinner.setAdapter(collegeAdapter);
        // The college chosen refills the class and section lists from its own record.
        collegeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the classes and sections lists directly because all three
                // lists were filled in the same loop. A record's "8:9" gives the two items 8 and
                // 9.
                classSpinner.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_customized2, classes.get(position).split(":")));
                sectionSpinner.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_customized2, sections.get(position).split(":")));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Until then the lists come from the first college record. With no record they stay
        // empty.
        if(classes.isEmpty()){
            // Without this return, get(0) below would throw on an empty list.
            return;
        }
        classesInSpinner = classes.get(0).split(":");
        List<String> classList = new ArrayList<String>(Arrays.asList(classesInSpinner));
        // Creating adapter for spinner
        ArrayAdapter<String> classesAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_customized2,
                classList);
        // attaching data adapter to spinner
        classSpinner.setAdapter(classesAdapter);
        sectionsInSpinner = sections.get(0).split(":");
        List<String> sectionList = new ArrayList<String>(Arrays.asList(sectionsInSpinner));
        // Creating adapter for spinner
        ArrayAdapter<String> sectionsAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_customized2,
                sectionList);
        // attaching data adapter to spinner
        sectionSpinner.setAdapter(sectionsAdapter);
    }

    public void onClickTimeTable(View view){
        final Spinner collegeSpinner = (Spinner) findViewById(R.id.collegeSpinner);
        final Spinner classSpinner = (Spinner) findViewById(R.id.classSpinner);
        final Spinner sectionSpinner = (Spinner) findViewById(R.id.sectionSpinner);
        // With no college chosen, the tap does nothing and shows no message.
        if(collegeSpinner.getSelectedItem() == null){
            return;
        }
        // When offline, the method only shows a toast and stores nothing.
        if( StaticVariables.isConnectedToInternet(this) ) {
            // A new map on each tap replaces the previous timetable details held on the
            // application.
            timeTableHashmap = new HashMap<String, String>();
            timeTableHashmap.put("College", collegeSpinner.getSelectedItem().toString());
            timeTableHashmap.put("Standard", classSpinner.getSelectedItem().toString());
            timeTableHashmap.put("Section", sectionSpinner.getSelectedItem().toString());
            ((RalraVel) getApplication()).setTimeTableDetails(timeTableHashmap);
            // The job receives only its name; the College, Standard and Section values are stored
            // on the application before it starts.
            StudentAttendanceBackgroundWorker studentAttendanceBackgroundWorker = new StudentAttendanceBackgroundWorker(this);
            studentAttendanceBackgroundWorker.execute("fetchtimetable");
        }
        else{
            Toast.makeText(this, "Sorry, Your device is not connected to internet..", Toast.LENGTH_SHORT).show();
        }
    }
}
