/*
 * Shows one day's diary to the signed-in user and branches on the login mode held by the
 * application object. Mode F lists one editable row per assigned session, with any note already
 * stored for today. Mode M opens a class-and-section picker, and any other mode jumps straight to
 * the diary history for the student's class and section. onCreate must run first: it parses the
 * application's diary JSON into the class and subject lists, fixes the date string, and builds the
 * row models that both submit handlers index by list position. The submit handlers turn the rows
 * into one JSON payload and hand it to the background worker under the "savediary" action. The
 * options menu and the dialogs pass a chosen class, section or subject on to the diary-history
 * screen through intent extras.
 */
package ralravel.faculty;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ralravel.management.ManagementBackgroundWorker;
import ralravel.management.management_diaryhistory;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class faculty_diary extends AppCompatActivity {
    EditText notesEditText;
    TextView collegeTextView,classTextView,sectionTextView,subjectTextView,dateTextView,facultyTextView;
    Button submitDiaryButton;
    ListView listView;
    Calendar dateTime;
    DateFormat dateFormatter;
    /**
     * Diary data held by the application as a JSON string. It is parsed anew each time it is
     * needed, so myJsonObject and myJsonArray only hold the latest parse and are reused between
     * lookups.
     */
    String DiaryJSON = "";
    JSONObject myJsonObject = null;
    JSONArray myJsonArray = null;
    String selectedDate = "";
    /**
     * classes and subjects come from the first entry of the Classes and Subjects arrays. sections
     * is fixed to A and B and feeds only the class picker dialog.
     */
    List<String> classes,sections,subjects;
    /**
     * Empty until the create-new dialog sets it to "new"; it is passed as the last argument of the
     * single-entry save in onClickSubmitDiary.
     */
    String mode = "";
    Button btnSubmitDiary;
    /**
     * bDiaryExist, noteId and notes are reset for every session in onCreate and afterwards hold
     * the last match found for that session.
     */
    boolean bDiaryExist = false;
    String noteId = "";
    String notes = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty_diary);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Diary");
        }
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((RalraVel)getApplication()).setDiaryNotes(null);

        // Clearing the application's per-position note map first means notes left from an earlier
        // screen can't be submitted against these new rows.
        classes = new ArrayList<String>();

        sections = new ArrayList<String>();
        sections.add("A");
        sections.add("B");

        subjects = new ArrayList<String>();

        DiaryJSON= ((RalraVel)getApplication()).getDiary();
        dateTime = Calendar.getInstance();
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
        try {
            myJsonObject = new JSONObject(DiaryJSON);
            myJsonArray = myJsonObject.getJSONArray("Classes");
            if(myJsonArray.length() > 0){
                JSONObject JO = myJsonArray.getJSONObject(0);
                // The entry holds all classes as one colon-separated string, so "9:10:11" yields
                // three items.
                String[] ClassesArray = JO.getString("Classes").split(":");
                for(int i = 0; i < ClassesArray.length; i++){
                    classes.add(ClassesArray[i]);
                }
            }else {
                // Returning here leaves selectedDate empty and builds no list, so listView stays
                // null and both submit handlers return at once.
                Toast.makeText(this, "Problem occured while fetching the data. Please try again later", Toast.LENGTH_LONG).show();
                return;
            }
            myJsonArray = myJsonObject.getJSONArray("Subjects");

            if(myJsonArray.length() > 0){
                JSONObject JO = myJsonArray.getJSONObject(0);
                String[] SubjectsArray = JO.getString("Subjects").split(":");
                for(int i = 0; i < SubjectsArray.length; i++){
                    subjects.add(SubjectsArray[i]);
                }
                // Summary is added after the subjects read from the JSON, so it sits last in the
                // subject list.
                subjects.add("Summary");
            }else {
                Toast.makeText(this, "Problem occured while fetching the data. Please try again later", Toast.LENGTH_LONG).show();
                return;
            }

        } catch (JSONException e) {
            // A parse failure is only logged. onCreate carries on with whatever lists were filled
            // before the failure.
            e.printStackTrace();
        }
        // The pattern dd-MM-yyyy gives a zero-padded day and month and a four-digit year, the same
        // form the Date field of stored entries is compared against below.
        selectedDate = dateFormatter.format(dateTime.getTime());

        if(((RalraVel)getApplicationContext()).getLoginMode().equals("F")){
            String engages = ((RalraVel)getApplicationContext()).getEngages();
            Log.i("INFO","engages are" + engages);
            // Engages is read as one leading character followed by sessions joined by semicolons,
            // each session being class:section:subject. For ";10:A:Maths;9:B:Science" the first
            // character is dropped and two sessions result. A string of length one or less counts
            // as no sessions.
            if(engages.length() > 1){
                engages = engages.substring(1);
                String[] engagesArray = engages.split(";");
                listView = (ListView) findViewById(R.id.facultyDiaryListView);
                dataModels = new ArrayList<>();
                for (int i = 0; i < engagesArray.length; i++) {
                    String[] engagesEachSession = engagesArray[i].split(":");
                    bDiaryExist = false;
                    notes = "";
                    noteId = "";
                    try {
                        myJsonObject = new JSONObject(DiaryJSON);
                        myJsonArray = myJsonObject.getJSONArray("Diary");
                        if (myJsonArray.length() > 0) {
                            // Every diary entry is checked and the loop never exits early, so when
                            // several entries match the same session and date, the last one
                            // supplies noteId and notes.
                            for (int j = 0; j < myJsonArray.length(); j++) {
                                JSONObject JO = myJsonArray.getJSONObject(j);
                                if (JO.getString("Class").equals(engagesEachSession[0])
                                        && JO.getString("Section").equals(engagesEachSession[1])
                                        && JO.getString("Subject").equals(engagesEachSession[2])
                                        && JO.getString("Date").equals(selectedDate)) {
                                    bDiaryExist = true;
                                    noteId = JO.getString("NoteId");
                                    notes = JO.getString("Notes");
                                }
                            }
                        }
                        // Rows are added in session order, and that order is the position index
                        // the submit handlers and the app-level note map rely on. A session whose
                        // lookup throws gets no row at all.
                        dataModels.add(new DiaryModel(engagesEachSession[0], engagesEachSession[1], engagesEachSession[2], notes,noteId));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                DiaryCustomAdapter adapter = new DiaryCustomAdapter(dataModels, getApplicationContext());
                listView.setAdapter(adapter);
            }else {
                Toast.makeText(this,"Sessions are not assigned in the profile.",Toast.LENGTH_SHORT).show();
            }
        }else if(((RalraVel)getApplicationContext()).getLoginMode().equals("M")){
            managementDiary();
        }else{
            // Any other mode skips the list. The student's standard and section from the
            // application go to the history screen with today's date, and this screen closes.
            Intent intent = new Intent(this,management_diaryhistory.class);
            intent.putExtra("SelectedClass",((RalraVel)getApplication()).getStudentDetails().get("StudentStandard"));
            intent.putExtra("SelectedSection",((RalraVel)getApplication()).getStudentDetails().get("StudentSection"));
            intent.putExtra("SelectedDate", selectedDate);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Builds the same payload as onClickDiarySubmitButton. The notes, however, are read from the
     * row editors attached to the list, not from the app-level map; only a row scrolled out of
     * the list, which has no editor, takes its note as onClickDiarySubmitButton does.
     */
    public void onClickSubmitDiaryFromRows(View view){

        JSONArray jsonArray = new JSONArray();

        // No list was built when no session is assigned or loading stopped early.
        if(listView == null){
            return;
        }
        Log.i("INFO","list view count is" + Integer.toString(listView.getCount()));

        // Positions run over the adapter's count. That equals dataModels.size() because the
        // adapter was built from that list.
        for(int i=0;i<listView.getCount();i++){
            DiaryModel dataModel= dataModels.get(i);
            // The list holds views only for the rows on screen, the first of them at child 0.
            View correspondingView = listView.getChildAt(i - listView.getFirstVisiblePosition());
            // With first visible position 3, row 5 maps to child 2. Row 1 maps to child -1, for
            // which getChildAt returns null, so that row falls through to the stored note.
            EditText et = correspondingView == null ? null : (EditText)correspondingView.findViewById(R.id.notesEditText);
            if(et != null) {
                Log.i("INFO","Before clearing focus. et text is " + et.getText().toString());
                et.clearFocus();
            }

            JSONObject diaryEntry = new JSONObject();
            try {

                Log.i("INFO","Standard is " + dataModel.getStandard());
                diaryEntry.put("Standard",dataModel.getStandard());
                diaryEntry.put("Section",dataModel.getSection());
                diaryEntry.put("Subject",dataModel.getSubject());
                diaryEntry.put("Date",selectedDate);
                Log.i("INFO","Notes is " + dataModel.getNotes());
                // Priority order is the live editor text, then the app-level map entry for this
                // position, then the note loaded in onCreate. The editor's Editable is put as it
                // is, not converted to a String first.
                if(et != null){
                    diaryEntry.put("Notes",et.getText());
                }else if(((RalraVel)getApplication()).getDiaryNotes() != null && ((RalraVel)getApplication()).getDiaryNotes().containsKey(i)){
                    diaryEntry.put("Notes",((RalraVel)getApplication()).getDiaryNotes().get(i));
                }else{
                    diaryEntry.put("Notes",dataModel.getNotes());
                }
                Log.i("INFO","NotesId is " + dataModel.getNoteId());
                // NotesId carries the NoteId read from the matched entry, or an empty string for a
                // session with no note stored today.
                diaryEntry.put("NotesId",dataModel.getNoteId());
                Log.i("INFO","Faculty Name is" + ((RalraVel)getApplication()).getFaculty().get("FacultyName"));
                diaryEntry.put("StaffName",((RalraVel)getApplication()).getFaculty().get("FacultyName"));
                jsonArray.put(diaryEntry);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // All rows go into one object shaped like {"Diary":[...]}, so a single save carries every
        // session, including rows whose note was not changed.
        JSONObject diaryObj = new JSONObject();
        try {
            diaryObj.put("Diary",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String diaryStr = diaryObj.toString();
        ManagementBackgroundWorker managementBackgroundWorker = new ManagementBackgroundWorker(this);
        // The whole payload travels as one string after the action name. onClickSubmitDiary
        // instead passes eight separate fields under the same action.
        managementBackgroundWorker.execute("savediary", diaryStr);
    }

    /**
     * Row models built in onCreate for mode F and null in the other modes. Both submit handlers
     * read it by list position.
     */
    ArrayList<DiaryModel> dataModels;

    /**
     * Builds the same per-row payload without looking at any row editor. Each note comes from the
     * app-level map at that position when present, otherwise from the note loaded in onCreate.
     * Text typed into a row therefore reaches the payload only if it has been stored in that map.
     */
    public void onClickDiarySubmitButton(View view){

        JSONArray jsonArray = new JSONArray();

        // No list was built when no session is assigned or loading stopped early.
        if(listView == null){
            return;
        }
        Log.i("INFO","list view count is" + Integer.toString(listView.getCount()));

        for(int i=0;i<listView.getCount();i++){
            DiaryModel dataModel= dataModels.get(i);

            JSONObject diaryEntry = new JSONObject();
            try {
                diaryEntry.put("Standard",dataModel.getStandard());
                diaryEntry.put("Section",dataModel.getSection());
                diaryEntry.put("Subject",dataModel.getSubject());
                diaryEntry.put("Date",selectedDate);
                // The map is keyed by row position, and the int i is boxed to an Integer for the
                // lookup.
                if(((RalraVel)getApplication()).getDiaryNotes() != null && ((RalraVel)getApplication()).getDiaryNotes().containsKey(i)){
                    diaryEntry.put("Notes",((RalraVel)getApplication()).getDiaryNotes().get(i));
                }else{
                    Log.i("INFO","setting dataModel: " + dataModel.getNoteId());
                    diaryEntry.put("Notes",dataModel.getNotes());
                }
                Log.i("INFO","NotesId is " + dataModel.getNoteId());
                diaryEntry.put("NotesId",dataModel.getNoteId());
                Log.i("INFO","Faculty Name is" + ((RalraVel)getApplication()).getFaculty().get("FacultyName"));
                diaryEntry.put("StaffName",((RalraVel)getApplication()).getFaculty().get("FacultyName"));
                jsonArray.put(diaryEntry);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject diaryObj = new JSONObject();
        try {
            diaryObj.put("Diary",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String diaryStr = diaryObj.toString();
        ManagementBackgroundWorker managementBackgroundWorker = new ManagementBackgroundWorker(this);
        managementBackgroundWorker.execute("savediary", diaryStr);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only faculty logins get the diary menu. Other modes show no items but still return true.
        if(((RalraVel)getApplicationContext()).getLoginMode().equals("F")){
            getMenuInflater().inflate(R.menu.diary_manager, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The two ids are tested independently, and the item is passed on to the superclass
        // afterwards, whose result is returned.
        if (item.getItemId() == R.id.historyDiary) {
            subjectHistory();
        }
        if(item.getItemId() == R.id.classDiary){
            managementDiary();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a dialog to pick a class from the Classes list and a section from the fixed A/B list,
     * then opens the diary history for that class, section and today's date. The spinner ids
     * collegeSpinner and classSpinner carry the class and the section respectively.
     */
    private void managementDiary() {
        LayoutInflater inflater = LayoutInflater.from(faculty_diary.this);
        final View promptsView=inflater.inflate(R.layout.alertdialog_spinnerclass, null);
        final Spinner classSpinner = (Spinner) promptsView.findViewById(R.id.collegeSpinner);
        final Spinner sectionSpinner = (Spinner) promptsView.findViewById(R.id.classSpinner);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(faculty_diary.this);

        alertDialogBuilder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        Intent intent = new Intent(faculty_diary.this,management_diaryhistory.class);
                        intent.putExtra("SelectedClass",classSpinner.getSelectedItem().toString());
                        intent.putExtra("SelectedSection",sectionSpinner.getSelectedItem().toString());
                        intent.putExtra("SelectedDate", selectedDate);
                        startActivity(intent);
                        // Management users close this screen, since no list was built for them.
                        // Faculty users come back to their session list.
                        if(((RalraVel)getApplicationContext()).getLoginMode().equals("M")){
                            finish();
                        }
                    }
                });
        alertDialogBuilder.setView(promptsView);
        AlertDialog alertDialog = alertDialogBuilder.create();

        // Both adapters are set before the dialog is shown, so each spinner already offers its
        // items when it appears.
        ArrayAdapter<String> classesAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_customized,classes);
        classSpinner.setAdapter(classesAdapter);


        ArrayAdapter<String> sectionAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_customized, sections);
        sectionSpinner.setAdapter(sectionAdapter);

        alertDialog.show();
    }

    /**
     * Offers a college, class, section and subject picker built from the faculty profile, then
     * opens the diary history for the chosen class, section and subject. Unlike the class dialog,
     * it sends no date.
     */
    private void subjectHistory(){
        // These locals shadow the fields of the same names, so the lists built in onCreate are not
        // used here.
        final List<String> colleges=new ArrayList<String>();
        final List<String> classes=new ArrayList<String>();
        final List<String> sections=new ArrayList<String>();
        final List<String> subjects=new ArrayList<String>();

        String FacultyCollegeDetails = ((RalraVel)getApplication()).getFaculty().get("FacultyCollegeDetails");

        String Subjects = ((RalraVel)getApplication()).getSubjects();
        Log.i("INFO","Subjects are " + Subjects);

        // College records follow one leading character, are separated by semicolons, and have
        // their fields split by @. Index 1 is the college, 2 its colon-joined classes and 3 its
        // colon-joined sections; index 0 is not read. For "0@North@9:10@A:B" the lists get North,
        // "9:10" and "A:B". The subjects string is split only when college details exist.
        if(FacultyCollegeDetails.length() >1){
            FacultyCollegeDetails = FacultyCollegeDetails.substring(1);
            Log.i("INFO","Faculty College Details are " + FacultyCollegeDetails);
            String[] FacultyColleges = FacultyCollegeDetails.split(";");
            String[] SubjectsArray = Subjects.split(":");
            for(int i=0;i<FacultyColleges.length;i++){
                String[] eachCollegeDetails = FacultyColleges[i].split("@");
                colleges.add(eachCollegeDetails[1]);
                classes.add(eachCollegeDetails[2]);
                sections.add(eachCollegeDetails[3]);

            }
            for(int i=0;i<SubjectsArray.length;i++){
                subjects.add(SubjectsArray[i]);
            }
        }

        LayoutInflater li = LayoutInflater.from(faculty_diary.this);
        final View promptsView=li.inflate(R.layout.alertdialog_spinnersubjects, null);
        final Spinner collegeSpinner = (Spinner) promptsView.findViewById(R.id.collegeSpinner);
        final Spinner classSpinner = (Spinner) promptsView.findViewById(R.id.classSpinner);
        final Spinner sectionSpinner = (Spinner) promptsView.findViewById(R.id.sectionSpinner);
        final Spinner subjectsSpinner = (Spinner) promptsView.findViewById(R.id.subjectsSpinner);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(faculty_diary.this);

        alertDialogBuilder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // With no college details the spinners have nothing to offer.
                        if(classSpinner.getSelectedItem() == null){
                            return;
                        }
                        String selectedclass = classSpinner.getSelectedItem().toString();
                        String selectedsection = sectionSpinner.getSelectedItem().toString();
                        String selectedsubject = subjectsSpinner.getSelectedItem().toString();
                        Intent intent = new Intent(faculty_diary.this,management_diaryhistory.class);
                        intent.putExtra("SelectedClass",selectedclass);
                        intent.putExtra("SelectedSection",selectedsection);
                        intent.putExtra("SelectedSubject",selectedsubject);
                        startActivity(intent);
                    }
                });
        alertDialogBuilder.setView(promptsView);
        AlertDialog alertDialog = alertDialogBuilder.create();

        ArrayAdapter<String> collegeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_customized, colleges);
        collegeSpinner.setAdapter(collegeAdapter);

        // The class spinner stays disabled until a college is chosen, because its items depend on
        // the college position.
        classSpinner.setEnabled(false);

        collegeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The three lists were filled in step, so position p of the college spinner picks
                // the p-th classes and sections strings; "9:10" becomes the items 9 and 10. Each
                // selection replaces the class and section adapters and rebuilds the subject
                // adapter with the same full list.
                classSpinner.setEnabled(true);
                sectionSpinner.setEnabled(true);
                Log.i("INFO","position is " + Integer.toString(position));
                String classesString = TextUtils.join(", ", classes);
                Log.i("INFO","classesString as string is " + classesString);
                String classesStringArray[] = classes.get(position).split(":");
                ArrayAdapter<String> classesAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_customized,classesStringArray);
                classSpinner.setAdapter(classesAdapter);

                String[] sectionsStringArray = sections.get(position).split(":");

                List<String> sectionsStringList = new ArrayList<String>(Arrays.asList(sectionsStringArray));
                ArrayAdapter<String> sectionsAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_customized, sectionsStringList );
                sectionSpinner.setAdapter(sectionsAdapter);

                ArrayAdapter<String> subjectsAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_customized, subjects );
                subjectsSpinner.setAdapter(subjectsAdapter);

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        alertDialog.show();
    }

    /**
     * Looks up today's entry for one class, section and subject in the diary JSON. For faculty, a
     * match fills the header views, shows the stored note read-only and hides the submit button.
     * With no match, it asks whether to create an entry. Other modes go straight to the history
     * screen with the date.
     */
    private void displayDiary(String selectedClass,String selectedSection,String selectedSubject){
        try {
            myJsonObject = new JSONObject(DiaryJSON);
            myJsonArray = myJsonObject.getJSONArray("Diary");
            if(((RalraVel)getApplicationContext()).getLoginMode().equals("F")){
                if(myJsonArray.length() > 0){
                    for(int i=0;i<myJsonArray.length();i++){
                        JSONObject JO = myJsonArray.getJSONObject(i);
                        if(JO.getString("Class").equals(selectedClass) &&
                                JO.getString("Section").equals(selectedSection) &&
                                JO.getString("Subject").equals(selectedSubject) &&
                                JO.getString("Date").equals(selectedDate)){
                            this.bDiaryExist = true;
                            noteId = JO.getString("NoteId");
                            collegeTextView.setText(" :GREENFIELD ACADEMY");
                            classTextView.setText(" :" + selectedClass);
                            sectionTextView.setText(" :" + selectedSection);
                            subjectTextView.setText(" :" + selectedSubject);
                            dateTextView.setText(" :" + selectedDate);
                            facultyTextView.setText(" :" + JO.getString("StaffName"));
                            notesEditText.setText(JO.getString("Notes"));
                            notesEditText.setFocusable(false);
                            notesEditText.setEnabled(false);
                            submitDiaryButton.setVisibility(View.GONE);
                            // Setting i to the length ends the loop at the first match, unlike the
                            // session scan in onCreate, which keeps the last.
                            i = myJsonArray.length();
                        }
                    }
                }
                if(this.bDiaryExist == false){                              //no diary exists for the selected session, so launch dialog to create a new one.
                    launchAlertDialog(selectedClass, selectedSection, selectedSubject);
                }
            }else {
                Intent intent = new Intent(this,management_diaryhistory.class);
                intent.putExtra("SelectedClass",selectedClass);
                intent.putExtra("SelectedSection",selectedSection);
                intent.putExtra("SelectedSubject",selectedSubject);
                intent.putExtra("SelectedDate", selectedDate);
                startActivity(intent);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-cancelable yes/no prompt. Yes readies the header and editor for a new note and sets mode
     * for onClickSubmitDiary. No opens the history for that class, section and subject without a
     * date.
     */
    private void launchAlertDialog(final String selectedClass, final String selectedSection, final String selectedSubject) {
        AlertDialog.Builder alertDialogBuilder =  new AlertDialog.Builder(faculty_diary.this);
        alertDialogBuilder.setTitle("Alert");
        alertDialogBuilder
                .setMessage("No diary set for the selected criteria. \n\n Click 'Yes' to create new diary, else 'No'")
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // Every header value gets the two-character prefix " :", which
                        // onClickSubmitDiary strips again with substring(2).
                        collegeTextView.setText(" :GREENFIELD ACADEMY");
                        classTextView.setText(" :" + selectedClass);
                        sectionTextView.setText(" :" + selectedSection);
                        subjectTextView.setText(" :" + selectedSubject);
                        dateTextView.setText(" :" + selectedDate);
                        facultyTextView.setText(" :" + ((RalraVel)getApplication()).getFaculty().get("FacultyName"));
                        notesEditText.setFocusable(true);
                        submitDiaryButton.setVisibility(View.VISIBLE);
                        submitDiaryButton.setText("SUBMIT");
                        mode = "new";
                    }
                })
                .setNegativeButton("No",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        Intent intent = new Intent(faculty_diary.this,management_diaryhistory.class);
                        intent.putExtra("SelectedClass",selectedClass);
                        intent.putExtra("SelectedSection",selectedSection);
                        intent.putExtra("SelectedSubject",selectedSubject);
                        startActivity(intent);
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * For faculty, sends one entry to the worker as eight arguments after the action: college,
     * class, section, subject, date, staff name, note and mode. substring(2) drops the " :" prefix
     * from each header text, so " :9" becomes "9". Other modes open the history for the shown
     * class, section and subject.
     */
    public void onClickSubmitDiary(View view){
        if(((RalraVel)getApplicationContext()).getLoginMode().equals("F")) {

            ManagementBackgroundWorker managementBackgroundWorker = new ManagementBackgroundWorker(this);
            managementBackgroundWorker.execute("savediary", collegeTextView.getText().toString().substring(2), classTextView.getText().toString().substring(2),
                    sectionTextView.getText().toString().substring(2), subjectTextView.getText().toString().substring(2), dateTextView.getText().toString().substring(2),
                    facultyTextView.getText().toString().substring(2), notesEditText.getText().toString(), mode);
        }else {
            Intent intent = new Intent(this,management_diaryhistory.class);
            intent.putExtra("SelectedClass",classTextView.getText().toString().substring(2));
            intent.putExtra("SelectedSection",sectionTextView.getText().toString().substring(2));
            intent.putExtra("SelectedSubject",subjectTextView.getText().toString().substring(2));
            startActivity(intent);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press or scroll whose raw screen point falls outside the global visible rectangle of
        // the focused EditText takes focus off it and hides the soft keyboard. A touch inside the
        // editor leaves typing alone. The event is always passed on to the superclass, so the
        // touched view still receives it.
        if ( ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_SCROLL ) {
            View v = getCurrentFocus();
            if ( v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int)ev.getRawX(), (int)ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        ((RalraVel)getApplication()).setDiaryNotes(null);
        // The note map is cleared before the superclass teardown, so this screen's per-position
        // notes are not left in the application for a later screen.
        super.onDestroy();
    }
}
