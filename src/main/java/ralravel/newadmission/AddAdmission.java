/*
 * A form for creating or editing an admission record, switched by the "mode" extra ("Add" or
 * "Edit"). Intent extras preload each value, and in Edit mode those values are written into the
 * text fields and into spinners whose option lists are fixed in this code. The submit handler
 * reads every field back and passes them as positional strings to NewAdmissionBackgroundWorker,
 * adding the referrer id and a timestamp for Add, or the "SNo" extra for Edit.
 */
package ralravel.newadmission;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class AddAdmission extends AppCompatActivity {

    EditText studentNameEditText;
    EditText fatherNameEditText;
    EditText motherNameEditText;
    EditText phoneEditText;
    EditText previousSchoolEditText;
    Spinner promotingClassSpinner;
    EditText studentAadharEditText;
    EditText addressEditText;
    Spinner transportationSpinner;
    Spinner commitmentSpinner;
    EditText notesEditText;

    /**
     * Empty unless the "mode" extra is present; any value other than "Add" or "Edit" leaves the
     * default toolbar title and makes submit send nothing.
     */
    String mode = "";
    /**
     * These start empty so that a missing extra leaves its form field blank in Edit mode; submit
     * then overwrites each one with the form's current contents.
     */
    String StudentName = "";
    String FatherName = "";
    String MotherName = "";
    String Phone = "";
    String PreviousSchool = "";
    String PreviousClass = "";
    String StudentAadhar = "";
    String Address = "";
    String Transportation = "";
    String Commitment = "";
    String Notes = "";
    String ReferredBy = "";
    String Timestamp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_admission);

        studentNameEditText = (EditText)findViewById(R.id.studentNameEditText);
        fatherNameEditText = (EditText)findViewById(R.id.fatherNameEditText);
        motherNameEditText = (EditText)findViewById(R.id.motherNameEditText);
        phoneEditText = (EditText)findViewById(R.id.phoneEditText);
        previousSchoolEditText = (EditText)findViewById(R.id.previousSchoolEditText);
        promotingClassSpinner = (Spinner)findViewById(R.id.promotingClassSpinner);
        studentAadharEditText = (EditText)findViewById(R.id.studentAadharEditText);
        addressEditText = (EditText)findViewById(R.id.addressEditText);
        transportationSpinner = (Spinner)findViewById(R.id.transportationSpinner);
        commitmentSpinner = (Spinner)findViewById(R.id.commitmentSpinner);
        notesEditText = (EditText)findViewById(R.id.notesEditText);

        // Each value is copied only when its extra exists, so a field without an extra keeps its
        // empty default.
        if (getIntent().hasExtra("StudentName")){
            StudentName = getIntent().getStringExtra("StudentName");
        }
        if (getIntent().hasExtra("FatherName")){
            FatherName = getIntent().getStringExtra("FatherName");
        }
        if (getIntent().hasExtra("MotherName")){
            MotherName = getIntent().getStringExtra("MotherName");
        }
        if (getIntent().hasExtra("Phone")){
            Phone = getIntent().getStringExtra("Phone");
        }
        if (getIntent().hasExtra("PreviousSchool")){
            PreviousSchool = getIntent().getStringExtra("PreviousSchool");
        }
        if (getIntent().hasExtra("PreviousClass")){
            PreviousClass = getIntent().getStringExtra("PreviousClass");
        }
        if (getIntent().hasExtra("StudentAadhar")){
            StudentAadhar = getIntent().getStringExtra("StudentAadhar");
        }
        if (getIntent().hasExtra("Address")){
            Address = getIntent().getStringExtra("Address");
        }
        if (getIntent().hasExtra("Transportation")){
            Transportation = getIntent().getStringExtra("Transportation");
        }
        if (getIntent().hasExtra("Commitment")){
            Commitment = getIntent().getStringExtra("Commitment");
        }
        if (getIntent().hasExtra("Notes")){
            Notes = getIntent().getStringExtra("Notes");
        }

        //Populate the spinners
        ArrayList<String> transportationArrayList = new ArrayList<>();
        ArrayList<String> commitmentArrayList = new ArrayList<>();
        ArrayList<String> classArrayList = new ArrayList<>();

        //Create the array lists which will be populated in the spinners
        transportationArrayList.add("By Self");
        transportationArrayList.add("By SchoolBus");
        transportationArrayList.add("Hostel");

        commitmentArrayList.add("Commited");
        commitmentArrayList.add("Interested");
        commitmentArrayList.add("Interested on condition");
        commitmentArrayList.add("Not interested");

        classArrayList.add("Nursery");
        classArrayList.add("LKG");
        classArrayList.add("UKG");
        classArrayList.add("Class 1");
        classArrayList.add("Class 2");
        classArrayList.add("Class 3");
        classArrayList.add("Class 4");
        classArrayList.add("Class 5");
        classArrayList.add("Class 6");
        classArrayList.add("Class 7");
        classArrayList.add("Class 8");
        classArrayList.add("Class 9");
        classArrayList.add("Class 10");

        //Populate the spinners
        ArrayAdapter<String> transportationAdapter = new ArrayAdapter<String>(this,R.layout.spinner_customized, transportationArrayList);
        // The closed spinner uses the app's custom layout while its open dropdown uses the
        // platform's standard item layout.
        transportationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        transportationSpinner.setAdapter(transportationAdapter);

        ArrayAdapter<String> commitmentAdapter = new ArrayAdapter<String>(this,R.layout.spinner_customized, commitmentArrayList);
        commitmentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        commitmentSpinner.setAdapter(commitmentAdapter);

        ArrayAdapter<String> classAdapter = new ArrayAdapter<String>(this,R.layout.spinner_customized, classArrayList);
        classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        promotingClassSpinner.setAdapter(classAdapter);

        // The mode is read here because only the title and the Edit prefill below depend on it.
        if (getIntent().hasExtra("mode")){
            mode = getIntent().getStringExtra("mode");
        }

        final Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null){
            //Show the back arrow
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            //Show the toolbar and title
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            if (mode.equals("Add"))
                getSupportActionBar().setTitle("New Admission");
            else if (mode.equals("Edit"))
                getSupportActionBar().setTitle("Edit Admission");
        }

        //Set the back arrow in the toolbar
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create custom back navigation action here
                finish();

            }
        });

        if (mode.equals("Edit")){
            studentNameEditText.setText(StudentName);
            fatherNameEditText.setText(FatherName);
            motherNameEditText.setText(MotherName);
            phoneEditText.setText(Phone);
            previousSchoolEditText.setText(PreviousSchool);
            // indexOf returns -1 when the stored class is not one of the listed strings, for
            // example "class 1" in lower case.
            promotingClassSpinner.setSelection(classArrayList.indexOf(PreviousClass));
            studentAadharEditText.setText(StudentAadhar);
            addressEditText.setText(Address);
            transportationSpinner.setSelection(transportationArrayList.indexOf(Transportation));
            commitmentSpinner.setSelection(commitmentArrayList.indexOf(Commitment));
            notesEditText.setText(Notes);
        }
    }

    /**
     * Has the public, single-View-parameter form that a layout's onClick attribute needs; it reads
     * the whole form and sends one request, chosen by the mode.
     */
    public void onClickSubmitButton(View view){
        StudentName = studentNameEditText.getText().toString();
        FatherName = fatherNameEditText.getText().toString();
        MotherName = motherNameEditText.getText().toString();
        Phone = phoneEditText.getText().toString();
        PreviousSchool = previousSchoolEditText.getText().toString();
        // With a non-empty adapter a spinner starts on its first item, so these reads return one
        // of the fixed strings even if the user never touched the spinner.
        PreviousClass = promotingClassSpinner.getSelectedItem().toString();
        StudentAadhar = studentAadharEditText.getText().toString();
        Address = addressEditText.getText().toString();
        Transportation = transportationSpinner.getSelectedItem().toString();
        Commitment = commitmentSpinner.getSelectedItem().toString();
        Notes = notesEditText.getText().toString();

        if (mode.equals("Add")){
            // The referrer is the current user id from the application object; only the Add
            // request carries it.
            ReferredBy = ((RalraVel)getApplication()).getUserId_2();

            //Get the current time
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Calendar cal = Calendar.getInstance();
            Timestamp = dateFormat.format(cal.getTime());

            NewAdmissionBackgroundWorker newAdmissionBackgroundWorker = new NewAdmissionBackgroundWorker(this);
            // The arguments are positional: the operation name, then eleven form values, with the
            // referrer placed between transportation and notes and the timestamp last.
            newAdmissionBackgroundWorker.execute("addadmission", StudentName, FatherName, MotherName, Phone, PreviousSchool,
                    PreviousClass, StudentAadhar, Address, Transportation, ReferredBy, Notes, Commitment, Timestamp);
        }
        else if (mode.equals("Edit")){
            // Read only at submit time; getStringExtra gives null when the "SNo" extra is absent.
            String sno = getIntent().getStringExtra("SNo");
            NewAdmissionBackgroundWorker newAdmissionBackgroundWorker = new NewAdmissionBackgroundWorker(this);
            // This list starts with sno and leaves out the referrer and the timestamp, so after
            // transportation its positions differ from the Add call.
            newAdmissionBackgroundWorker.execute("editadmission",sno, StudentName, FatherName, MotherName, Phone, PreviousSchool,
                    PreviousClass, StudentAadhar, Address, Transportation, Notes, Commitment);
        }
    }
}
