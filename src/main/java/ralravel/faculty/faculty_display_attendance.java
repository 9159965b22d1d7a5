/*
 * Lists the titles of attendance records for one date and opens another screen for the title the
 * user picks. The date comes from the launching intent, and the records come from a JSON string
 * held on the application object. onCreate sets up the toolbar, keeps only the records whose date
 * matches, and binds their titles to the list. A tap opens attendance_layout and a long press
 * opens attendance_preparation. Both receive the title under the same "SelectedTitle" extra.
 */
package ralravel.faculty;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import in.co.norrotor.www.ralravel.ChaptersCustomAdapter;
import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class faculty_display_attendance extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays at this default when the intent has no date extra, so the filter below then
        // compares every record's Date against it.
        String selectedDate="";
        setContentView(R.layout.activity_faculty_display_attendance);

        final Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Students Attendance");
        }

        // The navigation icon just finishes this activity, returning to whichever screen started
        // it.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        if(getIntent().hasExtra("SelectedDate"))
        {
            selectedDate=getIntent().getExtras().getString("SelectedDate");
        }
        Log.i("INFO","selected date is: "+selectedDate);

        final ListView lvFacultyAttendance = (ListView) findViewById(R.id.lvDsiplayFacultyAttendance);

        // The string is expected to be an object whose "server_response" array holds objects with
        // string "Date" and "Title" fields.
        String JsonFacultyTotalAttendance = ((RalraVel) this.getApplication()).getFacultyTotalAttendance();


        try {
            // A parse error, or any single record missing Date or Title, throws out of this whole
            // block. The catch only prints the trace, so the list is left with no adapter and no
            // click handlers.
            JSONArray myJsonArray = new JSONObject(JsonFacultyTotalAttendance).getJSONArray("server_response");

            List<String> AttendanceTitles = new ArrayList<>();
            for (int i = 0;i<myJsonArray.length(); i++) {
                JSONObject JO=myJsonArray.getJSONObject(i);

                // This is an exact string comparison, so the date must be formatted the same way
                // in the extra and in the JSON. Duplicate titles on the same date are each added.
                if((JO.getString("Date")).equals(selectedDate)){
                    String title=JO.getString("Title");
                    AttendanceTitles.add(title);
                }
            }

            String[] strarray = AttendanceTitles.toArray(new String[0]);
            ChaptersCustomAdapter adapter = new ChaptersCustomAdapter(this, strarray);

            lvFacultyAttendance.setAdapter(adapter);

            lvFacultyAttendance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // get the title of the selected class
                    String itemValue = (String) lvFacultyAttendance.getItemAtPosition(position);
                    showSelectedClassAttendance(itemValue);
                }
            });

            lvFacultyAttendance.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
                    // get the title of the selected class
                    String itemValue = (String) lvFacultyAttendance.getItemAtPosition(pos);
                    editSelectedClassAttendance(itemValue);
                    // Returning true consumes the long press, so the short-click listener does not
                    // also fire for the same touch.
                    return true;

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



    /**
     * The two helpers differ only in the target activity; each passes the item text on unchanged.
     */
    private void showSelectedClassAttendance(String selectedTitle) {
        Intent intent = new Intent(this, attendance_layout.class);
        intent.putExtra("SelectedTitle", selectedTitle);
        startActivity(intent);
    }

    private void editSelectedClassAttendance(String selectedTitle) {
        Intent intent = new Intent(this, attendance_preparation.class);
        intent.putExtra("SelectedTitle", selectedTitle);
        startActivity(intent);
    }


}
