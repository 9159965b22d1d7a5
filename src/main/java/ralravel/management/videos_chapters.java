/*
 * Shows the video chapters for one class and one subject, taken from a JSON string held by the
 * application object. If no class and subject are stored there yet, it parses colon-joined class
 * and subject names from that JSON into a picker dialog; pressing OK stores the pick and builds
 * the list. Tapping a chapter opens activity_videos with the standard, subject and chapter as
 * extras. A long press opens an update/delete dialog and the floating button opens an add dialog,
 * both sending work to EtymologyBackgroundWorker, and both are closed in login mode "S". Leaving
 * through the back key or the toolbar arrow clears the stored pick, so the picker appears again on
 * the next visit.
 */
package ralravel.management;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ralravel.etymology.EtymologyBackgroundWorker;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class videos_chapters extends AppCompatActivity {

    ListView listView;
    /**
     * Chapter names without their number prefix, in the same order as the rows shown in the list,
     * so a row position maps straight to its bare name; rebuilt on each populateListView call and
     * null until the first one.
     */
    List<String> chaptersWithOutIndex;
    List<String> classes;
    List<String> subjects;
    /**
     * Raw JSON read once in onCreate and parsed again by each listing rather than kept as parsed
     * objects.
     */
    String videosJSON = "";
    JSONObject myJsonObject = null;
    JSONArray myJsonArray  = null;
    /**
     * Stay empty until a class and subject are picked or restored; the add button and the update
     * and delete dialogs all read them as the current filter.
     */
    String selectedClass = "";
    String selectedSubject = "";

    FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos_chapters);

        final Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        listView = (ListView)findViewById(R.id.videosMainListView);
        fab = (FloatingActionButton) findViewById(R.id.fab);

        // The long-press handler in populateListView checks the same mode, so in mode "S" adding,
        // updating and deleting are all unavailable.
        if (((RalraVel)getApplicationContext()).getLoginMode().equals("S")){
            fab.setVisibility(View.GONE);
        }

        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null){
            //Show the back arrow
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            //Show the toolbar and title
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Videos: Chapters");
        }

        //Set the back arrow in the toolbar
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create custom back navigation action here
                ((RalraVel)getApplication()).setSelectedStandard("");
                ((RalraVel)getApplication()).setSelectedSubject("");
                Log.i("INFO","myToolbar;Selected Standard and selected subject is erased");
                finish();

            }
        });

        videosJSON = ((RalraVel)getApplication()).getVideo();

        //If the selected class and subject are empty, then display the alert dialog else
        //Display the chapters list view directly
        if (((RalraVel)getApplication()).getSelectedStandard().isEmpty() ||
                ((RalraVel)getApplication()).getSelectedStandard() == "" ||
                ((RalraVel)getApplication()).getSelectedSubject().isEmpty() ||
                ((RalraVel)getApplication()).getSelectedSubject() == ""){

            //Get the lists of classes and subjects from the videos data
            classes = new ArrayList<>();
            subjects = new ArrayList<>();

            try{
                myJsonObject = new JSONObject(videosJSON);
                // Only the first object of "Classes" is read, and its "Classes" string holds all
                // names joined by colons, so "6:7:8" yields the three spinner items "6", "7" and
                // "8"; the subjects below follow the same shape.
                myJsonArray = myJsonObject.getJSONArray("Classes");
                if (myJsonArray.length() > 0){
                    JSONObject JO = myJsonArray.getJSONObject(0);
                    String[] ClassesArray = JO.getString("Classes").split(":");
                    for (int i=0; i<ClassesArray.length; i++){
                        classes.add(ClassesArray[i]);
                    }
                }
                else{
                    Toast.makeText(this,"Problem occured while fetching the data. Please try again later",Toast.LENGTH_LONG).show();
                    // Returning here leaves onCreate before the dialog is shown and before the
                    // floating button gets its click listener.
                    return;
                }

                myJsonArray = myJsonObject.getJSONArray("Subjects");
                if (myJsonArray.length() > 0){
                    JSONObject JO = myJsonArray.getJSONObject(0);
                    String[] SubjectsArray = JO.getString("Subjects").split(":");
                    for (int i=0; i<SubjectsArray.length; i++){
                        subjects.add(SubjectsArray[i]);
                    }
                }
                else{
                    Toast.makeText(this,"Problem occured while fetching the data. Please try again later",Toast.LENGTH_LONG).show();
                    return;
                }
            }
            catch(JSONException e) {
                // A parse error is only logged; the lists keep the items added before it, and the
                // dialog is still built and shown with them.
                e.printStackTrace();
            }

            //Pick the class and subject
            //***************************
            // get alertdialog_spinnerclass view
            LayoutInflater li = LayoutInflater.from(this);
            View promptsView = li.inflate(R.layout.alertdialog_spinnerclass, null);

            //Create an alertdialog builder to build the alert dialog which pops up to pick class and subject
            final android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(this);

            //Get the spinners inside the alert dialog
            final Spinner classSpinner = (Spinner)promptsView.findViewById(R.id.collegeSpinner);
            // The view with ID collegeSpinner receives the class list and the one with ID
            // classSpinner receives the subject list.
            final Spinner subjectSpinner = (Spinner)promptsView.findViewById(R.id.classSpinner);

            //Add listener to the OK button
            alertDialog
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    // After a parse error the spinners may hold nothing to pick.
                                    if (classSpinner.getSelectedItem() == null || subjectSpinner.getSelectedItem() == null) {
                                        Toast.makeText(videos_chapters.this,"Problem occured while fetching the data. Please try again later",Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    selectedClass = classSpinner.getSelectedItem().toString();
                                    selectedSubject = subjectSpinner.getSelectedItem().toString();

                                    ((RalraVel)getApplication()).setSelectedStandard(selectedClass);
                                    ((RalraVel)getApplication()).setSelectedSubject(selectedSubject);

                                    // The pair was stored in the application object first, so a
                                    // later return to this screen skips the dialog and lists
                                    // chapters for it directly.
                                    populateListView(selectedClass, selectedSubject);
                                }
                            });

            // set alertdialog_spinnerclass view to alertdialog builder
            alertDialog.setView(promptsView);

            android.support.v7.app.AlertDialog alert = alertDialog.create();

            //Set the spinners
            ArrayAdapter<String> classesAdapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_customized, classes);
            classSpinner.setAdapter(classesAdapter);

            ArrayAdapter<String> subjectsAdapter = new ArrayAdapter<String>(this,R.layout.spinner_customized, subjects);
            subjectSpinner.setAdapter(subjectsAdapter);

            // show alert
            alert.show();
        }
        else{
            // Copying the stored pair into the fields keeps the add button and the edit dialogs
            // working on the same class and subject that the list shows.
            selectedClass = ((RalraVel)getApplication()).getSelectedStandard();
            selectedSubject = ((RalraVel)getApplication()).getSelectedSubject();
            Log.i("INFO","in Else part. selectedClass is " + selectedClass + "and selectedSubject is " + selectedSubject);
            populateListView(selectedClass, selectedSubject);
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A chapter is added under the picked class and subject, so one must be picked first.
                if (selectedClass.isEmpty() || selectedSubject.isEmpty()) {
                    Toast.makeText(videos_chapters.this,"Select a class and subject first..",Toast.LENGTH_SHORT).show();
                    return;
                }
                addChapter();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Create custom back navigation action here
        ((RalraVel)getApplication()).setSelectedStandard("");
        ((RalraVel)getApplication()).setSelectedSubject("");
        Log.i("INFO","myToolbar;Selected Standard and selected subject is erased");
        super.onBackPressed();
    }

    /**
     * Keeps the "Videos" entries whose "Class" and "Subject" equal the arguments exactly, takes
     * each non-empty chapter once in first-seen order, and shows them numbered from 1 while
     * chaptersWithOutIndex holds the bare names in the same order.
     */
    private void populateListView(final String standard, final String subject){

        List<String> chapters = new ArrayList<>();
        chaptersWithOutIndex = new ArrayList<>();

        try{
            myJsonObject = new JSONObject(videosJSON);
            myJsonArray = myJsonObject.getJSONArray("Videos");
            if (myJsonArray.length() > 0){
                Log.i("INFO","coming inside myJSON array");
                // j counts only the chapters actually added, so the numbering has no gaps: for
                // matching chapters "Algebra", "Algebra", "" and "Geometry" the rows read "1.
                // Algebra" and "2. Geometry", and chaptersWithOutIndex becomes ["Algebra",
                // "Geometry"].
                int j=0;
                for (int i=0; i<myJsonArray.length(); i++){
                    JSONObject JO = myJsonArray.getJSONObject(i);
                    if (JO.getString("Class").equals(standard) && JO.getString("Subject").equals(subject)){
                        if (!chaptersWithOutIndex.contains(JO.getString("Chapter")) && !JO.getString("Chapter").isEmpty()){
                            chaptersWithOutIndex.add(JO.getString("Chapter"));
                            Log.i("INFO","adding the chapter to list " + JO.getString("Chapter"));
                            chapters.add(Integer.toString(j+1)+". "+JO.getString("Chapter"));
                            j++;
                        }
                    }
                }
            }
            else{
                // An empty "Videos" array, like a parse error below, returns before a new adapter
                // is set, so the list view is not given the new rows; chaptersWithOutIndex has
                // still been reset at the top of this method.
                Toast.makeText(this,"Problem occured while fetching the data. Please try again later",Toast.LENGTH_LONG).show();
                return;
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
            return;
        }

        //List view onclick listener
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, chapters);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the bare-name list kept parallel to the numbered rows, so
                // the "1. " prefix never reaches the next activity.
                String chapter = chaptersWithOutIndex.get(position);
                Log.i("INFO","EtymologyMain: chapter is" + chapter);
                Intent intent = new Intent(videos_chapters.this, activity_videos.class);
                intent.putExtra("Standard", standard);
                intent.putExtra("Subject", subject);
                intent.putExtra("Chapter", chapter);
                startActivity(intent);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
                // In login mode "S" the long press shows nothing, yet it still returns true below.
                if (!((RalraVel)getApplicationContext()).getLoginMode().equals("S")) {
                    android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(
                            videos_chapters.this);

                    LinearLayout layout = new LinearLayout(videos_chapters.this);

                    final EditText etChapter = new EditText(videos_chapters.this);

                    // The name as it was before editing is kept apart from the text field, so the
                    // update call can send both the old and the new name.
                    final String oldChapter = chaptersWithOutIndex.get(position);
                    etChapter.setText(chaptersWithOutIndex.get(position));

                    layout.setOrientation(LinearLayout.VERTICAL);

                    layout.addView(etChapter);

                    alert.setView(layout);

                    alert.setNegativeButton("Update", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            EtymologyBackgroundWorker etymologyBackgroundWorker = new EtymologyBackgroundWorker(videos_chapters.this);
                            // execute takes positional strings: operation, class, subject, old
                            // name, new name and then "videos"; reordering them changes which
                            // value fills which slot.
                            etymologyBackgroundWorker.execute("updatechapter", selectedClass, selectedSubject, oldChapter
                                    , etChapter.getText().toString(), "videos");
                        }
                    });

                    alert.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            EtymologyBackgroundWorker etymologyBackgroundWorker = new EtymologyBackgroundWorker(videos_chapters.this);
                            // The delete call sends the same leading values as the update call but
                            // carries only the old name before "videos".
                            etymologyBackgroundWorker.execute("deletechapter", selectedClass, selectedSubject, oldChapter, "videos");
                        }
                    });

                    alert.show();
                }
                // Returning true consumes the long press, so the item click listener does not also
                // open the chapter.
                return true;
            }
        });

    }

    /**
     * Builds a dialog with a label and a text field; its "Add" button sends the typed name for the
     * current class and subject unless that name is already in the list.
     */
    private void addChapter(){
        android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(
                videos_chapters.this);

        LinearLayout layout = new LinearLayout(videos_chapters.this);

        TextView tvAddNewQuestion = new TextView(videos_chapters.this);
        tvAddNewQuestion.setText("Enter new chapter name");
        final EditText etQuestion = new EditText(videos_chapters.this);

        layout.setOrientation(LinearLayout.VERTICAL);

        layout.addView(tvAddNewQuestion);
        layout.addView(etQuestion);

        alert.setView(layout);

        alert.setNegativeButton("Add", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                //Do not add a chapter whose name already exists
                if (chaptersWithOutIndex != null && chaptersWithOutIndex.contains(etQuestion.getText().toString())) {
                    Toast.makeText(videos_chapters.this,"Chapter with same name already exist..",Toast.LENGTH_LONG).show();
                }
                else {
                    EtymologyBackgroundWorker etymologyBackgroundWorker = new EtymologyBackgroundWorker(videos_chapters.this);
                    etymologyBackgroundWorker.execute("addchapter", selectedClass, selectedSubject, etQuestion.getText().toString(), "videos");
                }
            }
        });

        alert.setPositiveButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alert.show();

    }
}
