/*
 * Shows the feedback entries held as a JSON string on the RalraVel application object as a list.
 * It also opens addFeedback to write a new entry or edit an existing one. onCreate sets up the
 * toolbar and the floating button, and both onCreate and onResume call populateListView, so the
 * list is rebuilt from the application's current JSON each time the screen comes back into view.
 * Long-pressing a row checks the login mode and the row's author, then offers Edit or Delete. Edit
 * goes to addFeedback with the row's values as extras, and Delete is handed to
 * feedbackBackGroundWorker.
 */
package ralravel.feedback;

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

public class FeedBack_main extends AppCompatActivity {

    String FeedBackJSON = "";
    JSONObject myJsonObject = null;
    JSONArray myJsonArray = null;
    ListView listView;
    /**
     * Replaced on every populateListView call, together with dataModels, so adapter rows and list
     * positions always come from the same parse.
     */
    private FeedbackCustomAdapter adapter;
    ArrayList<FeedbackModel> dataModels;
    /**
     * The row most recently long-pressed; the dialog buttons run later and read this field rather
     * than a local copy.
     */
    FeedbackModel dataModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_main);

        final Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Feedback");
        }
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);

        // Login mode "S" gets no add button; the long-press handler below also shows nothing for
        // that mode.
        if (((RalraVel)getApplicationContext()).getLoginMode().equals("S"))
        {
            fab.setVisibility(View.GONE);
        }

        // SIZE_AUTO lets the button choose its size from the screen size.
        fab.setSize(FloatingActionButton.SIZE_AUTO);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent addFeedbackIntent = new Intent(FeedBack_main.this, addFeedback.class);
                addFeedbackIntent.putExtra("Mode", "new");
                startActivity(addFeedbackIntent);
            }
        });

        populateListView();
    }

    @Override
    protected void onResume() {
        // Rebuilds the list before resuming, so an entry saved in addFeedback can appear on
        // return; on first start this runs right after onCreate has already built the list once.
        populateListView();
        super.onResume();
    }

    private void populateListView() {
        FeedBackJSON = ((RalraVel) getApplication()).getFeedback();
        try {
            listView = (ListView) findViewById(R.id.feedbackListView);
            dataModels = new ArrayList<>();
            // Expects an object with a "feedback" array; if the key or any row field is missing,
            // getString throws, and the catch below leaves the list without a new adapter.
            myJsonObject = new JSONObject(FeedBackJSON);
            myJsonArray = myJsonObject.getJSONArray("feedback");
            for (int i = 0; i < myJsonArray.length(); i++) {
                JSONObject JO = myJsonArray.getJSONObject(i);
                // Constructor argument order follows the JSON keys: SNo, UserId, FeedBack,
                // FeedBackType, Date, UpdatedBy.
                dataModels.add(new FeedbackModel(JO.getString("SNo"), JO.getString("UserId"), JO.getString("FeedBack"), JO.getString("FeedBackType"), JO.getString("Date"), JO.getString("UpdatedBy")));
            }
            adapter = new FeedbackCustomAdapter(dataModels, getApplicationContext());
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
                                           long id) {
                String presentUser = ((RalraVel) getApplication()).getFacultyUserId();
                // pos indexes dataModels directly, which works because the adapter was built from
                // this same list.
                dataModel = dataModels.get(pos);

                // The && binds before ||. For example, mode "F" with UpdatedBy equal to the
                // current faculty id opens the dialog, and mode "M" opens it for any row. Mode "F"
                // on someone else's row shows the toast, and mode "S" gets neither.
                if (!((RalraVel)getApplicationContext()).getLoginMode().equals("S") && dataModel.getUpdatedBy().equals(presentUser) || ((RalraVel)getApplicationContext()).getLoginMode().equals("M")) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(FeedBack_main.this);

                    // An empty layout is set as the dialog view, so the title and the two buttons
                    // carry all the content.
                    LinearLayout layout = new LinearLayout(FeedBack_main.this);

                    alert.setTitle("What's on your mind?");

                    layout.setOrientation(LinearLayout.VERTICAL);

                    alert.setView(layout);

                    alert.setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            feedbackBackGroundWorker feedbackBackGroundWorker1 = new feedbackBackGroundWorker(FeedBack_main.this);
                            // Passes the action name followed by the row's SNo and UserId; the
                            // worker decides what happens after the delete.
                            feedbackBackGroundWorker1.execute("deletefeedback", dataModel.getSNo(), dataModel.getUserId());
                        }
                    });

                    alert.setPositiveButton("Edit", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Intent addFeedbackIntent = new Intent(FeedBack_main.this, addFeedback.class);
                            // These extras are the ones addFeedback reads in amend mode; SNo and
                            // Date are sent back unchanged in the update.
                            addFeedbackIntent.putExtra("Mode", "amend");
                            addFeedbackIntent.putExtra("SNo", dataModel.getSNo());
                            addFeedbackIntent.putExtra("Type", dataModel.getFeedBackType());
                            addFeedbackIntent.putExtra("Feedback", dataModel.getFeedBack());
                            addFeedbackIntent.putExtra("UpdatedBy", dataModel.getUpdatedBy());
                            addFeedbackIntent.putExtra("Date", dataModel.getDate());
                            startActivity(addFeedbackIntent);
                        }
                    });
                    alert.show();
                }
                else if (((RalraVel)getApplicationContext()).getLoginMode().equals("F")) {
                    Toast.makeText(FeedBack_main.this, "Sorry, you don't have access to amend this feedback..", Toast.LENGTH_SHORT).show();
                }
                // Returning true consumes the long press in every branch, including mode "S" where
                // nothing is shown.
                return true;
            }
        });
    }
}
