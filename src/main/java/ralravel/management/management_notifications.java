/*
 * Shows the notifications already cached on the application object as a list, parsed once in
 * onCreate from a JSON string whose "server_response" array holds one object per notification.
 * Each object becomes a NotificationsModel kept in dataModels, which both feeds
 * NotificationsCustomAdapter and serves item taps, so list positions and dataModels indexes line
 * up. The floating button opens manage_send_notification, and the toolbar's up arrow closes the
 * screen.
 */
package ralravel.management;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class management_notifications extends AppCompatActivity {

    ListView listView;
    /**
     * Filled in JSON array order; the click listener reads it by list position, so it must keep
     * the order the adapter was given.
     */
    ArrayList<NotificationsModel> dataModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_notifications);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The up arrow just finishes this activity, returning to whichever screen started it.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setSize(FloatingActionButton.SIZE_AUTO);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(management_notifications.this, manage_send_notification.class);
                startActivity(intent);
            }
        });

        // The JSON string is read from the application object under the ExistingNotifications key;
        // nothing is fetched over the network here.
        String existingNotifications = ((RalraVel) this.getApplication()).getNotification().get("ExistingNotifications");
        listView = (ListView) findViewById(R.id.notificationsListView);
        dataModels = new ArrayList<>();
        try {

                JSONObject myJsonObject = new JSONObject(existingNotifications);
                JSONArray myJsonArray = myJsonObject.getJSONArray("server_response");
                for (int i = 0; i < myJsonArray.length(); i++) {

                    JSONObject JO = myJsonArray.getJSONObject(i);
                    // getString throws if any of the eight keys is missing, which jumps to the
                    // catch before the adapter is set, so one malformed entry leaves the whole
                    // list empty.
                    dataModels.add(
                            new NotificationsModel(JO.getString("SNo"), JO.getString("Date"), JO.getString("HeadLine"), JO.getString("SentBy"),
                                    JO.getString("College"), JO.getString("Class"), JO.getString("Section"), JO.getString("Body")));
                }

                NotificationsCustomAdapter adapter = new NotificationsCustomAdapter(dataModels, getApplicationContext());
                listView.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight into dataModels because the adapter was built from this
                // same list in the same order.
                NotificationsModel dataModel = dataModels.get(position);
                // Shows the tapped entry's college, standard, section and message together in a
                // long toast.
                Toast.makeText(management_notifications.this,"College :"+dataModel.getCollege()+"\nStandard :"+dataModel.getStandard()+"\nSection :"+dataModel.getSection()+
                        "\nMessage :"+dataModel.getBody(),Toast.LENGTH_LONG).show();
            }
        });

    }
    /**
     * Resets the application's selected menu option as this screen goes away.
     */
    @Override
    protected void onDestroy() {
        ((RalraVel) this.getApplication()).setSelectedMenuOption("");
        super.onDestroy();
    }
}
