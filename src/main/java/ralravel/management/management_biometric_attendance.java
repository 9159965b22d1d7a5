/*
 * Shows a month calendar that marks in green each day on which the server reports biometric
 * attendance for the college named in the launching intent, and opens a per-day report when a date
 * is tapped. onCreate sets up the toolbar and calendar, then runs ApiSimulator: its doInBackground
 * posts the college id, stores the raw reply in the application object and parses the dates, and
 * onPostExecute either decorates the calendar or shows an error toast. The isExceptionOccured
 * field carries any failure from the worker thread to onPostExecute. onResume and onPause together
 * rebuild the activity whenever it comes back to the foreground after being left.
 */
package ralravel.management;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

public class management_biometric_attendance extends AppCompatActivity {
    public String FacultyId="";
    MaterialCalendarView attendanceCalenderView;
    /**
     * Set by any failure in ApiSimulator.doInBackground and read in onPostExecute; it is never
     * reset, but recreate() builds a new instance in which it starts false again.
     */
    public boolean isExceptionOccured=false;
    /**
     * Timeouts in milliseconds for the attendance request: 10 s to connect here, and 15 s to wait
     * for data in READ_TIMEOUT.
     */
    public static final int CONNECTION_TIMEOUT=10000;
    public static final int READ_TIMEOUT=15000;
    /**
     * True only between onCreate and the first onPause; onResume uses it to tell the first resume
     * apart from a later return.
     */
    boolean  isActivityStartedFreshly = false;
    String collegeId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_biometric_attendance);

        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        // Marked here so that the onResume which follows creation does not trigger recreate().
        isActivityStartedFreshly = true;
		
		 // Sent as the collegeid form field of the attendance request.
		 collegeId=getIntent().getStringExtra("CollegeId");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        FacultyId=(((RalraVel) getApplication()).getFaculty()).get("FacultyId");

        attendanceCalenderView = findViewById(R.id.AttendanceCalendarView);
        // Dates outside the minimum and maximum set here cannot be selected.
        attendanceCalenderView.state().edit()
                .setFirstDayOfWeek(Calendar.MONDAY)
                .setMinimumDate(CalendarDay.from(2017, 1, 1))
                .setMaximumDate(CalendarDay.from(2025, 12, 31))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();
        // Tapping a date opens the report for that day; for example, 5 March 2019 is passed on as
        // "05-03-2019".
        attendanceCalenderView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                DateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
                getAttendanceReportOnSelectedDay(dateFormatter.format(date.getDate()));
            }
        });

        // executeOnExecutor places the fetch on this dedicated thread rather than on the shared
        // AsyncTask executor, so it does not wait behind other tasks.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        new ApiSimulator().executeOnExecutor(executor);
        // The thread ends once the fetch is done, so each creation leaves none behind.
        executor.shutdown();

    }

    @Override
    protected void onResume() {
        Log.i("INFO","onResume called");
        super.onResume();
        // Any resume after a pause recreates the activity, which runs onCreate again and so
        // rebuilds the calendar from a fresh request.
        if (!isActivityStartedFreshly) {
            recreate();
        }
    }

    @Override
    protected void onPause() {
        Log.i("INFO","onPause called");
        super.onPause();
        // Clearing the flag on the first pause makes the next onResume recreate the activity.
        if (isActivityStartedFreshly) {
            isActivityStartedFreshly = false;
        }
    }

    /**
     * Hands the chosen date, formatted as dd-MM-yyyy, to biometric_display_attendance under the
     * SelectedDate extra.
     */
    private void getAttendanceReportOnSelectedDay(String selectedDate){
        Intent intent = new Intent(management_biometric_attendance.this, biometric_display_attendance.class);
        intent.putExtra("SelectedDate", selectedDate);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.faculty_attendance, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the byStaffName item has its own handling; every item still goes on to the
        // superclass.
        if(item.getItemId() == R.id.byStaffName) {
            onClickByStaffName();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Records "FA" as the selected menu option in the application object, then starts
     * ManagementBackgroundWorker with the fetchfacultylist command; what happens next is up to
     * that worker.
     */
    private void onClickByStaffName(){
        ((RalraVel) getApplication()).setSelectedMenuOption("FA");
        ManagementBackgroundWorker managementBackgroundWorker = new ManagementBackgroundWorker(this);
        managementBackgroundWorker.execute("fetchfacultylist");
    }


    private class ApiSimulator extends AsyncTask<Void, Void,  List<CalendarDay>> {
        @Override
        protected List<CalendarDay> doInBackground(@NonNull Void... voids) {
            // Waits 100 ms before the request; an interruption is only logged, and the request
            // still goes ahead.
            try{
                Thread.sleep(100);
            }
            catch(InterruptedException e){
                e.printStackTrace();
            }
            String biometricattendance_url = "https://schoolapp.example/demont/biometricattendance.php";
            HttpURLConnection httpURLConnection=null;
            // Collects the distinct days to mark; it is returned even after a failure, holding
            // whatever was parsed before the failure.
            ArrayList<CalendarDay> dates = new ArrayList<>();
            try {
                httpURLConnection = (HttpURLConnection) new URL(biometricattendance_url).openConnection();
                httpURLConnection.setReadTimeout(READ_TIMEOUT);
                httpURLConnection.setConnectTimeout(CONNECTION_TIMEOUT);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Form-encoded body with two fields, operation=getbiometricattendance and
                // collegeid set to the intent's college id, each URL-encoded as UTF-8.
                String post_data = URLEncoder.encode("operation", "UTF-8") + "=" + URLEncoder.encode("getbiometricattendance", "UTF-8") + "&"
                        + URLEncoder.encode("collegeid", "UTF-8") + "=" + URLEncoder.encode(collegeId, "UTF-8") ;
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                // Only HTTP 200 leads to parsing; any other status flags a failure and returns an
                // empty list.
                int response_code = httpURLConnection.getResponseCode();

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {

                    // Read data sent from server
                    InputStream inputStream = httpURLConnection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String tempOutputString;
                    // Rebuilds the body line by line with a newline after each line, so the stored
                    // text ends with one extra newline.
                    while ((tempOutputString = bufferedReader.readLine()) != null) {
                        stringBuilder.append(tempOutputString+"\n");
                    }
                    bufferedReader.close();
                    inputStream.close();
                    httpURLConnection.disconnect();
                    try {
                        // The whole raw reply is stored in the application object as both the
                        // biometric attendance and the holiday data before parsing, so it is kept
                        // even if the JSON fails to parse.
                        Log.i("INFO","result is" + stringBuilder.toString());
                        ((RalraVel)getApplication()).setBiometricAttendance(stringBuilder.toString());
                        ((RalraVel)getApplication()).setHoliday(stringBuilder.toString());
                        String JsonAttendance = stringBuilder.toString();
                        JSONObject myJsonObject = new JSONObject(JsonAttendance);
                        JSONArray myJsonArray = myJsonObject.getJSONArray("totalattendance");
                        for (int i=0; i<myJsonArray.length();i++){
                            JSONObject JO = myJsonArray.getJSONObject(i);
                            String attendanceDate=JO.getString("Dates");
                            // Each Dates value holds a list of date-time entries; values of one
                            // character or fewer are skipped.
                            if((attendanceDate.length()>1) && (!attendanceDate.isEmpty())){
                                // The first character is dropped and the rest is split on
                                // semicolons; for example, ";05-03-2019 09:10;06-03-2019 09:05"
                                // gives two entries.
                                attendanceDate=attendanceDate.substring(1);
                                String[] attendanceDatesWithTimeArray=attendanceDate.split(";");
                                for(String date:attendanceDatesWithTimeArray){
                                    // The first ten characters are read as dd-MM-yyyy; for
                                    // "05-03-2019 09:10" the parts are 05, 03 and 2019, which give
                                    // year 2019, month index 2 and day 5.
                                    String date1=date.substring(0,10);
                                    String[] DateSplit=date1.split("-");
                                    CalendarDay day = CalendarDay.from(Integer.parseInt(DateSplit[2]), Integer.parseInt(DateSplit[1])-1, Integer.parseInt(DateSplit[0]));
                                    // Several entries on the same day yield a single CalendarDay,
                                    // because each day is checked for a duplicate before it is
                                    // added.
                                    if(!dates.contains(day))
                                        dates.add(day);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        isExceptionOccured=true;
                    }
                }
                else{
                    isExceptionOccured=true;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                isExceptionOccured=true;
            } catch (IOException e) {
                e.printStackTrace();
                isExceptionOccured=true;
            } finally {
                httpURLConnection.disconnect();
            }
            return  dates;
        }

        @Override
        protected void onPostExecute(@NonNull List<CalendarDay> calendarDays) {
            super.onPostExecute(calendarDays);
            // Nothing is shown if the activity is already finishing when the fetch returns.
            if(!isFinishing()) {
                if (isExceptionOccured) {
                    Toast.makeText(getApplicationContext(), "Server connection lost. Check your Internet Connection...", Toast.LENGTH_SHORT).show();
                }else {
                    // All fetched days share one green day_decorator.
                    attendanceCalenderView.addDecorator(new day_decorator(Color.GREEN, calendarDays));
                }
            }
        }
    }
}
