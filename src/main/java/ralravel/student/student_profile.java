/*
 * Shows the logged-in user's profile from JSON cached on the RalraVel application object. For some
 * login modes it also offers profile editing, hiding or deleting, and management of teaching
 * sessions. onCreate fills one TextView per JSON field and hides table rows according to the
 * record's "Status" value. The add and delete class dialogs rewrite the shared "engages" string on
 * the application object and send the whole string with the "saveclasses" request. Feedback and
 * delete requests go through feedbackBackGroundWorker. UserId, the delete dialog and the
 * bEditProfile flag carry state between onCreate, the menu handlers and onPause.
 */
package ralravel.student;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

import ralravel.feedback.feedbackBackGroundWorker;
import ralravel.feemanager.FeeManagerBackgroundWorker;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class student_profile extends AppCompatActivity {
    TextView tvFirstName, tvLastName, tvFatherName, tvMotherName, tvMaidenName, tvEmailId, tvDOB;
    TextView tvGender, tvSiblings, tvBloodGroup, tvAdmissionNumber, tvAadhaarNumber, tvRationNumber;
    TextView tvReligion, tvCaste, tvQualification, tvSubject, tvCollege, tvStandard, tvSection;
    TextView tvState, tvUserName, tvContactNumber, tvAltContactNumber, tvSecretQuestion,
            tvMoles, tvMotheTongue, tvAddress, tvAdmissionDate, tvTransportation;
    ImageView ivProfilePhoto;
    EditText etClassesEditText;
    LinearLayout llButtonsLayout;
    TableRow trProfilePhoto, trProfileFirstName, trProfileLastName, trProfileFatherName, trProfileMotherName,
            trProfileMaidenName, trProfileEmailId, trProfileDOB, trProfileGender, trProfileSiblings, trProfileBloodGroup,
            trProfileAdmissionNumber, trProfileAadhaarNumber, trProfileRationNumber, trProfileReligion, trProfileCaste,
            trProfileQualification, trProfileSubject, trProfileCollege, trProfileStandard, trProfileSection, trProfileState,
            trProfileUserName, trProfileContactNumber, trProfileAltContactNumber, trProfileSecretQuestion,
            trProfilesMolesText, trProfilesMoles, trProfileMotherTongue, trProfileAddress, trProfileAdmissionDate,
            trProfilesTransportation;
    /**
     * The add-classes handler declares local lists with these same names, and its spinner listener
     * reads those locals rather than these fields.
     */
    List<String> classes, sections, subjects;
    /**
     * Filled in onCreate from the profile's "UserName" value, without the ": " display prefix, and
     * sent as the user id in hide and delete requests; it stays empty if parsing fails before that
     * point.
     */
    String UserId = "";
    /**
     * Held as a field so the choice listener can dismiss the dialog; it is assigned by create()
     * before show(), so it is set before any choice can be clicked.
     */
    AlertDialog deleteProfileDialog;
    /**
     * Set only when the edit screen is opened and never reset here, so every later onPause of this
     * instance keeps the cached picture.
     */
    boolean bEditProfile = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_profile);

        // The toolbar's up arrow just finishes this activity, so it behaves the same as the back
        // key.
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Profile");
        }
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvFirstName = (TextView) findViewById(R.id.firstNameTextView);
        tvLastName = (TextView) findViewById(R.id.lastNameTextView);
        tvFatherName = (TextView) findViewById(R.id.fatherNameTextView);
        tvMotherName = (TextView) findViewById(R.id.motherNameTextView);
        tvMaidenName = (TextView) findViewById(R.id.maidenNameTextView);
        tvEmailId = (TextView) findViewById(R.id.emailIdTextView);
        tvDOB = (TextView) findViewById(R.id.dobTextView);
        tvGender = (TextView) findViewById(R.id.genderTextView);
        tvSiblings = (TextView) findViewById(R.id.siblingsTextView);
        tvBloodGroup = (TextView) findViewById(R.id.bloodGroupTextView);
        tvAdmissionNumber = (TextView) findViewById(R.id.admissionNumberTextView);
        tvAadhaarNumber = (TextView) findViewById(R.id.aadhaarNumberTextView);
        tvRationNumber = (TextView) findViewById(R.id.rationNumberTextView);
        tvReligion = (TextView) findViewById(R.id.religionTextView);
        tvCaste = (TextView) findViewById(R.id.casteTextView);
        tvQualification = (TextView) findViewById(R.id.qualificationTextView);
        tvSubject = (TextView) findViewById(R.id.subjectTextView);
        tvCollege = (TextView) findViewById(R.id.collegeTextView);
        tvStandard = (TextView) findViewById(R.id.standardTextView);
        tvSection = (TextView) findViewById(R.id.sectionTextView);
        tvState = (TextView) findViewById(R.id.stateTextView);
        tvUserName = (TextView) findViewById(R.id.userNameTextView);
        tvContactNumber = (TextView) findViewById(R.id.contactNumberTextView);
        tvAltContactNumber = (TextView) findViewById(R.id.altContactNumberTextView);
        tvSecretQuestion = (TextView) findViewById(R.id.secretQuestionTextView);
        tvMoles = (TextView) findViewById(R.id.molesTextView);
        tvMotheTongue = (TextView) findViewById(R.id.motherTongueTextView);
        tvAddress = (TextView) findViewById(R.id.addressTextView);
        tvAdmissionDate = (TextView) findViewById(R.id.admissionDateTextView);
        tvTransportation = (TextView) findViewById(R.id.transportationTextView);
        ivProfilePhoto = (CircleImageView) findViewById(R.id.profile_image);
        etClassesEditText = (EditText) findViewById(R.id.classesEditText);
        llButtonsLayout = (LinearLayout) findViewById(R.id.buttonsLinearlayout);
        trProfilePhoto = (TableRow) findViewById(R.id.profilePhoto);
        trProfileFirstName = (TableRow) findViewById(R.id.profileFirstName);
        trProfileLastName = (TableRow) findViewById(R.id.profileLastName);
        trProfileFatherName = (TableRow) findViewById(R.id.profileFatherName);
        trProfileMotherName = (TableRow) findViewById(R.id.profileMotherName);
        trProfileMaidenName = (TableRow) findViewById(R.id.profileMaidenName);
        trProfileEmailId = (TableRow) findViewById(R.id.profileEmailId);
        trProfileDOB = (TableRow) findViewById(R.id.profileDOB);
        trProfileGender = (TableRow) findViewById(R.id.profileGender);
        trProfileSiblings = (TableRow) findViewById(R.id.profileSiblings);
        trProfileBloodGroup = (TableRow) findViewById(R.id.profileBloodGroup);
        trProfileAdmissionNumber = (TableRow) findViewById(R.id.profileAdmissionNumber);
        trProfileAadhaarNumber = (TableRow) findViewById(R.id.profileAadhaarNumber);
        trProfileRationNumber = (TableRow) findViewById(R.id.profileRationNumber);
        trProfileReligion = (TableRow) findViewById(R.id.profileReligion);
        trProfileCaste = (TableRow) findViewById(R.id.profileCaste);
        trProfileQualification = (TableRow) findViewById(R.id.profileQualification);
        trProfileSubject = (TableRow) findViewById(R.id.profileSubject);
        trProfileCollege = (TableRow) findViewById(R.id.profileCollege);
        trProfileStandard = (TableRow) findViewById(R.id.profileStandard);
        trProfileSection = (TableRow) findViewById(R.id.profileSection);
        trProfileState = (TableRow) findViewById(R.id.profileState);
        trProfileUserName = (TableRow) findViewById(R.id.profileUserName);
        trProfileContactNumber = (TableRow) findViewById(R.id.profileContactNumber);
        trProfileAltContactNumber = (TableRow) findViewById(R.id.profileAltContactNumber);
        trProfileSecretQuestion = (TableRow) findViewById(R.id.profileSecretQuestion);
        trProfilesMolesText = (TableRow) findViewById(R.id.profileMolesText);
        trProfilesMoles = (TableRow) findViewById(R.id.profileMoles);
        trProfileMotherTongue = (TableRow) findViewById(R.id.profileMotherTongue);
        trProfileAddress = (TableRow) findViewById(R.id.profileAddress);
        trProfileAdmissionDate = (TableRow) findViewById(R.id.profileAdmissionDate);
        trProfilesTransportation = (TableRow) findViewById(R.id.profileTransportation);

        // The picture is read from the application object, which onPause may later clear.
        Bitmap profilePhoto = ((RalraVel)getApplicationContext()).getStudentPicture();
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.blankperson);

        // Fall back to the placeholder when there is no photo or it is blank
        if(profilePhoto == null){
            ivProfilePhoto.setImageBitmap(bmp);
        }else{
            // A bitmap created with only size and config has every pixel zero, so sameAs reports
            // true when the cached photo has the same size and config and also has only zero
            // pixels; that case counts as no photo.
            Bitmap emptyBitmap = Bitmap.createBitmap(profilePhoto.getWidth(), profilePhoto.getHeight(), profilePhoto.getConfig());
            if(profilePhoto.sameAs(emptyBitmap)){
                ivProfilePhoto.setImageBitmap(bmp);
            }else{
                ivProfilePhoto.setImageBitmap(profilePhoto);
            }
        }

        try {
            String studentProfile = ((RalraVel)getApplicationContext()).getStudentProfile();
            // Expects {"server_response":[{...}]} and uses only the first record; getString throws
            // JSONException for any missing key, which skips every later field and the Status row
            // hiding, leaving those views as the layout defines them.
            JSONObject JO = (new JSONObject(studentProfile)).getJSONArray("server_response").getJSONObject(0);
            // Each value is shown after a ": " prefix; the class handlers strip these two
            // characters again with substring(2) when reading the user name back.
            tvFirstName.setText(": " + JO.getString("FirstName"));
            tvLastName.setText(": " + JO.getString("LastName"));
            tvFatherName.setText(": " + JO.getString("FatherName"));
            tvMotherName.setText(": " + JO.getString("MotherName"));
            tvMaidenName.setText(": " + JO.getString("MaidenName"));
            tvEmailId.setText(": " + JO.getString("EmailId"));
            tvDOB.setText(": " + JO.getString("DOB"));
            tvGender.setText(": " + JO.getString("Gender"));
            tvSiblings.setText(": " + JO.getString("Siblings"));
            tvBloodGroup.setText(": " + JO.getString("BloodGroup"));
            tvAdmissionNumber.setText(": " + JO.getString("AdmissionNumber"));
            tvAadhaarNumber.setText(": " + JO.getString("Aadhaar"));
            tvRationNumber.setText(": " + JO.getString("RationNumber"));
            tvReligion.setText(": " + JO.getString("Religion"));
            tvCaste.setText(": " + JO.getString("Caste"));
            tvQualification.setText(": " + JO.getString("Qualification"));
            tvSubject.setText(": " + JO.getString("Subject"));
            tvCollege.setText(": " + JO.getString("CollegeName"));
            tvStandard.setText(": " + JO.getString("Standard"));
            tvSection.setText(": " + JO.getString("Section"));
            tvState.setText(": " + JO.getString("State"));
            tvUserName.setText(": " + JO.getString("UserName"));
            // Kept unprefixed for the hide and delete requests built in onOptionsItemSelected.
            UserId = JO.getString("UserName");
            tvContactNumber.setText(": " + JO.getString("ContactNumber"));
            tvAltContactNumber.setText(": " + JO.getString("AltContactNumber"));
            tvSecretQuestion.setText(": " + JO.getString("SecretQuestion"));
            tvMoles.setText(": " + JO.getString("Moles"));
            tvMotheTongue.setText(": " + JO.getString("MotherTongue"));
            tvAddress.setText(": " + JO.getString("Address"));
            tvAdmissionDate.setText(": " + JO.getString("AdmissionDate"));
            tvTransportation.setText(": " + JO.getString("Transportation"));

            // engages starts with a separator and holds ";"-joined class:section:subject entries,
            // e.g. ";9:A:Maths;10:B:Science" becomes "9:A:Maths" and "10:B:Science" on two lines;
            // an empty or one-character string leaves the box untouched.
            String engages = ((RalraVel)getApplicationContext()).getEngages();
            if(engages.length() > 1){
                String[] engagesArray = engages.substring(1).split(";");
                engages = "";
                for(int i=0; i<engagesArray.length; i++){
                    // The first entry starts the text, and each later one is appended after a
                    // newline, so there is no leading or trailing newline.
                    if(engages.equals("")){
                        engages = engagesArray[i];
                    }else{
                        engages = engages + "\n" + engagesArray[i];
                    }
                }
                Log.i("INFO", "engages are " + engages);
                etClassesEditText.setTypeface(Typeface.SANS_SERIF);
                etClassesEditText.setText(engages);
            }

            // Status "S" hides the qualification, subject, classes box and buttons; "F" or "M"
            // hides family, admission and address rows; "N" hides most rows; any other value
            // leaves every row visible.
            if(JO.getString("Status").equals("S")){
                trProfileQualification.setVisibility(View.GONE);
                trProfileSubject.setVisibility(View.GONE);
                etClassesEditText.setVisibility(View.GONE);
                llButtonsLayout.setVisibility(View.GONE);
            }else if(JO.getString("Status").equals("F") || JO.getString("Status").equals("M")){
                trProfileFatherName.setVisibility(View.GONE);
                trProfileMotherName.setVisibility(View.GONE);
                trProfileMaidenName.setVisibility(View.GONE);
                trProfileSiblings.setVisibility(View.GONE);
                trProfileAdmissionNumber.setVisibility(View.GONE);
                trProfileRationNumber.setVisibility(View.GONE);
                trProfileReligion.setVisibility(View.GONE);
                trProfileCaste.setVisibility(View.GONE);
                trProfilesMolesText.setVisibility(View.GONE);
                trProfilesMoles.setVisibility(View.GONE);
                trProfileStandard.setVisibility(View.GONE);
                trProfileSection.setVisibility(View.GONE);
                trProfileMotherTongue.setVisibility(View.GONE);
                trProfileAddress.setVisibility(View.GONE);
                trProfileAdmissionDate.setVisibility(View.GONE);
                trProfilesTransportation.setVisibility(View.GONE);
            }else if(JO.getString("Status").equals("N")){
                trProfileFatherName.setVisibility(View.GONE);
                trProfileMotherName.setVisibility(View.GONE);
                trProfileMaidenName.setVisibility(View.GONE);
                trProfileAdmissionNumber.setVisibility(View.GONE);
                trProfileRationNumber.setVisibility(View.GONE);
                trProfileCaste.setVisibility(View.GONE);
                trProfilesMolesText.setVisibility(View.GONE);
                trProfilesMoles.setVisibility(View.GONE);
                trProfileStandard.setVisibility(View.GONE);
                trProfileSection.setVisibility(View.GONE);
                trProfileQualification.setVisibility(View.GONE);
                trProfileSubject.setVisibility(View.GONE);
                trProfileEmailId.setVisibility(View.GONE);
                trProfileDOB.setVisibility(View.GONE);
                trProfileReligion.setVisibility(View.GONE);
                trProfileSecretQuestion.setVisibility(View.GONE);
                trProfileMotherTongue.setVisibility(View.GONE);
                trProfileAddress.setVisibility(View.GONE);
                trProfileAdmissionDate.setVisibility(View.GONE);
                trProfilesTransportation.setVisibility(View.GONE);
                etClassesEditText.setVisibility(View.GONE);
                llButtonsLayout.setVisibility(View.GONE);
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Any login mode other than "S" gets the edit_profile menu, whose items this activity handles
     * as editprofile and deleteprofile; mode "S" gets only the feedback item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if(!((RalraVel) getApplicationContext()).getLoginMode().equals("S")){
            getMenuInflater().inflate(R.menu.edit_profile, menu);
        }else{
            getMenuInflater().inflate(R.menu.feedback, menu);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Raising the flag before starting the edit screen stops onPause from clearing the cached
        // picture when this activity is covered.
        if(item.getItemId() == R.id.editprofile){
            bEditProfile = true;
            Intent intent = new Intent(this, edit_profile.class);
            startActivity(intent);
        }else if (item.getItemId() == R.id.deleteprofile){
            // Only login mode "M" may hide or delete; every other mode that reaches this item gets
            // a refusal toast.
            if(((RalraVel)getApplicationContext()).getLoginMode().equals("M")){
                final CharSequence[] items = {"Hide Profile","Delete Profile"};
                Date date = new Date();
                // The date is formatted as day-month-year with two-digit day and month, in the
                // device's default locale, and captured in the listener below.
                String deleteDate = new SimpleDateFormat("dd-MM-yyyy").format(date);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Choose an action");
                // With -1 nothing is preselected; tapping a choice sends the request at once and
                // dismisses the dialog, with no separate confirm button.
                builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        switch(item)
                        {
                            // Both choices send the same "deleteprofile" request and differ only
                            // in the code, "H" for Hide and "P" for Delete.
                            case 0:
                                feedbackBackGroundWorker feedbackBackGroundWorker1 = new feedbackBackGroundWorker(student_profile.this);
                                feedbackBackGroundWorker1.execute(new String[]{"deleteprofile", UserId, "H", deleteDate});
                                break;
                            case 1:
                                feedbackBackGroundWorker feedbackBackGroundWorker2 = new feedbackBackGroundWorker(student_profile.this);
                                feedbackBackGroundWorker2.execute(new String[]{"deleteprofile", UserId, "P", deleteDate});
                                break;
                        }
                        deleteProfileDialog.dismiss();
                    }
                });
                deleteProfileDialog = builder.create();
                deleteProfileDialog.show();
            }else{
                Toast.makeText(this, "Sorry, you don't have access..", Toast.LENGTH_SHORT).show();
            }
        }else if(item.getItemId() == R.id.feedback){
            // The feedback request is keyed by the "StudentUserId" entry of the student details
            // map, not by the UserId field filled in onCreate.
            String userId = ((RalraVel) getApplication()).getStudentDetails().get("StudentUserId");
            feedbackBackGroundWorker feedbackBackGroundWorker = new feedbackBackGroundWorker(student_profile.this);
            feedbackBackGroundWorker.execute(new String[]{"fetchfeedbacks", userId});
        }
        // Every item, handled or not, is also passed to the superclass, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The cached student picture is dropped whenever this screen is paused, unless the edit
        // screen was opened from here.
        if (!bEditProfile){
            ((RalraVel)getApplicationContext()).setStudentPicture(null);
        }
        super.onPause();
    }

    /**
     * Builds a dialog of four linked spinners, college, class, section and subject, from the
     * faculty's college details and subject list, and saves the chosen class:section:subject as a
     * new session.
     */
    public void onClickAddClasses(View view){
        List<String> colleges = new ArrayList<String>();
        List<String> classes = new ArrayList<String>();
        List<String> sections = new ArrayList<String>();
        List<String> subjects = new ArrayList<String>();
        // Format, e.g. ";x@CollegeA@9:10@A:B;y@CollegeB@11@C": a leading character, ";"-separated
        // colleges, each split on "@" with the name at index 1, classes at 2 and sections at 3;
        // index 0 is not read.
        String FacultyCollegeDetails = ((RalraVel) getApplication()).getFaculty().get("FacultyCollegeDetails");
        String Subjects = ((RalraVel) getApplication()).getSubjects();
        Log.i("INFO", "Subjects are " + Subjects);
        // An empty or one-character string leaves all lists empty, including subjects, so the
        // dialog opens with empty spinners.
        if(FacultyCollegeDetails.length() > 1){
            FacultyCollegeDetails = FacultyCollegeDetails.substring(1);
            Log.i("INFO", "Faculty College Details are " + FacultyCollegeDetails);
            String[] FacultyColleges = FacultyCollegeDetails.split(";");
            // Subjects are ":"-separated and shared by every college, e.g. "Maths:Science" gives
            // two choices.
            String[] SubjectsArray = Subjects.split(":");
            for (int i=0; i<FacultyColleges.length; i++){
                // An entry with fewer than four "@" parts throws ArrayIndexOutOfBoundsException
                // here; the three lists stay index-aligned, one element per college.
                String[] eachCollegeDetails = FacultyColleges[i].split("@");
                colleges.add(eachCollegeDetails[1]);
                classes.add(eachCollegeDetails[2]);
                sections.add(eachCollegeDetails[3]);
            }
            for (int j=0; j<SubjectsArray.length; j++){
                subjects.add(SubjectsArray[j]);
            }
            // "Miscellaneous" is appended after the parsed subjects, so it is always the last
            // subject choice.
            subjects.add("Miscellaneous");
        }

        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.alertdialog_spinnersubjects, null);
        final Spinner collegeSpinner = (Spinner) promptsView.findViewById(R.id.collegeSpinner);
        final Spinner classSpinner = (Spinner) promptsView.findViewById(R.id.classSpinner);
        final Spinner sectionSpinner = (Spinner) promptsView.findViewById(R.id.sectionSpinner);
        final Spinner subjectsSpinner = (Spinner) promptsView.findViewById(R.id.subjectsSpinner);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // With no college to offer, the spinners have nothing selected and there is no session to add.
                if (classSpinner.getSelectedItem() == null || sectionSpinner.getSelectedItem() == null || subjectsSpinner.getSelectedItem() == null)
                    return;
                String selectedclass = classSpinner.getSelectedItem().toString();
                String selectedsection = sectionSpinner.getSelectedItem().toString();
                String selectedsubject = subjectsSpinner.getSelectedItem().toString();
                // A plain substring test on the whole engages string; if the entry is already
                // present, nothing is changed or sent.
                if(((RalraVel) getApplication()).getEngages().contains(selectedclass+":"+selectedsection+":"+selectedsubject)){
                    Toast.makeText(student_profile.this, "Selected faculty session already exist in the database..",
                            Toast.LENGTH_SHORT).show();
                }else{
                    ((RalraVel) getApplication()).setEngages(((RalraVel) getApplication()).getEngages() + ";" + selectedclass + ":" + selectedsection + ":" + selectedsubject);
                    FeeManagerBackgroundWorker feeManagerBackgroundWorker = new FeeManagerBackgroundWorker(student_profile.this);
                    // The full updated string is sent, not just the new entry; substring(2)
                    // removes the ": " display prefix, so ": abc" gives "abc".
                    feeManagerBackgroundWorker.execute(new String[]{"saveclasses", ((RalraVel) getApplication()).getEngages(), tvUserName.getText().toString().substring(2)});
                }
            }
        });
        alertDialogBuilder.setView(promptsView);
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show collegespinner in alertdialog
        ArrayAdapter<String> collegeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_customized, colleges);
        collegeSpinner.setAdapter(collegeAdapter);

        // The class spinner stays disabled until a college is selected; the section spinner is not
        // disabled first.
        classSpinner.setEnabled(false);
        // Setting a non-empty adapter makes the spinner select position 0 on layout, which fires
        // this listener and fills the other spinners for the first college without a tap.
        collegeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                classSpinner.setEnabled(true);
                sectionSpinner.setEnabled(true);
                Log.i("INFO","position is " + Integer.toString(position));
                String classesString = TextUtils.join(", ", classes);
                Log.i("INFO", "classesString as string is " + classesString);
                // position indexes the parallel lists built above, so the class and section
                // choices come from the same college entry; e.g. "9:10" gives the choices 9 and
                // 10.
                String[] ClassesInSpinner = classes.get(position).split(":");
                ArrayAdapter<String> classesAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_customized, ClassesInSpinner);
                classSpinner.setAdapter(classesAdapter);
                String[] SectionsInSpinner = sections.get(position).split(":");
                List<String> SectionsInSpinnerList = new ArrayList<String>(Arrays.asList(SectionsInSpinner));
                ArrayAdapter<String> sectionsAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_customized, SectionsInSpinnerList);
                sectionSpinner.setAdapter(sectionsAdapter);
                // The subject choices are the same for every college and are reset on each college
                // change.
                ArrayAdapter<String> subjectsAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_customized, subjects);
                subjectsSpinner.setAdapter(subjectsAdapter);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        alertDialog.show();
    }

    /**
     * Lists the saved sessions from the engages string in one spinner and removes the chosen one,
     * then sends the revised string.
     */
    public void onClickDeleteClasses(View view){
        List<String> sessions = new ArrayList<String>();
        String FacultySessions = ((RalraVel) getApplication()).getEngages();
        // Same parsing as in onCreate: the leading separator is dropped and the rest is split on
        // ";"; an empty or one-character string gives no sessions.
        if(FacultySessions.length() > 1){
            FacultySessions = FacultySessions.substring(1);
            Log.i("INFO", "Faculty College Details are " + FacultySessions);
            String[] FacultyEngages = FacultySessions.split(";");
            for (int i=0; i<FacultyEngages.length; i++){
                sessions.add(FacultyEngages[i]);
            }
        }

        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.alertdialog_spinnercollege, null);
        final Spinner collegeSpinner = (Spinner) promptsView.findViewById(R.id.collegeSpinner);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // With no saved session, nothing is selected and there is nothing to remove.
                if (collegeSpinner.getSelectedItem() == null)
                    return;
                String selectedsession = collegeSpinner.getSelectedItem().toString();
                // Removal prepends ";" and replaces every occurrence, e.g.
                // ";9:A:Maths;10:B:Science" minus "9:A:Maths" gives ";10:B:Science".
                String revisedSessions = ((RalraVel) getApplication()).getEngages().replace(";"+selectedsession, "");
                ((RalraVel) getApplication()).setEngages(revisedSessions);
                FeeManagerBackgroundWorker feeManagerBackgroundWorker = new FeeManagerBackgroundWorker(student_profile.this);
                // As in the add dialog, the whole revised string goes with "saveclasses", and
                // substring(2) strips the ": " display prefix from the user name.
                feeManagerBackgroundWorker.execute(new String[]{"saveclasses", ((RalraVel) getApplication()).getEngages(), tvUserName.getText().toString().substring(2)});
            }
        });
        alertDialogBuilder.setView(promptsView);
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show collegespinner in alertdialog
        ArrayAdapter<String> collegeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_customized, sessions);
        collegeSpinner.setAdapter(collegeAdapter);
        alertDialog.show();
    }

    /**
     * Clears the selected menu option on the application object when this screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        ((RalraVel)getApplication()).setSelectedMenuOption("");
        super.onDestroy();
    }
}
