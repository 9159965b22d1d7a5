/*
 * Lets a faculty member pick a college, class and section, stores the choice on the application
 * object and starts a worker that fetches that section's students. onCreate parses the faculty's
 * college record string into three parallel lists. The college spinner's listener uses the chosen
 * position to fill the class and section spinners from the matching entries. onClickGo reads all
 * three spinners and passes their values both to setStudentDetails and to the "fetchstudents" job.
 */
package ralravel.faculty;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class faculty_student_search extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty_student_search);

        List<String> colleges = new ArrayList<String>();
        List<String> classes = new ArrayList<String>();
        List<String> sections = new ArrayList<String>();
        final Spinner collegeSpinner = (Spinner) findViewById(R.id.collegeSpinner);
        final Spinner classSpinner = (Spinner) findViewById(R.id.classSpinner);
        final Spinner sectionSpinner = (Spinner) findViewById(R.id.sectionSpinner);
        // Class and section stay disabled until the college listener fires and gives them their
        // lists.
        classSpinner.setEnabled(false);
        sectionSpinner.setEnabled(false);
        String FacultyCollegeDetails = ((RalraVel) getApplication()).getFaculty().get("FacultyCollegeDetails");
        // A string of one character or less yields no records and leaves every spinner empty.
        // Otherwise the first character is dropped, records are split on ";" and fields on "@",
        // and field 0 is not read. Example: "a@C1@6:7@A:B;b@C2@8@C" gives colleges [C1, C2],
        // classes ["6:7", "8"] and sections ["A:B", "C"].
        if (FacultyCollegeDetails.length() > 1) {
            FacultyCollegeDetails = FacultyCollegeDetails.substring(1);
            String[] FacultyColleges = FacultyCollegeDetails.split(";");
            String[] eachCollegeDetails;
            for (int i = 0; i < FacultyColleges.length; i++) {
                eachCollegeDetails = FacultyColleges[i].split("@");
                // Each record needs at least four fields, or the indexing throws. The three lists
                // are appended together, so one position indexes all of them.
                colleges.add(eachCollegeDetails[1]);
                classes.add(eachCollegeDetails[2]);
                sections.add(eachCollegeDetails[3]);
            }

        }
        //Creating the ArrayAdapter instance having the college list
        ArrayAdapter<String> collegeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, colleges);
        // attaching data adapter to spinner
        collegeSpinner.setAdapter(collegeAdapter);
        collegeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                classSpinner.setEnabled(true);
                sectionSpinner.setEnabled(true);
                // Classes and sections are colon-separated inside a record, so "6:7" becomes the
                // two items 6 and 7.
                String[] classesInSpinner = classes.get(position).split(":");
                // Creating adapter for students class spinner
                ArrayAdapter<String> classesAdapter = new ArrayAdapter<String>(getApplicationContext(),
                        R.layout.spinner_customized2, classesInSpinner);
                // attaching data adapter to spinner
                classSpinner.setAdapter(classesAdapter);
                String[] sectionsInSpinner = sections.get(position).split(":");
                // Creating adapter for students section spinner
                ArrayAdapter<String> sectionsAdapter = new ArrayAdapter<String>(getApplicationContext(),
                        R.layout.spinner_customized2, sectionsInSpinner);
                // attaching data adapter to spinner
                sectionSpinner.setAdapter(sectionsAdapter);

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void onClickGo(View view){
        // get college, class and section selected by user
        final Spinner collegeSpinner = (Spinner) findViewById(R.id.collegeSpinner);
        final Spinner classSpinner = (Spinner) findViewById(R.id.classSpinner);
        final Spinner sectionSpinner = (Spinner) findViewById(R.id.sectionSpinner);
        // Each spinner must hold a selection here, because getSelectedItem returns null for an
        // empty list and toString would then throw.
        HashMap<String, String> studentDetails = new HashMap<String, String>();
        studentDetails.put("StudentCollege", collegeSpinner.getSelectedItem().toString());
        studentDetails.put("StudentStandard", classSpinner.getSelectedItem().toString());
        studentDetails.put("StudentSection", sectionSpinner.getSelectedItem().toString());
        ((RalraVel) getApplication()).setStudentDetails(studentDetails);
        FacultyBackgroundWorker facultyBackgroundWorker = new FacultyBackgroundWorker(this);
        // The same three values go to the worker as arguments after the job name.
        facultyBackgroundWorker.execute("fetchstudents",collegeSpinner.getSelectedItem().toString(),
                classSpinner.getSelectedItem().toString(),
                sectionSpinner.getSelectedItem().toString());
    }

    protected  void onDestroy(){
        super.onDestroy();
    }
}
