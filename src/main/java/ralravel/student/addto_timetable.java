/*
 * Lets a student create or edit a recurring timetable event with a title, faculty, date range,
 * time range, colour and a set of weekdays. onCreate fills the form from a "SelectedDate" extra
 * or, for an "EventId" extra, from the matching object in the application's stored timetable JSON,
 * and ticks the weekday box of every dated object in that object's series. The date and time
 * fields open picker dialogs that all read and write one shared Calendar, dateTime, and
 * isStartDateSelected picks which date field gets a picked date. onClickSubmitButton validates the
 * form and expands the date range into a semicolon-joined list of dates on the ticked weekdays. It
 * then puts the fields into the application's timetable map and starts a background worker that
 * either saves a new row or edits the existing series.
 */
package ralravel.student;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class addto_timetable extends Activity {

    EditText titleEditText, facultyEditText, startTimeEditText, endTimeEditText, startDateEditView, endDateEditView;
    /**
     * Shared by every picker: each dialog opens on its current value and each listener writes into
     * it, so a time pick keeps the last picked date and a date pick keeps the last picked time.
     */
    Calendar dateTime;
    /**
     * Set by the date field click handlers just before the dialog opens, and read in d's callback
     * to choose the target field.
     */
    boolean isStartDateSelected = false;
    DateFormat dateFormatter;
    DateFormat timeFormatter;
    /**
     * The spinner's entries, also used in edit mode to turn a stored colour name back into a
     * spinner position.
     */
    String[] eventColors={"Yellow","Gold","Pink", "Orange","Magenta","Red", "SandyBrown","YellowGreen","SkyBlue","Gray","Indigo"};
    /**
     * Used only by onClickSubmitButton, to parse the start and end dates for the day-by-day walk.
     */
    SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy");
    CheckBox cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday;
    /**
     * Filled by onClickSubmitButton with a semicolon before each date, in the form
     * ";dd-MM-yyyy;dd-MM-yyyy".
     */
    String eventDates = "";
    /**
     * Becomes true only when onCreate finds an object whose EventId matches the extra, and it
     * chooses the "editexisting" save path.
     */
    boolean isTimeTableInEditMode = false;
    /**
     * Index into eventColors; it stays 0, the first colour, unless an edited event supplies one.
     */
    int eventColorPosition = 0;
    String maxSeriesId = "";
    /**
     * Series of the edited event, left empty for a new event; when editing it is sent under the
     * EventId key.
     */
    String seriesId = "";
    Spinner eventColorSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addto_timetable);
        titleEditText = (EditText) findViewById(R.id.titleEditView);
        facultyEditText = (EditText) findViewById(R.id.facultyEditView);
        startTimeEditText = (EditText) findViewById(R.id.startTimeEditView);
        endTimeEditText = (EditText) findViewById(R.id.endTimeEditView);
        startDateEditView = (EditText) findViewById(R.id.startDateEditView);
        endDateEditView = (EditText) findViewById(R.id.endDateEditView);
        cbMonday = (CheckBox) findViewById(R.id.cBMonday);
        cbTuesday = (CheckBox) findViewById(R.id.cBTuesday);
        cbWednesday = (CheckBox) findViewById(R.id.cBWednesday);
        cbThursday = (CheckBox) findViewById(R.id.cBThursday);
        cbFriday = (CheckBox) findViewById(R.id.cBFriday);
        cbSaturday = (CheckBox) findViewById(R.id.cBSaturday);
        cbSunday = (CheckBox) findViewById(R.id.cBSunday);
        eventColorSpinner = (Spinner)findViewById(R.id.eventColorSpinner);

        dateTime = Calendar.getInstance();
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
        timeFormatter = new SimpleDateFormat("HH:mm");
        // The intent must carry extras. MaxSeriesId is incremented and kept as text, so an extra
        // of 7 gives "8", and a missing key reads as 0 and gives "1".
        maxSeriesId = Integer.toString(getIntent().getExtras().getInt("MaxSeriesId")+1);
        Log.i("INFO", "maxSeriesId inside addto_timetable is " +maxSeriesId);
        // SelectedDate needs at least 16 characters in the form "dd-MM-yyyy HH:mm". The first 10
        // fill both date fields and characters 11 to 15 fill both time fields, so the form starts
        // with equal start and end times, which submit rejects until one is changed.
        if(getIntent().hasExtra("SelectedDate")){
            String selectedDate = getIntent().getExtras().getString("SelectedDate");
            startDateEditView.setText(selectedDate.substring(0,10));
            endDateEditView.setText(selectedDate.substring(0,10));
            startTimeEditText.setText(selectedDate.substring(11,16));
            endTimeEditText.setText(selectedDate.substring(11,16));

        } else if(getIntent().hasExtra("EventId")){
            Log.i("INFO", "EventId is present. it is "+Integer.toString(getIntent().getIntExtra("EventId",0)));
            int eventId = getIntent().getIntExtra("EventId",0);
            // An EventId of 0 leaves the form blank, as for a new event.
            if(eventId!=0){
                // The stored text is a JSON object whose server_response array holds objects that
                // each carry one date in Dates, plus EventId, SeriesId and the event fields.
                String studentTimeTable = ((RalraVel)this.getApplication()).getTimeTableDetails().get("TimeTable");

                try {
                    JSONObject myJsonObject = new JSONObject(studentTimeTable);
                    JSONArray myJsonArray = myJsonObject.getJSONArray("server_response");
                    String strEvnetId = null;
                    for (int i=0; i<myJsonArray.length(); i++){
                        JSONObject JO = myJsonArray.getJSONObject(i);

                        strEvnetId = JO.getString("EventId");
                        // EventId is compared as text with the int extra. If several objects
                        // match, the last one decides the form fields and seriesId.
                        if(strEvnetId.equals(Integer.toString(eventId))){
                            seriesId = JO.getString("SeriesId");
                            Log.i("INFO", "going to set the event details");
                            titleEditText.setText(JO.getString("EventName"));
                            facultyEditText.setText(JO.getString("EventFaculty"));
                            startDateEditView.setText(JO.getString("StartDate"));
                            endDateEditView.setText(JO.getString("EndDate"));
                            startTimeEditText.setText(JO.getString("StartTime"));
                            endTimeEditText.setText(JO.getString("EndTime"));
                            eventColorPosition = Arrays.asList(eventColors).indexOf(JO.getString("EventColor"));
                            Log.i("INFO", "eventColorPosition is"+Integer.toString(eventColorPosition));
                            // The adapter is not attached yet at this point, so the same selection
                            // is applied again after it is.
                            eventColorSpinner.setSelection(eventColorPosition);
                            isTimeTableInEditMode = true;
                        }
                    }

                    Log.i("INFO", "seriesId is"+seriesId);
                    // Tick the weekday boxes for every date belonging to the same series
                    for(int j=0; j<myJsonArray.length(); j++){
                        JSONObject JO = myJsonArray.getJSONObject(j);
                        // Only objects in the found series are used; if no EventId matched,
                        // seriesId stays empty and only objects with an empty SeriesId would pass.
                        String strSeriesId = JO.getString("SeriesId");
                        Log.i("INFO", "strSeriesId is"+strSeriesId);
                        if(strSeriesId.equals(seriesId)){
                            DateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                            Log.i("INFO", "Dates is "+JO.getString("Dates"));
                            // Dates must parse as dd-MM-yyyy. A bad value jumps to the
                            // ParseException handler and stops the ticking for the rest of the
                            // array, but the fields already set stay.
                            Date date = format.parse(JO.getString("Dates"));
                            Calendar c = Calendar.getInstance();
                            c.setTime(date);
                            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a series of
                            // Mondays and Thursdays ticks exactly those two boxes, and repeats of
                            // the same weekday change nothing.
                            int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
                            Log.i("INFO", "dayOfWeek is "+Integer.toString(dayOfWeek));  //1: Sunday, 2: Monday
                            if (dayOfWeek == Calendar.SUNDAY) {
                                if(!cbSunday.isChecked()){
                                    cbSunday.setChecked(true);
                                }
                            } else if(dayOfWeek == Calendar.MONDAY){
                                if(!cbMonday.isChecked()){
                                    cbMonday.setChecked(true);
                                }
                            } else if(dayOfWeek == Calendar.TUESDAY){
                                if(!cbTuesday.isChecked()){
                                    cbTuesday.setChecked(true);
                                }
                            } else if(dayOfWeek == Calendar.WEDNESDAY){
                                if(!cbWednesday.isChecked()){
                                    cbWednesday.setChecked(true);
                                }
                            } else if (dayOfWeek == Calendar.THURSDAY){
                                if(!cbThursday.isChecked()){
                                    cbThursday.setChecked(true);
                                }
                            } else if (dayOfWeek == Calendar.FRIDAY){
                                if(!cbFriday.isChecked()){
                                    cbFriday.setChecked(true);
                                }
                            } else if(dayOfWeek == Calendar.SATURDAY){
                                if(!cbSaturday.isChecked()){
                                    cbSaturday.setChecked(true);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Errors are only printed, so the form stays as far as it was filled and the
                    // screen remains usable.
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        ArrayAdapter<String> eventColorAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, eventColors);
        eventColorSpinner.setAdapter(eventColorAdapter);
        eventColorSpinner.setSelection(eventColorPosition);


        // Both date fields share the one listener d, so each must set isStartDateSelected before
        // its dialog opens.
        startDateEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStartDateSelected = true;
                updateDate();
            }
        });
        endDateEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStartDateSelected = false;
                updateDate();
            }
        });
        startTimeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateFromTime();
            }
        });
        endTimeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateToTime();
            }
        });
    }

    /**
     * The dialog opens on dateTime's date, which is today at first and later the last picked date,
     * not on the text already in the field.
     */
    private void updateDate(){
        new DatePickerDialog(this, d,
                dateTime.get(Calendar.YEAR),
                dateTime.get(Calendar.MONTH),
                dateTime.get(Calendar.DAY_OF_MONTH))
                .show();
    }

    /**
     * A 24-hour dialog opening on dateTime's hour and minute; its result goes to the start time
     * field through fromTime.
     */
    private void updateFromTime(){
        new TimePickerDialog(this, fromTime,
                dateTime.get(Calendar.HOUR_OF_DAY),
                dateTime.get(Calendar.MINUTE), true)
                .show();
    }

    private void updateToTime(){
        new TimePickerDialog(this, toTime,
                dateTime.get(Calendar.HOUR_OF_DAY),
                dateTime.get(Calendar.MINUTE), true)
                .show();
    }

    /**
     * Writes the picked date into dateTime without touching its time of day, then formats it into
     * the field chosen by isStartDateSelected. The month arrives zero-based, which matches
     * Calendar.MONTH.
     */
    DatePickerDialog.OnDateSetListener d = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int dayOfMonth) {

            dateTime.set(Calendar.YEAR, year);
            dateTime.set(Calendar.MONTH, month);
            dateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            if(isStartDateSelected){
                updateStartDateEditText();
            } else{
                updateEndDateEditText();
            }
        }
    };

    private void updateStartDateEditText(){
        // The dd-MM-yyyy output is the pattern that onClickSubmitButton parses back.
        startDateEditView.setText(dateFormatter.format(dateTime.getTime()));
    }

    private void updateEndDateEditText(){
        endDateEditView.setText(dateFormatter.format(dateTime.getTime()));
    }

    /**
     * Keeps dateTime's date, replaces its hour and minute, and shows the result as HH:mm in the
     * start time field.
     */
    TimePickerDialog.OnTimeSetListener fromTime = new TimePickerDialog.OnTimeSetListener(){
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            dateTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
            dateTime.set(Calendar.MINUTE, minute);
            updateFromTimeEditText();
        }
    };

    /**
     * Same as fromTime, but the result goes to the end time field.
     */
    TimePickerDialog.OnTimeSetListener toTime = new TimePickerDialog.OnTimeSetListener(){
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            dateTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
            dateTime.set(Calendar.MINUTE, minute);
            updateToTimeEditText();
        }
    };

    private void updateFromTimeEditText(){
        startTimeEditText.setText(timeFormatter.format(dateTime.getTime()));
    }

    private void updateToTimeEditText(){
        endTimeEditText.setText(timeFormatter.format(dateTime.getTime()));
    }

    /**
     * All four date and time fields are parsed before any check runs; empty or malformed text is
     * reported first. The checks run in order, and only the first failure is reported.
     */
    public void onClickSubmitButton(View view) throws ParseException {

        String startDate = startDateEditView.getText().toString();
        String endDate = endDateEditView.getText().toString();
        String startTime = startTimeEditText.getText().toString();
        String endTime = endTimeEditText.getText().toString();
        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date startTimeFormat, endTimeFormat, startDateFormat, endDateFormat;
        try {
            // Any of the four values that is empty or does not start with its pattern fails here,
            // before any other check runs.
            startTimeFormat = simpleTimeFormat.parse(startTime);
            endTimeFormat = simpleTimeFormat.parse(endTime);
            startDateFormat = simpleDateFormat.parse(startDate);
            endDateFormat = simpleDateFormat.parse(endDate);
        } catch (ParseException e) {
            Toast.makeText(this, "Start and end dates (dd-MM-yyyy) and times (HH:mm) are mandatory", Toast.LENGTH_SHORT).show();
            return;
        }
        // Formatting today and parsing it back drops the time of day. currentDate is therefore
        // midnight today, and a start date of today passes the past-date check.
        Date currentDate = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
        // Each failure below marks the field involved with setError as well as showing a toast.
        if(titleEditText.getText().toString().isEmpty() || titleEditText.getText().toString().equals("")){
            titleEditText.setError("Mandatory");
            Toast.makeText(this, "Title/Subject is mandatory", Toast.LENGTH_SHORT).show();
        }
        else if(facultyEditText.getText().toString().isEmpty() || facultyEditText.getText().toString().equals("")){
            facultyEditText.setError("Mandatory");
            Toast.makeText(this, "Faculty name is mandatory", Toast.LENGTH_SHORT).show();
        } else if(startTimeFormat.after(endTimeFormat) || startTimeFormat.equals(endTimeFormat)){
            endTimeEditText.setError("Start Time can't be equal or in future to End Time");
            Toast.makeText(this, "Start Time can't be equal or in future to End Time", Toast.LENGTH_SHORT).show();
        } else {

            Log.i("INFO", "startDateFormat is "+startDateFormat);
            Log.i("INFO", "currentDate is "+currentDate);
            // Only the start date is compared with today; an end date before today is caught by
            // the next check, since it would fall before the start.
            if(startDateFormat.before(currentDate)){
                startDateEditView.setError("Start date cann't be in the past");
                Toast.makeText(this, "Start date can't be in the past", Toast.LENGTH_SHORT).show();
            }
            else if(startDateFormat.after(endDateFormat)){
                endDateEditView.setError("Start Date can't be in future to End Date");
                Toast.makeText(this, "Start Date can't be in future to End Date", Toast.LENGTH_SHORT).show();

            } else {

                Date tempDate;
                Calendar startCal = Calendar.getInstance();
                Calendar endCal = Calendar.getInstance();
                startCal.setTime(date.parse(startDate));
                endCal.setTime(date.parse(endDate));
                endCal.add(Calendar.DATE, -1);  //The do-while below handles one more day after its condition passes, so the end date is taken one day earlier.
                // The start date's weekday box is always ticked, and the tick stays on screen. A
                // range starting on a Wednesday with only Monday ticked therefore yields that
                // Wednesday plus every Monday in the range.
                switch(startCal.get(Calendar.DAY_OF_WEEK)){
                    case Calendar.MONDAY:
                        cbMonday.setChecked(true);
                        break;
                    case Calendar.TUESDAY:
                        cbTuesday.setChecked(true);
                        break;
                    case Calendar.WEDNESDAY:
                        cbWednesday.setChecked(true);
                        break;
                    case Calendar.THURSDAY:
                        cbThursday.setChecked(true);
                        break;
                    case Calendar.FRIDAY:
                        cbFriday.setChecked(true);
                        break;
                    case Calendar.SATURDAY:
                        cbSaturday.setChecked(true);
                        break;
                    case Calendar.SUNDAY:
                        cbSunday.setChecked(true);
                        break;
                }
                // The dates of an earlier submit on this screen are not kept.
                eventDates = "";
                // Each pass adds the current day if its weekday box is ticked and then moves one
                // day on, and the test compares the day just handled with end minus one. For a
                // start on a Monday, an end on the Wednesday and Monday and Wednesday ticked, the
                // Monday is added, the Tuesday is skipped, the Wednesday is added and the loop
                // stops, giving two dates. When start equals end, the first pass adds the start
                // and the test then fails.
                do {
                    tempDate=startCal.getTime();
                    if((startCal.get(Calendar.DAY_OF_WEEK)==Calendar.MONDAY) && cbMonday.isChecked()){
                        String tempDateString = new SimpleDateFormat("dd-MM-yyyy").format(tempDate);
                        // Every match prepends a semicolon, so the list always starts with ";"
                        // when it holds any dates.
                        eventDates = eventDates+";"+tempDateString;
                    }
                    if((startCal.get(Calendar.DAY_OF_WEEK)==Calendar.TUESDAY) && cbTuesday.isChecked()){
                        String tempDateString = new SimpleDateFormat("dd-MM-yyyy").format(tempDate);
                        eventDates = eventDates+";"+tempDateString;
                    }
                    if((startCal.get(Calendar.DAY_OF_WEEK)==Calendar.WEDNESDAY) && cbWednesday.isChecked()){
                        String tempDateString = new SimpleDateFormat("dd-MM-yyyy").format(tempDate);
                        eventDates = eventDates+";"+tempDateString;
                    }
                    if((startCal.get(Calendar.DAY_OF_WEEK)==Calendar.THURSDAY) && cbThursday.isChecked()){
                        String tempDateString = new SimpleDateFormat("dd-MM-yyyy").format(tempDate);
                        eventDates = eventDates+";"+tempDateString;
                    }
                    if((startCal.get(Calendar.DAY_OF_WEEK)==Calendar.FRIDAY) && cbFriday.isChecked()){
                        String tempDateString = new SimpleDateFormat("dd-MM-yyyy").format(tempDate);
                        eventDates = eventDates+";"+tempDateString;
                    }
                    if((startCal.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY) && cbSaturday.isChecked()){
                        String tempDateString = new SimpleDateFormat("dd-MM-yyyy").format(tempDate);
                        eventDates = eventDates+";"+tempDateString;
                    }
                    if((startCal.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY) && cbSunday.isChecked()){
                        String tempDateString = new SimpleDateFormat("dd-MM-yyyy").format(tempDate);
                        eventDates = eventDates+";"+tempDateString;
                    }
                    startCal.add(Calendar.DATE, 1);
                    Log.i("INFO", "event dates are "+eventDates);
                } while (tempDate.before(endCal.getTime()) || tempDate.equals(endCal.getTime()));

                // The fields are put into the map returned by getTimeTableDetails and handed back
                // through setTimeTableDetails before the worker starts.
                HashMap<String, String> timeTableDetails = ((RalraVel)this.getApplication()).getTimeTableDetails();
                timeTableDetails.put("EventName", titleEditText.getText().toString());
                timeTableDetails.put("EventFaculty", facultyEditText.getText().toString());
                timeTableDetails.put("StartDate", startDate);
                timeTableDetails.put("EndDate", endDate);
                timeTableDetails.put("StartTime", startTime);
                timeTableDetails.put("EndTime", endTime);
                timeTableDetails.put("Dates", eventDates);
                timeTableDetails.put("EventSubmitter", ((RalraVel)this.getApplication()).getUserFirstName());
                timeTableDetails.put("EventColor",eventColorSpinner.getSelectedItem().toString());
                // Sent on both paths, computed in onCreate as one more than the extra.
                timeTableDetails.put("MaxSeriesId", maxSeriesId);
                if(isTimeTableInEditMode){
                    // In edit mode the EventId key carries the series id rather than the event's
                    // own id, together with the "editexisting" mode.
                    timeTableDetails.put("EventId", seriesId);
                    ((RalraVel)this.getApplication()).setTimeTableDetails(timeTableDetails);
                    StudentAttendanceBackgroundWorker studentAttendanceBackgroundWorker = new StudentAttendanceBackgroundWorker(this);
                    studentAttendanceBackgroundWorker.execute("savetimetable", "editexisting");
                } else{
                    // A new event sends EventId "0" together with the "newrow" mode.
                    timeTableDetails.put("EventId", "0");
                    ((RalraVel)this.getApplication()).setTimeTableDetails(timeTableDetails);
                    StudentAttendanceBackgroundWorker studentAttendanceBackgroundWorker = new StudentAttendanceBackgroundWorker(this);
                    studentAttendanceBackgroundWorker.execute("savetimetable", "newrow");
                }
            }
        }


    }
}
