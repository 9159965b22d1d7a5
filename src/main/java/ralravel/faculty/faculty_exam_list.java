/*
 * Shows the chosen class's exams and leads on to viewing marks, editing an exam or adding one.
 * Each time the screen resumes, it rebuilds its list of PUMarksModel rows from the raw JSON under
 * ExistingExams in the application's PUMarks map. A tap stores the exam in that map and asks
 * FacultyBackgroundWorker for its marks, and that worker's reply opens the marks screen. A long
 * press and the add dialog both open faculty_addexam, in edit mode with the exam's fields or with
 * a subject count.
 */
package ralravel.faculty;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the exams of the chosen class from PUMarks "ExistingExams". A tap shows the exam's marks,
 * a long press edits the exam, and the add button asks for the number of subjects first.
 */
public class faculty_exam_list extends AppCompatActivity {

    ListView listView;
    /**
     * Must be the same list the adapter shows, because the click handlers look rows up in it by
     * position.
     */
    ArrayList<PUMarksModel> dataModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty_exam_list);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Examinations");
        }
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.examsListView);
        // An empty placeholder. onResume replaces it before any row can be tapped.
        dataModels = new ArrayList<>();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The handler reads the field at tap time, so it sees the list built by the latest
                // onResume.
                PUMarksModel dataModel = dataModels.get(position);
                // The marks table and the SMS read the exam from here.
                HashMap<String, String> puMarksHashMap = ((RalraVel) getApplication()).getPUMarks();
                // Stored under lower-case keys so that the marks table and the SMS can find the
                // exam without it being passed along.
                puMarksHashMap.put("examId", dataModel.getExamId());
                puMarksHashMap.put("examName", dataModel.getExamName());
                puMarksHashMap.put("fromDate", dataModel.getFromDate());
                puMarksHashMap.put("toDate", dataModel.getToDate());
                ((RalraVel) getApplication()).setPUMarks(puMarksHashMap);

                FacultyBackgroundWorker facultyBackgroundWorker = new FacultyBackgroundWorker(faculty_exam_list.this);
                // The college, class and section come from the selection already in PUMarks, not
                // from the exam row.
                facultyBackgroundWorker.execute("fetchtotalmarks", dataModel.getExamId(), puMarksHashMap.get("SelectedCollege"),
                        puMarksHashMap.get("SelectedClass"), puMarksHashMap.get("SelectedSection"));
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so the plain click handler does not also
                // run.
                PUMarksModel dataModel = dataModels.get(position);
                Intent intent = new Intent(faculty_exam_list.this, faculty_addexam.class);
                // The "edit" mode and ExamId tell faculty_addexam to update this exam rather than
                // create one.
                intent.putExtra("Mode", "edit");
                intent.putExtra("ExamId", dataModel.getExamId());
                intent.putExtra("ExamName", dataModel.getExamName());
                intent.putExtra("FromDate", dataModel.getFromDate());
                intent.putExtra("ToDate", dataModel.getToDate());
                intent.putExtra("Subjects", dataModel.getSubjects());
                startActivity(intent);
                return true;
            }
        });
    }

    /**
     * Fills the list again each time the screen shows, so that a saved exam appears.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on each resume shows an exam saved by faculty_addexam after it finishes.
        dataModels = new ArrayList<>();
        try {
            // A parse failure is only logged. The list then shows the rows read so far, possibly
            // none.
            JSONArray myJsonArray = new JSONObject(((RalraVel) getApplication()).getPUMarks().get("ExistingExams")).getJSONArray("server_response");
            for (int i = 0; i < myJsonArray.length(); i++) {
                JSONObject JO = myJsonArray.getJSONObject(i);
                dataModels.add(new PUMarksModel(JO.getString("ExamId"), JO.getString("ExamName"), JO.getString("Subjects"), JO.getString("FromDate"), JO.getString("ToDate")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new adapter on each resume. It animates rows with the application context rather than
        // this activity.
        listView.setAdapter(new PUMarksCustomAdapter(dataModels, getApplicationContext()));
    }

    public void onClickAddExam(View view) {
        final EditText subjectsCountEditText = new EditText(this);
        // Only digits can be typed, so the text is a count, though "0" still passes.
        subjectsCountEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        subjectsCountEditText.setHint("Number of subjects");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Add Exam")
                .setView(subjectsCountEditText)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Empty input just closes the dialog. Any other count is passed on as a
                        // string extra for faculty_addexam to read.
                        if (subjectsCountEditText.getText().toString().length() > 0) {
                            Intent intent = new Intent(faculty_exam_list.this, faculty_addexam.class);
                            intent.putExtra("SubjectsCount", subjectsCountEditText.getText().toString());
                            startActivity(intent);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
        alertDialogBuilder.create().show();
    }
}
