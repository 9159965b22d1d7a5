/*
 * Shows the videos for one class, subject and chapter, filtered out of a JSON string held by the
 * application object, and lets any login mode other than "S" add or delete entries. onCreate reads
 * the selection from the intent extras "Standard", "Subject" and "Chapter", then populateListView
 * parses the JSON, keeps the matching rows as VideosModel items and wires the list handlers. A tap
 * opens lecture_video with the row's link, while a long press and the add menu action hand their
 * work to ManagementBackgroundWorker. The click handlers look rows up in dataModels by list
 * position.
 */
package ralravel.management;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;
import in.co.norrotor.www.ralravel.lecture_video;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class activity_videos extends AppCompatActivity {

    /**
     * Raw video JSON from the application object, empty until onCreate fills it; populateListView
     * expects an object holding a "Videos" array.
     */
    String VideosJSON = "";
    JSONObject myJsonObject = null;
    JSONArray myJsonArray = null;
    /**
     * Each selection stays an empty string when its extra is missing, so with no extras only rows
     * whose Class, Subject and Chapter are all empty strings would match.
     */
    String selectedClass = "";
    String selectedSubject = "";
    String selectedChapter = "";
    ListView listView;
    private VideosCustomAdapter adapter;
    /**
     * Matching rows in display order; both click handlers index this list with the list position.
     */
    ArrayList<VideosModel> dataModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);

        //Action bar goes from here
        final Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Videos");
        }
        //for back icon
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_videos.this.finish();
            }
        });
        //Action Bar code ends here.

        VideosJSON = ((RalraVel) this.getApplication()).getVideo();
        if (getIntent().hasExtra("Standard")) {
            selectedClass = getIntent().getStringExtra("Standard");
        }
        if (getIntent().hasExtra("Subject")){
            selectedSubject = getIntent().getStringExtra("Subject");
        }
        if (getIntent().hasExtra("Chapter")){
            selectedChapter = getIntent().getStringExtra("Chapter");
        }

        populateListView(selectedClass, selectedSubject, selectedChapter);
    }

    /**
     * The parameters shadow the fields of the same names; onCreate passes the fields in, so the
     * add action, which reads the fields, sends the same selection shown here.
     */
    private void populateListView(String selectedClass, String selectedSubject, String selectedChapter){
        //Adding List view
        try {
            listView = (ListView) findViewById(R.id.lvDisplayVideos);
            dataModels = new ArrayList<>();
            //Get JSONArray of videos to be shown
            myJsonObject = new JSONObject(VideosJSON);
            myJsonArray = myJsonObject.getJSONArray("Videos");
            // An empty array shows a toast and returns before any listener is attached; a
            // non-empty array with no matching rows gives an empty list and no toast.
            if (myJsonArray.length() > 0) {
                for(int i = 0; i < myJsonArray.length(); i++){
                    JSONObject JO = myJsonArray.getJSONObject(i);
                    String standard = JO.getString("Class");
                    String subject = JO.getString("Subject");
                    String chapter = JO.getString("Chapter");
                    // A row is kept only on exact, case-sensitive matches of all three fields and
                    // when Title and Link hold more than whitespace; for example a Title of "   "
                    // trims to empty and the row is skipped.
                    if (standard.equals(selectedClass) && subject.equals(selectedSubject) && chapter.equals(selectedChapter) &&
                            !JO.getString("Title").trim().isEmpty() && !JO.getString("Title").isEmpty() &&
                            !JO.getString("Link").trim().isEmpty() && !JO.getString("Link").isEmpty()){
                        dataModels.add(new VideosModel(JO.getString("Id"), JO.getString("Title"), JO.getString("Link")));
                    }
                }
                adapter = new VideosCustomAdapter(dataModels,getApplicationContext());
                listView.setAdapter(adapter);
            } else {
                Toast.makeText(this, "Problem occured while fetching the data. Please try again later", Toast.LENGTH_LONG).show();
                return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideosModel dataModel= dataModels.get(position);
                //Open the selected video
                Intent intent = new Intent(activity_videos.this,lecture_video.class);
                // The player screen receives the URL under the "link" extra.
                intent.putExtra("link",dataModel.getLink());
                startActivity(intent);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int pos, long id) {
                // Deleting is offered only when the login mode is not "S"; returning true in every
                // case consumes the long press, so no item click follows it.
                if(!((RalraVel) getApplicationContext()).getLoginMode().equals("S")) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(activity_videos.this);
                    LinearLayout layout = new LinearLayout(activity_videos.this);
                    alert.setTitle("Would you like to delete the video?");
                    layout.setOrientation(LinearLayout.VERTICAL);
                    alert.setView(layout);
                    alert.setNegativeButton("Delete",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // pos is captured as final so the dialog callback, which runs later,
                            // still refers to the row that was long-pressed.
                            final VideosModel dataModel= dataModels.get(pos);
                            ManagementBackgroundWorker managementBackgroundWorker = new ManagementBackgroundWorker(activity_videos.this);
                            // The worker receives the action name and the video id; the row is
                            // removed from the adapter right away, without waiting for the
                            // worker's result.
                            managementBackgroundWorker.execute("deletevideo", dataModel.getId());
                            adapter.remove(adapter.getItem(pos));
                            adapter.notifyDataSetChanged();
                        }
                    });
                    alert.setPositiveButton("Cancel",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alert.show();
                }
                return true;
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The add item exists only for login modes other than "S"; returning true still lets the
        // menu be shown.
        if (!((RalraVel) getApplicationContext()).getLoginMode().equals("S")) {
            getMenuInflater().inflate(R.menu.addvideo, menu);
        }
            return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Title and link are sent exactly as typed. After the add the worker fetches the videos
        // again and reopens this screen.
        if(item.getItemId() == R.id.addVideo) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            // A null root is passed because the dialog supplies the parent when the view is set on
            // it.
            View promptsView = layoutInflater.inflate(R.layout.alertdialog_addvideo, null);

            final EditText titleEditText = (EditText) promptsView.findViewById(R.id.titleEditText);
            final EditText linkEditText = (EditText) promptsView.findViewById(R.id.linkEditText);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    String title = titleEditText.getText().toString();
                    String link = linkEditText.getText().toString();
                    ManagementBackgroundWorker managementBackgroundWorker = new ManagementBackgroundWorker(activity_videos.this);
                    // The argument order is action, class, subject, chapter, title and then link.
                    managementBackgroundWorker.execute("addvideo", selectedClass, selectedSubject, selectedChapter, title, link);
                }
            });
            alertDialogBuilder.setView(promptsView);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
        // Every item, including addVideo, falls through to the superclass, which handles the rest,
        // such as home.
        return super.onOptionsItemSelected(item);
    }
}
