/*
 * Builds a table of each staff member's first and last punch time on one date, from attendance
 * JSON held by the application object. Each entry of the "totalattendance" array becomes one row
 * holding the name, the in time and the out time, or "A" in both time cells when no punch falls on
 * the date given by the intent extra "SelectedDate". Punches arrive as one string of ";"-separated
 * "dd-MM-yyyy HH:mm:ss" timestamps whose first character is dropped before splitting. A single
 * list of dates is reused for every row and is cleared at the end of each row.
 */
package ralravel.management;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class biometric_display_attendance extends AppCompatActivity {
    JSONObject myJsonObject;
    JSONArray myJsonArray;
    TableLayout biometricAttendanceTableLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biometric_display_attendance);
        //Action bar goes from here
        final Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        //for back icon
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                biometric_display_attendance.this.finish();
            }
        });
        //Action Bar code ends here.

        biometricAttendanceTableLayout = (TableLayout) findViewById(R.id.biometricTableLayout);
        String biometricAttendance = ((RalraVel) biometric_display_attendance.this.getApplication()).getBiometricAttendance();
        try {

            myJsonObject = new JSONObject(biometricAttendance);

            myJsonArray = myJsonObject.getJSONArray("totalattendance");
            // The first ten characters of each timestamp are its dd-MM-yyyy part, which is
            // compared with SelectedDate, so SelectedDate must use the same layout.
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "dd-MM-yyyy HH:mm:ss");
            ArrayList<java.util.Date> staffDates = new ArrayList<java.util.Date>();
            for (int i = 0; i < myJsonArray.length(); i++) {
                JSONObject JO = myJsonArray.getJSONObject(i);
                String attendanceDate = JO.getString("Dates");
                TableRow newTableRow = new TableRow(this);

                TextView nameTextView = new TextView(this);
                TextView inTimeTextView = new TextView(this);
                TextView outTimeTextView = new TextView(this);

                nameTextView.setText(JO.getString("Name"));
                nameTextView.setClickable(true);

                // A value of length 0 or 1 counts as having no punches, and that row shows "A".
                if (attendanceDate.length() > 1 && !attendanceDate.isEmpty()) {
                    //Here attendance dates are retrieved from the  JsonObject with ; separated
                    attendanceDate = attendanceDate.substring(1);
                    String[] attendanceDatesWithTimeArray = attendanceDate.split(";");
                    for (String date : attendanceDatesWithTimeArray) {
                        String date1 = date.substring(0, 10);
                        // Only timestamps on the selected date are kept; an entry that fails to
                        // parse is skipped after its stack trace is printed.
                        if (date1.equals(this.getIntent().getExtras().getString("SelectedDate"))) {
                            try {
                                java.util.Date date2 = formatter.parse(date);
                                staffDates.add(date2);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Sorting by time puts the earliest punch first and the latest last, so a single
                // punch shows the same time as both in and out.
                java.util.Collections.sort(staffDates);

                if (staffDates.size() > 0) {
                    // Characters 11 to 16 of the reformatted timestamp are HH:mm, so "D 09:05:00"
                    // shows as "09:05"; the trailing spaces widen the column.
                    inTimeTextView.setText(formatter.format(staffDates.get(0)).substring(11, 16) + "     ");
                    inTimeTextView.setPadding(20,5,10,5);

                    outTimeTextView.setText(formatter.format(staffDates.get(staffDates.size() - 1)).substring(11, 16) + " ");
                    outTimeTextView.setPadding(10,5,10,5);
                } else {
                    inTimeTextView.setText("A");
                    //Set gravity center in the below statement
                    inTimeTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                    outTimeTextView.setText("A");
                    outTimeTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                }

                newTableRow.addView(nameTextView);
                newTableRow.addView(inTimeTextView);
                newTableRow.addView(outTimeTextView);
                biometricAttendanceTableLayout.addView(newTableRow);
                // Clearing here keeps one person's punches out of the next row.
                staffDates.clear();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
