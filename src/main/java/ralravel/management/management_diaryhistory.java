/*
 * Lists diary notes for the class and section given in the launching intent, reading them from the
 * diary JSON held in the application object. onCreate takes the class, section, subject and date
 * extras, fills the subject list from the Subjects array, and then calls launchHistory, which
 * filters the Diary array into DiaryModel rows for DiaryCustomAdapter. Choosing a subject in the
 * history dialog replaces the filter and calls launchHistory again on the same data. After that,
 * the toolbar back arrow restarts the activity from its original intent instead of leaving.
 */
package ralravel.management;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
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

public class management_diaryhistory extends AppCompatActivity {
    /**
     * Rows shown in listView; they are rebuilt on every launchHistory call.
     */
    ArrayList<DiaryModel> dataModels;
    ListView listView;
    TextView tvDiaryStandard,tvDiarySection;
    /**
     * Subject names offered by the history dialog's spinner, filled once in onCreate.
     */
    List<String> subjects;
    String DiaryJSON="";
    JSONObject myJsonObject = null;
    JSONArray myJsonArray = null;
    String selectedClass="";
    String selectedSection="";
    String selectedSubject="";
    String selectedDate="";
    /**
     * Becomes true once a subject is picked from the history dialog, and changes what the back
     * arrow does.
     */
    Boolean isHistoryClicked=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_diaryhistory);
        isHistoryClicked=false;
        // Both the subject list and the diary rows come from this one string; no request is made
        // here.
        DiaryJSON=((RalraVel)getApplication()).getDiary();
        subjects=new ArrayList<>();
        if(getIntent().hasExtra("SelectedClass")){
            selectedClass=getIntent().getStringExtra("SelectedClass");
        }
        if(getIntent().hasExtra("SelectedSection")){
            selectedSection=getIntent().getStringExtra("SelectedSection");
        }
        if(getIntent().hasExtra("SelectedSubject")){
            selectedSubject=getIntent().getStringExtra("SelectedSubject");
        }
        if(getIntent().hasExtra("SelectedDate")){
            selectedDate=getIntent().getStringExtra("SelectedDate");
        }
        // The subject names sit in the first Subjects element as one colon-separated string; for
        // example, "Maths:Science" gives two spinner entries.
        try {
            myJsonObject = new JSONObject(DiaryJSON);
            myJsonArray = myJsonObject.getJSONArray("Subjects");
            if(myJsonArray.length()>0) {
                String[] SubjectsArray = myJsonArray.getJSONObject(0).getString("Subjects").split(":");
                for (int i = 0; i < SubjectsArray.length; i++) {
                    subjects.add(SubjectsArray[i]);
                }
            }else{
                // With an empty Subjects array, onCreate stops here, before the toolbar and list
                // are set up and before launchHistory runs.
                Toast.makeText(this, "Problem occured while fetching the data. Please try again later", Toast.LENGTH_LONG).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        tvDiaryStandard=findViewById(R.id.tvDiaryStandard);
        tvDiarySection=findViewById(R.id.tvDiarySection);
        listView = findViewById(R.id.expensesHistoryListView);
        tvDiaryStandard.setText("Standard :"+selectedClass);
        tvDiarySection.setText("Section :"+selectedSection);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // A subject passed in the intent appears in the title, for example "Diary:Maths".
            if(!selectedSubject.equals("")) {
                getSupportActionBar().setTitle("Diary:" + selectedSubject);
            }else {
                getSupportActionBar().setTitle("Diary");
            }
        }
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a history pick, back finishes this instance and starts it again with the
                // same intent, so the list returns to the filter given by the launching extras.
                if(isHistoryClicked){
                    selectedSubject="";
                    finish();
                    startActivity(getIntent());
                }
                else {
                    finish();
                }
            }
        });
        launchHistory();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The history menu appears only when the login mode is not "F"; in that mode there is no
        // history item to pick.
        if(!((RalraVel)getApplicationContext()).getLoginMode().equals("F"))
            getMenuInflater().inflate(R.menu.diary_student,menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.historyDiary) {
            LayoutInflater li = LayoutInflater.from(this);
            // The dialog's spinner lists the subjects read in onCreate, and its adapter is
            // attached before the dialog is shown.
            View promptsView = li.inflate(R.layout.alertdialog_spinnersection, null);
            final Spinner sectionSpinner = promptsView.findViewById(R.id.sectionSpinner);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // No subjects were read from the diary, so there is none to pick.
                    if (sectionSpinner.getSelectedItem() == null) {
                        Toast.makeText(management_diaryhistory.this, "Problem occured while fetching the data. Please try again later", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Setting a subject before launchHistory makes it use the class, section and
                    // subject filter, even when a date was passed in.
                    isHistoryClicked=true;
                    selectedSubject = (String) sectionSpinner.getSelectedItem();
                    launchHistory();
                }
            });
            alertDialogBuilder.setView(promptsView);
            final AlertDialog alertDialog = alertDialogBuilder.create();
            ArrayAdapter<String> sectionAdapter = new ArrayAdapter<>(getApplicationContext(),R.layout.spinner_customized, subjects);
            sectionSpinner.setAdapter(sectionAdapter);
            alertDialog.show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the rows from DiaryJSON on each call with one of two filters. When the intent
     * carries SelectedDate and no subject is set, rows must match class, section and date.
     * Otherwise they must match class, section and subject, so with neither a date nor a subject,
     * only rows with an empty Subject match.
     */
    private void launchHistory() {
        try {
            if(!selectedSubject.equals("")) {
                getSupportActionBar().setTitle("Diary:" + selectedSubject);
            }else {
                getSupportActionBar().setTitle("Diary");
            }
            dataModels=new ArrayList<>();
            dataModels.clear();
            myJsonObject = new JSONObject(DiaryJSON);
            myJsonArray = myJsonObject.getJSONArray("Diary");
            // The toast appears only when the Diary array itself is empty; when entries exist but
            // none match, the list gets an adapter with no rows.
            if(myJsonArray.length()>0) {
                for (int i = 0; i < myJsonArray.length(); i++) {
                    JSONObject JO = myJsonArray.getJSONObject(i);
                    if(getIntent().hasExtra("SelectedDate") && selectedSubject.equals("")){
                        if (JO.getString("Class").equals(selectedClass) && JO.getString("Section").equals(selectedSection)
                        && JO.getString("Date").equals(selectedDate)){
                            Log.i("INFO","Coming to Date section");
                            dataModels.add(new DiaryModel(JO.getString("NoteId"), JO.getString("College"), JO.getString("Class"), JO.getString("Section"),
                                    JO.getString("Subject"), JO.getString("Date"), JO.getString("Notes"), JO.getString("StaffName")));
                        }
                    }else if (JO.getString("Class").equals(selectedClass) && JO.getString("Section").equals(selectedSection)
                            && JO.getString("Subject").equals(selectedSubject)) {
                        dataModels.add(new DiaryModel(JO.getString("NoteId"), JO.getString("College"), JO.getString("Class"), JO.getString("Section"),
                                JO.getString("Subject"), JO.getString("Date"), JO.getString("Notes"), JO.getString("StaffName")));
                    }
                }
                DiaryCustomAdapter adapter = new DiaryCustomAdapter(dataModels, getApplicationContext());
                listView.setAdapter(adapter);
            }else {
                Toast.makeText(this, "No diary entries found for the selected criteria..",Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A parse failure is only logged, leaving the list as it was.
            e.printStackTrace();
        }
    }
}
