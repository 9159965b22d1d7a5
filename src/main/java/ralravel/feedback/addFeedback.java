/*
 * A form that either writes a new feedback entry or edits an existing one, chosen by the "Mode"
 * extra ("new" or "amend") from FeedBack_main. onCreate picks the starting radio button and, in
 * amend mode, fills in the old text. onClickSubmitButton reads the form back, adds the date and
 * user ids, and starts feedbackBackGroundWorker with "addfeedback" or "updatefeedback". The
 * activity itself stays open after submitting.
 */
package ralravel.feedback;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class addFeedback extends AppCompatActivity {

    RadioButton complimentRadioButton, complaintRadioButton, suggestionRadioButton;
    EditText feedbackEditText;
    Button feedbackSubmitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_feedback);
        complimentRadioButton = (RadioButton) findViewById(R.id.complimentRadioButton);
        complaintRadioButton = (RadioButton) findViewById(R.id.complaintRadioButton);
        suggestionRadioButton = (RadioButton) findViewById(R.id.suggestionRadioButton);
        feedbackEditText = (EditText) findViewById(R.id.feedbackEditText);
        feedbackSubmitButton = (Button) findViewById(R.id.feedbackSubmitButton);
        
        // Every caller must pass Mode: getStringExtra returns null for a missing extra, and equals
        // on null throws. Any other value leaves the form blank.
        if (getIntent().getStringExtra("Mode").equals("new"))
        {
            complimentRadioButton.setChecked(true);
        }
        else if(getIntent().getStringExtra("Mode").equals("amend")) {
            // Any Type other than "Complaint" or "Suggestion", including "Compliment", selects the
            // compliment button.
            if (getIntent().getStringExtra("Type").equals("Complaint")) {
                complaintRadioButton.setChecked(true);
            }
            else if (getIntent().getStringExtra("Type").equals("Suggestion")) {
                suggestionRadioButton.setChecked(true);
            }
            else {
                complimentRadioButton.setChecked(true);
            }

            feedbackEditText.setText(getIntent().getStringExtra("Feedback"));
        }

        final Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Add/Edit Feedback");
        }
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Both branches map the radio buttons to type strings in the reverse of onCreate's mapping, so
     * an unchanged edit keeps its type.
     */
    public void onClickSubmitButton(View view) {
        String feedback = feedbackEditText.getText().toString();
        String feedbackType = "";
        String date = "";
        String studentUserId = "";
        String updatedBy = "";
        String sno = "";
        if (getIntent().getStringExtra("Mode").equals("new")) {
            if (complaintRadioButton.isChecked()) {
                // If no button is checked, the final else still yields "Compliment".
                feedbackType = "Complaint";
            } else if (suggestionRadioButton.isChecked()) {
                feedbackType = "Suggestion";
            } else {
                feedbackType = "Compliment";
            }

            // Day, month and four-digit year joined by dashes, the same pattern
            // ClassReminderCustomAdapter parses with.
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            date = df.format(new Date());
            // Taken from the student details map on the application object, not from the form.
            studentUserId = ((RalraVel) getApplication()).getStudentDetails().get("StudentUserId"); //Student's User ID

            // FeedBack_main compares this value with the current faculty id to decide who may edit
            // or delete the entry.
            updatedBy = ((RalraVel) getApplication()).getFacultyUserId();

            feedbackBackGroundWorker feedbackBackGroundWorker1 = new feedbackBackGroundWorker(this);
            // Argument order is action, student id, text, type, date, author; update adds the SNo
            // right after the action.
            feedbackBackGroundWorker1.execute("addfeedback", studentUserId, feedback, feedbackType, date, updatedBy);
        }
        else if(getIntent().getStringExtra("Mode").equals("amend"))
        {
            if (complaintRadioButton.isChecked()) {
                feedbackType = "Complaint";
            } else if (suggestionRadioButton.isChecked()) {
                feedbackType = "Suggestion";
            } else {
                feedbackType = "Compliment";
            }

            // An edit keeps the original date rather than stamping today's date.
            date = getIntent().getStringExtra("Date");

            sno = getIntent().getStringExtra("SNo");

            // An edit keeps the entry's author.
            updatedBy = getIntent().getStringExtra("UpdatedBy");

            // Read from the current student details, because FeedBack_main does not pass the
            // entry's UserId as an extra.
            studentUserId = ((RalraVel)getApplication()).getStudentDetails().get("StudentUserId"); //Student's User ID

            feedbackBackGroundWorker feedbackBackGroundWorker1 = new feedbackBackGroundWorker(this);
            feedbackBackGroundWorker1.execute("updatefeedback", sno, studentUserId, feedback, feedbackType, date, updatedBy);
        }
    }
}
