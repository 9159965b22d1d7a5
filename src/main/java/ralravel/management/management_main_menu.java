/*
 * Shows the management home screen: a greeting with the user's first name, a toolbar menu, and
 * buttons that either open another screen or hand a command string to one of several background
 * workers. Most selection flows read the faculty's college records from the application object's
 * "FacultyCollegeDetails" entry and parse them into lists that feed spinner dialogs. The chosen
 * values are stored on the RalraVel application object and passed on as worker arguments or intent
 * extras, so that object is the state shared between this screen and the work it starts.
 * Attendance, PU marks and progress report all go through studentSelection, which branches on a
 * mode string.
 */
package ralravel.management;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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

import ralravel.etymology.EtymologyBackgroundWorker;
import ralravel.faculty.FacultyBackgroundWorker;
import ralravel.faculty.faculty_timetable;
import ralravel.feemanager.FeeManagerBackgroundWorker1;
import ralravel.gallery.GalleryBackgroundWorker;
import ralravel.holidays.HolidaysBackgroundWorker;
import ralravel.newadmission.NewAdmissionBackgroundWorker;
import ralravel.translator.TranslatorBackgroundWorker;

import in.co.norrotor.www.ralravel.BackgroundWorker;
import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;
import in.co.norrotor.www.ralravel.google_maps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Following activity is used to display Main Menu for Management
 */

public class management_main_menu extends AppCompatActivity
{
    /**
     * Set by the fee manager dialog's OK handler from the college name-to-code map, then stored on
     * the application object and passed to the fee worker.
     */
    String selectedCollegeId;
    /**
     * Rebuilt on each confirmed "marks" selection and handed to the application object, so an
     * earlier map is replaced rather than edited.
     */
    HashMap<String,String> puMarksHashMap;

    /**
     * Filled only by onClickAttendance, which clears it first so that reopening the dialog does
     * not add the same colleges again. The other methods that parse colleges use a local list with
     * the same name instead.
     */
    List<String> colleges = new ArrayList<String>();
    List<String> financialYear = new ArrayList<String>();

    /**
     * Kept as a field so the item listener inside the chooser can dismiss the dialog it belongs
     * to. It is assigned before show(), so it is set by the time any click arrives.
     */
    AlertDialog AttendanceDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_main_menu);

        /** Defining Top Toolbar  */
        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        // After setSupportActionBar the bar is normally present, but the null check keeps the
        // up-button setup from failing if it is not.
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        /** Displays Welcome Message */

        TextView tvWelcomeUser = findViewById(R.id.TextViewWelcomeUser);
        // The span offsets depend on the literal "Welcome " prefix being exactly 8 characters. For
        // a four-letter first name, green and bold cover indices 8 to 12, which is the name only.
        int iUserFirstNameLen = ((RalraVel) this.getApplication()).getUserFirstName().length();
        SpannableStringBuilder sb = new SpannableStringBuilder("Welcome " + ((RalraVel) this.getApplication()).getUserFirstName());
        final ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(0, 128, 0)); //Color Green
        final StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
        // INCLUSIVE_INCLUSIVE would also colour text inserted at either edge of the span. The
        // builder is not edited again after this, so only the name is styled.
        sb.setSpan(fcs, 8, iUserFirstNameLen+8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sb.setSpan(bss, 8, iUserFirstNameLen+8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvWelcomeUser.setText(sb);

        /** Back Button to return to previous screen on click */

        myToolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closes this screen, returning to whatever activity started it.
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.management_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Each id has its own if rather than else-if, but an item has a single id, so at most one
        // branch runs. Every branch only starts work, and super's result is still returned.
        if(item.getItemId() == R.id.myprofile)
        { onClickMyProfile(null); }
        if(item.getItemId() == R.id.changepassword)
        { initiateChangePassword(); }
        if(item.getItemId() == R.id.newUserRegistration)
        { initiateNewUserRegistration(); }
        if(item.getItemId() == R.id.facultyManagement)
        {
            // Each worker gets this activity as its context and a single command string. What
            // appears when the work finishes is decided inside the worker.
            ManagementBackgroundWorker managementBackgroundWorker = new ManagementBackgroundWorker(this);
            managementBackgroundWorker.execute(new String[] {"fetchfacultylist"});
        }
        if(item.getItemId() == R.id.diaryManagement)
        {
            ManagementBackgroundWorker managementBackgroundWorker = new ManagementBackgroundWorker(this);
            managementBackgroundWorker.execute(new String[] {"fetchdiary"});
        }
        if(item.getItemId() == R.id.languageTranslator)
        {
            TranslatorBackgroundWorker translatorBackgroundWorker = new TranslatorBackgroundWorker(this);
            translatorBackgroundWorker.execute(new String[] {"fetchquestions"});
        }
        if(item.getItemId() == R.id.etymology)
        {
            EtymologyBackgroundWorker etymologyBackgroundWorker = new EtymologyBackgroundWorker(this);
            etymologyBackgroundWorker.execute(new String[] {"fetchchapters"});
        }
        if(item.getItemId() == R.id.holidays)
        {
            HolidaysBackgroundWorker holidaysBackgroundWorker = new HolidaysBackgroundWorker(this);
            holidaysBackgroundWorker.execute(new String[] {"fetchholidays"});
        }
        if(item.getItemId() == R.id.newAdmission)
        {
            NewAdmissionBackgroundWorker newAdmissionBackgroundWorker = new NewAdmissionBackgroundWorker(this);
            newAdmissionBackgroundWorker.execute(new String[] {"fetchadmissions"});
        }
        return super.onOptionsItemSelected(item);
    }

    public void onClickMyProfile(View view)
    {
        // The profile is fetched with the "fetchstudentprofile" command and the id from
        // getUserId_2.
        String userId = ((RalraVel) this.getApplication()).getUserId_2();
        FacultyBackgroundWorker facultyBackgroundWorker = new FacultyBackgroundWorker(this);
        facultyBackgroundWorker.execute(new String[] {"fetchstudentprofile",userId});
    }

    private void initiateChangePassword()
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        // LayoutInflater is used to inflate alertdialog_changepassword.xml
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.alertdialog_changepassword, null);

        final EditText enterExistingPassword = promptsView.findViewById(R.id.editTextEnterExistingPassword);
        final EditText enterNewPassword = promptsView.findViewById(R.id.editTextEnterNewPassword);
        final EditText reEnterNewPassword = promptsView.findViewById(R.id.editTextReEnterNewPassword);

        alert.setView(promptsView);
        // A null listener still creates the OK button. The real handler is attached in onShow so
        // that pressing OK does not close the dialog automatically.
        alert.setPositiveButton(android.R.string.ok, null);
        final AlertDialog d = alert.create();

        //This overrides the default OK Button. This is to ensure that the dialog box is not closed unless the mandatory fields are set
        View.OnClickListener myListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                //Below will ensure that password and re-enter password is the same.
                if(!enterNewPassword.getText().toString().trim().equals(reEnterNewPassword.getText().toString().trim()))
                {
                    reEnterNewPassword.setError("Password and Confirm Password do not match");
                }
                else
                {
                    // The keyboard is hidden using the token of a view inside the dialog, before
                    // the dialog is dismissed.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(reEnterNewPassword.getWindowToken(), 0); // This will hide the keyboard from showing after closing the alert box
                    d.dismiss();
                    ((RalraVel) getApplication()).setShowWaitingWindow(false);
                    changePassword(enterExistingPassword.getText().toString().trim(), enterNewPassword.getText().toString().trim());
                }
            }
        };
        d.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialog) {
                // getButton only returns the button once the dialog is shown, which is why the
                // listener is swapped in here. Replacing it lets a mismatch keep the dialog open
                // with the error showing.
                Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(myListener);
            }
        });
        d.show();
    }


    private void changePassword(String existingPassword, String newPassword)
    {
        // Sends "changepassword" followed by the existing and then the new password, in that
        // order.
        BackgroundWorker backgroundWorker = new BackgroundWorker(this);
        backgroundWorker.execute(new String[] {"changepassword", existingPassword, newPassword});
    }

    /** Following method is used to display list of colleges to select for Displaying Attendance lis */

    public void onClickAttendance(View view)
    {
        // The two choices match positions 0 and 1 in the switch below.
        final CharSequence[] items = new CharSequence[2];
        items[0] = "Faculty";
        items[1] = "Student";

        String FacultyCollegeDetails = ((RalraVel) this.getApplication()).getFaculty().get("FacultyCollegeDetails");
        // The first character of FacultyCollegeDetails is dropped before splitting. The rest is a
        // ";"-separated list of records with "@"-separated fields. Field 1 is the college name, so
        // every record needs at least two fields. A value of one character or less has no records.
        String[] FacultyColleges = FacultyCollegeDetails.length() > 1 ? (FacultyCollegeDetails.substring(1)).split(";") : new String[0];
        String[] eachCollegeDetails;

        colleges.clear();

        for(int i=0; i<FacultyColleges.length; i++)
        {
            eachCollegeDetails = FacultyColleges[i].split("@");
            // Takes field 1 of each record. For example, a record "c1@Alpha" adds "Alpha".
            colleges.add(eachCollegeDetails[1]);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Attendance");
        // A checked index of -1 means nothing is preselected. Picking an item calls onClick
        // immediately, with no OK step.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int item)
            {
                switch (item)
                {
                    case 0:
                        // The Faculty choice opens a second dialog whose spinner is backed by the
                        // colleges field parsed above.
                        LayoutInflater li = LayoutInflater.from(management_main_menu.this);
                        View promptsView = li.inflate(R.layout.alertdialog_spinnercollege, null);
                        final Spinner collegeSpinner = promptsView.findViewById(R.id.collegeSpinner);

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(management_main_menu.this);
                        alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int id)
                            {
                                // With no colleges the spinner has no selection, so OK just closes
                                // the dialog.
                                if (collegeSpinner.getSelectedItem() == null)
                                    return;
                                String selectedCollege = collegeSpinner.getSelectedItem().toString();
                                // The displayed name is turned into a code through the
                                // application's college map. A name that is not in the map gives a
                                // null CollegeId extra.
                                String collegeCode = ((RalraVel) getApplication()).getCollege().get(selectedCollege);

                                Intent intent = new Intent(management_main_menu.this, management_biometric_attendance.class);
                                intent.putExtra("CollegeId", collegeCode);
                                startActivity(intent);
                            }
                        });
                        alertDialogBuilder.setView(promptsView);
                        final AlertDialog alertDialog = alertDialogBuilder.create();

                        ArrayAdapter<String> collegeAdapter = new ArrayAdapter<String>(management_main_menu.this, R.layout.spinner_customized, colleges);
                        collegeSpinner.setAdapter(collegeAdapter);

                        alertDialog.show();
                        break;
                    case 1:
                        studentSelection("attendance");
                        break;
                    default:
                }
                // Dismisses the chooser after either branch. The dialog that a branch opened is
                // separate and stays up.
                AttendanceDialog.dismiss();
            }
        });

        // Assigned before show() so the listener above can dismiss this dialog.
        AttendanceDialog = builder.create();
        AttendanceDialog.show();
    }

    /** Following method is used to display list of colleges to select for Displaying PU Marks list */

    public void onClickPUMarks(View view)
    {
        // PU marks uses the shared selection dialog in "marks" mode.
        studentSelection("marks");
    }

    public void onClickVideos(View view)
    {
        // Videos skip any selection and ask the generic worker for "listofvideos".
        BackgroundWorker backgroundWorker = new BackgroundWorker(this);
        backgroundWorker.execute(new String[] {"listofvideos"});
    }

    public void onClickFeeManager(View view)
    {
        ((RalraVel) this.getApplication()).setSelectedMenuOption("FM"); //Fees Manager

        // These locals hide the fields of the same names, so each call starts with empty lists.
        List<String> colleges = new ArrayList<String>();
        List<String> financialYear = new ArrayList<String>();

        String [] FacultyColleges = null;
        String[] eachCollegeDetails;

        String FacultyCollegeDetails = ((RalraVel) this.getApplication()).getFaculty().get("FacultyCollegeDetails");
        // A value of one character or less holds no college to choose.
        if (FacultyCollegeDetails.length() <= 1)
            return;
        FacultyCollegeDetails = FacultyCollegeDetails.substring(1);
        Log.i("INFO","Faculty College Details are " + FacultyCollegeDetails);
        FacultyColleges = FacultyCollegeDetails.split(";");

        for(int i=0; i<FacultyColleges.length; i++)
        {
            eachCollegeDetails = FacultyColleges[i].split("@");
            colleges.add(eachCollegeDetails[1]);
        }
        LayoutInflater li = LayoutInflater.from(this);
        final View promptsView = li.inflate(R.layout.alertdialog_spinners, null);
        final Spinner collegeSpinner = promptsView.findViewById(R.id.collegeSpinner);
        // The layout's class spinner is reused to hold years, and the section spinner is hidden
        // below. The layout's separate financialYear spinner is not touched here.
        final Spinner classSpinner = promptsView.findViewById(R.id.classSpinner);
        final Spinner sectionSpinner = promptsView.findViewById(R.id.sectionSpinner);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                // classSpinner holds the year list in this dialog, so its selection is the year.
                String selectedCollege = collegeSpinner.getSelectedItem().toString();
                String selectedFinancialYear = classSpinner.getSelectedItem().toString();

                // The college id is looked up by name and saved on the application object together
                // with the name and year. It is then passed as the second worker argument, with
                // the year third.
                selectedCollegeId = ((RalraVel) getApplication()).getCollege().get(selectedCollege);
                ((RalraVel) getApplication()).setSelectedCollegeId(selectedCollegeId);
                ((RalraVel) getApplication()).setSelectedCollegeName(selectedCollege);
                ((RalraVel) getApplication()).setSelectedAcademicYear(selectedFinancialYear);

                FeeManagerBackgroundWorker1 feeManagerBackgroundWorker1 = new FeeManagerBackgroundWorker1(management_main_menu.this);
                feeManagerBackgroundWorker1.execute(new String[] {"feestructure",selectedCollegeId,selectedFinancialYear});
            }
        });
        alertDialogBuilder.setView(promptsView);
        final AlertDialog alertDialog = alertDialogBuilder.create();

        ArrayAdapter<String> collegeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_customized, colleges);
        collegeSpinner.setAdapter(collegeAdapter);

        // Three fixed year labels in that order, so the first one is the default selection.
        financialYear.add(0, "2019-20");
        financialYear.add(1, "2018-19");
        financialYear.add(2, "2017-18");
        ArrayAdapter<String> financialYearAdapter = new ArrayAdapter<String>(this, R.layout.spinner_customized, financialYear);
        classSpinner.setAdapter(financialYearAdapter);

        sectionSpinner.setVisibility(View.GONE);
        alertDialog.show();
    }

    /** Following method is used to download Notifications for all the colleges of the faculty */

    public void onClickNotifications(View view)
    {
        List<String> colleges = new ArrayList<String>();
        String facultyColleges = "";
        ((RalraVel) this.getApplication()).setSelectedMenuOption("N"); //Notifications

        String FacultyCollegeDetails = ((RalraVel) this.getApplication()).getFaculty().get("FacultyCollegeDetails");
        // A value of one character or less holds no college, so there is nothing to fetch.
        if (FacultyCollegeDetails.length() <= 1)
            return;

        // Same record format as in the other methods: drop the first character, split on ";", then
        // on "@", and take field 1.
        String[] FacultyColleges = (FacultyCollegeDetails.substring(1)).split(";");
        for(int i=0; i<FacultyColleges.length; i++)
        {
            String[] eachCollegeDetails = FacultyColleges[i].split("@");
            colleges.add(eachCollegeDetails[1]);
        }

        // Joins the names with "@" by prefixing each one and then dropping the first character.
        // Names A and B give "@A@B" and then "A@B".
        for (String temp : colleges)
        {
            facultyColleges = facultyColleges + "@" + temp;
        }

        facultyColleges = facultyColleges.substring(1);

        ManagementBackgroundWorker managementBackgroundWorker = new ManagementBackgroundWorker(this);
        // Asks for notifications of all the faculty's colleges in one request, passing the joined
        // names.
        managementBackgroundWorker.execute(new String[] {"retrievenotification",facultyColleges});
    }

    public void onClickProgressReport(View view)
    {
        studentSelection("progress");
    }

    public void onClickTrackMyBus(View view)
    {
        // Bus tracking and the timetable open their screens directly, with no worker or extras.
        Intent intent = new Intent(this, google_maps.class);
        startActivity(intent);
    }

    public void onClickTimeTable(View view)
    {
        Intent intent = new Intent(this, faculty_timetable.class);
        startActivity(intent);
    }

    public void onClickExpenses(View view)
    {
        ManagementBackgroundWorker managementBackgroundWorker = new ManagementBackgroundWorker(this);
        // Expenses are requested with the command and one fixed year string as the second
        // argument.
        managementBackgroundWorker.execute(new String[] {"retrieveexpenses","2017-18"});
    }

    public void onClickDrive(View view)
    {
        GalleryBackgroundWorker galleryBackgroundWorker = new GalleryBackgroundWorker(this);
        // The Drive button uses the gallery worker with the "listofchapters" command.
        galleryBackgroundWorker.execute(new String[] {"listofchapters"});
    }

    private void initiateNewUserRegistration()
    {
        // Registration starts by fetching college details. No form is shown from this class.
        BackgroundWorker backgroundWorker = new BackgroundWorker(this);
        backgroundWorker.execute(new String[] {"fetchcollegedetails"});
    }

    /**
     * Builds the shared college, class, section and year dialog. The mode decides what OK does:
     * "marks", "attendance" and "progress" each have a branch, and any other mode reads the
     * spinners and then does nothing.
     */
    private void studentSelection(String mode)
    {
        List<String> colleges = new ArrayList<String>();
        List<String> classes = new ArrayList<String>();
        List<String> sections = new ArrayList<String>();
        List<String> financialYear = new ArrayList<String>();

        // Three fixed year labels, newest first, so the first one is selected by default.
        financialYear.add(0, "2019-20");
        financialYear.add(1, "2018-19");
        financialYear.add(2, "2017-18");

        String [] FacultyColleges = null;
        String[] eachCollegeDetails;

        String FacultyCollegeDetails = ((RalraVel) this.getApplication()).getFaculty().get("FacultyCollegeDetails");
        // When the details are too short, all three parsed lists stay empty. The dialog still
        // opens with empty spinners, and the OK guard below returns.
        if (FacultyCollegeDetails.length() > 1)
        {
            FacultyCollegeDetails = FacultyCollegeDetails.substring(1);

            Log.i("INFO","Faculty College Details are " + FacultyCollegeDetails);
            FacultyColleges = FacultyCollegeDetails.split(";");

            for(int i=0; i<FacultyColleges.length; i++)
            {
                // Each record supplies the name at field 1, a ":"-separated class list at field 2
                // and a ":"-separated section list at field 3. The three lists stay parallel, so
                // index i in each one belongs to the same college. For example,
                // "k@Alpha@11:12@A:B" adds "Alpha", "11:12" and "A:B".
                eachCollegeDetails = FacultyColleges[i].split("@");
                colleges.add(eachCollegeDetails[1]);
                classes.add(eachCollegeDetails[2]);
                sections.add(eachCollegeDetails[3]);
            }
        }
        LayoutInflater li = LayoutInflater.from(this);
        final View promptsView = li.inflate(R.layout.alertdialog_spinners, null);
        final Spinner collegeSpinner = promptsView.findViewById(R.id.collegeSpinner);
        final Spinner classSpinner = promptsView.findViewById(R.id.classSpinner);
        final Spinner sectionSpinner = promptsView.findViewById(R.id.sectionSpinner);
        final Spinner financialYearSpinner = promptsView.findViewById(R.id.financialYear);

        ArrayAdapter<String> financialYearAdapter = new ArrayAdapter<String>(this, R.layout.spinner_customized, financialYear);
        financialYearSpinner.setAdapter(financialYearAdapter);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                // Without college details the spinners are empty and there is nothing to open.
                if (collegeSpinner.getSelectedItem() == null)
                    return;
                String selectedCollege = collegeSpinner.getSelectedItem().toString();
                // Class and section are read without a null check. This relies on the college
                // listener having filled those spinners for the selected college.
                String selectedClass = classSpinner.getSelectedItem().toString();
                String selectedSection = sectionSpinner.getSelectedItem().toString();
                String selectedYear = financialYearSpinner.getSelectedItem().toString();

                // mode is captured by this anonymous listener, so it must not be reassigned in the
                // method.
                if (mode.equals("marks"))
                {
                    puMarksHashMap = new HashMap<>();
                    puMarksHashMap.put("SelectedCollege", selectedCollege);
                    puMarksHashMap.put("SelectedClass", selectedClass);
                    puMarksHashMap.put("SelectedSection", selectedSection);

                    // The selection is saved on the application object before the worker starts,
                    // alongside the same values passed as worker arguments.
                    RalraVel ralraVel = ((RalraVel) getApplication());
                    ralraVel.setPUMarks(puMarksHashMap);

                    FacultyBackgroundWorker facultyBackgroundWorker = new FacultyBackgroundWorker(management_main_menu.this);
                    facultyBackgroundWorker.execute(new String[]{"pumarks", selectedCollege, selectedClass, selectedSection});
                }

                else if (mode.equals("attendance"))
                {
                    Intent intent = new Intent(management_main_menu.this, management_attendance.class);

                    ((RalraVel) getApplication()).setSelectedAcademicYear(selectedYear);
                    intent.putExtra("SelectedFinancialYear", selectedYear);
                    intent.putExtra("SelectedCollege", selectedCollege);
                    intent.putExtra("SelectedClass", selectedClass);
                    intent.putExtra("SelectedSection", selectedSection);
                    startActivity(intent);
                }

                else if (mode.equals("progress"))
                {
                    ((RalraVel) getApplication()).setSelectedMenuOption("R");

                    // Uses the Student* keys rather than the Selected* keys of the marks branch.
                    HashMap<String, String> studentDetails = new HashMap<>();
                    studentDetails.put("StudentCollege", selectedCollege);
                    studentDetails.put("StudentStandard", selectedClass);
                    studentDetails.put("StudentSection", selectedSection);
                    ((RalraVel) getApplication()).setStudentDetails(studentDetails);

                    FacultyBackgroundWorker facultyBackgroundWorker = new FacultyBackgroundWorker(management_main_menu.this);
                    facultyBackgroundWorker.execute(new String[]{"fetchstudents", selectedCollege, selectedClass, selectedSection});
                }
            }
        });
        alertDialogBuilder.setView(promptsView);
        final AlertDialog alertDialog = alertDialogBuilder.create();

        ArrayAdapter<String> collegeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_customized, colleges);
        collegeSpinner.setAdapter(collegeAdapter);

        // The class spinner starts disabled and is enabled by the college listener. Android
        // reports the initial selection once the spinner is laid out, so with at least one college
        // it is enabled when the dialog appears.
        classSpinner.setEnabled(false);

        collegeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                classSpinner.setEnabled(true);
                sectionSpinner.setEnabled(true);

                // Logs the position and all class strings for tracing which record fills the
                // dependent spinners.
                Log.i("INFO", "position is " + Integer.toString(position));
                String classesString = TextUtils.join(", ", classes);
                Log.i("INFO", "classesString as string is " + classesString);
                // position indexes the parallel lists. Selecting the college whose class string is
                // "11:12" fills the class spinner with "11" and "12".
                String[] classesInSpinner = classes.get(position).split(":");
                // The dependent adapters use the application context, not this activity.
                ArrayAdapter<String> classesAdapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_customized, classesInSpinner);
                classSpinner.setAdapter(classesAdapter);

                String[] sectionsInSpinner = sections.get(position).split(":");
                // The section entries are copied into an ArrayList before building the adapter,
                // while the class adapter uses the array directly.
                List<String> sectionsInSpinnerList = new ArrayList<String>(Arrays.asList(sectionsInSpinner));
                ArrayAdapter<String> sectionsAdapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_customized, sectionsInSpinnerList);
                sectionSpinner.setAdapter(sectionsAdapter);
            }
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        // The college adapter is set before show(), so the first college's classes and sections
        // are in place when the dialog appears.
        alertDialog.show();
    }
}
