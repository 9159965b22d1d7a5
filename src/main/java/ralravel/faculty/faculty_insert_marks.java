/*
 * Runs a screen where faculty enter or amend one student's marks for one exam, reading everything
 * it shows from JSON strings kept in the application's getPUMarks map. onCreate parses the stored
 * marks into a raw string map keyed by name, and through gatherAllStudentMarks into a float list
 * map. It then finds the exam's subject list, builds one row per subject with fillUpSubjectFields,
 * and fills the student spinner with fillUpStudentsList. Choosing a student either rebuilds blank
 * rows or, when marks already exist and the user agrees, switches to edit mode and prefills the
 * rows. onClickStudentMarks checks every row, joins the marks into a "Subject@mark;" chain and
 * hands it to FacultyBackgroundWorker as an update or a save, with bEditMode deciding which.
 */
package ralravel.faculty;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class faculty_insert_marks extends AppCompatActivity {
    /**
     * Raw JSON stored under "ExamwiseTotalMarks"; its "server_response" array holds one record per
     * student with FirstName, LastName and a Marks string.
     */
    String examwiseTotalMarks= "";
    /**
     * Keyed "FirstName LastName" (space), as the spinner names students, and holds the raw marks
     * string in the form "Subject@mark;Subject@mark;".
     */
    HashMap<String,String> StudentMarksPairHashMap;
    /**
     * Per student name, one float per subject; an "A" mark becomes 0.0 and a "0" mark becomes
     * 99999, so the two stay distinct in the list.
     */
    HashMap<String, ArrayList<Float>> marksHashMap;
    /**
     * Maps each spinner name (StudentFullName) to the UserName sent with a save or update; a name
     * missing here blocks both filling rows and submitting.
     */
    HashMap<String, String> studentUserIdMapping;
    /**
     * Subjects string of the current exam, made of "Name@..." parts separated by ";"; only the
     * part before "@" becomes a row label.
     */
    String Subjects;
    Spinner studentNameSpinner;
    /**
     * Looked up again on every fillUpSubjectFields call; onClickStudentMarks reads its rows, so
     * the rows must exist before a submit.
     */
    TableLayout individualMarksTableLayout;
    /**
     * Set to true only by the YES button of the amend dialog. Reset to false when another student
     * is selected and once an update has been sent.
     */
    Boolean bEditMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty_insert_marks);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);

        examwiseTotalMarks = ((RalraVel)faculty_insert_marks.this.getApplication()).getPUMarks().get("ExamwiseTotalMarks");
        StudentMarksPairHashMap = new HashMap<>();
        try {
            JSONObject myJsonObject = new JSONObject(examwiseTotalMarks);
            JSONArray myJsonArray = myJsonObject.getJSONArray("server_response");
            for(int i=0;i<myJsonArray.length();i++) {
                JSONObject JO = myJsonArray.getJSONObject(i);
                ArrayList<Float> marksList = new ArrayList<>();

                String marks = JO.getString("Marks");
                // The key is built from FirstName and LastName, so it matches a spinner entry only
                // when StudentFullName has that same form; otherwise the amend prompt never
                // appears for that student.
                String studentName = JO.getString("FirstName")+" "+ JO.getString("LastName");

                StudentMarksPairHashMap.put(studentName,marks);
            }
        }catch(JSONException e)
        {
            // A JSON error ends the loop; records read before it stay in the map.
            e.printStackTrace();
        }

        marksHashMap = new HashMap<>();
        studentUserIdMapping = new HashMap<>();

        studentNameSpinner = (Spinner) findViewById(R.id.studentNameSpinner);

        //Fill up all the marks that have already been entered in a hashmap indexed by the student name
        gatherAllStudentMarks();

        // The blank placeholder at spinner position 0 is in neither map, so selecting it leaves
        // the current rows untouched.
        studentNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView <?> adapterView, View view, int i, long l) {
                final String studentName = studentNameSpinner.getItemAtPosition(i).toString();
                // Reset first so a previous student's amend choice never carries over; only the
                // YES button sets it again.
                bEditMode = false;

                if(StudentMarksPairHashMap.containsKey(studentName))
                {
                    AlertDialog.Builder alert = new AlertDialog.Builder(faculty_insert_marks.this);
                    LinearLayout layout = new LinearLayout(faculty_insert_marks.this);
                    alert.setTitle("Student marks already exist. Do you want to amend?");

                    layout.setOrientation(LinearLayout.VERTICAL);
                    alert.setView(layout);

                    alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        // Choosing NO keeps the current rows and save mode, so a later submit for
                        // this student is sent as a new save, not an update.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Do Nothing
                        }
                    });

                    alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Must be set before fillUpSubjectFields, which reads bEditMode to
                            // choose between prefilled marks and blank hints; here the student
                            // argument is the name key into StudentMarksPairHashMap.
                            bEditMode = true;
                            if(studentUserIdMapping.containsKey(studentName)) {
                                fillUpSubjectFields(Subjects, studentName);
                            }
                        }
                    });

                    alert.show();
                }
                else
                {
                    if(studentUserIdMapping.containsKey(studentName)) {
                        String studentUserId = studentUserIdMapping.get(studentName);
                        // bEditMode is false on this path, so the user id passed is never read and
                        // the call just rebuilds blank rows.
                        fillUpSubjectFields(Subjects, studentUserId);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView <?> adapterView) {

            }
        });

        if(getSupportActionBar()!= null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }
        // The back arrow sets the application's refresh flag and asks the worker to fetch total
        // marks for the same exam, college, class and section.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RalraVel) faculty_insert_marks.this.getApplication()).setbrefreshMarksList(true);
                FacultyBackgroundWorker facultyBackgroundWorker = new FacultyBackgroundWorker(faculty_insert_marks.this);
                facultyBackgroundWorker.execute("fetchtotalmarks", ((RalraVel) faculty_insert_marks.this.getApplication()).getPUMarks().get("examId"),
                        ((RalraVel) faculty_insert_marks.this.getApplication()).getPUMarks().get("SelectedCollege"), ((RalraVel) faculty_insert_marks.this.getApplication()).getPUMarks().get("SelectedClass"),
                        ((RalraVel) faculty_insert_marks.this.getApplication()).getPUMarks().get("SelectedSection"));

            }
        });

        //UI contexts
        TextView collegeTextView;
        TextView classTextView;
        TextView sectionTextView;
        TextView examNameTextView;
        TextView dateTextView;

        collegeTextView = (TextView) findViewById(R.id.collegeTextView);
        classTextView = (TextView) findViewById(R.id.classTextView);
        sectionTextView = (TextView) findViewById(R.id.sectionTextView);
        examNameTextView = (TextView) findViewById(R.id.examNameTextView);
        dateTextView = (TextView) findViewById(R.id.dateTextView);

        // Header values come straight from the shared map, each prefixed with " :".
        collegeTextView.setText(" :"+ ((RalraVel) faculty_insert_marks.this.getApplication()).getPUMarks().get("SelectedCollege"));
        classTextView.setText(" :"+ ((RalraVel) faculty_insert_marks.this.getApplication()).getPUMarks().get("SelectedClass"));
        sectionTextView.setText(" :"+ ((RalraVel) faculty_insert_marks.this.getApplication()).getPUMarks().get("SelectedSection"));

        String existingExams = ((RalraVel) faculty_insert_marks.this.getApplication()).getPUMarks().get("ExistingExams");
        try {
            JSONObject myJsonObject = new JSONObject(existingExams);
            JSONArray myJsonArray = myJsonObject.getJSONArray("server_response");
            for (int i = 0; i < myJsonArray.length(); i++) {

                JSONObject JO = myJsonArray.getJSONObject(i);
                // Subjects is overwritten for every record read, so after the loop it holds the
                // matching exam's subjects, or the last record's when no ExamId matches.
                Subjects = JO.getString("Subjects");

                if(JO.getString("ExamId").equals(((RalraVel) faculty_insert_marks.this.getApplication()).getPUMarks().get("examId"))) {
                    getSupportActionBar().setTitle(JO.getString("ExamName"));
                    examNameTextView.setText(" :" + JO.getString("ExamName"));
                    dateTextView.setText(" :"+ JO.getString("FromDate")+" to "+ JO.getString("ToDate"));
                    // bEditMode is still false here, so "dummy" is never read; this builds the
                    // blank rows shown before any student is chosen.
                    fillUpSubjectFields(Subjects,"dummy");
                    // Setting i to the length ends the loop after the first match, like a break.
                    i=myJsonArray.length();
                }
            }
        }catch(
                JSONException e
                )

        {
            e.printStackTrace();
        }

        // Fill up the students list
        fillUpStudentsList();
    }

    private void fillUpSubjectFields(String subjects, String student)
    {
        // populate the subject rows from the subjects string

        String[] subjectsArray = subjects.split(";");
        // Example: "Maths@100;Physics@50;" splits into two parts, because String.split drops the
        // trailing empty string, giving the labels Maths and Physics; an empty subjects string
        // still yields one row with an empty label.
        List<String> individualSubjects = new ArrayList<>();
        for(int i=0;i<subjectsArray.length;i++)
        {
            String[] individualSubjectArray = subjectsArray[i].split("@");
            individualSubjects.add(individualSubjectArray[0]);
        }

        individualMarksTableLayout = (TableLayout) findViewById(R.id.individualMarksTableLayout);
        // Old rows are removed first so switching students never stacks a second set of rows.
        individualMarksTableLayout.removeAllViews();


        for(int j=0;j<individualSubjects.size();j++)
        {
            /* Create a new row to be added. */
            TableRow newTableRow = new TableRow(faculty_insert_marks.this);

            /* Create a TextView to be the row-content. */
            TextView newTextView = new TextView(faculty_insert_marks.this);
            newTextView.setText(individualSubjects.get(j));
            newTextView.setTextColor(getResources().getColor(R.color.Black));
            newTextView.setPadding(5, 5, 15, 5);

            /* Create a EditText to be the row-content. */
            EditText newEditText = new EditText(faculty_insert_marks.this);

            if(bEditMode)
            {
                // Pairs subjects and stored marks by position: row j uses the j-th "Subject@mark"
                // entry and fills it only when its name equals the row label, so the stored string
                // needs at least as many entries as there are subjects. Example: labels Maths,
                // Physics and stored "Maths@45;Physics@A;" fill 45 and A.
                String studentMarks = StudentMarksPairHashMap.get(student);
                String[] studentMarksList = studentMarks.split(";");
                // Populate edit text with marks
                if(individualSubjects.get(j).equals(studentMarksList[j].split("@")[0]))
                    newEditText.setText(studentMarksList[j].split("@")[1]);
            }
            else
            {
                newEditText.setHint("Enter Marks");
            }
            newEditText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // Set after the input type, this limits typing to digits, "." and "A", the absent
            // marker that onClickStudentMarks handles.
            newEditText.setKeyListener(DigitsKeyListener.getInstance("A0123456789."));
            newEditText.setHintTextColor(this.getResources().getColor(com.google.android.gms.R.color.common_google_signin_btn_text_light_disabled));
            newEditText.setGravity(Gravity.CENTER);
            newEditText.setPadding(15,5,5,5);

            /* Add TextView and EditText to row. */
            newTableRow.addView(newTextView);
            newTableRow.addView(newEditText);

            /* Add row to TableLayout. */
            individualMarksTableLayout.addView(newTableRow);
        }
    }

    private void fillUpStudentsList()
    {
        String studentsJsonList = ((RalraVel) faculty_insert_marks.this.getApplication()).getPUMarks().get("StudentsList");
        List<String> studentsList = new ArrayList<>();

        try {
            JSONObject myJsonObject = new JSONObject(studentsJsonList);
            JSONArray myJsonArray = myJsonObject.getJSONArray("server_response");
            // The blank first entry is kept out of studentUserIdMapping, so it cannot be
            // submitted.
            studentsList.add(" ");
            for (int i = 0; i < myJsonArray.length(); i++) {

                JSONObject JO = myJsonArray.getJSONObject(i);
                studentsList.add(JO.getString("StudentFullName"));
                // Students with the same full name each get a spinner entry but share the last
                // UserName read.
                studentUserIdMapping.put(JO.getString("StudentFullName"),JO.getString("UserName"));
            }
            // The adapter is set only after the whole list parses; a JSON error leaves the spinner
            // with no entries.
            ArrayAdapter<String> studentsAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_customized,studentsList);
            studentNameSpinner.setAdapter(studentsAdapter);
        }catch(
                JSONException e
                )

        {
            e.printStackTrace();
        }
    }

    public void onClickStudentMarks(View view)
    {
        String marksChain = "";
        boolean canProceed = true;

        // Rejects the blank placeholder and any name with no user id before any row is read.
        if(!studentUserIdMapping.containsKey(studentNameSpinner.getSelectedItem())) {
            Toast.makeText(this, "Please select a student from drop down list..", Toast.LENGTH_SHORT).show();
            return;
        }

        Pattern regex = Pattern.compile("^-?\\d+\\.$");

        // Each row holds the subject label at child 0 and the EditText at child 1, as
        // fillUpSubjectFields builds them.
        for(int i=0;i<individualMarksTableLayout.getChildCount();i++)
        {
            ArrayList<Float> marksList = new ArrayList<>();
            TableRow row = (TableRow) individualMarksTableLayout.getChildAt(i);
            TextView tvSubject = (TextView) row.getChildAt(0);
            EditText etMarks = (EditText) row.getChildAt(1);
            // Stops at the first empty row and nothing is sent. The rows keep what was typed.
            if(etMarks.getText().toString().equals("")) {
                canProceed = false;
                etMarks.setError("Marks are mandatory..");
                break;
            }
            else if( StringUtils.countMatches(etMarks.getText().toString()  ,"." ) > 1){
                canProceed = false;
                etMarks.setError("Entered marks are invalid..");
            }
            else
            {
                if(etMarks.getText().toString().equalsIgnoreCase("A")) {
                    // An absent mark keeps "A" in the chain and adds 0.0 to the list.
                    marksChain = marksChain + tvSubject.getText() + "@" + etMarks.getText() + ";";
                    marksList.add(0.0f);
                }
                else if(etMarks.getText().toString().equals("0")) {
                    // A zero keeps "0" in the chain, while the list gets 99999 so it differs from
                    // an absent mark.
                    marksChain = marksChain + tvSubject.getText() + "@" + etMarks.getText() + ";";
                    Log.i("INFO","Adding 99999 to markslist " +Float.toString(Float.parseFloat("99999")));
                    marksList.add(Float.parseFloat("99999"));
                }
                else {
                    // The chain is extended before parsing; text that will not parse, such as "."
                    // or "AA", flags the row and canProceed stops the send. Example: Maths 45 and
                    // Physics A give "Maths@45;Physics@A;".
                    marksChain = marksChain + tvSubject.getText() + "@" + etMarks.getText() + ";";
                    try {
                        marksList.add(Float.parseFloat(etMarks.getText().toString()));
                    } catch (NumberFormatException e) {
                        canProceed = false;
                        etMarks.setError("Entered marks are invalid..");
                    }
                }

            }
            marksHashMap.put(studentNameSpinner.getSelectedItem().toString(),marksList);
        }

        // Reached with canProceed true only when every row is filled and parses as a number or
        // "A".
        if(canProceed) {
            // Every row is cleared once all of them are valid and the marks are sent.
            for(int i=0;i<individualMarksTableLayout.getChildCount();i++)
                ((EditText) ((TableRow) individualMarksTableLayout.getChildAt(i)).getChildAt(1)).setText("");
            FacultyBackgroundWorker facultyBackgroundWorker = new FacultyBackgroundWorker(faculty_insert_marks.this);
            // An update sends exam id, user id and chain; a save also sends college, class and
            // section. The flag is reset after an update, so the next submit saves unless amend is
            // chosen again.
            if (bEditMode) {
                facultyBackgroundWorker.execute("updatestudentmarks", ((RalraVel) faculty_insert_marks.this.getApplication()).getPUMarks().get("examId"),
                        studentUserIdMapping.get(studentNameSpinner.getSelectedItem()),
                        marksChain);
                bEditMode = false;
            } else {
                facultyBackgroundWorker.execute("savestudentmarks", ((RalraVel) faculty_insert_marks.this.getApplication()).getPUMarks().get("examId"),
                        ((RalraVel) faculty_insert_marks.this.getApplication()).getPUMarks().get("SelectedCollege"),
                        ((RalraVel) faculty_insert_marks.this.getApplication()).getPUMarks().get("SelectedClass"),
                        ((RalraVel) faculty_insert_marks.this.getApplication()).getPUMarks().get("SelectedSection"),
                        studentUserIdMapping.get(studentNameSpinner.getSelectedItem()),
                        marksChain);
            }
        }
    }
    /**
     * Loads every stored marks string into marksHashMap under "FirstName LastName".
     */
    public void gatherAllStudentMarks()
    {
        // Re-reads the same JSON string that onCreate parsed into StudentMarksPairHashMap, using a
        // local that shadows the field.
        String examwiseTotalMarks = ((RalraVel)faculty_insert_marks.this.getApplication()).getPUMarks().get("ExamwiseTotalMarks");

        try {
            JSONObject myJsonObject = new JSONObject(examwiseTotalMarks);
            JSONArray myJsonArray = myJsonObject.getJSONArray("server_response");
            for(int i=0;i<myJsonArray.length();i++) {
                JSONObject JO = myJsonArray.getJSONObject(i);
                ArrayList<Float> marksList = new ArrayList<>();

                String subjects = JO.getString("Marks");
                Log.i("INFO", "Marks are " + subjects);
                String studentName = JO.getString("FirstName")+" "+ JO.getString("LastName");

                // Example: "Maths@45;Physics@A;Chem@0;" gives [45.0, 0.0, 99999.0]; every part
                // must contain "@" because index 1 is read.
                String[] subjectsArray = subjects.split(";");
                for(int j=0;j<subjectsArray.length;j++)
                {
                    String[] subjectNamesArray = subjectsArray[j].split("@");
                    if(subjectNamesArray[1].equalsIgnoreCase("A")) {
                        marksList.add(0.0f);
                    }
                    else if(subjectNamesArray[1].equals("0")) {
                        Log.i("INFO","Adding 99999 to markslist " +Float.toString(Float.parseFloat("99999")));
                        marksList.add(Float.parseFloat("99999"));
                    }
                    else
                        marksList.add(Float.parseFloat(subjectNamesArray[1]));
                }
                // The joined text is used only for the log line.
                String markListAsString = TextUtils.join(", ", marksList);
                Log.i("INFO","Mark List as string is " + markListAsString);
                marksHashMap.put(studentName,marksList);

            }
        }catch(JSONException e)
        {
            // Only JSON errors are caught; entries stored before the failure stay in marksHashMap.
            e.printStackTrace();
        }
    }
}
