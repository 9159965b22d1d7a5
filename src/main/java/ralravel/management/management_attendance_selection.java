/*
 * Lets the user pick a financial year, college, class and section, then opens
 * management_attendance with those choices. The college, class and section options come from the
 * FacultyCollegeDetails string held by the application, which onCreate parses once into three
 * parallel lists. Choosing a college rebuilds the class and section spinners from the same list
 * position. onClickGo stores the year on the application object and copies the current selections
 * into intent extras before starting the next screen.
 */
package ralravel.management;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class management_attendance_selection extends Activity {
    Spinner collegeSpinner,classSpinner,sectionSpinner,financialSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_attendance_selection);
        List<String> colleges = new ArrayList<String>();
        final List<String> classes = new ArrayList<String>();
        final List<String> sections = new ArrayList<String>();
        List<String> financialYear = new ArrayList<String>();

        collegeSpinner = (Spinner)findViewById(R.id.collegeSpinner);
        classSpinner = (Spinner)findViewById(R.id.classSpinner);
        sectionSpinner = (Spinner)findViewById(R.id.sectionSpinner);
        financialSpinner = (Spinner)findViewById(R.id.financialYearSpinner);

        // Class and section stay disabled until a college selection event arrives, which the
        // spinner also fires for its first item once laid out.
        classSpinner.setEnabled(false);
        sectionSpinner.setEnabled(false);

        // Gettting college names, classes, and sections in which Faculty is working
        String[] FacultyColleges = ((RalraVel)getApplication()).getFaculty().get("FacultyCollegeDetails").substring(1).split(";");
        // The year options are fixed in code, newest first, and are not read from the faculty
        // data.
        financialYear.add(0,"2019-20");
        financialYear.add(1,"2018-19");
        financialYear.add(2,"2017-18");
        ArrayAdapter<String> financialYearAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, financialYear);
        financialSpinner.setAdapter(financialYearAdapter);

        for(int i=0;i < FacultyColleges.length;i++){
            // Fields 1, 2 and 3 of each record are the college label, its ':'-separated classes
            // and its ':'-separated sections; field 0 is not used here. Filling all three lists in
            // one loop ties index i of each list to the same college.
            String[] eachCollegeDetails = FacultyColleges[i].split("@");
            colleges.add(eachCollegeDetails[1]);
            classes.add(eachCollegeDetails[2]);
            sections.add(eachCollegeDetails[3]);
        }
        ArrayAdapter<String> collegeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, colleges);
        collegeSpinner.setAdapter(collegeAdapter);

        collegeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                classSpinner.setEnabled(true);
                sectionSpinner.setEnabled(true);
                // The position indexes the parallel lists, so a record 'x@C1@6:7@A:B' yields
                // classes 6 and 7 and sections A, B plus 'All Sections'.
                String[] classesInSpinner = classes.get(position).split(":");
                ArrayAdapter<String> classesAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_customized2, classesInSpinner);
                classSpinner.setAdapter(classesAdapter);
                String[] sectionsInSpinner = sections.get(position).split(":");
                // Copied into an ArrayList because the list from Arrays.asList is fixed-size and
                // would reject the add below.
                List<String> sectionsInSpinnerList = new ArrayList<String>(Arrays.asList(sectionsInSpinner));
                sectionsInSpinnerList.add("All Sections");
                ArrayAdapter<String> sectionsAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_customized2, sectionsInSpinnerList);
                sectionSpinner.setAdapter(sectionsAdapter);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    /**
     * Reads getSelectedItem from all four spinners, so each one must have an item selected when
     * this runs.
     */
    public void onClickGo(View view) {
        Intent intent = new Intent(this,management_attendance.class);
        ((RalraVel)getApplication()).setSelectedAcademicYear(financialSpinner.getSelectedItem().toString());
        intent.putExtra("SelectedFinancialYear",financialSpinner.getSelectedItem().toString());
        intent.putExtra("SelectedCollege",collegeSpinner.getSelectedItem().toString());
        intent.putExtra("SelectedClass",classSpinner.getSelectedItem().toString());
        intent.putExtra("SelectedSection",sectionSpinner.getSelectedItem().toString());
        startActivity(intent);
    }
}
