/*
 * Shows a profile editing screen that fills its form from the profile JSON and picture held by the
 * application object, then sends the edited values to the server. onCreate binds every view and
 * loads the first record of server_response into the fields. It then builds the college, standard
 * and section spinners from the faculty college details and hides table rows according to the
 * record's Status letter. The college spinner's listener fills the standard and section spinners,
 * restoring the saved choices only on its first call. Tapping the photo opens the camera, whose
 * result replaces the Base64 photo string, and onClickSaveProfile checks the mandatory fields for
 * the user type before handing all values to StudentAttendanceBackgroundWorker under
 * "saveprofile".
 */
package ralravel.student;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;
import in.co.norrotor.www.ralravel.StaticVariables;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose state lives in fields, so that the spinner listener, the camera result and the
 * save handler can reach the views, the loaded record and the photo string after onCreate returns.
 */
public class edit_profile extends AppCompatActivity {

    /**
     * Editable form fields; onCreate fills them from the saved record and onClickSaveProfile reads
     * them back as the values to save.
     */
    EditText etFirstName,etLastName,etFatherName,etMotherName,
            etMaidenName,etEmailId, etDOB,etSiblings,etBloodGroup,etAdmissionNumber,
            etAadhaarNumber,etRationNumber,etReligion,etCaste,etQualification,etSubject,etContactNumber,
            etAltContactNumber,etMoles,etMotherTongue,etAddress,etAdmissionDate,etTransportation;

    /**
     * User name and secret question are shown but not edited; the user name is also copied into
     * userId for the save call.
     */
    TextView tvUserName,tvSecretQuestion;
    /**
     * Holds a CircleImageView from the layout, typed here as a plain ImageView because only
     * setImageBitmap is used on it.
     */
    ImageView ivProfilePhoto;

    /**
     * Gender is filled from the fixed two-item list, while college, standard and section come from
     * the faculty college details; standard and section are rebuilt each time a college is chosen.
     */
    Spinner spinnerCollege,spinnerSection,spinnerStandard,spinnerGender;

    /**
     * First record of the stored profile response, kept so the college listener can look up the
     * saved Standard, Section and Status after onCreate has finished.
     */
    JSONObject JO;
    /**
     * Status letter of the record; S, F, M and N each hide their own rows and change which fields
     * the save requires. It stays empty if parsing stops before Status, and an empty value takes
     * the same save path as S.
     */
    String userType="";
    /**
     * User name from the record, sent as the user id when saving; it stays empty when the record
     * could not be read.
     */
    String userId = "";

    /**
     * Table rows wrapping each field, hidden with GONE by user type so that label and input vanish
     * together; some, such as the photo, gender, college and state rows, are looked up but never
     * hidden here.
     */
    TableRow trProfilePhoto,trProfileFirstName,trProfileLastName,trProfileFatherName,
            trProfileMotherName,trProfileMaidenName,trProfileEmailId, trProfileDOB,trProfileGender,trProfileSiblings,
            trProfileBloodGroup,trProfileAdmissionNumber,trProfileAadhaarNumber,trProfileRationNumber,
            trProfileReligion,trProfileCaste,trProfileQualification,trProfileSubject,trProfileCollege,
            trProfileStandard,trProfileSection,trProfileState,trProfileUserName,trProfileContactNumber,
            trProfileAltContactNumber,trProfileSecretQuestion,trProfilesMolesText,trProfilesMoles,
            trProfileMotherTongue,trProfileAddress,trProfileAdmissionDate,trProfileTransportation;

    /**
     * Builds the whole form in one pass: binds views, shows the stored picture, fills fields from
     * the stored profile, then sets up spinners and row visibility. A JSONException anywhere in
     * the profile part skips everything after it in that part, leaving later fields, spinners and
     * rows untouched.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        // Parallel lists built from the college details: entry i of classes and sections belongs
        // to college i, and the listener relies on this by indexing both with the chosen college
        // position.
        final List<String> colleges = new ArrayList<String>();
        final List<String> classes = new ArrayList<String>();
        final List<String> sections = new ArrayList<String>();
        // Set before any spinner gets an adapter so that the first college selection restores the
        // saved standard and section.
        onlyFirstTime = true;

        // The two gender choices; the saved Gender is located in this list by exact match.
        gender = new ArrayList<String>();
        gender.add("Male");
        gender.add("Female");

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);

        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);

        if (getSupportActionBar() != null){

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Edit Profile");

        }
        // The toolbar's up arrow closes this activity without saving anything.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        etFirstName = (EditText) findViewById(R.id.firstNameTextView);
        etLastName = (EditText) findViewById(R.id.lastNameTextView);
        etFatherName = (EditText) findViewById(R.id.fatherNameTextView);
        etMotherName = (EditText) findViewById(R.id.motherNameTextView);
        etMaidenName = (EditText) findViewById(R.id.maidenNameTextView);
        etEmailId = (EditText) findViewById(R.id.emailIdTextView);
        etDOB = (EditText) findViewById(R.id.dobTextView);
        spinnerGender = (Spinner) findViewById(R.id.SpinnerGender);
        etSiblings = (EditText) findViewById(R.id.siblingsTextView);
        etBloodGroup = (EditText) findViewById(R.id.bloodGroupTextView);
        etAdmissionNumber = (EditText) findViewById(R.id.admissionNumberTextView);
        etAadhaarNumber = (EditText) findViewById(R.id.aadhaarNumberTextView);
        etRationNumber = (EditText) findViewById(R.id.rationNumberTextView);
        etReligion = (EditText) findViewById(R.id.religionTextView);
        etCaste = (EditText) findViewById(R.id.casteTextView);
        etQualification = (EditText) findViewById(R.id.qualificationTextView);
        etSubject = (EditText) findViewById(R.id.subjectTextView);
        spinnerCollege = (Spinner) findViewById(R.id.SpinnerCollegeName);
        spinnerStandard= (Spinner) findViewById(R.id.SpinnerStandard);
        spinnerSection = (Spinner) findViewById(R.id.SpinnerSection);
        tvUserName = (TextView) findViewById(R.id.userNameTextView);
        etContactNumber = (EditText) findViewById(R.id.contactNumberTextView);
        etAltContactNumber = (EditText) findViewById(R.id.altContactNumberTextView);
        tvSecretQuestion = (TextView) findViewById(R.id.secretQuestionTextView);
        ivProfilePhoto = (CircleImageView) findViewById(R.id.profile_image);

        etMoles = (EditText) findViewById(R.id.molesTextView);
        etMotherTongue = (EditText) findViewById(R.id.motherTongueTextView);
        etAddress = (EditText) findViewById(R.id.addressTextView);
        etAdmissionDate = (EditText) findViewById(R.id.admissionDateTextView);
        etTransportation = (EditText) findViewById(R.id.transportationTextView);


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
        trProfileTransportation = (TableRow) findViewById(R.id.profileTransportation);

        // Picture cached in the application object. When it is null or blank, the placeholder is
        // shown and photoString stays empty, so a save sends an empty photo unless the camera is
        // used.
        final Bitmap profilePhoto = ((RalraVel) getApplicationContext()).getStudentPicture();
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.blankperson);
        if (profilePhoto==null){
            ivProfilePhoto.setImageBitmap(bmp);
        }else {
            // A new bitmap of the same width, height and config serves as a blank reference: a
            // stored picture equal to it pixel for pixel counts as no picture.
            Bitmap emptyBitmap = Bitmap.createBitmap(profilePhoto.getWidth(),
                    profilePhoto.getHeight(), profilePhoto.getConfig());

            if (profilePhoto.sameAs(emptyBitmap)) {
                ivProfilePhoto.setImageBitmap(bmp);
            }
            else{
                ivProfilePhoto.setImageBitmap(profilePhoto);
                // Encoding the existing picture up front means a save without a new photo still
                // sends the current one.
                photoString= getStringImage(profilePhoto);
            }
        }

        try {

            // The cached profile text must be a JSON object whose server_response array holds the
            // user's record at index 0; any missing key throws and jumps to the catch.
            JSONObject myJsonObject =   new JSONObject(((RalraVel) getApplicationContext()).getStudentProfile());

            JSONArray myJsonArray = myJsonObject.getJSONArray("server_response");
            JO = myJsonArray.getJSONObject(0);
            etFirstName.setText(JO.getString("FirstName"));
            etLastName.setText(JO.getString("LastName"));
            etFatherName.setText(JO.getString("FatherName"));
            etMotherName.setText(JO.getString("MotherName"));
            etMaidenName.setText(JO.getString("MaidenName"));
            etEmailId.setText(JO.getString("EmailId"));
            etDOB.setText(JO.getString("DOB"));
            etSiblings.setText(JO.getString("Siblings"));
            etBloodGroup.setText(JO.getString("BloodGroup"));
            etAdmissionNumber.setText(JO.getString("AdmissionNumber"));
            etAadhaarNumber.setText(JO.getString("Aadhaar"));
            etRationNumber.setText(JO.getString("RationNumber"));
            etReligion.setText(JO.getString("Religion"));
            etCaste.setText(JO.getString("Caste"));
            etQualification.setText(JO.getString("Qualification"));
            etSubject.setText(JO.getString("Subject"));

            tvUserName.setText(JO.getString("UserName"));
            // Kept separately because the save handler sends this value rather than the text
            // view's content.
            userId = JO.getString("UserName");
            etContactNumber.setText(JO.getString("ContactNumber"));
            etAltContactNumber.setText(JO.getString("AltContactNumber"));
            tvSecretQuestion.setText(JO.getString("SecretQuestion"));

            etMoles.setText(JO.getString("Moles"));
            etMotherTongue.setText(JO.getString("MotherTongue"));
            etAddress.setText(JO.getString("Address"));
            etAdmissionDate.setText(JO.getString("AdmissionDate"));
            etTransportation.setText(JO.getString("Transportation"));

            ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(this, R.layout.spinner_customized,gender);
            spinnerGender.setAdapter(genderAdapter);
            // Always true at this point in onCreate, so the saved gender is preselected.
            if(onlyFirstTime){
                spinnerGender.setSelection(gender.indexOf(JO.getString("Gender")));
            }

            String FacultyCollegeDetails=((RalraVel) getApplication()).getFaculty().get("FacultyCollegeDetails");

            // A value of one character or none (a faculty with no college) offers no college.
            FacultyCollegeDetails =  FacultyCollegeDetails.length() > 1 ? FacultyCollegeDetails.substring(1) : "";

            // Entries are separated by semicolons. For example, "#1@City College@6:7@A:B" loses
            // its first character to become "1@City College@6:7@A:B", which yields college City
            // College, classes "6:7" and sections "A:B".
            String FacultyColleges[]=FacultyCollegeDetails.isEmpty() ? new String[0] : FacultyCollegeDetails.split(";");

            for(int i=0;i<FacultyColleges.length;i++){

                // Each entry must split on @ into at least four parts; part 0 is not used here.
                String eachCollegeDetails[]=FacultyColleges[i].split("@");
                colleges.add(eachCollegeDetails[1]);
                classes.add(eachCollegeDetails[2]);
                sections.add(eachCollegeDetails[3]);

            }

            ArrayAdapter<String> collegeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_customized,colleges);
            spinnerCollege.setAdapter(collegeAdapter);
            if(onlyFirstTime) {
                // Preselects the saved college; the listener set below then runs for this
                // selection and fills standard and section.
                spinnerCollege.setSelection(colleges.indexOf(JO.getString("CollegeName")));
            }

            spinnerCollege.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Re-enabled on every college change because a saved standard or section of
                    // faculty disables them on the first call.
                    spinnerStandard.setEnabled(true);
                    spinnerSection.setEnabled(true);

                    // Standards of the chosen college, so "6:7" gives the two items 6 and 7;
                    // position indexes the parallel classes list built in onCreate.
                    String []classesInSpinner=classes.get(position).split(":");

                    ArrayAdapter<String> classesAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_customized,classesInSpinner);
                    spinnerStandard.setAdapter(classesAdapter);
                    // Only the first call restores the saved standard; later college changes keep
                    // whatever the new adapter shows.
                    if(onlyFirstTime){
                        try {
                            // A saved standard of faculty, in any letter case, disables the
                            // spinner so the value cannot be changed here.
                            if (JO.getString("Standard").equalsIgnoreCase("faculty")){
                                spinnerStandard.setEnabled(false);
                            }
                            // The array is wrapped in a list only so that indexOf can find the
                            // saved value's position.
                            spinnerStandard.setSelection( new ArrayList<>(Arrays.asList(classesInSpinner)).indexOf(JO.getString("Standard")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    String []sectionsInSpinner=sections.get(position).split(":");

                    ArrayAdapter<String> sectionsAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_customized,sectionsInSpinner);
                    spinnerSection.setAdapter(sectionsAdapter);
                    if(onlyFirstTime){
                        try {
                            if (JO.getString("Section").equalsIgnoreCase("faculty")){
                                spinnerSection.setEnabled(false);
                            }
                            spinnerSection.setSelection( new ArrayList<>(Arrays.asList(sectionsInSpinner)).indexOf(JO.getString("Section")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Cleared after the first call so that college changes made by the user do not
                    // reset standard and section to the saved record.
                    onlyFirstTime=false;

                    try {
                        // Status F or M never shows standard and section, so these rows are hidden
                        // again whenever a college is picked.
                        if (JO.getString("Status").equalsIgnoreCase("F") || JO.getString("Status").equalsIgnoreCase("M")){
                            trProfileStandard.setVisibility(View.GONE);
                            trProfileSection.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Read after the listener is set; if the record lacks Status this throws and no rows
            // are hidden.
            userType = JO.getString("Status");

            // S hides only qualification and subject, and F and M hide the rows used only by S. N
            // hides most rows, leaving the photo, first and last name, gender, siblings, blood
            // group, Aadhaar, college, state and the two contact numbers.
            if (userType.equals("S")){
                trProfileQualification.setVisibility(View.GONE);
                trProfileSubject.setVisibility(View.GONE);
            }else if(userType.equals("F") || userType.equals("M")) {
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
                trProfileTransportation.setVisibility(View.GONE);
            }else if (userType.equals("N")){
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
                trProfileUserName.setVisibility(View.GONE);
                trProfileSecretQuestion.setVisibility(View.GONE);
                trProfileMotherTongue.setVisibility(View.GONE);
                trProfileAddress.setVisibility(View.GONE);
                trProfileAdmissionDate.setVisibility(View.GONE);
                trProfileTransportation.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * True from onCreate until the college listener's first call; it gates the restoring of saved
     * spinner values.
     */
    boolean onlyFirstTime;
    /**
     * Items of the gender spinner; onClickSaveProfile declares a local String of the same name
     * that hides this field there.
     */
    List<String> gender;

    /**
     * Click handler for the photo; it launches the camera with request code 0, which
     * onActivityResult checks.
     */
    public void onClickProfileImage(View view) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, 0);
    }
    /**
     * Base64 JPEG of the current photo, empty when there is none. It is set in onCreate from the
     * stored picture or in onActivityResult from the camera, and sent unchanged by the save.
     */
    String photoString="";
    /**
     * Only a successful capture with request code 0 replaces the photo; a cancelled capture keeps
     * the previous image and string.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 // REQUEST_IMAGE_CAPTURE
                && resultCode == RESULT_OK && data != null) {
            // Without an output location, the camera returns a small thumbnail bitmap in the data
            // extra, and that thumbnail is what gets saved.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            ivProfilePhoto.setImageBitmap(photo);
            photoString = getStringImage(photo);
        }
    }

    /**
     * Compresses to JPEG at quality 100, then Base64-encodes with DEFAULT flags, which insert line
     * breaks into the text; the image is held in memory both as bytes and as text.
     */
    public String getStringImage(Bitmap bmp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast, so the user sees one
     * problem at a time. Nothing is sent unless every check passes and the device is online.
     */
    public void onClickSaveProfile(View view) throws JSONException {

        // Fields a user type does not need start empty, so they are still sent as empty strings in
        // their positions.
        String firstname,lastname,fathername="",emailid="",dob="",collegename,gender,standard="",section="",
                bloodgroup,contactno,altcontactno,admissionnumber="",
                aadhaar,userid,mothername="",maidenname="",rationnumber="",
                religion="",caste="",qualification,subject,siblings,moles="",mothertongue="",address="",admissiondate="",transportation="";
        userid=userId;
        firstname=etFirstName.getText().toString();

        if (firstname.isEmpty()){
            Toast.makeText(this, "First Name is mandatory. Please enter", Toast.LENGTH_SHORT).show();
        }else {

            lastname=etLastName.getText().toString();
            if (lastname.isEmpty()){
                Toast.makeText(this, "Last Name is mandatory. Please enter", Toast.LENGTH_SHORT).show();
            }else {

                aadhaar=etAadhaarNumber.getText().toString();
                if (aadhaar.isEmpty()){
                    Toast.makeText(this, "Aadhaar is mandatory. Please enter", Toast.LENGTH_SHORT).show();
                }else {
                    // Only the length is checked, so any 12 characters pass.
                    if (aadhaar.length() != 12){
                        Toast.makeText(this, "Please enter valid 12 digit aadhar number", Toast.LENGTH_SHORT).show();
                    }else {

                        // A profile read only in part (see onCreate) leaves the spinners without
                        // choices; their fields then count as not entered.
                        gender=spinnerGender.getSelectedItem() == null ? "" : spinnerGender.getSelectedItem().toString();
                        if (gender.isEmpty()){
                            Toast.makeText(this, "Gender is mandatory. Please enter", Toast.LENGTH_SHORT).show();
                        }else {

                            // The contact number only has to be non-empty; only the alternate
                            // number is held to 10 characters.
                            contactno=etContactNumber.getText().toString();
                            if (contactno.isEmpty()){
                                Toast.makeText(this, "Contact Number is mandatory. Please enter", Toast.LENGTH_SHORT).show();
                            }else {
                                altcontactno=etAltContactNumber.getText().toString();
                                if (altcontactno.isEmpty()) {
                                    Toast.makeText(this, "Alternate Contact Number is mandatory. Please enter", Toast.LENGTH_SHORT).show();
                                }else {

                                    if (altcontactno.length() != 10) {
                                        Toast.makeText(this, "Please enter valid 10 digit mobile number.", Toast.LENGTH_SHORT).show();
                                    }else{


                                        // N users skip father name, email, DOB and the S fields,
                                        // while F and M users skip only the S fields. Every other
                                        // status, including an empty one, must fill them all.
                                        if(!userType.equals("N")){
                                            if(!userType.equals("F") && !userType.equals("M")){
                                                fathername=etFatherName.getText().toString();
                                                if (fathername.isEmpty()){
                                                    Toast.makeText(this, "Father Name is mandatory. Please enter", Toast.LENGTH_SHORT).show();
                                                    return;
                                                }

                                                // Checked before toString because a spinner with no
                                                // adapter or no items returns null here.
                                                if (spinnerStandard.getSelectedItem() == null || spinnerSection.getSelectedItem() == null){
                                                    Toast.makeText(this, "Standard and Section are mandatory. Please enter", Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                standard=spinnerStandard.getSelectedItem().toString();
                                                section = spinnerSection.getSelectedItem().toString();
                                                admissionnumber = etAdmissionNumber.getText().toString();
                                                mothername = etMotherName.getText().toString();
                                                rationnumber = etRationNumber.getText().toString();
                                                maidenname = etMaidenName.getText().toString();

                                                moles = etMoles.getText().toString();
                                                religion = etReligion.getText().toString();
                                                caste = etCaste.getText().toString();
                                                mothertongue = etMotherTongue.getText().toString();
                                                address=etAddress.getText().toString();
                                                admissiondate = etAdmissionDate.getText().toString();
                                                transportation = etTransportation.getText().toString();

                                            }
                                            emailid=etEmailId.getText().toString();
                                            if (emailid.isEmpty()){
                                                Toast.makeText(this, "Email Id is mandatory. Please enter", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            dob=etDOB.getText().toString();
                                            if (dob.isEmpty()){
                                                Toast.makeText(this, "DOB is mandatory. Please enter", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                        }
                                        // College is required for every user type; its spinner is
                                        // empty when the faculty details gave no college.
                                        if (spinnerCollege.getSelectedItem() == null){
                                            Toast.makeText(this, "College is mandatory. Please enter", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        collegename=spinnerCollege.getSelectedItem().toString();
                                        bloodgroup=etBloodGroup.getText().toString();
                                        siblings=etSiblings.getText().toString();
                                        qualification=etQualification.getText().toString();
                                        subject=etSubject.getText().toString();

                                        // The arguments are positional: the action name comes
                                        // first, then 29 values in exactly this order, so adding
                                        // or moving a field changes every later position.
                                        if (StaticVariables.isConnectedToInternet(this)){
                                            StudentAttendanceBackgroundWorker studentAttendanceBackgroundWorker= new StudentAttendanceBackgroundWorker(this);
                                            studentAttendanceBackgroundWorker.execute("saveprofile",firstname,lastname,fathername,emailid,
                                                    dob,gender,siblings,bloodgroup,admissionnumber,aadhaar,collegename,standard,section,
                                                    contactno,altcontactno,photoString,userid,mothername,maidenname,rationnumber,religion,
                                                    caste,qualification,subject,moles,mothertongue,address,admissiondate,transportation);
                                        }else{
                                            // When offline nothing is queued; the user must tap
                                            // save again once connected.
                                            Toast.makeText(this, "Sorry, Your device is not connected to internet..", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
