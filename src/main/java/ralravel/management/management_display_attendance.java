/*
 * Lists the titles of the attendance records that fall on the date passed in the intent, taking
 * them from the faculty total attendance JSON stored in the application object, and opens
 * attendance_layout for a tapped title. The date in the SelectedDate extra is compared as plain
 * text with each record's Date field.
 */
package ralravel.management;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import ralravel.faculty.attendance_layout;

import in.co.norrotor.www.ralravel.ChaptersCustomAdapter;
import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class management_display_attendance extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String selectedDate="";
        setContentView(R.layout.activity_management_display_attendance);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Students Attendance");
        }
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Without this extra the date stays empty, so only records with an empty Date would be
        // listed.
        if(getIntent().hasExtra("SelectedDate")){
            selectedDate=getIntent().getExtras().getString("SelectedDate");
        }
        Log.i("INFO","selected date is: "+ selectedDate);

        final ListView lvFacultyAttendance=findViewById(R.id.lvDsiplayFacultyAttendance);
        String JsonFacultyTotalAttendance=((RalraVel)getApplication()).getFacultyTotalAttendance();
        try {
            JSONArray myJsonArray = new JSONObject(JsonFacultyTotalAttendance).getJSONArray("server_response");
            List<String> AttendanceTitles= new ArrayList<String>();
            // Records keep the server's order; matching is exact string equality, so the Date
            // field must be in the same format as the passed date.
            for (int i=0; i<myJsonArray.length();i++){
                JSONObject JO = myJsonArray.getJSONObject(i);
                if(JO.getString("Date").equals(selectedDate)) {
                    String title = JO.getString("Title");
                    AttendanceTitles.add(title);
                }
            }
            // ChaptersCustomAdapter takes a plain array, so the matched titles are copied into
            // one.
            String[] strarray = AttendanceTitles.toArray(new String[0]);

            ChaptersCustomAdapter adapter = new ChaptersCustomAdapter(this, strarray);
            lvFacultyAttendance.setAdapter(adapter);

            lvFacultyAttendance.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, final View view,
                                        int position, long id) {
                    // The item at the tapped position is cast to String and passed on as the
                    // SelectedTitle extra.
                    final String itemValue = (String) lvFacultyAttendance.getItemAtPosition(position);
                    showSelectedClassAttendance(itemValue);
                }
            });
        } catch (JSONException e) {
            // A malformed reply is only logged, leaving the list without an adapter and therefore
            // empty.
            e.printStackTrace();
        }
    }
    private void showSelectedClassAttendance(String selectedTitle){
        Intent intent = new Intent(management_display_attendance.this, attendance_layout.class);
        intent.putExtra("SelectedTitle", selectedTitle);
        startActivity(intent);
    }
}
