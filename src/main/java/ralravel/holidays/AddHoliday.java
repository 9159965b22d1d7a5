/*
 * Shows a form for one holiday's occasion, start date and end date, used both to add a new holiday
 * and to edit one passed in through intent extras. Tapping either date field opens a date picker
 * seeded from the shared dateTime calendar. The picked date, formatted as dd-MM-yyyy, goes into
 * whichever field the isStartDateSelected flag names. On submit, the form's texts go to a
 * HolidaysBackgroundWorker as an edit command when an SNo extra was received, or as an add command
 * otherwise.
 */
package ralravel.holidays;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import in.co.norrotor.www.ralravel.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AddHoliday extends AppCompatActivity {

    EditText occassionEditText, startDateEditText, endDateEditText;
    Button holidaySubmitButton;
    /**
     * Set by a date field's click listener just before the picker opens; dateSetListener reads it
     * to choose which field to fill, so it must be set before updateDate is called.
     */
    boolean isStartDateSelected = false;
    /**
     * One calendar shared by both date fields. It starts at the current time and each pick
     * overwrites it, so the next picker opens on the last date chosen for either field rather than
     * on the field's own text.
     */
    Calendar dateTime;
    DateFormat dateFormatter;
    /**
     * Empty means a new holiday; a non-empty value, taken from the SNo extra, switches submit to
     * the edit command.
     */
    String sNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_holiday);

        dateTime = Calendar.getInstance();
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy");

        occassionEditText = findViewById(R.id.occassionEditText);
        startDateEditText = findViewById(R.id.startDateEditText);
        endDateEditText = findViewById(R.id.endDateEditText);
        holidaySubmitButton = findViewById(R.id.holidaySubmitButton);
        // Each extra is optional and an absent key leaves its field blank; the keys match the ones
        // the holiday list puts when it opens this screen for editing.
        if(getIntent().hasExtra("SNo"))
            sNo = getIntent().getStringExtra("SNo");

        if(getIntent().hasExtra("Occasion"))
            occassionEditText.setText(getIntent().getStringExtra("Occasion"));

        if(getIntent().hasExtra("FromDate"))
            startDateEditText.setText(getIntent().getStringExtra("FromDate"));

        if(getIntent().hasExtra("ToDate"))
            endDateEditText.setText(getIntent().getStringExtra("ToDate"));

        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Add/Edit Holidays");
        }
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        startDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStartDateSelected = true;
                updateDate();
            }
        });

        endDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStartDateSelected = false;
                updateDate();
            }
        });
    }

    private void updateDate() {
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so the three values pass
        // through unchanged.
        new DatePickerDialog(this, dateSetListener, dateTime.get(Calendar.YEAR), dateTime.get(Calendar.MONTH), dateTime.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void updateStartDateEditText() {
        startDateEditText.setText(dateFormatter.format(dateTime.getTime()));
    }

    private void updateEndDateEditText() {
        endDateEditText.setText(dateFormatter.format(dateTime.getTime()));
    }

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

            // The picker's month is also zero-based, so it is stored directly; e.g. day 5 with
            // month 2 is formatted as 05-03 followed by the year.
            dateTime.set(Calendar.YEAR, year);
            dateTime.set(Calendar.MONTH, month);
            dateTime.set(Calendar.DATE, dayOfMonth);

            if(isStartDateSelected)updateStartDateEditText();
            else updateEndDateEditText();
        }

    };

    /**
     * Not called from this class; the public (View) signature is the form a layout's
     * android:onClick attribute needs. The three field texts are sent exactly as typed.
     */
    public void onClickSubmitButton(View view) {
        String occassion = occassionEditText.getText().toString();
        String startdate = startDateEditText.getText().toString();
        String enddate = endDateEditText.getText().toString();
        // Edit sends five arguments with sNo second, while add sends four with no serial number,
        // so the worker's argument positions differ between the two commands.
        if(sNo.length() > 0){
            HolidaysBackgroundWorker holidaysBackgroundWorker = new HolidaysBackgroundWorker(this);
            holidaysBackgroundWorker.execute("editholiday", sNo, occassion, startdate, enddate);
        }else{
            HolidaysBackgroundWorker holidaysBackgroundWorker = new HolidaysBackgroundWorker(this);
            holidaysBackgroundWorker.execute("addholiday", occassion, startdate, enddate);
        }
    }
}
