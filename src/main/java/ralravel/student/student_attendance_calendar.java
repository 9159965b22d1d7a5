/*
 * Shows a month calendar of the signed-in student's attendance, and opens that day's detail screen
 * when a date is tapped. onCreate sets up the toolbar and the calendar, then starts ApiSimulator.
 * After a short pause, ApiSimulator reads the attendance JSON kept in the application object and
 * collects each date whose report marks the student "Y". Back on the main thread, those dates are
 * painted green through a day_decorator; if parsing failed, a toast is shown instead. The
 * isExpectionOccured flag carries the parse outcome from the background step to onPostExecute.
 */
package ralravel.student;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import ralravel.faculty.day_decorator;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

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

public class student_attendance_calendar extends AppCompatActivity {
    MaterialCalendarView attendanceCalenderView;
    private ProgressDialog pd;
    /**
     * Written on the background thread in doInBackground and read in onPostExecute after it
     * returns; it is only ever set to true, so one failed parse makes this activity instance show
     * the toast.
     */
    public boolean isExpectionOccured = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_attendance_calendar);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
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

        attendanceCalenderView = (MaterialCalendarView)findViewById(R.id.AttendanceCalendarView);
        // Limits paging to the years 2017 through 2025, with weeks starting on Monday; the
        // calendar shows nothing outside that range.
        attendanceCalenderView.state().edit()
                .setFirstDayOfWeek(Calendar.MONDAY)
                .setMinimumDate(CalendarDay.from(2017, 1, 1))
                .setMaximumDate(CalendarDay.from(2025, 12, 31))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();

        attendanceCalenderView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // The tapped date is turned into text such as "05-03-2018" so that it matches the
                // "Date" strings in the attendance JSON, which student_display_attendance compares
                // by plain text equality.
                DateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
                getAttendanceReportOnSelectedDay(dateFormatter.format(date.getDate()));
            }
        });

        // Runs on its own new single-thread executor rather than the shared serial one, so other
        // AsyncTasks cannot hold it back.
        // The executor is shut down once given the task, so its thread ends when the task does.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        new ApiSimulator().executeOnExecutor(executor);
        executor.shutdown();

    }

    /**
     * Passes the formatted date to student_display_attendance under the "SelectedDate" extra, the
     * key that activity reads.
     */
    private void getAttendanceReportOnSelectedDay(String selectedDate){
        Intent intent = new Intent(this, student_display_attendance.class);
        intent.putExtra("SelectedDate",selectedDate);
        startActivity(intent);
    }
    /**
     * Runs the attendance scan off the main thread and hands the list of present days to
     * onPostExecute, which runs on the main thread and so may touch the calendar view.
     */
    private class ApiSimulator extends AsyncTask<Void, Void, List<CalendarDay>> {

        @Override
        protected List<CalendarDay> doInBackground(@NonNull Void... voids) {
        /* Simulating network call */
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            List<CalendarDay> dates = new ArrayList<>();
            // The attendance JSON and the student name both come from the map held by the
            // application object; the JSON holds a "server_response" array of records with "Date"
            // and "AttendanceReport" fields.
            String attendanceDetails = ((RalraVel)getApplication()).getStudentDetails().get("StudentAttendanceDetails");

            try {
                JSONObject myJsonObject = new JSONObject(attendanceDetails);
                JSONArray myJsonArray = myJsonObject.getJSONArray("server_response");
                for(int i=0; i< myJsonArray.length(); i++){
                    JSONObject JO = myJsonArray.getJSONObject(i);
                    String attendanceReport  = JO.getString("AttendanceReport");
                    // The whole entry ";Name@" is looked for, not a longer name that contains this one.
                    int indexOfStudent = attendanceReport.indexOf(";" + ((RalraVel) getApplication()).getStudentDetails().get("StudentName") + "@");
                    if(indexOfStudent != -1) {
                        // The status is the one character after the separator, name and "@". For
                        // report ";S1@Y;S2@N" and name "S2", the entry is at 5, so the status is
                        // substring(9, 10) = "N". Only "Y" marks the day.
                        if(attendanceReport.substring(indexOfStudent+((RalraVel) getApplication()).getStudentDetails().get("StudentName").length()+2,indexOfStudent+((RalraVel) getApplication()).getStudentDetails().get("StudentName").length()+3).equals("Y")){
                            String attendanceDate = JO.getString("Date");
                            // Dates are stored day-month-year, so the pieces are reordered for
                            // CalendarDay.from, and the month is lowered by one to match the
                            // zero-based months of java.util.Calendar: "05-03-2018" becomes
                            // from(2018, 2, 5).
                            String DateSplit[] = attendanceDate.split("-");
                            Log.i("INFO", "DateSplit[2] is "+DateSplit[2]+"andDateSplit[1] is "+DateSplit[1]);
                            CalendarDay day = CalendarDay.from(Integer.parseInt(DateSplit[2]),(Integer.parseInt(DateSplit[1]) - 1),Integer.parseInt(DateSplit[0]));
                            dates.add(day);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed JSON leaves dates holding only the days found before the failure;
                // the flag makes onPostExecute show a toast instead of decorating with them.
                isExpectionOccured = true;
            }

            return dates;
        }

        @Override
        protected void onPostExecute(@NonNull List<CalendarDay> calendarDays) {
            super.onPostExecute(calendarDays);

            // The task can outlive the screen, so nothing is shown or decorated if the activity is
            // already closing.
            if (isFinishing()) {
                return;
            }
            if(isExpectionOccured){
                Toast.makeText(getApplicationContext(),"Server connection lost. Check your Internet Connection...",Toast.LENGTH_SHORT).
                        show();
            }
            else{
                // Each collected day is drawn in green; days not in the list keep the default
                // look.
                attendanceCalenderView.addDecorator(new day_decorator(Color.GREEN, calendarDays));
            }
        }
    }

}
