/*
 * Shows one staff member's attendance on a month calendar: days with a recorded attendance are
 * green, holidays blue and every other day red, with a legend counting each. Holiday dates come
 * synchronously from the application's cached holiday JSON in onCreate, while attended dates come
 * from a background POST in ApiSimulator that also sets StartingDate, the earliest attended day,
 * and TodaysDate. When that task finishes, onPostExecute adds Sundays to the holidays and colours
 * the current month; later month changes recolour through allocateRespectiveColors. Colouring
 * covers only days from StartingDate up to today.
 */
package ralravel.management;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class staff_individual_attendance extends AppCompatActivity {

    TextView legendPresents;
    TextView legendAbsents;
    TextView legendHolidays;
    /**
     * Sent as the username form field; stays empty when the starting intent carries no UserName
     * extra.
     */
    String UserName="";

    /**
     * Milliseconds allowed to open the connection; READ_TIMEOUT below is the milliseconds allowed
     * while waiting on reads.
     */
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;
    /**
     * Written by the background task and read in onPostExecute to choose between the error toast
     * and colouring.
     */
    boolean isExceptionOccured=false;
    MaterialCalendarView attendanceCalenderView;

    /**
     * Per-month buckets rebuilt by allocateRespectiveColors and handed to the three day_decorator
     * instances.
     */
    ArrayList<CalendarDay> HolidayDates = new ArrayList<>();
    ArrayList<CalendarDay> PresentDates = new ArrayList<>();
    ArrayList<CalendarDay> AbsentDates = new ArrayList<>();

    /**
     * Whole dates at midnight: PresentDays holds each attended day once, HoliDays each holiday
     * and, after addSundays, each Sunday from StartingDate to today. Membership tests use
     * Date.equals, so every entry must carry no time of day.
     */
    ArrayList<Date> PresentDays = new ArrayList<>();
    ArrayList<Date> HoliDays = new ArrayList<>();
    /**
     * Every date in this class passes through this dd-MM-yyyy pattern, which drops the time of day
     * so that the same day always compares equal.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Null until a fetch yields at least one attended day; TodaysDate below is set by any fetch
     * whose response parses.
     */
    Date StartingDate = null;
    Date TodaysDate = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_individual_attendance);
        if (getIntent().hasExtra("UserName")) {
            UserName = getIntent().getStringExtra("UserName");
        }
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        legendHolidays = (TextView) findViewById(R.id.legendHolidays);
        legendPresents = (TextView) findViewById(R.id.legendPresents);
        legendAbsents = (TextView) findViewById(R.id.legendAbsents);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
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
        attendanceCalenderView = (MaterialCalendarView) findViewById(R.id.AttendanceCalendarView);
        attendanceCalenderView.state().edit()
                .setFirstDayOfWeek(Calendar.MONDAY)
                .setMinimumDate(CalendarDay.from(2017, 1, 1))
                .setMaximumDate(CalendarDay.from(2025, 12, 31))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();

        // The fetch runs on its own single-thread executor rather than on AsyncTask's default one.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        new ApiSimulator().executeOnExecutor(executor);
        // The thread ends once the fetch is done, so each creation leaves none behind.
        executor.shutdown();
        try {
            // Runs on the main thread while the fetch is still in flight; onPostExecute is posted
            // to that same thread later, so HoliDays is complete before addSundays and the first
            // colouring read it.
            sortHolidays();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar.MONTH is zero-based, the same scale allocateRespectiveColors compares against.
        // Colouring needs StartingDate and TodaysDate, which only a successful fetch with an
        // attended day sets, so until then a month change colours nothing.
        attendanceCalenderView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                if (StartingDate == null || TodaysDate == null)
                    return;
                Calendar c = Calendar.getInstance();
                c.setTime(date.getDate());
                int month = c.get(Calendar.MONTH);
                allocateRespectiveColors(month, c.get(Calendar.YEAR));
            }
        });
        attendanceCalenderView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Each tapped day is passed on as a dd-MM-yyyy string.
                showTimings(sdf.format(date.getDate()));
            }
        });
    }

    /**
     * Expands every FromDate to ToDate pair of the cached "Holidays" array into single days in
     * HoliDays, inclusive at both ends. A pair with equal dates adds one day; a pair whose ToDate
     * is before its FromDate adds none. Example: 30-12-2017 to 01-01-2018 adds 30-12-2017,
     * 31-12-2017 and 01-01-2018. A date that does not parse throws ParseException out of the
     * method, keeping days added so far; a JSON error is only logged.
     */
    private void sortHolidays() throws ParseException {
        try {
            String holidays = ((RalraVel) this.getApplication()).getHoliday();
            JSONObject myJsonObject = new JSONObject(holidays);
            JSONArray myJsonArray = myJsonObject.getJSONArray("Holidays");
            for (int i = 0; i < myJsonArray.length(); i++) {
                JSONObject JO = myJsonArray.getJSONObject(i);
                String frmDate, tDate;
                frmDate = JO.getString("FromDate");
                tDate = JO.getString("ToDate");

                Date fromDate = sdf.parse(frmDate);

                Date toDate = sdf.parse(tDate);
                if (fromDate.equals(toDate)) {
                    if (!HoliDays.contains(fromDate))
                        HoliDays.add(fromDate);
                } else if (toDate.after(fromDate)) {
                    // Steps one day at a time; each step formats and reparses so the next value
                    // equals dates parsed from strings exactly.
                    while (toDate.after(fromDate) || fromDate.equals(toDate)) {
                        if (!HoliDays.contains(fromDate))
                            HoliDays.add(fromDate);
                        Calendar c = Calendar.getInstance();
                        c.setTime(fromDate);
                        c.add(Calendar.DATE, 1);
                        fromDate = sdf.parse(sdf.format(c.getTime()));
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds each Sunday from StartingDate through TodaysDate inclusive to HoliDays, skipping ones
     * already there, so both dates must be set first. Sundays before StartingDate are not needed,
     * since colouring never starts earlier.
     */
    private void addSundays() {
        Date tempDate = StartingDate;
        while (TodaysDate.after(tempDate) || tempDate.equals(TodaysDate)) {
            Calendar c = Calendar.getInstance();
            c.setTime(tempDate);
            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                if (!HoliDays.contains(tempDate))
                    HoliDays.add(tempDate);
            }
            c.add(Calendar.DATE, 1);
            try {
                tempDate = sdf.parse(sdf.format(c.getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The month argument is zero-based; the days of that month of that year are coloured and
     * counted. Days after today are never coloured.
     */
    private void allocateRespectiveColors(int month, int year) {
        Date tempDate = StartingDate;
        int iHolidays = 0;
        int iPresents = 0;
        int iAbsents = 0;
        Log.i("INFO", "entered allocateRespectiveColors: month is " + Integer.toString(month));
        // Old decorators and buckets are dropped first, so switching months shows only the new
        // month's colours and counts.
        attendanceCalenderView.removeDecorators();
        HolidayDates.clear();
        PresentDates.clear();
        AbsentDates.clear();
        // Walks every day from StartingDate through today, keeping only those in the requested
        // month and year; a month wholly before StartingDate or after today therefore gets zero
        // counts and no colours.
        while (TodaysDate.after(tempDate) || tempDate.equals(TodaysDate)) {
            Calendar c = Calendar.getInstance();
            c.setTime(tempDate);
            if (c.get(Calendar.MONTH) == month && c.get(Calendar.YEAR) == year) {
                Log.i("INFO", "entered allocateRespectiveColors: tempDate is " + tempDate.toString());
                // The order sets precedence: a holiday wins over attendance, so an attended Sunday
                // counts as a holiday, and any remaining day without attendance counts as absent.
                if (HoliDays.contains(tempDate)) {
                    HolidayDates.add(CalendarDay.from(tempDate));
                    iHolidays = iHolidays + 1;
                } else if (PresentDays.contains(tempDate)) {
                    PresentDates.add(CalendarDay.from(tempDate));
                    iPresents = iPresents + 1;
                } else {
                    AbsentDates.add(CalendarDay.from(tempDate));
                    iAbsents = iAbsents + 1;

                }
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(tempDate);
            cal.add(Calendar.DATE, 1);
            try {
                tempDate = sdf.parse(sdf.format(cal.getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        attendanceCalenderView.addDecorator(new day_decorator(Color.BLUE, HolidayDates));
        attendanceCalenderView.addDecorator(new day_decorator(Color.GREEN, PresentDates));
        attendanceCalenderView.addDecorator(new day_decorator(Color.RED, AbsentDates));
        // Legends read like Holidays(3days) when three holiday days fall in the shown month.
        legendHolidays.setText("Holidays(" + Integer.toString(iHolidays) + "days)");
        legendHolidays.setTextColor(Color.BLUE);
        legendPresents.setText("Present(" + Integer.toString(iPresents) + "days)");
        legendPresents.setTextColor(Color.GREEN);
        legendAbsents.setText("Absent(" + Integer.toString(iAbsents) + "days)");
        legendAbsents.setTextColor(Color.RED);
    }

    private void showTimings(String date) {
    }

    /**
     * Posts the username to the attendance endpoint off the main thread, parses the attended dates
     * into PresentDays and sets StartingDate and TodaysDate; results reach the screen through
     * those fields, not through the returned list.
     */
    private class ApiSimulator extends AsyncTask<Void, Void, List<CalendarDay>> {

        @Override
        protected List<CalendarDay> doInBackground(@NonNull Void... voids) {

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            HttpURLConnection httpURLConnection = null;
            String biometricattendance_url = "https://apps.example/demont/biometricattendance.php";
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
                // Form-encoded body operation=getindividualattendance&username=UserName, with both
                // values URL-encoded so a space becomes +.
                String post_data =
                        URLEncoder.encode("operation", "UTF-8") + "=" + URLEncoder.encode("getindividualattendance", "UTF-8") + "&"
                                + URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(UserName, "UTF-8");
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                // Any status other than 200 skips parsing and flags an error.
                int response_code = httpURLConnection.getResponseCode();
                if (response_code == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = httpURLConnection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String tempOutputString;
                    // Lines are rejoined with newlines, whitespace the JSON parser ignores.
                    while ((tempOutputString = bufferedReader.readLine()) != null) {
                        stringBuilder.append(tempOutputString + "\n");
                    }
                    bufferedReader.close();
                    inputStream.close();
                    httpURLConnection.disconnect();
                    try {
                        Log.i("INFO", "result is" + stringBuilder.toString());
                        String JsonAttendance = stringBuilder.toString();
                        // Expects an object whose server_response array holds objects with a Dates
                        // string.
                        JSONObject myJsonObject = new JSONObject(JsonAttendance);
                        JSONArray myJsonArray = myJsonObject.getJSONArray("server_response");
                        for (int i = 0; i < myJsonArray.length(); i++) {


                            JSONObject JO = myJsonArray.getJSONObject(i);
                            String attendanceDate = JO.getString("Dates");
                            // Entries of length 0 or 1 are skipped. Kept entries must begin with a
                            // dd-MM-yyyy date: "05-03-2018 09:12" is cut to "05-03-2018"; a shorter
                            // entry is parsed whole.
                            if (attendanceDate.length()>1&&!attendanceDate.isEmpty()){
                                attendanceDate = attendanceDate.substring(0,Math.min(10, attendanceDate.length()));
                                Date presentDate = sdf.parse(attendanceDate);

                                if (!PresentDays.contains(presentDate))
                                    PresentDays.add(presentDate);

                                }
                        }
                        // Sorted ascending, so index 0 is the earliest attended day, and nothing
                        // before it is coloured. Without any usable date nothing is coloured.
                        Collections.sort(PresentDays);
                        if (!PresentDays.isEmpty())
                            StartingDate = PresentDays.get(0);
                        // Today is formatted and reparsed to drop the time of day so it equals the
                        // midnight dates the loops step through.
                        TodaysDate = sdf.parse(sdf.format(new Date()));

                    } catch (JSONException e) {
                        e.printStackTrace();
                        isExceptionOccured=true;
                    } catch (ParseException e) {
                        e.printStackTrace();
                        isExceptionOccured=true;
                    }
                } else {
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
            return dates;
        }

        @Override
        protected void onPostExecute(@NonNull List<CalendarDay> calendarDays) {
            super.onPostExecute(calendarDays);
            // Skips all UI work when the activity is already closing.
            if (!isFinishing()) {
                // Set for non-200 responses, I/O errors, JSON errors and dates that do not parse.
                if (isExceptionOccured){
                    Toast.makeText(getApplicationContext(),"Server connection lost. Check your Internet Connection...",Toast.LENGTH_SHORT).show();
                }
                else if (StartingDate != null){
                    addSundays();
                    Calendar c = Calendar.getInstance();
                    // Only the month holding today is coloured here; other months wait for the
                    // month-change listener.
                    c.setTime(TodaysDate);
                    int month = c.get(Calendar.MONTH);
                    allocateRespectiveColors(month, c.get(Calendar.YEAR));
                }
            }
        }
    }


}
