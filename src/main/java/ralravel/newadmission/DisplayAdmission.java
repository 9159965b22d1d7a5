/*
 * Shows one admission read only, on a screen with a back-closing toolbar. Each field comes from an
 * Intent extra, such as those Admissions sends on a row tap, and fills its matching text view with
 * a ": " prefix. Any field whose extra is absent keeps the text the layout gives it.
 */
package ralravel.newadmission;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import in.co.norrotor.www.ralravel.R;

public class DisplayAdmission extends AppCompatActivity {

    /**
     * One view for each displayed field; they are bound in onCreate before any extra is applied,
     * since setText needs the looked-up views.
     */
    TextView studentNameTextView,
            fatherNameTextView,
            motherNameTextView,
            phoneTextView,
            previousSchoolTextView,
            previousClassTextView,
            studentAadharTextView,
            addressTextView,
            transportationTextView,
            referredByTextView,
            notesTextView,
            commitmentTextView,
            timestampTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_admission);

        // The toolbar acts as the action bar with a white title and an up arrow that only closes
        // this screen.
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Display Admission");
        }

        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Bindings must precede the hasExtra checks below; a view id missing from the layout would
        // leave its field null and make its setText throw.
        studentNameTextView = findViewById(R.id.studentNameTextView);
        fatherNameTextView = findViewById(R.id.fatherNameTextView);
        motherNameTextView = findViewById(R.id.motherNameTextView);
        phoneTextView = findViewById(R.id.phoneTextView);
        previousSchoolTextView = findViewById(R.id.previousSchoolTextView);
        previousClassTextView = findViewById(R.id.previousClassTextView);
        studentAadharTextView = findViewById(R.id.studentAadharTextView);
        addressTextView = findViewById(R.id.addressTextView);
        transportationTextView = findViewById(R.id.transportationTextView);
        referredByTextView = findViewById(R.id.referredByTextView);
        notesTextView = findViewById(R.id.notesTextView);
        commitmentTextView = findViewById(R.id.commitmentTextView);
        timestampTextView = findViewById(R.id.timestampTextView);

        // Each field is guarded separately, so a caller may send any subset of keys. A present
        // value is shown after ": ", e.g. Phone "12345" shows ": 12345", and a null value shows ":
        // null" through string concatenation.
        if(getIntent().hasExtra("StudentName")) {
            studentNameTextView.setText(": " + getIntent().getStringExtra("StudentName"));
        }

        if(getIntent().hasExtra("FatherName")) {
            fatherNameTextView.setText(": " + getIntent().getStringExtra("FatherName"));
        }

        if(getIntent().hasExtra("MotherName")) {
            motherNameTextView.setText(": " + getIntent().getStringExtra("MotherName"));
        }

        if(getIntent().hasExtra("Phone")) {
            phoneTextView.setText(": " + getIntent().getStringExtra("Phone"));
        }

        if(getIntent().hasExtra("PreviousSchool")) {
            previousSchoolTextView.setText(": " + getIntent().getStringExtra("PreviousSchool"));
        }

        if(getIntent().hasExtra("PreviousClass")) {
            previousClassTextView.setText(": " + getIntent().getStringExtra("PreviousClass"));
        }

        if(getIntent().hasExtra("StudentAadhar")) {
            studentAadharTextView.setText(": " + getIntent().getStringExtra("StudentAadhar"));
        }

        if(getIntent().hasExtra("Address")) {
            addressTextView.setText(": " + getIntent().getStringExtra("Address"));
        }

        if(getIntent().hasExtra("Transportation")) {
            transportationTextView.setText(": " + getIntent().getStringExtra("Transportation"));
        }

        if(getIntent().hasExtra("Commitment")) {
            commitmentTextView.setText(": " + getIntent().getStringExtra("Commitment"));
        }

        if(getIntent().hasExtra("Notes")) {
            notesTextView.setText(": " + getIntent().getStringExtra("Notes"));
        }

        // ReferredBy and Timestamp come from the tap path in Admissions; the Edit path sends
        // neither, but it targets AddAdmission, not this screen.
        if(getIntent().hasExtra("ReferredBy")) {
            referredByTextView.setText(": " + getIntent().getStringExtra("ReferredBy"));
        }

        if(getIntent().hasExtra("Timestamp")) {
            timestampTextView.setText(": " + getIntent().getStringExtra("Timestamp"));
        }
    }
}
