/*
 * Builds the registration form from the college list that the caller passes in, lets the class and
 * section spinners follow the chosen college, checks that every field is filled and sends the
 * values with BackgroundWorker "registeruser". That worker shows the outcome and finishes this
 * screen on success. The four lists are parallel: entry i of collegeIds, colleges, classes and
 * sections all describe the same college, so one spinner position indexes each of them.
 */
package in.co.norrotor.www.ralravel;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * New user registration, opened by BackgroundWorker "fetchcollegedetails" with the colleges (and
 * their ":"-separated classes and sections) in the extra "CollegeDetails". Every field is
 * mandatory; the new user is saved with "registeruser".
 */
public class user_registration extends AppCompatActivity {

    EditText etUserId, etPassword, etFirstName, etLastName, etSecretQuestion, etSecretAnswer;
    Spinner spinnerRole, spinnerCollege, spinnerClass, spinnerSection;
    /**
     * roles and roleCodes are parallel arrays; the role spinner position picks the code, so
     * "Faculty" at position 1 sends "F".
     */
    final String[] roles = {"Student", "Faculty", "Management"};
    final String[] roleCodes = {"S", "F", "M"};
    /**
     * Filled once in onCreate, in the order of the server rows.
     */
    final List<String> collegeIds = new ArrayList<String>();
    final List<String> colleges = new ArrayList<String>();
    final List<String> classes = new ArrayList<String>();
    final List<String> sections = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_registration);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("New User Registration");
        }
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etUserId = (EditText) findViewById(R.id.userIdEditText);
        etPassword = (EditText) findViewById(R.id.passwordEditText);
        etFirstName = (EditText) findViewById(R.id.firstNameEditText);
        etLastName = (EditText) findViewById(R.id.lastNameEditText);
        etSecretQuestion = (EditText) findViewById(R.id.secretQuestionEditText);
        etSecretAnswer = (EditText) findViewById(R.id.secretAnswerEditText);
        spinnerRole = (Spinner) findViewById(R.id.SpinnerRole);
        spinnerCollege = (Spinner) findViewById(R.id.SpinnerCollegeName);
        spinnerClass = (Spinner) findViewById(R.id.SpinnerStandard);
        spinnerSection = (Spinner) findViewById(R.id.SpinnerSection);

        try {
            // If the extra is not JSON of this shape, the JSONException is caught and the lists
            // keep whatever was read up to that point; with no colleges, the college spinner is
            // empty and registration is refused.
            JSONArray collegeDetails = new JSONObject(getIntent().getStringExtra("CollegeDetails")).getJSONArray("server_response");
            for (int i = 0; i < collegeDetails.length(); i++) {
                JSONObject JO = collegeDetails.getJSONObject(i);
                collegeIds.add(JO.getString("CollegeId"));
                colleges.add(JO.getString("CollegeName"));
                // Classes and sections are kept as raw ":"-separated strings and are split only
                // when a college is chosen.
                classes.add(JO.getString("Classes"));
                sections.add(JO.getString("Sections"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        spinnerRole.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_customized, roles));
        spinnerCollege.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_customized, colleges));
        // The class and section choices are those of the selected college.
        spinnerCollege.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerClass.setAdapter(new ArrayAdapter<String>(user_registration.this, R.layout.spinner_customized, classes.get(position).split(":")));
                spinnerSection.setAdapter(new ArrayAdapter<String>(user_registration.this, R.layout.spinner_customized, sections.get(position).split(":")));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void onClickRegister(View view) {
        // Each value is trimmed, so a field holding only spaces counts as empty, and the trimmed
        // text is what gets sent, including the password.
        String userId = etUserId.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String firstName = etFirstName.getText().toString().trim();
        String lastName = etLastName.getText().toString().trim();
        String secretQuestion = etSecretQuestion.getText().toString().trim();
        String secretAnswer = etSecretAnswer.getText().toString().trim();
        // The null checks catch an empty college list, or class and section spinners that have not
        // been filled yet.
        if (userId.isEmpty() || password.isEmpty() || firstName.isEmpty() || lastName.isEmpty() || secretQuestion.isEmpty() || secretAnswer.isEmpty()
                || spinnerCollege.getSelectedItem() == null || spinnerClass.getSelectedItem() == null || spinnerSection.getSelectedItem() == null) {
            Toast.makeText(this, "All the fields are mandatory. Please enter", Toast.LENGTH_SHORT).show();
            return;
        }
        BackgroundWorker backgroundWorker = new BackgroundWorker(this);
        // The order must match the positions that BackgroundWorker.request reads for
        // "registeruser": user id, password, first name, last name, role code, college id, class,
        // section, secret question and secret answer.
        backgroundWorker.execute("registeruser", userId, password, firstName, lastName,
                roleCodes[spinnerRole.getSelectedItemPosition()], collegeIds.get(spinnerCollege.getSelectedItemPosition()),
                spinnerClass.getSelectedItem().toString(), spinnerSection.getSelectedItem().toString(), secretQuestion, secretAnswer);
    }
}
