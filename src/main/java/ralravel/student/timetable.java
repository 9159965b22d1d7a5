/*
 * Lists the timetable events stored for one class and opens the add or edit form for a tapped row
 * or for a new entry. Each time the screen resumes, it reparses the stored timetable into three
 * things: list rows, a parallel list of EventIds and the highest SeriesId. Both click handlers
 * pass that highest SeriesId to addto_timetable. A row tap also passes the EventId found at the
 * row's own index.
 */
package ralravel.student;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import in.co.norrotor.www.ralravel.R;
import in.co.norrotor.www.ralravel.RalraVel;

/**
 * The timetable of the class in TimeTableDetails (College, Standard, Section): each event of
 * TimeTableDetails["TimeTable"] (one row per date, in date and time order as the server sends
 * them). Tapping an event opens it in addto_timetable; the add button starts a new series from now.
 */
public class timetable extends AppCompatActivity {

    ListView listView;
    /**
     * Holds the EventId of each row at the row's index, so the position the ListView reports can
     * index it directly.
     */
    ArrayList<Integer> eventIds;
    /**
     * The highest SeriesId in the last parsed timetable; 0 when it is empty or failed to parse.
     */
    int maxSeriesId = 0;
    FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable);

        HashMap<String, String> timeTableDetails = ((RalraVel) getApplication()).getTimeTableDetails();
        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The title comes from the stored Standard and Section, so 12 and A give "Timetable 12
            // A".
            getSupportActionBar().setTitle("Timetable " + timeTableDetails.get("Standard") + " " + timeTableDetails.get("Section"));
        }
        // The up arrow only closes this screen.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = findViewById(R.id.timetableListView);
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(timetable.this, addto_timetable.class);
                // A new entry gets the current time as text in dd-MM-yyyy HH:mm and no EventId.
                intent.putExtra("SelectedDate", new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date()));
                intent.putExtra("MaxSeriesId", maxSeriesId);
                startActivity(intent);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(timetable.this, addto_timetable.class);
                // eventIds is rebuilt in the same pass as the adapter, so this index matches the
                // tapped row.
                intent.putExtra("EventId", eventIds.get(position));
                intent.putExtra("MaxSeriesId", maxSeriesId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        // Built here so that a series saved in addto_timetable (the worker fetches the timetable
        // again before closing it) shows on return.
        populateListView();
        super.onResume();
    }

    private void populateListView() {
        ArrayList<String> events = new ArrayList<>();
        // Both lists and maxSeriesId are reset, so nothing from an earlier parse lingers.
        eventIds = new ArrayList<>();
        maxSeriesId = 0;
        try {
            JSONArray myJsonArray = new JSONObject(((RalraVel) getApplication()).getTimeTableDetails().get("TimeTable")).getJSONArray("server_response");
            for (int i = 0; i < myJsonArray.length(); i++) {
                JSONObject JO = myJsonArray.getJSONObject(i);
                eventIds.add(JO.getInt("EventId"));
                // For example, rows with SeriesId 3, 7 and 5 leave maxSeriesId at 7.
                maxSeriesId = Math.max(maxSeriesId, JO.getInt("SeriesId"));
                // Each row shows the dates and time span on one line and "EventName
                // (EventFaculty)" on the next.
                events.add(JO.getString("Dates") + "  " + JO.getString("StartTime") + " - " + JO.getString("EndTime")
                        + "\n" + JO.getString("EventName") + " (" + JO.getString("EventFaculty") + ")");
            }
        } catch (JSONException e) {
            // A malformed response is only logged; rows added before the failure still show.
            e.printStackTrace();
        }
        // A new adapter each time replaces whatever the list showed before.
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, events));
    }
}
