/*
 * Shows the admissions stored on the application object as a tappable list, and offers add, view,
 * edit and delete. populateListView parses the stored JSON into NewAdmissionModel rows and keeps
 * only those the current user referred, or every row when the login mode is "M". It then binds the
 * rows to a NewAdmissionCustomAdapter and attaches the click and long-click handlers. A tap opens
 * DisplayAdmission with the row's fields as extras. A long press on an allowed row offers Delete,
 * which goes through NewAdmissionBackgroundWorker, or Edit, which opens AddAdmission; the floating
 * button opens AddAdmission in "Add" mode.
 */
package ralravel.newadmission;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Admissions extends AppCompatActivity {

    /**
     * Raw JSON text read from the application on each populateListView call; it is overwritten
     * each time, not accumulated.
     */
    String AdmissionsJSON = "";
    JSONObject myJsonObject = null;
    JSONArray myJsonArray = null;
    ListView listView;
    private NewAdmissionCustomAdapter adapter;
    ArrayList<NewAdmissionModel> dataModels;
    /**
     * Row chosen by the last long press. The Delete and Edit dialog handlers read it after
     * onItemLongClick has returned, so a later long press replaces what they act on.
     */
    NewAdmissionModel dataModel;
    FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admissions);

        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Admissions");
        }

        fab = findViewById(R.id.fab);

        // The toolbar's up arrow just closes this screen rather than navigating to a parent
        // activity.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The list is first built here; onResume builds it again, so rows added or edited in
        // AddAdmission appear when the user returns.
        populateListView();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Admissions.this, AddAdmission.class);
                intent.putExtra("mode","Add");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        // Rebuilds before super.onResume so the list reflects the application's current admissions
        // string each time the screen comes back.
        populateListView();
        super.onResume();
    }

    private void populateListView() {

        // The text is expected to be an object whose "Admissions" key holds an array of objects
        // with string fields; any other shape throws JSONException and is handled below.
        AdmissionsJSON = ((RalraVel) getApplication()).getAdmissions();

        try {
            // The list view is looked up before parsing, so the listeners attached after the try
            // block always have a view, even when parsing fails.
            listView = findViewById(R.id.admissionsListView);
            // A new list on each call keeps repeated calls from onCreate and onResume from
            // stacking duplicate rows.
            dataModels = new ArrayList<>();
            myJsonObject = new JSONObject(AdmissionsJSON);

            myJsonArray = myJsonObject.getJSONArray("Admissions");

            for(int i=0;i<myJsonArray.length();i++) {
                JSONObject JO = myJsonArray.getJSONObject(i);
                // Keeps an entry when the user id equals its ReferredBy or the login mode is "M".
                // Example: user "u7" in another mode sees an entry with ReferredBy "u7" but not
                // one with "u9"; in mode "M" both are kept.
                if(((RalraVel)getApplicationContext()).getUserId_2().equals(JO.getString("ReferredBy"))
                        || ((RalraVel)getApplicationContext()).getLoginMode().equals("M")) {
                    // Arguments follow the constructor's order, with Commitment before Notes.
                    // getString throws when a key is missing, which ends the loop and skips
                    // building the new adapter.
                    dataModels.add(new NewAdmissionModel(
                            JO.getString("SNo"),
                            JO.getString("StudentName"),
                            JO.getString("FatherName"),
                            JO.getString("MotherName"),
                            JO.getString("Phone"),
                            JO.getString("PreviousSchool"),
                            JO.getString("PreviousClass"),
                            JO.getString("StudentAadhar"),
                            JO.getString("Address"),
                            JO.getString("Transportation"),
                            JO.getString("ReferredBy"),
                            JO.getString("Commitment"),
                            JO.getString("Notes"),
                            JO.getString("Timestamp")
                    ));
                }
            }

            // The adapter receives the application context together with the filtered list built
            // above.
            adapter = new NewAdmissionCustomAdapter(dataModels,getApplicationContext());

            listView.setAdapter(adapter);

        } catch (JSONException e) {

            // A parse failure is only printed to the log; the user sees no message.
            e.printStackTrace();

        }

        // The handlers read the tapped row from the adapter the list shows, which a call that fails
        // to parse leaves in place, so a position never indexes a list the rows did not come from.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position indexes the adapter's own list, so it matches the visible row.
                NewAdmissionModel dataModel = adapter.getItem(position);

                // Every field goes as a string extra under the same key that DisplayAdmission
                // checks with hasExtra.
                Intent intent = new Intent(Admissions.this, DisplayAdmission.class);
                intent.putExtra("SNo",dataModel.getSNo());
                intent.putExtra("StudentName",dataModel.getStudentName());
                intent.putExtra("FatherName",dataModel.getFatherName());
                intent.putExtra("MotherName",dataModel.getMotherName());
                intent.putExtra("Phone",dataModel.getPhone());
                intent.putExtra("PreviousSchool",dataModel.getPreviousSchool());
                intent.putExtra("PreviousClass",dataModel.getPreviousClass());
                intent.putExtra("StudentAadhar",dataModel.getStudentAadhar());
                intent.putExtra("Address",dataModel.getAddress());
                intent.putExtra("Transportation",dataModel.getTransportation());
                intent.putExtra("Commitment",dataModel.getCommitment());
                intent.putExtra("Notes",dataModel.getNotes());
                intent.putExtra("ReferredBy",dataModel.getReferredBy());
                intent.putExtra("Timestamp",dataModel.getTimestamp());

                startActivity(intent);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Kept in the field so the dialog's button handlers can reach the row after this
                // method returns.
                dataModel= adapter.getItem(position);

                // Applies the same rule as the filter in populateListView: only the referring
                // user, or mode "M", gets the dialog; anyone else gets a toast.
                if(!((RalraVel)getApplicationContext()).getUserId_2().equals(dataModel.getReferredBy())
                        && !((RalraVel)getApplicationContext()).getLoginMode().equals("M")) {
                    Toast.makeText(Admissions.this,
                            "Sorry, you don't have access to make changes on this entry..",
                            Toast.LENGTH_LONG).show();
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(Admissions.this);

                    LinearLayout layout = new LinearLayout(Admissions.this);
                    alert.setTitle("What's on your mind?");
                    layout.setOrientation(LinearLayout.VERTICAL);
                    alert.setView(layout);
                    alert.setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Delete admission
                            NewAdmissionBackgroundWorker admissionBackgroundWorker =
                                new NewAdmissionBackgroundWorker(Admissions.this);
                            // Sends the command name and the row's SNo to the worker. The row
                            // leaves the adapter right away, without waiting for any result from
                            // the worker.
                            admissionBackgroundWorker.execute("deleteadmission",dataModel.getSNo());
                            // Removes the row by the position captured at the long press, then
                            // notifies the list so it redraws without it.
                            adapter.remove(adapter.getItem(position));
                            adapter.notifyDataSetChanged();
                        }
                    });
                    alert.setPositiveButton("Edit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Edit mode receives every field except ReferredBy and Timestamp.
                            Intent intent = new Intent(Admissions.this,AddAdmission.class);
                            intent.putExtra("mode", "Edit");
                            intent.putExtra("SNo", dataModel.getSNo());
                            intent.putExtra("StudentName", dataModel.getStudentName());
                            intent.putExtra("FatherName", dataModel.getFatherName());
                            intent.putExtra("MotherName", dataModel.getMotherName());
                            intent.putExtra("Phone", dataModel.getPhone());
                            intent.putExtra("PreviousSchool", dataModel.getPreviousSchool());
                            intent.putExtra("PreviousClass", dataModel.getPreviousClass());
                            intent.putExtra("StudentAadhar", dataModel.getStudentAadhar());
                            intent.putExtra("Address", dataModel.getAddress());
                            intent.putExtra("Transportation", dataModel.getTransportation());
                            intent.putExtra("Commitment", dataModel.getCommitment());
                            intent.putExtra("Notes", dataModel.getNotes());
                            startActivity(intent);
                        }
                    });
                    alert.show();
                }
                // Returning true marks the long press as handled, so it does not also count as a
                // tap that would open DisplayAdmission.
                return true;
            }
        });
    }
}
