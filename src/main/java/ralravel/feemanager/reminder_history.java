/*
 * Shows the reminder history held by the application as a list. The stored JSON text is parsed,
 * each object in its "Reminders" array becomes a ReminderModel built from its ReminderDate,
 * StaffId and Notes, and the models feed a ReminderCustomAdapter. An empty array closes the screen
 * with a toast instead.
 */
package ralravel.feemanager;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class reminder_history extends AppCompatActivity {

    ListView listView;
    ArrayList<ReminderModel> dataModels;
    String ReminderHistory;
    JSONObject myJsonObject = null;
    JSONArray myJsonArray = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_history);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Reminder History");
        }

        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Reads whatever history string the application last stored; this screen makes no request
        // of its own.
        ReminderHistory = ((RalraVel) getApplication()).getReminderHistory();
        try {

            myJsonObject = new JSONObject(ReminderHistory);
            myJsonArray = myJsonObject.getJSONArray("Reminders");
            listView = (ListView) findViewById(R.id.reminderHistoryListView);
            dataModels = new ArrayList<>();

            if(myJsonArray
                    .length() > 0) {

                for(int i = 0; i < myJsonArray
                        .length(); i++) {

                    JSONObject JO = myJsonArray
                            .getJSONObject(i);

                    // The padding, three spaces after the date and one before the staff id, is
                    // part of the text handed to the model. A missing key throws JSONException,
                    // which abandons the loop before the adapter is set.
                    dataModels.add(new ReminderModel(JO.getString("ReminderDate")+"   ", " " + JO.getString("StaffId"), JO.getString("Notes")));

                }

                ReminderCustomAdapter adapter = new ReminderCustomAdapter(dataModels, getApplicationContext());
                listView.setAdapter(adapter);

            } else {

                Toast.makeText(this, "No fee reminders are set for the selected student..", Toast.LENGTH_LONG).show();
                finish();
            }

        } catch (JSONException e) {

            // On a parse failure only the stack trace is printed; the screen stays open with no
            // adapter on the list.
            e.printStackTrace();

        }
    }
}
