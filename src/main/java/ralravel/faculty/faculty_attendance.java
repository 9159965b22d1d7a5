/*
 * Shows a month calendar of the faculty member's attendance days for the selected academic year.
 * On creation a background task posts the faculty id, an operation name and the year to the
 * server. It stores the raw reply in application state, parses the "server_response" array of
 * dd-MM-yyyy dates into CalendarDay values, and passes them with green to day_decorator for the
 * calendar. Tapping a day opens faculty_display_attendance for that date, and the floating button
 * opens attendance_preparation. When the user comes back to this screen after it was paused, the
 * activity is recreated, so the dates are fetched again.
 */
package ralravel.faculty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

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
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class faculty_attendance extends AppCompatActivity {
    /**
     * Read from application-wide faculty data in onCreate before the task starts, and sent as
     * "userid".
     */
    public String FacultyId = "";
    /**
     * Set by the background task on any failure and read in onPostExecute. It is never reset, so
     * it only covers one task per activity instance; recreate() gives each fetch a new instance.
     */
    public boolean isExceptionOccured = false;
    /**
     * Both timeouts are in milliseconds, as HttpURLConnection expects.
     */
    public static final int CONNECTION_TIMEOUT =10000;
    public static final int READ_TIMEOUT = 15000;
    /**
     * True from onCreate until the first onPause. The onResume that follows onCreate therefore
     * does not recreate, while any later resume does.
     */
    boolean isActivityStartedFreshly = false;

    MaterialCalendarView attendanceCalenderView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty_attendance);
        Toolbar myToolbar = (Toolbar)  findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        isActivityStartedFreshly = true;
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
        FacultyId = (((RalraVel) getApplication()).getFaculty()).get("FacultyId");
        attendanceCalenderView = (MaterialCalendarView) findViewById(R.id.AttendanceCalendarView);
        attendanceCalenderView.state().edit()
                .setFirstDayOfWeek(Calendar.MONDAY)
                .setMinimumDate(CalendarDay.from(2017, 0, 1))
                .setMaximumDate(CalendarDay.from(2025, 11, 31))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();
        // The picked day is formatted as dd-MM-yyyy, the same form the server dates are parsed
        // from, and the report screen is launched for it.
        attendanceCalenderView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                DateFormat dateFormatter=new SimpleDateFormat("dd-MM-yyyy");
                getAttendanceReportOnSelectedDay(dateFormatter.format(date.getDate()));
            }
        });
        FloatingActionButton fab =(FloatingActionButton) findViewById(R.id.fab);
        fab.setSize(FloatingActionButton.SIZE_AUTO);
        // The task runs on a new single-thread executor created for this call.
        ApiSimulator apiSimulator = new ApiSimulator();
        apiSimulator.executeOnExecutor(Executors.newSingleThreadExecutor());
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(faculty_attendance.this, attendance_preparation.class);
                startActivity(intent);
            }
        });
    }

    // Reload the calendar when coming back from another screen
    @Override
    protected void onResume() {
        Log.i("INFO", "onResume called");
        super.onResume();
        // Without this guard, the onResume that always follows onCreate would call recreate(),
        // whose own onCreate and onResume would repeat it again and again.
        if (!isActivityStartedFreshly){
            recreate();
        }
    }

    @Override
    protected void onPause() {
        Log.i("INFO", "onPause called");
        super.onPause();
        // Clearing the flag here means the next onResume, when the user comes back from another
        // screen, rebuilds the activity.
        if (isActivityStartedFreshly){
            isActivityStartedFreshly = false;
        }
    }

    /**
     * The date string reaches the report screen as the "SelectedDate" extra.
     */
    private void getAttendanceReportOnSelectedDay(String selectedDate) {
        Intent intent = new Intent(this, faculty_display_attendance.class);
        intent.putExtra("SelectedDate",selectedDate);
        startActivity(intent);
    }

    /**
     * Always returns a list, which may be empty or partly filled. Failure is reported through
     * isExceptionOccured, not through the returned value.
     */
    private class ApiSimulator extends AsyncTask<Void, Void, List<CalendarDay>> {
        private ProgressDialog pd;

        @Override
        protected List<CalendarDay> doInBackground(@NonNull Void... voids) {
            try {
                // Waits 100 ms before connecting; an interrupt is only logged, and the request
                // still goes ahead.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            String attendance_url = "https://school-app.example/demont/attendance.php";
            HttpURLConnection httpURLConnection = null;
            String JsonAttendance, attendanceDate;
            ArrayList<CalendarDay> dates = new ArrayList<>();
            JSONObject jsonObject;
            try {
                httpURLConnection = (HttpURLConnection) new URL(attendance_url).openConnection();
                httpURLConnection.setReadTimeout(READ_TIMEOUT);
                httpURLConnection.setConnectTimeout(CONNECTION_TIMEOUT);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                Log.i("INFO", "FacultyId is " + FacultyId);
                // The body is form-encoded: userid, operation=fetchattendance, and financialyear
                // from application state, each encoded as UTF-8.
                String post_data = URLEncoder.encode("userid", "UTF-8") + "=" + URLEncoder.encode(FacultyId, "UTF-8") + "&" + URLEncoder.encode("operation", "UTF-8") + "=" +URLEncoder.encode("fetchattendance", "UTF-8") + "&" + URLEncoder.encode("financialyear", "UTF-8") + "=" + URLEncoder.encode(((RalraVel) getApplication()).getSelectedAcademicYear(), "UTF-8");
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                int response_code = httpURLConnection.getResponseCode();
                Log.i("INFO", "Response code is" + Integer.toString(response_code));
                // Any status other than 200 counts as failure and returns an empty list.
                if (response_code == HttpURLConnection.HTTP_OK) {
                    String tempOutputString;
                    InputStream inputStream = httpURLConnection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    while ((tempOutputString = bufferedReader.readLine()) != null) {
                        stringBuilder.append(tempOutputString + "\n");
                    }
                    bufferedReader.close();
                    inputStream.close();
                    httpURLConnection.disconnect();
                    try {
                        // The raw reply is saved in application state before parsing, so it is
                        // kept even if the JSON turns out to be invalid.
                        Log.i("INFO", "result is" + stringBuilder.toString());
                        ((RalraVel) getApplication()).setFacultyTotalAttendance(stringBuilder.toString());
                        JsonAttendance = stringBuilder.toString();
                        JSONObject myJsonObject = new JSONObject(JsonAttendance);
                        JSONArray myJsonArray = myJsonObject.getJSONArray("server_response");
                        // Each "Date" is read as day-month-year. A month part of "03" becomes the
                        // zero-based 2, and CalendarDay.from takes year, month, day.
                        for (int i = 0; i < myJsonArray.length(); i++) {
                            jsonObject = myJsonArray.getJSONObject(i);
                            attendanceDate = jsonObject.getString("Date");
                            String[] DateSplit = attendanceDate.split("-");
                            Log.i("INFO", "DateSplit[2] is " + DateSplit[2] + "andDateSplit[1] is " + DateSplit[1]);
                            CalendarDay day = CalendarDay.from(Integer.parseInt(DateSplit[2]), Integer.parseInt(DateSplit[1]) - 1, Integer.parseInt(DateSplit[0]));
                            dates.add(day);
                        }
                        return dates;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        isExceptionOccured = true;
                        return dates;
                    }
                } else {
                    isExceptionOccured = true;
                    return dates;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                isExceptionOccured = true;
                return dates;
            } catch (IOException e) {
                e.printStackTrace();
                isExceptionOccured = true;
                return dates;
            } finally {
                httpURLConnection.disconnect();
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work starts. Touching outside the dialog
            // does not dismiss it.
            pd = new ProgressDialog(faculty_attendance.this);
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
            // The progress dialog is dismissed either way. The toast or the decoration is skipped
            // if the activity is already finishing when the task completes.
            if (!isFinishing()){
                if (isExceptionOccured) {
                    Toast.makeText(getApplicationContext(), "Server connection lost. Check your Internet Connection...", Toast.LENGTH_SHORT).show();
                } else {
                    // Days are marked only when the whole fetch succeeded; a partial list left by
                    // a failed parse is discarded.
                    attendanceCalenderView.addDecorator(new day_decorator(Color.GREEN, calendarDays));
                }
            }
        }
    }
}
