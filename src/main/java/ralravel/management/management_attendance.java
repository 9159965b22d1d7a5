/*
 * Shows a month calendar for the class, section, college and financial year passed in, marking in
 * green the days the server returns attendance records for. onCreate reads those four extras, sets
 * up the calendar and starts ApiSimulator. ApiSimulator posts the selection on a background
 * thread, stores the whole reply in the application object and parses each record's Date into a
 * CalendarDay. Back on the UI thread it decorates those days, or shows a toast when a step failed.
 * Tapping a day or the FAB opens another screen that works from the stored reply.
 */
package ralravel.management;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import ralravel.faculty.day_decorator;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calendar of the days with attendance records of the class chosen in management_main_menu, as
 * faculty_attendance shows a faculty member's. A day opens management_display_attendance; the FAB
 * asks for a date range and opens management_attendance_range.
 */
public class management_attendance extends AppCompatActivity {
    /**
     * Set by a failure at any step of the fetch; onPostExecute reads it to choose between the
     * toast and the decoration.
     */
    public boolean isExceptionOccured = false;
    /**
     * Both timeouts are in milliseconds: 10 s to connect, then 15 s for each read.
     */
    public static final int CONNECTION_TIMEOUT =10000;
    public static final int READ_TIMEOUT = 15000;
    /**
     * Copied from the intent in onCreate. College is only sent to the server; the other three also
     * go to the range screen.
     */
    String selectedFinancialYear, selectedCollege, selectedClass, selectedSection;

    MaterialCalendarView attendanceCalenderView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_attendance);
        Toolbar myToolbar = (Toolbar)  findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        selectedFinancialYear = getIntent().getStringExtra("SelectedFinancialYear");
        selectedCollege = getIntent().getStringExtra("SelectedCollege");
        selectedClass = getIntent().getStringExtra("SelectedClass");
        selectedSection = getIntent().getStringExtra("SelectedSection");
        attendanceCalenderView = (MaterialCalendarView) findViewById(R.id.AttendanceCalendarView);
        // Weeks start on Monday and the view pages by month; days outside the minimum and maximum
        // dates cannot be shown.
        attendanceCalenderView.state().edit()
                .setFirstDayOfWeek(Calendar.MONDAY)
                .setMinimumDate(CalendarDay.from(2017, 1, 1))
                .setMaximumDate(CalendarDay.from(2025, 12, 31))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();
        attendanceCalenderView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Uses the same dd-MM-yyyy form as the records' Date fields, for example
                // 05-03-2018.
                DateFormat dateFormatter=new SimpleDateFormat("dd-MM-yyyy");
                getAttendanceReportOnSelectedDay(dateFormatter.format(date.getDate()));
            }
        });
        FloatingActionButton fab =(FloatingActionButton) findViewById(R.id.fab);
        fab.setSize(FloatingActionButton.SIZE_AUTO);
        // Running on its own single-thread executor, rather than AsyncTask's default serial one,
        // keeps this fetch from queuing behind other tasks.
        ApiSimulator apiSimulator = new ApiSimulator();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        apiSimulator.executeOnExecutor(executor);
        // The thread ends once the fetch is done, so each creation leaves none behind.
        executor.shutdown();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDateRange();
            }
        });
    }

    /**
     * Only the date is passed; the class details are not sent along.
     */
    private void getAttendanceReportOnSelectedDay(String selectedDate) {
        Intent intent = new Intent(this, management_display_attendance.class);
        intent.putExtra("SelectedDate",selectedDate);
        startActivity(intent);
    }

    /**
     * Asks for the first and last day (dd-MM-yyyy, from date pickers), then shows each student's
     * present and absent counts in that range.
     */
    private void selectDateRange() {
        // Inflated with no parent because the dialog supplies the container.
        View promptsView = LayoutInflater.from(this).inflate(R.layout.alertdialog_attendancerange, null);
        final EditText fromDateEditText = (EditText) promptsView.findViewById(R.id.editTextFromDate);
        final EditText toDateEditText = (EditText) promptsView.findViewById(R.id.editTextToDate);
        fromDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(fromDateEditText);
            }
        });
        toDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(toDateEditText);
            }
        });
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Attendance between dates");
        alertDialogBuilder.setView(promptsView);
        // The dialog closes on OK either way; if a date is missing it just shows the toast and
        // opens nothing.
        alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                String startDate = fromDateEditText.getText().toString();
                String endDate = toDateEditText.getText().toString();
                if (startDate.isEmpty() || endDate.isEmpty()) {
                    Toast.makeText(management_attendance.this, "From and To dates are mandatory", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(management_attendance.this, management_attendance_range.class);
                intent.putExtra("StartDate", startDate);
                intent.putExtra("EndDate", endDate);
                intent.putExtra("FinancialYear", selectedFinancialYear);
                intent.putExtra("SelectedClass", selectedClass);
                intent.putExtra("SelectedSection", selectedSection);
                startActivity(intent);
            }
        });
        alertDialogBuilder.create().show();
    }

    private void pickDate(final EditText dateEditText) {
        // Each picker opens on today, not on the date already in the field.
        Calendar dateTime = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar pickedDate = Calendar.getInstance();
                // pickedDate keeps the current time of day, which the dd-MM-yyyy output drops.
                pickedDate.set(year, monthOfYear, dayOfMonth);
                dateEditText.setText(new SimpleDateFormat("dd-MM-yyyy").format(pickedDate.getTime()));
            }
        }, dateTime.get(Calendar.YEAR), dateTime.get(Calendar.MONTH), dateTime.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Fetches the attendance records in doInBackground, with a progress dialog shown from
     * onPreExecute until onPostExecute.
     */
    private class ApiSimulator extends AsyncTask<Void, Void, List<CalendarDay>> {
        private ProgressDialog pd;

        @Override
        protected List<CalendarDay> doInBackground(@NonNull Void... voids) {
            String attendance_url = "https://school-app.example/demont/attendance.php";
            HttpURLConnection httpURLConnection = null;
            ArrayList<CalendarDay> dates = new ArrayList<>();
            try {
                // The timeouts and POST settings must be applied before getOutputStream opens the
                // connection.
                httpURLConnection = (HttpURLConnection) new URL(attendance_url).openConnection();
                httpURLConnection.setReadTimeout(READ_TIMEOUT);
                httpURLConnection.setConnectTimeout(CONNECTION_TIMEOUT);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Each key and value is URL-encoded as UTF-8, so spaces or & in a class or college
                // name do not break the form body.
                String post_data = URLEncoder.encode("operation", "UTF-8") + "=" + URLEncoder.encode("fetchattendance", "UTF-8")
                        + "&" + URLEncoder.encode("college", "UTF-8") + "=" + URLEncoder.encode(selectedCollege, "UTF-8")
                        + "&" + URLEncoder.encode("class", "UTF-8") + "=" + URLEncoder.encode(selectedClass, "UTF-8")
                        + "&" + URLEncoder.encode("section", "UTF-8") + "=" + URLEncoder.encode(selectedSection, "UTF-8")
                        + "&" + URLEncoder.encode("financialyear", "UTF-8") + "=" + URLEncoder.encode(selectedFinancialYear, "UTF-8");
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                // getResponseCode waits for the reply. Any code other than 200 sets the failure
                // flag and returns an empty list.
                int response_code = httpURLConnection.getResponseCode();
                Log.i("INFO", "Response code is" + Integer.toString(response_code));
                if (response_code == HttpURLConnection.HTTP_OK) {
                    String tempOutputString;
                    InputStream inputStream = httpURLConnection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    // readLine drops line endings, so "\n" is added back after each line.
                    while ((tempOutputString = bufferedReader.readLine()) != null) {
                        stringBuilder.append(tempOutputString + "\n");
                    }
                    bufferedReader.close();
                    inputStream.close();
                    try {
                        Log.i("INFO", "result is" + stringBuilder.toString());
                        // management_display_attendance, attendance_layout and
                        // management_attendance_range read the records from here.
                        ((RalraVel) getApplication()).setFacultyTotalAttendance(stringBuilder.toString());
                        // The raw reply is already stored just above, so it stays in the
                        // application even when this parse fails.
                        JSONArray myJsonArray = new JSONObject(stringBuilder.toString()).getJSONArray("server_response");
                        for (int i = 0; i < myJsonArray.length(); i++) {
                            // A Date of "05-03-2018" splits into ["05","03","2018"] and becomes
                            // CalendarDay.from(2018, 2, 5); the month drops by one for
                            // CalendarDay's 0-based months.
                            String[] DateSplit = myJsonArray.getJSONObject(i).getString("Date").split("-");
                            dates.add(CalendarDay.from(Integer.parseInt(DateSplit[2]), Integer.parseInt(DateSplit[1]) - 1, Integer.parseInt(DateSplit[0])));
                        }
                    } catch (JSONException e) {
                        // A bad entry stops the loop. The days added before it are returned but
                        // not shown, because the flag is now set.
                        e.printStackTrace();
                        isExceptionOccured = true;
                    }
                } else {
                    isExceptionOccured = true;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                isExceptionOccured = true;
            } catch (IOException e) {
                e.printStackTrace();
                isExceptionOccured = true;
            } finally {
                // Runs on success and failure alike, releasing the connection.
                if (httpURLConnection != null) httpURLConnection.disconnect();
            }
            return dates;
        }

        @Override
        protected void onPreExecute() {
            // Built on the UI thread before doInBackground starts; touches outside it do not
            // dismiss it.
            pd = new ProgressDialog(management_attendance.this);
            pd.setMessage("Please wait...");
            pd.setCanceledOnTouchOutside(false);
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(@NonNull List<CalendarDay> calendarDays) {
            super.onPostExecute(calendarDays);
            if (pd.isShowing()) {
                pd.dismiss();
            }
            // Skips the toast and decorator when the activity is already finishing.
            if (!isFinishing()){
                if (isExceptionOccured) {
                    Toast.makeText(getApplicationContext(), "Server connection lost. Check your Internet Connection...", Toast.LENGTH_SHORT).show();
                } else {
                    // day_decorator receives green and the parsed days.
                    attendanceCalenderView.addDecorator(new day_decorator(Color.GREEN, calendarDays));
                }
            }
        }
    }
}
