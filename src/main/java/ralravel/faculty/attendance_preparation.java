/*
 * Collects the college, class, section, date, time slot and notes for a roll call. It either
 * starts fresh or is prefilled from an existing attendance record named by a SelectedTitle extra.
 * The spinners are filled from the faculty's FacultyCollegeDetails string, and the class and
 * section choices follow the position of the selected college. onClickStartAttendance stores the
 * choices in the application's attendance details map. It then either opens attendance_layout in
 * edit mode for the existing record or asks FacultyBackgroundWorker to fetch students.
 */
package ralravel.faculty;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class attendance_preparation extends Activity {


    DateFormat timeFormatter;
    DateFormat dateFormatter;
    EditText dateEditText,topicsCoveredEditText;
    Spinner timeSpinner;

    /**
     * Parts of the selected title (college::class::section::date::time), set only when editing.
     */
    String[] attendanceDetails;

    /**
     * The getCollege key whose value equals the title's college part; it is used to preselect the
     * college spinner.
     */
    String collegeName;
    /**
     * True only while the first college selection of an edit is pending. It tells the listener to
     * restore the saved class, section and time.
     */
    boolean onlyFirstTime= false;

    Button startAttendance;
    HashMap<String,String> attendanceHashmap ;
    /**
     * The calendar behind the date picker; updateDateEditText writes it into the date field using
     * dateFormatter.
     */
    Calendar dateTime;

    /**
     * Time slot labels. Indices 0 to 2 are what the hour rule selects, and the saved time
     * (attendanceDetails[4]) is matched against these labels by text.
     */
    List<String> time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_preparation);



        List<String> colleges = new ArrayList<String>();
        time = new ArrayList<String>();
        final List<String> classes = new ArrayList<String>();
        final List<String> sections = new ArrayList<String>();

        Spinner collegeSpinner = (Spinner) findViewById(R.id.collegeSpinner);
        final Spinner classSpinner = (Spinner) findViewById(R.id.classSpinner);
        final Spinner sectionSpinner = (Spinner) findViewById(R.id.sectionSpinner);
        dateEditText = (EditText)findViewById(R.id.dateEditView);
        timeSpinner= (Spinner)findViewById(R.id.timeSpinner);
        topicsCoveredEditText = (EditText)findViewById(R.id.topicsCoveredEditView);


        dateTime = Calendar.getInstance();

        dateFormatter=new SimpleDateFormat("dd-MM-yyyy");
        timeFormatter = new SimpleDateFormat("HH:mm");

        time.add("Morning");
        time.add("Noon");
        time.add("Evening");

        ArrayAdapter<String> timeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, time);

        timeSpinner.setAdapter(timeAdapter);



        //initially make class and section spinner unclickable
        classSpinner.setEnabled(false);
        sectionSpinner.setEnabled(false);

        // Each record begins with ';' and holds '@'-separated fields: index 1 is the college, 2
        // its classes and 3 its sections, with classes and sections ':'-separated. For example
        // ";k@C1@8:9@A:B" gives college C1, classes 8 and 9, and sections A and B. A string of one
        // character or less leaves all three lists empty.
        String FacultyCollegeDetails = ((RalraVel) getApplication()).getFaculty().get("FacultyCollegeDetails");

        //means we have college, class and section details. We have to load details into spinner
        if(FacultyCollegeDetails.length()>1){
             //substring(1) is done, 'cause the string starts with a separator
            String FacultyColleges[] =FacultyCollegeDetails.substring(1).split(";");
            for(int i=0;i<FacultyColleges.length;i++){
                // The three lists are filled in parallel, so a spinner position picks a matching
                // class string and section string. A record with fewer than four fields throws
                // here.
                String eachCollegeDetails[]=FacultyColleges[i].split("@");
                colleges.add(eachCollegeDetails[1]);
                classes.add(eachCollegeDetails[2]);
                sections.add(eachCollegeDetails[3]);
            }

        }

        //means an existing attendance was selected for editing
        if (getIntent().hasExtra("SelectedTitle")) {


            String selectedAttendanceTitle = getIntent().getStringExtra("SelectedTitle");
            onlyFirstTime=true;
            try {
                JSONObject myJsonObject= new JSONObject(((RalraVel) getApplication()).getFacultyTotalAttendance());
                JSONArray myJsonArray= myJsonObject.getJSONArray("server_response");
                JSONObject JO;
                for(int i=0;i<myJsonArray.length();i++){
                    JO = myJsonArray.getJSONObject(i);
                    String attendanceTitle = JO.getString("Title");
                    Log.i("INFO", "attendanceTitle is " + attendanceTitle);
                    if(attendanceTitle.equals(selectedAttendanceTitle)) {
                        String topicsCovered = JO.getString("TopicsCovered");
                        Log.i("INFO", "topicsCovered is " + topicsCovered);

                        topicsCoveredEditText.setText(topicsCovered);
                        i = myJsonArray.length();
                    }
                }


                // The date field takes the fourth title part; the notes were filled by the JSON
                // loop above.
                attendanceDetails  =  selectedAttendanceTitle.split("::");

                dateEditText.setText(attendanceDetails[3]);


                //to get collegeName(key) from collegeValue
                HashMap<String,String> tempHashMap;
                tempHashMap =((RalraVel)getApplication()).getCollege();

                // Reverse lookup from value to key. If several values match, the last one in
                // iteration order wins; if none match, collegeName stays null and indexOf later
                // returns -1.
                for(Map.Entry <String,String> entry : tempHashMap.entrySet()){
                    if(entry.getValue().equals(attendanceDetails[0]))
                        collegeName = entry.getKey();
                }




            } catch (JSONException e) {
                e.printStackTrace();
            }

            startAttendance = (Button)findViewById(R.id.buttonStartAttendance);
            startAttendance.setText("EDIT ATTENDANCE");

        }

        else {
            //new attendance: default to the current date and time of day

            dateTime= Calendar.getInstance();

            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
            dateEditText.setText(df.format(dateTime.getTime()));


            // Picks a slot from the hour: 0–11 Morning, 12–17 Noon, 18–23 Evening. Hour 14, for
            // example, selects index 1, Noon.
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

            if(hour<12)
                timeSpinner.setSelection(0);
            else if(hour>=12&&hour<18)
                timeSpinner.setSelection(1);
            else if(hour>=18)
                timeSpinner.setSelection(2);
        }


        ArrayAdapter<String> collegeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, colleges);
        collegeSpinner.setAdapter(collegeAdapter);


        //means,only first time ,the spinner should be made,to default value
        if(onlyFirstTime)
            collegeSpinner.setSelection(colleges.indexOf(collegeName));


        // Rebuilds the class and section adapters on every college selection, because
        // classes.get(position) and sections.get(position) hold only that college's options.
        collegeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
           @Override
           public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


               classSpinner.setEnabled(true);
                sectionSpinner.setEnabled(true);

                // Splits the chosen college's class string, so "8:9" becomes ["8", "9"].
                String[] classesInSpinner = classes.get(position).split(":");

                ArrayAdapter<String> classesAdapter = new ArrayAdapter<String>( getApplicationContext(), R.layout.spinner_customized2, classesInSpinner);
                classSpinner.setAdapter(classesAdapter);

                //means,only first time ,the spinner should be made,to default value
               if(onlyFirstTime)
                  classSpinner.setSelection(new ArrayList<String>(Arrays.asList(classesInSpinner)).indexOf(attendanceDetails[1]));


                String[] sectionsInSpinner= sections.get(position).split(":");
                ArrayAdapter<String> sectionsAdapter = new ArrayAdapter<String>(attendance_preparation.this.getApplicationContext(), R.layout.spinner_customized2, sectionsInSpinner);
                sectionSpinner.setAdapter(sectionsAdapter);

                //means,only first time ,the spinner should be made,to default value
                if(onlyFirstTime) {
                    // Restores the saved section and time slot by matching their text; indexOf
                    // returns -1 when the saved value is not in the list.
                    sectionSpinner.setSelection(new ArrayList<String>(Arrays.asList(sectionsInSpinner)).indexOf(attendanceDetails[2]));
                    timeSpinner.setSelection(time.indexOf(attendanceDetails[4]));
                }


                onlyFirstTime=false; //later selections no longer restore the saved values


            }

           @Override
           public void onNothingSelected(AdapterView<?> parent) {
                    //do nothing
           }
       });


        dateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDate();
            }
            });
    }




    /**
     * DatePicker months are zero-based like Calendar.MONTH, so monthOfYear is passed straight
     * through.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            dateTime.set(Calendar.YEAR,year);
            dateTime.set(Calendar.MONTH,monthOfYear);
            dateTime.set(Calendar.DAY_OF_MONTH,dayOfMonth);
            updateDateEditText();
        }
    };


    private void updateDate() {
        // The dialog opens on the dateTime value, not on the text in the field. In edit mode that
        // value is the current date, because the saved date only fills the text.
        new DatePickerDialog(attendance_preparation.this, dateSetListener,dateTime.get(Calendar.YEAR),dateTime.get(Calendar.MONTH), dateTime.get(Calendar.DAY_OF_MONTH)).show();
    }
    private void updateDateEditText() {
        dateEditText.setText(dateFormatter.format(dateTime.getTime()));
    }


    /**
     * Builds a new map on every press and replaces the application's attendance details with it;
     * attendance_layout's Edit header and submit read from that map.
     */
    public void onClickStartAttendance(View view){

        Spinner collegeSpinner = (Spinner) findViewById(R.id.collegeSpinner);
        Spinner classSpinner = (Spinner) findViewById(R.id.classSpinner);
        Spinner sectionSpinner = (Spinner) findViewById(R.id.sectionSpinner);

        attendanceHashmap = new HashMap<String,String>();
        attendanceHashmap.put("CollegeName",collegeSpinner.getSelectedItem().toString());
        attendanceHashmap.put("ClassName",classSpinner.getSelectedItem().toString());
        attendanceHashmap.put("SectionName",sectionSpinner.getSelectedItem().toString());

        // The date is required. When it is empty, an error is shown and the method returns before
        // anything is stored.
        if(!dateEditText.getText().toString().isEmpty() && !dateEditText.getText().toString().equals(""))
            attendanceHashmap.put("Date",dateEditText.getText().toString());
        else {
            dateEditText.setError("Mandatory");
            Toast.makeText(this,"Date is mandatory",Toast.LENGTH_SHORT).show();
            return;
        }

            attendanceHashmap.put("Time",timeSpinner.getSelectedItem().toString());
            attendanceHashmap.put("TopicsCovered",topicsCoveredEditText.getText().toString());
            ((RalraVel)getApplication()).setFacultyAttendanceDetails(attendanceHashmap);

        // Editing skips fetching students, because attendance_layout rebuilds the list from the
        // saved report in the total attendance JSON.
        if(getIntent().hasExtra("SelectedTitle")){

            Intent intent = new Intent(this,attendance_layout.class);
            intent.putExtra("SelectedTitle",getIntent().getStringExtra("SelectedTitle"));
            intent.putExtra("Mode","EditMode");
            startActivity(intent);
        }
        else {
            FacultyBackgroundWorker facultyBackgroundWorker = new FacultyBackgroundWorker(this);
            facultyBackgroundWorker.execute("fetchstudents");

        }


    }


}
