/*
 * Lists the chapters of the gallery feed for one class and subject, and lets users outside login
 * mode "S" add, rename or delete them. The chosen class and subject are kept on the application
 * object. When both are already set, onCreate lists straight away; otherwise it builds class and
 * subject spinners from the feed and lists once the dialog's OK is pressed. The toolbar's up
 * button and the back key both clear that choice before leaving. Bare chapter names sit in
 * chaptersWithOutIndex in display order, so list positions map back to names for opening, editing
 * and duplicate checks.
 */
package ralravel.gallery;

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

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class gallery_chapters extends AppCompatActivity {

    ListView listView;
    FloatingActionButton fab;

    /**
     * The full gallery JSON read from the application in onCreate; populateListView reparses it on
     * each call rather than keeping a parsed copy.
     */
    String galleryJSON="";
    JSONObject myJsonObject = null;
    JSONArray myJsonArray = null;
    List<String> classes;
    List<String> subjects;
    /**
     * Bare chapter names at the same index as their numbered rows in the list. Stays null until
     * populateListView first runs, which addChapter uses to tell that no class and subject were
     * picked.
     */
    List<String> chaptersWithOutIndex;
    /**
     * Filled either from the stored selection or from the dialog; the add, update and delete
     * requests send these fields.
     */
    String selectedClass = "";
    String selectedSubject = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_chapters);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);

        listView = (ListView) findViewById(R.id.galleryMainListView);
        fab = (FloatingActionButton) findViewById(R.id.fab);

        // Login mode "S" gets a read-only screen: the add button is hidden here and long-press
        // editing is skipped in populateListView.
        if(((RalraVel) getApplicationContext()).getLoginMode().equals("S")) {
            fab.setVisibility(View.GONE);
        }

        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Gallery");
        }

        // Clearing the stored selection makes the next visit to this screen ask for class and
        // subject again instead of reopening the same list.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RalraVel)getApplication()).setSelectedStandard("");
                ((RalraVel)getApplication()).setSelectedSubject("");
                Log.i("INFO", "myToolbar;Selected Standard and selected subject is erased");
                finish();
            }
        });


        galleryJSON =  ((RalraVel) getApplication()).getGallery();

        // Both stored values must be non-empty for the picker to be skipped; a class without a
        // subject, or the reverse, falls through to the dialog.
        if(!((RalraVel)getApplication()).getSelectedStandard().isEmpty() && ((RalraVel)getApplication()).getSelectedStandard() != "" &&
                !((RalraVel)getApplication()).getSelectedSubject().isEmpty() && ((RalraVel)getApplication()).getSelectedSubject() != "") {
            selectedClass = ((RalraVel)getApplication()).getSelectedStandard();
            selectedSubject = ((RalraVel)getApplication()).getSelectedSubject();
            Log.i("INFO", "in Else part. selectedClass is " + selectedClass + "and selectedSubject is " + selectedSubject);
            populateListView(selectedClass, selectedSubject);

        } else {

            classes = new ArrayList<>();
            subjects = new ArrayList<>();

            try {

                myJsonObject = new JSONObject(galleryJSON);
                myJsonArray = myJsonObject.getJSONArray("Classes");

                if(myJsonArray
                        .length() > 0) {

                    JSONObject JO = myJsonArray
                            .getJSONObject(0);

                    // Only the first object of the array is read, and its "Classes" value is
                    // colon-separated: "6:7:8" yields the three spinner entries "6", "7" and "8".
                    // Subjects below follow the same form.
                    String[] ClassesArray = JO.getString("Classes").split(":");

                    for (int i = 0; i < ClassesArray.length; i++) {
                        classes.add(ClassesArray[i]);
                    }
                } else {

                    Toast.makeText(this, "Problem occured while fetching the data. Please try again later", Toast.LENGTH_LONG).show();
                    // Returning ends onCreate here, so neither the dialog nor the add button's
                    // click listener at the end is set up.
                    return;
                }

                myJsonArray = myJsonObject.getJSONArray("Subjects");

                if(myJsonArray
                        .length() > 0) {

                    JSONObject JO1 = myJsonArray
                            .getJSONObject(0);

                    String[] SubjectsArray = JO1.getString("Subjects").split(":");

                    for(int i = 0; i < SubjectsArray
                            .length; i++) {
                        subjects.add(SubjectsArray[i]);
                    }
                } else {
                    Toast.makeText(this, "Problem occured while fetching the data. Please try again later", Toast.LENGTH_LONG).show();
                    return;
                }

            } catch (JSONException e) {
                // After a parse failure the code carries on and shows the dialog with whatever
                // entries were collected before the failure.
                e.printStackTrace();
            }


            LayoutInflater li = LayoutInflater.from(this);
            View promptsView = li.inflate(R.layout.alertdialog_spinnerclass, null);
            final Spinner classSpinner = (Spinner) promptsView.findViewById(R.id.collegeSpinner);
            // The view with id collegeSpinner receives the class list and the one with id
            // classSpinner the subject list, matching the adapters set below.
            final Spinner subjectSpinner = (Spinner) promptsView.findViewById(R.id.classSpinner);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Spinners left empty by a feed that failed to parse have nothing selected.
                    if (classSpinner.getSelectedItem() == null || subjectSpinner.getSelectedItem() == null) {
                        Toast.makeText(gallery_chapters.this, "Problem occured while fetching the data. Please try again later", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Storing the choice on the application object means a later onCreate of this
                    // screen lists the same class and subject without asking, until the choice is
                    // cleared.
                    selectedClass = classSpinner.getSelectedItem().toString();
                    selectedSubject = subjectSpinner.getSelectedItem().toString();
                    ((RalraVel)getApplication()).setSelectedStandard(selectedClass);
                    ((RalraVel)getApplication()).setSelectedSubject(selectedSubject);
                    populateListView(selectedClass, selectedSubject);
                }
            });
            alertDialogBuilder.setView(promptsView);
            AlertDialog alertDialog = alertDialogBuilder.create();

            ArrayAdapter<String> classesAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_customized, classes);
            classSpinner.setAdapter(classesAdapter);
            ArrayAdapter<String> subjectsAdapter = new ArrayAdapter<String>(this, R.layout.spinner_customized, subjects);
            subjectSpinner.setAdapter(subjectsAdapter);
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
     * Clears the same stored selection as the toolbar's up button, so leaving by either path
     * resets the choice.
     */
    @Override
    public void onBackPressed() {
        ((RalraVel)getApplication()).setSelectedStandard("");
        ((RalraVel)getApplication()).setSelectedSubject("");
        Log.i("INFO", "myToolbar;Selected Standard and selected subject is erased");
        super.onBackPressed();
    }

    private void populateListView(final String standard, final String subject) {

        final List<String> chapters = new ArrayList<>();
        // Reset before parsing, so after any call the list is non-null, and empty when the feed
        // fails to parse or has no match.
        chaptersWithOutIndex = new ArrayList<>();

        try {

            myJsonObject = new JSONObject(galleryJSON);
            myJsonArray = myJsonObject.getJSONArray("Gallery");

            if (myJsonArray
                    .length() > 0) {
                // j counts only the chapters actually added, so numbering stays consecutive when
                // entries are skipped. Example: entries for the chosen class and subject with
                // chapters Motion, Force, Motion, plus one for another subject, give rows "1.
                // Motion" and "2. Force" and bare names [Motion, Force].
                int j = 0;
                Log.i("INFO", "coming inside myJSON array");
                for (int i = 0; i < myJsonArray
                        .length(); i++) {

                    JSONObject JO = myJsonArray
                            .getJSONObject(i);

                    // Only the first occurrence of each chapter name is listed. Matching is exact
                    // and case-sensitive on Class, Subject and Chapter.
                    if (JO.getString("Class").equals(standard) && JO.getString("Subject").equals(subject) && !chaptersWithOutIndex.contains(JO.getString("Chapter"))) {
                        chaptersWithOutIndex.add(JO.getString("Chapter"));
                        Log.i("INFO", "adding the chapter to list " + JO.getString("Chapter"));
                        chapters.add(Integer.toString(j + 1) + ". " + JO.getString("Chapter"));
                        j++;
                    }

                }

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1 , android.R.id.text1, chapters);
                listView.setAdapter(adapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // position indexes the numbered rows, which line up with
                        // chaptersWithOutIndex, so the chapter name is sent without its "1. "
                        // prefix.
                        String chapter = chaptersWithOutIndex.get(position);
                        Log.i("INFO", "EtymologyMain: chapter is" + chapter);

                        Intent intent = new Intent(gallery_chapters.this, display_gallery.class);
                        intent.putExtra("Standard", standard);
                        intent.putExtra("Subject", subject);
                        intent.putExtra("Chapter", chapter);
                        startActivity(intent);
                    }
                });

                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

                        if(!((RalraVel)getApplicationContext()).getLoginMode().equals("S")) {

                        AlertDialog.Builder alert = new AlertDialog.Builder(gallery_chapters.this);

                            LinearLayout layout = new LinearLayout(gallery_chapters.this);

                            final EditText etChapter = new EditText(gallery_chapters.this);
                            // Captured before the edit so the update request names the chapter as
                            // it was, with the new text passed separately.
                            final String oldChapter = chaptersWithOutIndex.get(i);
                            etChapter.setText(chaptersWithOutIndex.get(i));

                            layout.setOrientation(LinearLayout.VERTICAL);

                            layout.addView(etChapter);

                            alert.setView(layout);

                            // The Update action sits on the negative button and Delete on the
                            // positive one. Each starts its own GalleryBackgroundWorker with the
                            // current selectedClass and selectedSubject.
                            alert.setNegativeButton("Update", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    GalleryBackgroundWorker galleryBackgroundWorker = new GalleryBackgroundWorker(gallery_chapters.this);
                                    galleryBackgroundWorker.execute("updatechapter", selectedClass, selectedSubject, oldChapter, etChapter.getText().toString());
                                }
                            });

                            alert.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    GalleryBackgroundWorker galleryBackgroundWorker = new GalleryBackgroundWorker(gallery_chapters.this);
                                    galleryBackgroundWorker.execute("deletechapter", selectedClass, selectedSubject, oldChapter);
                                }
                            });

                            alert.show();
                        }
                        // Returning true consumes the long press in every login mode, so no
                        // ordinary click follows it, even when no dialog is shown.
                        return true;
                    }
                });

            } else {
                // An empty Gallery array leaves the list's previous adapter and listeners in
                // place, while chaptersWithOutIndex has already been emptied.
                Toast.makeText(this, "Problem occured while fetching the data. Please try again later", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * Builds a one-field dialog for a new chapter name; nothing is checked or sent until Add is
     * pressed, and cancel only dismisses.
     */
    private void addChapter() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        LinearLayout layout = new LinearLayout(this);

        TextView tvAddNewChapter = new TextView(this);

        final EditText etChapter = new EditText(this);
        tvAddNewChapter.setText("Enter new chapter name");

        layout.setOrientation(LinearLayout.VERTICAL);

        layout.addView(tvAddNewChapter);
        layout.addView(etChapter);

        alert.setView(layout);

        alert.setNegativeButton("Add", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // An exact, case-sensitive match without trimming, so "Motion " is not treated as
                // a duplicate of "Motion". With the picker dismissed nothing is listed and there is
                // no class and subject to add to.
                if(chaptersWithOutIndex == null) {

                    Toast.makeText(gallery_chapters.this, "Please select a class and subject..", Toast.LENGTH_LONG).show();

                } else if(chaptersWithOutIndex.contains(etChapter.getText().toString())) {

                    Toast.makeText(gallery_chapters.this, "Chapter with same name already exist..", Toast.LENGTH_LONG).show();

                } else {

                    // The name is sent untrimmed, exactly as typed, with the current selection.
                    GalleryBackgroundWorker galleryBackgroundWorker = new GalleryBackgroundWorker(gallery_chapters.this);
                    galleryBackgroundWorker.execute("addchapter", selectedClass, selectedSubject, etChapter.getText().toString());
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
