/*
 * Shows the chapters of an etymology feed for one class and subject, and lets users outside login
 * mode "S" add, rename and delete them. The feed is a JSON string held by the RalraVel application
 * object, which also keeps the chosen class and subject across visits. If both are already set,
 * the chapter list is built at once; otherwise a dialog offers the classes and subjects read from
 * the feed. populateListView filters the feed's "Etymology" entries into a numbered list and turns
 * taps into EtymologyBackgroundWorker requests. Leaving through the toolbar or the back key clears
 * the stored choice, so the next visit asks again.
 */
package ralravel.etymology;

import android.content.DialogInterface;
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

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EtymologyMain extends AppCompatActivity {

    ListView listView;
    /**
     * Raw feed copied from the application in onCreate; the picker and populateListView each parse
     * it again from this string.
     */
    String etymologyJSON = "";
    /**
     * Scratch parse results, overwritten by every parse in onCreate and populateListView.
     */
    JSONObject myJsonObject = null;
    JSONArray myJsonArray = null;
    /**
     * Current class and subject; the long-press Update and Delete requests and the Add request
     * read these fields rather than populateListView's parameters.
     */
    String selectedClass = "";
    String selectedSubject = "";
    List<String> classes,subjects;
    /**
     * Chapter names without the number prefix, in the same order as the displayed rows, so a row
     * position indexes straight into it. It stays null until populateListView first runs, which
     * addChapter checks for.
     */
    List<String> chaptersWithOutIndex;
    FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_etymology_main);

        Toolbar myToolbar = (Toolbar)findViewById(R.id.my_toolbar);
        listView=(ListView)findViewById(R.id.etymologyMainListView);
        fab = (FloatingActionButton)findViewById(R.id.fab);
        // Login mode "S" hides the add button here and disables the long-press editor in
        // populateListView.
        if (((RalraVel)getApplicationContext()).getLoginMode().equals("S")){

            fab.setVisibility(View.GONE);
        }
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if(getSupportActionBar() !=null){

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Etymology");
        }
        // Clearing the stored pair makes the next opening of this screen show the picker again.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RalraVel)getApplication()).setSelectedStandard("");
                ((RalraVel)getApplication()).setSelectedSubject("");
                Log.i("INFO","myToolbar;Selected Standard and selected subject is erased");
                finish();
            }
        });
        etymologyJSON = ((RalraVel)getApplication()).getEtymology();

        // The picker is skipped only when both the stored standard and the stored subject are
        // non-empty; if either is empty the picker is shown.
        if((!((RalraVel)getApplication()).getSelectedStandard().isEmpty() && ((RalraVel)getApplication()).getSelectedStandard() != "") &&
                (!((RalraVel)getApplication()).getSelectedSubject().isEmpty() && ((RalraVel)getApplication()).getSelectedSubject() != "")){
            selectedClass = ((RalraVel) getApplication()).getSelectedStandard();
            selectedSubject = ((RalraVel) getApplication()).getSelectedSubject();
            Log.i("INFO","in Else part. selectedClass is "+selectedClass+"and selectedSubject is "+selectedSubject);
            populateListView(selectedClass,selectedSubject);
        }else{

            classes = new ArrayList<>();
            subjects = new ArrayList<>();
            try {
                myJsonObject = new JSONObject(etymologyJSON);
                // Class names come from the first object only, as one colon-separated string; for
                // example "6:7:8" gives the spinner items 6, 7 and 8.
                myJsonArray = myJsonObject.getJSONArray("Classes");
                if (myJsonArray.length() > 0) {

                    JSONObject JO = myJsonArray.getJSONObject(0);
                    String[] ClassesArray = JO.getString("Classes").split(":");
                    for (int i = 0; i < ClassesArray.length; i++) {

                        classes.add(ClassesArray[i]);
                    }

                }else {

                    Toast.makeText(this,"Problem occured while fetching the data. Please try again later",Toast.LENGTH_LONG).show();
                    // Returning here skips the picker dialog and also the fab listener that is set
                    // at the end of onCreate.
                    return;
                }

                myJsonArray = myJsonObject.getJSONArray("Subjects");
                if (myJsonArray.length() > 0) {

                    JSONObject JO = myJsonArray.getJSONObject(0);
                    String[] SubjectsArray = JO.getString("Subjects").split(":");
                    for (int i = 0; i < SubjectsArray.length; i++) {

                        subjects.add(SubjectsArray[i]);
                    }
                }else {

                    Toast.makeText(this,"Problem occured while fetching the data. Please try again later",Toast.LENGTH_LONG).show();
                    return;
                }
            } catch (JSONException e) {
                // On a parse error the lists keep whatever was added before the error, and the
                // picker is still shown, possibly with empty spinners.
                e.printStackTrace();
            }

            LayoutInflater li = LayoutInflater.from(this);
            View promptsView = li.inflate(R.layout.alertdialog_spinnerclass, null);
            // collegeSpinner is filled with the classes and classSpinner with the subjects.
            final Spinner classSpinner = (Spinner) promptsView.findViewById(R.id.collegeSpinner);
            final Spinner subjectSpinner = (Spinner) promptsView.findViewById(R.id.classSpinner);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Spinners left empty by a feed that failed to parse have nothing selected.
                            if (classSpinner.getSelectedItem() == null || subjectSpinner.getSelectedItem() == null) {
                                Toast.makeText(EtymologyMain.this,"Problem occured while fetching the data. Please try again later",Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Storing the pair in the application lets a later visit skip the
                            // picker.
                            selectedClass = classSpinner.getSelectedItem().toString();
                            selectedSubject = subjectSpinner.getSelectedItem().toString();
                            ((RalraVel)getApplication()).setSelectedStandard(selectedClass);
                            ((RalraVel)getApplication()).setSelectedSubject(selectedSubject);
                            populateListView(selectedClass,selectedSubject);
                        }
                    });
            alertDialogBuilder.setView(promptsView);
            AlertDialog alertDialog = alertDialogBuilder.create();
            ArrayAdapter<String> classesAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_customized, classes);
            classSpinner.setAdapter(classesAdapter);
            ArrayAdapter<String> subjectsAdapter = new ArrayAdapter<String>(this, R.layout.spinner_customized, subjects);
            subjectSpinner.setAdapter(subjectsAdapter);
            // The dialog has only an OK button; dismissing it any other way leaves the list empty
            // and chaptersWithOutIndex null.
            alertDialog.show();
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                addChapter();
            }
        });
    }


    /**
     * Same clearing as the toolbar's up button, done before the default back handling finishes the
     * activity.
     */
    @Override
    public void onBackPressed(){
        ((RalraVel)getApplication()).setSelectedStandard("");
        ((RalraVel)getApplication()).setSelectedSubject("");
        Log.i("INFO","myToolbar;Selected Standard and selected subject is erased");
        super.onBackPressed();
    }
    /**
     * Rebuilds the list for one standard and subject by scanning every "Etymology" entry of the
     * feed.
     */
    private void populateListView(final String standard, final String subject){

        List<String> chapters = new ArrayList<String>();
        // Reset before parsing, so after this call the list is never null, even if the parse
        // fails.
        chaptersWithOutIndex = new ArrayList<>();
        try {
            myJsonObject = new JSONObject(etymologyJSON);
            myJsonArray = myJsonObject.getJSONArray("Etymology");
            if(myJsonArray.length() > 0)
            {
                Log.i("INFO","coming inside myJSON array");
                int j=0;
                for(int i=0; i<myJsonArray.length();i++){

                    JSONObject JO = myJsonArray.getJSONObject(i);
                    // Both fields must match exactly, and a chapter already seen is skipped, so
                    // its first occurrence fixes its position.
                    if(JO.getString("Standard").equals(standard) && JO.getString("Subject").equals(subject) && !chaptersWithOutIndex.contains(JO.getString("Chapter"))){
                        chaptersWithOutIndex.add(JO.getString("Chapter"));
                        Log.i("INFO","adding the chapter to list "+JO.getString("Chapter"));
                        // j counts only the chapters kept, so numbering is 1-based with no gaps;
                        // entries with chapters A, A, B give the rows "1. A" and "2. B".
                        chapters.add(Integer.toString(j+1)+". "+JO.getString("Chapter"));
                        j = j + 1;
                    }
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, android.R.id.text1,chapters);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The position maps to the bare name because both lists were appended in
                        // the same step.
                        String chapter = chaptersWithOutIndex.get(position);
                        Log.i("INFO","EtymologyMain: chapter is"+chapter);
                        EtymologyBackgroundWorker etymologyBackgroundWorker = new EtymologyBackgroundWorker(EtymologyMain.this);
                        // The worker receives the command name first, followed by the standard,
                        // subject and chapter.
                        etymologyBackgroundWorker.execute("fetchimages",standard,subject,chapter);
                    }
                });

                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

                        // In mode "S" nothing opens, but the long press is still consumed.
                        if (!((RalraVel)getApplicationContext()).getLoginMode().equals("S")) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(EtymologyMain.this);

                            LinearLayout layout = new LinearLayout(EtymologyMain.this);
                            final EditText etChapter = new EditText(EtymologyMain.this);
                            // The old name is captured now so the request can still identify the
                            // chapter after its text is edited.
                            final String oldChapter = chaptersWithOutIndex.get(i);
                            etChapter.setText(chaptersWithOutIndex.get(i));
                            layout.setOrientation(LinearLayout.VERTICAL);
                            layout.addView(etChapter);
                            alert.setView(layout);

                            alert.setNegativeButton("Update", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    EtymologyBackgroundWorker etymologyBackgroundWorker = new EtymologyBackgroundWorker(EtymologyMain.this);
                                    // Update passes the old name and then the edited text, with
                                    // the command name first and "etymology" last, the same layout
                                    // as the delete and add requests.
                                    etymologyBackgroundWorker.execute("updatechapter", selectedClass, selectedSubject, oldChapter, etChapter.getText().toString(),"etymology");

                                }
                            });
                            alert.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    EtymologyBackgroundWorker etymologyBackgroundWorker = new EtymologyBackgroundWorker(EtymologyMain.this);
                                    etymologyBackgroundWorker.execute("deletechapter", selectedClass, selectedSubject, oldChapter,"etymology");

                                }
                            });
                            alert.show();
                        }

                        // Returning true consumes the long press, so the item click that fetches
                        // images does not also run.
                        return true;
                    }
                });
            }else
                Toast.makeText(this,"Problem occured while fetching the data. Please try again later",Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
            // A parse error leaves the list's adapter and listeners as they were before this call.
            e.printStackTrace();
        }
    }
    /**
     * Asks for a new chapter name and sends it for the current class and subject once the local
     * checks pass.
     */
    private void addChapter(){

        AlertDialog.Builder alert = new AlertDialog.Builder(this);


        LinearLayout layout = new LinearLayout(this);
        TextView tvAddNewChapter = new TextView(this);
        final EditText etChapter = new EditText(this);

        tvAddNewChapter.setText("Enter new chapter name");
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(tvAddNewChapter);
        layout.addView(etChapter);
        alert.setView(layout);

        // Add sits on the negative button and cancel on the positive one, matching the placement
        // of Update and Delete in the long-press dialog.
        alert.setNegativeButton("Add", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // The duplicate check is an exact, case-sensitive match against the chapters
                // currently listed for the chosen class and subject. With the picker dismissed
                // nothing is listed and there is no class and subject to add to.
                if(chaptersWithOutIndex == null){

                    Toast.makeText(EtymologyMain.this,"Please select a class and subject..",Toast.LENGTH_LONG).show();
                }else if(chaptersWithOutIndex.contains(etChapter.getText().toString())){

                    Toast.makeText(EtymologyMain.this,"Chapter with same name already exist..",Toast.LENGTH_LONG).show();
                }else{
                    EtymologyBackgroundWorker etymologyBackgroundWorker = new EtymologyBackgroundWorker(EtymologyMain.this);
                    // The name is sent exactly as typed, with the current selectedClass and
                    // selectedSubject.
                    etymologyBackgroundWorker.execute("addchapter", selectedClass, selectedSubject, etChapter.getText().toString(),"etymology");
                }
            }
        });
        // cancel does nothing beyond the dialog's own dismissal.
        alert.setPositiveButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert.show();
    }
}
