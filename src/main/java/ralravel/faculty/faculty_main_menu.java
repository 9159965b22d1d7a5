/*
 * The faculty home screen greets the signed-in user and turns menu and button taps into
 * background-worker commands or selection dialogs. Most handlers create a worker bound to this
 * activity and pass it a command string plus arguments, and the worker is left to act on the
 * result. User, class-teacher and college data are read from the RalraVel application object, and
 * the user's dialog choices are written back to it so later screens can use them. The PU-marks and
 * student-selection dialogs both parse one encoded college string into parallel lists and refill
 * the class and section spinners whenever a college is picked.
 */
package ralravel.faculty;

import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ralravel.etymology.EtymologyBackgroundWorker;
import ralravel.feemanager.FeeManagerBackgroundWorker;
import ralravel.gallery.GalleryBackgroundWorker;
import ralravel.management.ManagementBackgroundWorker;
import ralravel.newadmission.NewAdmissionBackgroundWorker;
import ralravel.translator.TranslatorBackgroundWorker;

import in.co.norrotor.www.ralravel.BackgroundWorker;
import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class faculty_main_menu extends AppCompatActivity {

    AlertDialog AttendanceDialog;
    /**
     * Holds the college, class and section chosen in the PU-marks dialog; a new map is built on
     * each confirmation and handed to the application object.
     */
    HashMap<String, String> puMarksHashMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty_main_menu);

        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        // getSupportActionBar() can be null when no action bar is attached, so the up-arrow setup
        // is guarded rather than assumed.
        if (getSupportActionBar() != null) {
           getSupportActionBar().setDisplayHomeAsUpEnabled(true);
           getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        TextView tvWelcomeUser = findViewById(R.id.TextViewWelcomeUser);
        // The name's length fixes the end of the styled span below, so it must come from the same
        // getter that builds the text.
        int iUserFirstNameLen = ((RalraVel) this.getApplication()).getUserFirstName().length();
        SpannableStringBuilder sb=new SpannableStringBuilder("Welcome " +
                ((RalraVel) this.getApplication()).getUserFirstName());
        ForegroundColorSpan fcs= new ForegroundColorSpan(Color.rgb(0,128, 0));
        StyleSpan bss = new StyleSpan(Typeface.BOLD);
        // "Welcome " is 8 characters, so the span runs from index 8 to 8 plus the name length and
        // covers exactly the name; for a four-letter name that is 8 to 12.
        sb.setSpan(fcs,8,iUserFirstNameLen+8,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sb.setSpan(bss,8,iUserFirstNameLen+8,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvWelcomeUser.setText(sb);

        // The toolbar's back arrow closes this activity instead of going through the options-menu
        // up handling.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faculty_main_menu.this.finish();
            }
        });

    }

    // Main Menu Starts
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.faculty_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.myprofile){
            String userId = ((RalraVel) faculty_main_menu.this.getApplication()).getUserId_2();
            FacultyBackgroundWorker facultyBackgroundWorker = new FacultyBackgroundWorker(this);
            facultyBackgroundWorker.execute("fetchstudentprofile", userId);
        }

        if (item.getItemId() == R.id.changepassword){
            initiateChangePassword();

        }
        if (item.getItemId() == R.id.newUserRegistration) {
            initiateNewUserRegistration();
        }

        if(item.getItemId() == R.id.feeManagement){
            // The class-teacher string is used only when it is longer than one character; its
            // first character is dropped and the rest is split on ":". For ":10:B" that gives "10"
            // and "B", passed as the third and fourth worker arguments.
            String cTeacher = ((RalraVel) faculty_main_menu.this.getApplication()).getClassTeacher();
            if(cTeacher.length() > 1){
                String[] classTeacher = cTeacher.substring(1).split(":");
                ((RalraVel) faculty_main_menu.this.getApplication()).setSelectedMenuOption("CT");
                FeeManagerBackgroundWorker feeManagerBackgroundWorker = new FeeManagerBackgroundWorker(this);
                feeManagerBackgroundWorker.execute("fetchduedates", "DE MONT FORT", classTeacher[0], classTeacher[1]);
            }
            else{
                Toast.makeText(this,"Sorry you dont have access to this functionality..",Toast.LENGTH_SHORT).show();
            }
        }

        if(item.getItemId() == R.id.newAdmission){
            NewAdmissionBackgroundWorker newAdmissionBackgroundWorker = new NewAdmissionBackgroundWorker(this);
            newAdmissionBackgroundWorker.execute("fetchadmissions");
        }

        return super.onOptionsItemSelected(item);
    }
    // Main Menu Ends

    private void initiateChangePassword(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        View promptsView = LayoutInflater.from(this).inflate(R.layout.alertdialog_changepassword,null);
        final EditText enterExistingPassword = promptsView.findViewById(R.id.editTextEnterExistingPassword);
        final EditText enterNewPassword = promptsView.findViewById(R.id.editTextEnterNewPassword);
        final EditText reEnterNewPassword = promptsView.findViewById(R.id.editTextReEnterNewPassword);
        alert.setView(promptsView);
        // A null listener here is replaced in onShow; a listener set on the builder would close
        // the dialog even when the passwords differ.
        alert.setPositiveButton(android.R.string.ok, null);
        final AlertDialog d = alert.create();
        View.OnClickListener myListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both new-password fields are compared after trimming, so surrounding spaces
                // never cause a mismatch; on a mismatch the dialog stays open and the error shows
                // on the confirm field.
                if(!enterNewPassword.getText().toString().trim().equals(reEnterNewPassword.getText().toString().trim())){
                    reEnterNewPassword.setError("Password and Confirm Password do not match");
                } else{
                    // The keyboard is hidden before the dialog is dismissed, while the confirm
                    // field still has a window token.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(reEnterNewPassword.getWindowToken(),0);
                    d.dismiss();
                    ((RalraVel) faculty_main_menu.this.getApplication()).setShowWaitingWindow(false);
                    changePassword(enterExistingPassword.getText().toString().trim(), enterNewPassword.getText().toString().trim());
                }
            }
        };
        // getButton returns the positive button only after the dialog is shown, so the click
        // listener is attached from onShow.
        d.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(myListener);
            }
        });
        d.show();
    }


    /**
     * The existing and new passwords go to the shared worker as the second and third arguments of
     * the "changepassword" command.
     */
    private void changePassword(String existingPassword, String newPassword){
        BackgroundWorker backgroundWorker = new BackgroundWorker(this);
        backgroundWorker.execute("changepassword",existingPassword,newPassword);
    }

    public void onClickAttendance(View view){

        // The year list is fixed at three entries, newest first, so the spinner opens on
        // "2019-20".
        List<String> financialYear = new ArrayList<>();
        financialYear.add(0,"2019-20");
        financialYear.add(1,"2018-19");
        financialYear.add(2,"2017-18");

        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.alertdialog_spinnercollege, null);
        // The year spinner reuses the college-spinner id from the single-spinner dialog layout.
        final Spinner financialYearSpinner = promptsView.findViewById(R.id.collegeSpinner);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The chosen year is stored on the application before faculty_attendance starts,
                // so that screen can read it from there.
                String selectedFinancialYear = financialYearSpinner.getSelectedItem().toString();
                ((RalraVel) faculty_main_menu.this.getApplication()).setSelectedAcademicYear(selectedFinancialYear);
                Intent intent = new Intent(faculty_main_menu.this, faculty_attendance.class);
                startActivity(intent);
            }
        });
        alertDialogBuilder.setView(promptsView);
        AlertDialog alertDialog = alertDialogBuilder.create();

        ArrayAdapter<String> financialYearAdapter = new ArrayAdapter<>(faculty_main_menu.this, R.layout.spinner_customized,financialYear);
        financialYearSpinner.setAdapter(financialYearAdapter);
        alertDialog.show();
    }

    /**
     * The diary, chapter, question and chapter-list handlers differ only in the worker class and
     * the command string they send.
     */
    public void onClickDiary(View view) {
        ManagementBackgroundWorker managementBackgroundWorker = new ManagementBackgroundWorker(this);
        managementBackgroundWorker.execute("fetchdiary");
    }

    public void onClickEtymology(View view){
        EtymologyBackgroundWorker etymologyBackgroundWorker = new EtymologyBackgroundWorker(this);
        etymologyBackgroundWorker.execute("fetchchapters");
    }

    public void onClickTranslator(View view){
        TranslatorBackgroundWorker translatorBackgroundWorker = new TranslatorBackgroundWorker(this);
        translatorBackgroundWorker.execute("fetchquestions");
    }

    public void onClickDrive(View view){
        GalleryBackgroundWorker galleryBackgroundWorker = new GalleryBackgroundWorker(this);
        galleryBackgroundWorker.execute("listofchapters");
    }

    /**
     * Does the same as the "myprofile" menu item: sends the user id from getUserId_2 with
     * "fetchstudentprofile".
     */
    public void onClickMyProfile(View view){
        String userId = ((RalraVel) faculty_main_menu.this.getApplication()).getUserId_2();
        FacultyBackgroundWorker facultyBackgroundWorker = new FacultyBackgroundWorker(this);
        facultyBackgroundWorker.execute("fetchstudentprofile", userId);
    }

    public void onClickPUMarks(View view){

        final List<String> colleges = new ArrayList<>();
        final List<String> classes = new ArrayList<>();
        final List<String> sections = new ArrayList<>();

        // The college details are read from the faculty map on the application; values of length 0
        // or 1 leave all three lists empty.
        String FacultyCollegeDetails = ((RalraVel) this.getApplication()).getFaculty().get("FacultyCollegeDetails");
        if(FacultyCollegeDetails.length() > 1){
            // The first character is dropped, then records are split on ";" and fields on "@".
            // Field 0 is skipped and fields 1 to 3 fill colleges, classes and sections at the same
            // index. "#x@C1@10:11@A:B;y@C2@12@A" gives colleges [C1, C2], classes ["10:11", "12"]
            // and sections ["A:B", "A"].
            FacultyCollegeDetails = FacultyCollegeDetails.substring(1);
            Log.i("INFO", "Faculty College Details are " + FacultyCollegeDetails);
            String[] FacultyColleges = FacultyCollegeDetails.split(";");
            for(int i = 0; i < FacultyColleges.length; i++){
                String[] eachCollegeDetails = FacultyColleges[i].split("@");
                colleges.add(eachCollegeDetails[1]);
                classes.add(eachCollegeDetails[2]);
                sections.add(eachCollegeDetails[3]);
            }
        }

        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.alertdialog_spinners, null);
        final Spinner collegeSpinner = promptsView.findViewById(R.id.collegeSpinner);
        final Spinner classSpinner = promptsView.findViewById(R.id.classSpinner);
        final Spinner sectionSpinner = promptsView.findViewById(R.id.sectionSpinner);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // The positive-button listener reads the three spinners as they stand when OK is pressed,
        // so the selections made after the dialog opened are used.
        alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // With no college records the spinners stay empty and nothing can be fetched.
                if(collegeSpinner.getSelectedItem() == null){
                    Toast.makeText(faculty_main_menu.this,"Sorry you dont have access to this functionality..",Toast.LENGTH_SHORT).show();
                    return;
                }
                String selectedCollege = collegeSpinner.getSelectedItem().toString();
                String selectedClass = classSpinner.getSelectedItem().toString();
                String selectedSection = sectionSpinner.getSelectedItem().toString();

                // The same three values go both to the application, under the Selected* keys, and
                // to the "pumarks" worker as its arguments.
                puMarksHashMap = new HashMap<>();
                puMarksHashMap.put("SelectedCollege", selectedCollege);
                puMarksHashMap.put("SelectedClass", selectedClass);
                puMarksHashMap.put("SelectedSection", selectedSection);
                ((RalraVel) faculty_main_menu.this.getApplication()).setPUMarks(puMarksHashMap);

                FacultyBackgroundWorker facultyBackgroundWorker = new FacultyBackgroundWorker(faculty_main_menu.this);
                facultyBackgroundWorker.execute("pumarks", selectedCollege, selectedClass, selectedSection);

            }
        });

        alertDialogBuilder.setView(promptsView);
        AlertDialog alertDialog = alertDialogBuilder.create();

        ArrayAdapter<String> collegeAdapter = new ArrayAdapter<>(this,R.layout.spinner_customized,colleges);
        collegeSpinner.setAdapter(collegeAdapter);
        // The class spinner starts disabled and is enabled only once a college is selected and its
        // classes are loaded.
        classSpinner.setEnabled(false);
        collegeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                classSpinner.setEnabled(true);
                sectionSpinner.setEnabled(true);

                Log.i("INFO","position is " + Integer.toString(position));

                String classesString = TextUtils.join(", ",classes);
                Log.i("INFO","classesString as string is " + classesString);

                // The college spinner's position indexes the parallel lists, so the classes come
                // from the same record as the college. With the example above, position 0 splits
                // "10:11" into "10" and "11".
                String[] classesInSpinner = classes.get(position).split(":");
                ArrayAdapter<String> classesAdapter = new ArrayAdapter<>(faculty_main_menu.this.getApplicationContext(),R.layout.spinner_customized,classesInSpinner);
                classSpinner.setAdapter(classesAdapter);

                // The section list for the record is split on ":" in the same way; position 0 of
                // the example yields sections "A" and "B".
                String[] sectionsInSpinner = sections.get(position).split(":");
                List<String> sectionsInSpinnerList = new ArrayList<>(Arrays.asList(sectionsInSpinner));
                ArrayAdapter<String> sectionsAdapter = new ArrayAdapter<>(getApplicationContext(),R.layout.spinner_customized,sectionsInSpinnerList);
                sectionSpinner.setAdapter(sectionsAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        alertDialog.show();
    }

    public void onClickProgressReport(View view) {
        // The progress report reuses the shared student-selection dialog in "progress" mode.
        studentSelection("progress");
    }

    /**
     * The timetable screen is opened directly, with no worker call and no selection stored first.
     */
    public void onClickTimeTable(View view){
        Intent intent = new Intent(this, faculty_timetable.class);
        startActivity(intent);
    }

    public void onClickVideos(View view){
        // The video list comes from the shared worker with the "listofvideos" command.
        BackgroundWorker backgroundWorker = new BackgroundWorker(this);
        backgroundWorker.execute("listofvideos");
    }

    private void initiateNewUserRegistration(){
        // New-user registration starts by sending "fetchcollegedetails" to the shared worker; no
        // dialog is shown here.
        BackgroundWorker backgroundWorker = new BackgroundWorker(this);
        backgroundWorker.execute("fetchcollegedetails");

    }


    /**
     * Same dialog and parsing as the PU-marks flow, plus a fixed financial-year spinner; mode
     * decides what confirming does, and only "progress" is acted on.
     */
    private void studentSelection(final String mode){
        final List<String> colleges = new ArrayList<>();
        final List<String> classes = new ArrayList<>();
        final List<String> sections = new ArrayList<>();
        final List<String> financialYear = new ArrayList<>();
        financialYear.add(0,"2019-20");
        financialYear.add(1,"2018-19");
        financialYear.add(2,"2017-18");

        // Parsing follows onClickPUMarks exactly: drop the first character, split records on ";",
        // fields on "@", and keep fields 1 to 3 in parallel lists.
        String FacultyCollegeDetails = ((RalraVel) this.getApplication()).getFaculty().get("FacultyCollegeDetails");
        if(FacultyCollegeDetails.length() > 1){
            FacultyCollegeDetails = FacultyCollegeDetails.substring(1);
            Log.i("INFO", "Faculty College Details are " + FacultyCollegeDetails);
            String[] FacultyColleges = FacultyCollegeDetails.split(";");
            for(int i = 0; i < FacultyColleges.length; i++){
                String[] eachCollegeDetails = FacultyColleges[i].split("@");
                colleges.add(eachCollegeDetails[1]);
                classes.add(eachCollegeDetails[2]);
                sections.add(eachCollegeDetails[3]);
            }
        }

        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.alertdialog_spinners, null);
        final Spinner collegeSpinner = promptsView.findViewById(R.id.collegeSpinner);
        final Spinner classSpinner = promptsView.findViewById(R.id.classSpinner);
        final Spinner sectionSpinner = promptsView.findViewById(R.id.sectionSpinner);
        // The year spinner gets its adapter right away, while the college-driven spinners are
        // filled in the selection listener.
        final Spinner financialYearSpinner = promptsView.findViewById(R.id.financialYear);
        ArrayAdapter<String> financialYearAdapter = new ArrayAdapter<>(faculty_main_menu.this,R.layout.spinner_customized,financialYear);
        financialYearSpinner.setAdapter(financialYearAdapter);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // With no college records the spinners stay empty and nothing can be fetched.
                if(collegeSpinner.getSelectedItem() == null){
                    Toast.makeText(faculty_main_menu.this,"Sorry you dont have access to this functionality..",Toast.LENGTH_SHORT).show();
                    return;
                }
                String selectedCollege = collegeSpinner.getSelectedItem().toString();
                String selectedClass = classSpinner.getSelectedItem().toString();
                String selectedSection = sectionSpinner.getSelectedItem().toString();
                String financialYear = financialYearSpinner.getSelectedItem().toString();

                // In "progress" mode the menu-option flag is set to "R" and the student details
                // are saved before the worker starts.
                if(mode.equals("progress")){
                    ((RalraVel) faculty_main_menu.this.getApplication()).setSelectedMenuOption("R");
                    // These keys (StudentCollege, StudentStandard, StudentSection) differ from the
                    // Selected* keys stored by the PU-marks flow.
                    HashMap<String,String> studentDetails = new HashMap<>();
                    studentDetails.put("StudentCollege",selectedCollege);
                    studentDetails.put("StudentStandard",selectedClass);
                    studentDetails.put("StudentSection",selectedSection);
                    ((RalraVel) faculty_main_menu.this.getApplication()).setStudentDetails(studentDetails);

                    FacultyBackgroundWorker facultyBackgroundWorker = new FacultyBackgroundWorker(faculty_main_menu.this);
                    // The year read above is not passed here; the worker gets only the college,
                    // class and section.
                    facultyBackgroundWorker.execute("fetchstudents", selectedCollege, selectedClass, selectedSection);

                }
            }
        });
        alertDialogBuilder.setView(promptsView);
        AlertDialog alertDialog = alertDialogBuilder.create();

        ArrayAdapter<String> collegeAdapter = new ArrayAdapter<>(faculty_main_menu.this,R.layout.spinner_customized,colleges);
        collegeSpinner.setAdapter(collegeAdapter);
        classSpinner.setEnabled(false);
        collegeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                classSpinner.setEnabled(true);
                sectionSpinner.setEnabled(true);

                Log.i("INFO","position is " + Integer.toString(position));

                String classesString = TextUtils.join(", ",classes);
                    Log.i("INFO","classesString as string is " + classesString);

                // The class and section spinners are rebuilt from the lists at the selected
                // position, which replaces any earlier selection in them.
                String[] classesInSpinner = classes.get(position).split(":");
                ArrayAdapter<String> classesAdapter = new ArrayAdapter<>(faculty_main_menu.this.getApplicationContext(),R.layout.spinner_customized,classesInSpinner);
                classSpinner.setAdapter(classesAdapter);

                String[] sectionsInSpinner = sections.get(position).split(":");
                List<String> sectionsInSpinnerList = new ArrayList<>(Arrays.asList(sectionsInSpinner));
                ArrayAdapter<String> sectionsAdapter = new ArrayAdapter<>(faculty_main_menu.this.getApplicationContext(),R.layout.spinner_customized,sectionsInSpinnerList);
                sectionSpinner.setAdapter(sectionsAdapter);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        alertDialog.show();
    }

}
