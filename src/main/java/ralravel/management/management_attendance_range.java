/*
 * Totals each student's present and absent marks over an inclusive date range and shows them in a
 * sortable table. onCreate reads the dates and selection labels from intent extras and echoes the
 * labels in the header text views. It then calls prepareStudentList, which walks every
 * server_response record held by the application, keeps those dated within the range, and tallies
 * each report entry into attendanceHashMap. The map's entries are then numbered from 1 in
 * iteration order and wrapped as Student rows for StudentTableDataAdapter.
 */
package ralravel.management;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class management_attendance_range extends AppCompatActivity {
    TextView tvCollege,tvClass,tvSection,tvFromDate,tvToDate;
    JSONObject JO,myJsonObject;
    JSONArray myJsonArray;
    /**
     * Maps each student key from a report entry to a list whose index 0 counts 'Y' marks and index
     * 1 counts other marks; only these two indexes are read.
     */
    HashMap<String, ArrayList<Integer>> attendanceHashMap = new HashMap<String,ArrayList<Integer>>();
    /**
     * Both come straight from the extras and must be present and in dd-MM-yyyy form; a missing
     * extra throws when toString is called, and an unparsable one leaves the table empty.
     */
    String StartDate,EndDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_attendance_range);
        tvCollege = (TextView)findViewById(R.id.textViewCollege);
        tvClass = (TextView)findViewById(R.id.textViewClass);
        tvSection = (TextView)findViewById(R.id.textViewSection);
        tvFromDate = (TextView)findViewById(R.id.textViewFromDate);
        tvToDate = (TextView)findViewById(R.id.textViewToDate);

        // For Tool Bar
        final Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);;
        }
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        final SortableStudentTableView studentTableView = (SortableStudentTableView)findViewById(R.id.tableView);
        StartDate = getIntent().getExtras().get("StartDate").toString();
        EndDate = getIntent().getExtras().get("EndDate").toString();

        // The college line shows the FinancialYear extra, not a college name.
        tvCollege.setText(" :"+getIntent().getExtras().get("FinancialYear"));
        tvClass.setText(" :"+getIntent().getExtras().get("SelectedClass"));
        tvSection.setText(" :"+getIntent().getExtras().get("SelectedSection"));
        tvFromDate.setText(" :"+getIntent().getExtras().get("StartDate"));
        tvToDate.setText(" :"+getIntent().getExtras().get("EndDate"));

        // This must run before the loop below, which reads attendanceHashMap. The map is created
        // again only after the JSON and both dates have parsed; otherwise it stays empty.
        prepareStudentList();
        List<Student> students = new ArrayList<Student>();
        // Serial numbers start at 1 and follow HashMap iteration order, which is unspecified and
        // not tied to name or insertion order.
        int i = 1;
        for(Map.Entry<String, ArrayList<Integer>> e : attendanceHashMap.entrySet()){
            // Index 0 (the 'Y' count) and index 1 (the other count) become the third and fourth
            // Student arguments.
            students.add(new Student(i++, e.getKey(), e.getValue().get(0), e.getValue().get(1)));
        }

        // findViewById returns null when the layout lacks this id; then no adapter is attached and
        // the built list is dropped.
        if (studentTableView != null) {
            final StudentTableDataAdapter studentTableDataAdapter = new StudentTableDataAdapter(this, students, studentTableView);
            studentTableView.setDataAdapter(studentTableDataAdapter);

        }
    }

    private void prepareStudentList(){
        try {
            myJsonObject = new JSONObject(((RalraVel)getApplication()).getFacultyTotalAttendance());
            myJsonArray = myJsonObject.getJSONArray("server_response");
            Date startDate = new SimpleDateFormat("dd-MM-yyyy").parse(StartDate);
            Date endDate = new SimpleDateFormat("dd-MM-yyyy").parse(EndDate);
            attendanceHashMap = new HashMap<String,ArrayList<Integer>>();
            for (int i = 0; i < myJsonArray.length(); i++) {
                JO = myJsonArray.getJSONObject(i);
                // A record whose Date fails to parse ends the whole pass through the catch,
                // keeping only what was counted before it.
                Date presentDate = new SimpleDateFormat("dd-MM-yyyy").parse(JO.getString("Date"));
                // The bounds are inclusive: a record dated exactly on the start or end date
                // passes, since neither 'after' nor 'before' holds for equal dates.
                if(!startDate.after(presentDate) && !endDate.before(presentDate)) {
                    // As in the single-session view, the first character is dropped and the
                    // entries are split on ';', each entry having the form key@mark.
                    String[] attendanceArray = JO.getString("AttendanceReport").substring(1).split(";");

                    for (String s : attendanceArray) {
                        String[] studentPresence = s.split("@");
                        if (attendanceHashMap.containsKey(studentPresence[0])) {
                            ArrayList<Integer> studentStatus1 = attendanceHashMap.get(studentPresence[0]);
                            // For a student already seen, 'Y' adds to index 0, and any other mark,
                            // not only 'N', adds to index 1.
                            if (studentPresence[1].equals("Y")) {
                                studentStatus1.set(0, studentStatus1.get(0) + 1);
                                studentStatus1.set(1, studentStatus1.get(1));
                            } else {
                                studentStatus1.set(1, studentStatus1.get(1) + 1);
                                studentStatus1.set(0, studentStatus1.get(0));
                            }
                            attendanceHashMap.put(studentPresence[0], studentStatus1);
                        } else {
                            // A first sighting starts from [0,0] and inserts a 1 before the
                            // matching slot: 'Y' gives [1,0,0], 'N' gives [0,1,0], and any other
                            // mark leaves [0,0]. Only indexes 0 and 1 are ever read.
                            ArrayList<Integer> studentStatus = new ArrayList<Integer>(2);
                            studentStatus.add(0);
                            studentStatus.add(0);
                            if (studentPresence[1].equals("Y")) {
                                studentStatus.add(0, 1);
                            } else if (studentPresence[1].equals("N")) {
                                studentStatus.add(1, 1);
                            }
                            attendanceHashMap.put(studentPresence[0], studentStatus);
                        }//end of else loop
                    }//end of for loop inner to find each student status
                }//end of statement to find only range(between start and end) attendance details
            }//end of outer for loop to find attendance list

        }
        catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
