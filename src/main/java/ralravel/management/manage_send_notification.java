/*
 * Composes a notification in a map taken from the RalraVel application object. The college, class
 * and section spinners are filled from the faculty's "FacultyCollegeDetails" string; choosing a
 * college refills the class and section lists, and choosing a class sets the recipient boxes along
 * with the SendToFaculty, SendToStudents and SendToParents flags. onClickGo requires a subject and
 * a body, writes the selections, date, text and sender into the map, stores it back in the
 * application, and starts ManagementBackgroundWorker with "fetchphonenumbers" and the three
 * selections.
 */
package ralravel.management;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class manage_send_notification extends Activity {

    Spinner collegeSpinner,classSpinner,sectionSpinner;
    CheckBox studentCheckBox,facultyCheckBox,parentCheckBox;
    EditText headerEditText,bodyEditText;
    /**
     * Keys hold "Y"/"N" recipient flags plus the fields written in onClickGo.
     */
    HashMap<String,String> notificationsHashMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_send_notification);

        notificationsHashMap = ((RalraVel) this.getApplicationContext()).getNotification();

        final List<String> colleges = new ArrayList<String>();
        final List<String> classes = new ArrayList<>();
        final List<String> sections = new ArrayList<>();

        collegeSpinner = (Spinner) findViewById(R.id.collegeSpinner);
        classSpinner = (Spinner) findViewById(R.id.classSpinner);
        sectionSpinner = (Spinner) findViewById(R.id.sectionSpinner);
        studentCheckBox = (CheckBox) findViewById(R.id.studentsCheckBox);
        facultyCheckBox = (CheckBox) findViewById(R.id.facultyCheckBox);
        parentCheckBox = (CheckBox) findViewById(R.id.parentsCheckBox);

        headerEditText = (EditText) findViewById(R.id.messageHeaderEditText);
        bodyEditText = (EditText) findViewById(R.id.messageBodyEditText);

        // All three recipient flags start at "N" each time the screen is created.
        notificationsHashMap.put("SendToFaculty","N");
        notificationsHashMap.put("SendToStudents","N");
        notificationsHashMap.put("SendToParents","N");

        // Class and section stay disabled until a college is selected and their lists are filled.
        classSpinner.setEnabled(false);
        sectionSpinner.setEnabled(false);

        String FacultyCollegeDetails = ((RalraVel) this.getApplication()).getFaculty().get("FacultyCollegeDetails");

        // The first character is dropped, the rest is split on ";" into one entry per college, and
        // each entry is split on "@"; for example ";@A@1:2@a:b;@B@3@c" gives ["", "A", "1:2",
        // "a:b"] and ["", "B", "3", "c"].
        String[] FacultyColleges = FacultyCollegeDetails.substring(1).split(";");
        for(int i=0;i<FacultyColleges.length;i++)
        {
            String eachCollegeDetails[] =  FacultyColleges[i].split("@");

            // Since the college details will always start with an @ we need to ignore the first String because it will always be an empty String

            colleges.add(eachCollegeDetails[1]);
            // The three lists grow together, so a college's spinner position indexes its class and
            // section strings.
            classes.add(eachCollegeDetails[2]);
            sections.add(eachCollegeDetails[3]);
        }

        ArrayAdapter<String> collegeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, colleges);
        collegeSpinner.setAdapter(collegeAdapter);

        collegeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                classSpinner.setEnabled(true);
                sectionSpinner.setEnabled(true);

                // The class string is split on ":" and two options are appended; for example "1:2"
                // becomes [1, 2, All Standards, Faculty].
                String[] classesInSpinner = classes.get(position).split(":");
                List<String> classesInSpinnerList = new ArrayList<String>(Arrays.asList(classesInSpinner));
                classesInSpinnerList.add("All Standards");
                classesInSpinnerList.add("Faculty");
                ArrayAdapter<String> classesAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_customized2, classesInSpinnerList);
                classSpinner.setAdapter(classesAdapter);

                // Sections are built the same way; for example "a:b" becomes [a, b, All Sections,
                // Faculty].
                String[] sectionsInSpinner = sections.get(position).split(":");
                List<String> sectionsInSpinnerList = new ArrayList<String>(Arrays.asList(sectionsInSpinner));
                sectionsInSpinnerList.add("All Sections");
                sectionsInSpinnerList.add("Faculty");
                ArrayAdapter<String> sectionsAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_customized2, sectionsInSpinnerList);
                sectionSpinner.setAdapter(sectionsAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Choosing "Faculty" turns off and locks the student and parent boxes and the
                // section spinner, and leaves only faculty checked.
                if(classSpinner.getSelectedItem().toString().equals("Faculty"))
                {
                    sectionSpinner.setEnabled(false);
                    studentCheckBox.setEnabled(false);
                    studentCheckBox.setChecked(false);
                    parentCheckBox.setEnabled(false);
                    parentCheckBox.setChecked(false);
                    facultyCheckBox.setChecked(true);
                    facultyCheckBox.setEnabled(true);
                    // The map is updated here because setChecked does not fire the boxes' click
                    // listeners.
                    notificationsHashMap.put("SendToFaculty","Y");
                    notificationsHashMap.put("SendToStudents","N");
                    notificationsHashMap.put("SendToParents","N");

                }
                else
                {
                    // Any choice other than Faculty turns parents on and faculty off, and the section
                    // can be chosen again. The students box keeps its current state and map value.
                    sectionSpinner.setEnabled(true);
                    facultyCheckBox.setChecked(false);
                    facultyCheckBox.setEnabled(false);
                    studentCheckBox.setEnabled(true);
                    parentCheckBox.setEnabled(true);
                    parentCheckBox.setChecked(true);
                    notificationsHashMap.put("SendToFaculty","N");
                    notificationsHashMap.put("SendToParents","Y");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Each box's click keeps its flag in step with what the user checked.
        studentCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(studentCheckBox.isChecked())
                {
                    notificationsHashMap.put("SendToStudents","Y");
                }
                else
                {
                    notificationsHashMap.put("SendToStudents","N");
                }
            }
        });

        facultyCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(facultyCheckBox.isChecked())
                {
                    notificationsHashMap.put("SendToFaculty","Y");
                }
                else
                {
                    notificationsHashMap.put("SendToFaculty","N");
                }
            }
        });

        parentCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(parentCheckBox.isChecked())
                {
                    notificationsHashMap.put("SendToParents","Y");
                }
                else
                {
                    notificationsHashMap.put("SendToParents","N");
                }
            }
        });
    }

    /**
     * Nothing is saved or sent unless both the subject and the body are non-empty; otherwise the
     * empty field is flagged and a message shown.
     */
    public void onClickGo(View view)
    {
        if(!headerEditText.getText().toString().isEmpty() && !headerEditText.getText().toString().equals(""))
        {
            if(!bodyEditText.getText().toString().isEmpty() && !bodyEditText.getText().toString().equals(""))
            {
                // Spinner values are read as shown, including the appended choices such as "All
                // Standards" or "Faculty".
                notificationsHashMap.put("SelectedCollege",collegeSpinner.getSelectedItem().toString());
                notificationsHashMap.put("SelectedClass",classSpinner.getSelectedItem().toString());
                notificationsHashMap.put("SelectedSection",sectionSpinner.getSelectedItem().toString());
                // Today's date is formatted as two-digit day, two-digit month and four-digit year,
                // separated by dashes.
                notificationsHashMap.put("Date",new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
                notificationsHashMap.put("Header",headerEditText.getText().toString());
                notificationsHashMap.put("Body",bodyEditText.getText().toString());
                notificationsHashMap.put("SentBy", ((RalraVel) this.getApplication()).getUserFirstName());

                ((RalraVel) this.getApplication()).setNotification(notificationsHashMap);

                ManagementBackgroundWorker managementBackgroundWorker = new ManagementBackgroundWorker(this);
                // The first argument names the worker's operation; the next three are the selected
                // college, class and section, the same values just written into the map.
                managementBackgroundWorker.execute("fetchphonenumbers",
                        collegeSpinner.getSelectedItem().toString(),classSpinner.getSelectedItem().toString(),sectionSpinner.getSelectedItem().toString());
            }
            else
            {
                bodyEditText.setError("Mandatory");
                Toast.makeText(this,"Message Body is mandatory",Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            headerEditText.setError("Mandatory");
            Toast.makeText(this,"Subject is mandatory",Toast.LENGTH_SHORT).show();
        }


    }



}
