/*
 * Collects a fee reminder for one student: a date chosen through a date picker and free-text
 * notes, then hands both to FeeManagerBackgroundWorker under the action "addreminder", along with
 * the student id from the launching intent and the faculty id held by the application. Tapping the
 * date field opens the picker seeded from dateTime. The picker's callback writes the chosen day
 * back into dateTime and reformats the field, so reopening the picker starts from the last choice.
 */
package ralravel.feemanager;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class feereminder extends AppCompatActivity {

    EditText dateEditText;
    EditText reminderNotesEditText;
    String studentId;
    /**
     * Starts at the current date and time from onCreate and afterwards holds the last picked day;
     * only year, month and day are ever changed.
     */
    Calendar dateTime;
    DateFormat dateFormatter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feereminder);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Add Reminder");
        }

        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dateEditText = (EditText) findViewById(R.id.reminderDate);
        reminderNotesEditText = (EditText) findViewById(R.id.reminderNotesEditView);
        // Null if the launching intent carried no "StudentId" extra; it is passed on to the worker
        // unchanged.
        studentId = getIntent().getStringExtra("StudentId");
        dateTime = Calendar.getInstance();
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy");

        dateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                updateDate();
            }
        });
    }

    /**
     * Runs only after onCreate, so dateTime is already set. month is zero-based like
     * Calendar.MONTH, so it is stored directly; the MM pattern then prints month 0 as "01" and day
     * 7 as "07".
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

            dateTime.set(Calendar.YEAR, year);
            dateTime.set(Calendar.MONTH, month);
            dateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDateEditText();
        }
    };

    private void updateDate() {

        new DatePickerDialog(this, dateSetListener,
                dateTime.get(Calendar.YEAR),
                dateTime.get(Calendar.MONTH),
                dateTime.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void updateDateEditText() {

        dateEditText.setText(dateFormatter.format(dateTime.getTime()));
    }


    public void onClickSubmitReminder(View view) {

        String reminderDate = dateEditText.getText().toString();
        String reminderNotes = reminderNotesEditText.getText().toString();
        String facultyId = ((RalraVel) getApplication()).getFaculty().get("FacultyId");
        FeeManagerBackgroundWorker feeManagerBackgroundWorker = new FeeManagerBackgroundWorker(this);
        feeManagerBackgroundWorker.execute("addreminder", studentId, reminderDate, reminderNotes, facultyId);
    }
}
