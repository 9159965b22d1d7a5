/*
 * Lets a user view and change the amount owed per fee type for the student named by the
 * "studentId" intent extra. onCreate parses the application's fee details JSON: the first
 * FeeStructure entry gives the fee codes and their labels. The amounts come from the application's
 * temporary cache when it belongs to this student, otherwise from that student's FeePayable
 * entries. LaunchFeeParticularsWindow then adds one row per code with the label, the loaded amount
 * and an editable copy of it. onClickSubmitButton matches each row back to its code by label. Only
 * if some amount changed does it cache the map and send a "code:amount" list to
 * FeeManagerBackgroundWorker as "updatefeeparticulars".
 */
package ralravel.feemanager;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class feemanager_addfeestructure extends AppCompatActivity {

    TextView studentNameTextView, financialYearTextView, collegeNameTextView, classNameTextView, sectionNameTextView;
    TableLayout feeManagerTableView;
    /**
     * Fee code to display label, filled from FeeMnemonics; the labels are what the rows show and
     * what submit uses to match rows back to codes.
     */
    HashMap<String, String> feeMnemonicHashMap = new HashMap<>();
    /**
     * Fee code to amount as text, loaded in onCreate and rewritten row by row on submit.
     */
    HashMap<String, String> feePayableHashMap = new HashMap<>();
    /**
     * Scratch JSON values reused by each parsing pass in onCreate; afterwards they hold whatever
     * entry was parsed last.
     */
    JSONArray myJsonArray;
    JSONObject myJsonObject, JO;
    /**
     * Compared exactly with the cached owner id, and case-insensitively with each FeePayable
     * UserName.
     */
    String studentId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feemanager_addfeestructure);

        // Get values from previous layout
        studentId = getIntent().getStringExtra("studentId");

        // Set textviews
        studentNameTextView = (TextView)findViewById(R.id.studentNameTextView);
        financialYearTextView = (TextView)findViewById(R.id.financialYearTextView);
        collegeNameTextView = (TextView)findViewById(R.id.collegeNameTextView);
        classNameTextView = (TextView)findViewById(R.id.classNameTextView);
        sectionNameTextView = (TextView)findViewById(R.id.sectionNameTextView);

        // Table holding the fee particulars
        feeManagerTableView = (TableLayout) findViewById(R.id.feeManagerTableView);

        // Set Toolbar
        Toolbar myToolbar =(Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);

        // Set toolbar settings
        myToolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Fee Particulars");
        }

        // Activate click on navigation bar
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Get all fee mnemonics
        try {
            // The whole fee details string is parsed here. A malformed string or a missing key
            // throws JSONException, which ends parsing and leaves the maps with whatever was added
            // before it.
            myJsonObject = new JSONObject(((RalraVel)getApplication()).getFeeDetails());
            myJsonArray = myJsonObject.getJSONArray("FeeStructure");
            // Only the first FeeStructure entry supplies mnemonics; an empty array throws
            // JSONException here.
            JO = myJsonArray.getJSONObject(0);
            String feeMnemonics = JO.getString("FeeMnemonics");
            // FeeMnemonics is a ';'-separated list of "key:label" pairs, e.g. "TF:Tuition
            // Fee;BF:Bus Fee" maps TF to "Tuition Fee". An entry without ':' (or an empty list) is
            // skipped.
            String[] feeMnemonicsArray = feeMnemonics.split(";");
            String[] feeTypeArray;
            for(int i=0; i<feeMnemonicsArray.length; i++) {
                Log.i("INFO", "feeMnemonicArray is " + feeMnemonicsArray[i]);
                feeTypeArray = feeMnemonicsArray[i].split(":");
                if (feeTypeArray.length < 2) continue;
                // A repeated code keeps the label from its last entry.
                feeMnemonicHashMap.put(feeTypeArray[0], feeTypeArray[1]);
            }

            // Get previous saved fee particulars from application
            if ((((RalraVel)getApplication()).getTempFeePayable() != null) && !(((RalraVel)getApplication()).getTempFeePayable().isEmpty()) && ((RalraVel)getApplication()).getTempUserId().equals(studentId)) {
                   // Reached only when the cache is non-null and non-empty and its owner id equals
                   // studentId exactly (case matters). Amounts cached by an earlier submit for
                   // this student therefore win over the backend data, while another student's
                   // cache falls through to the else branch.
                   feePayableHashMap = ((RalraVel)getApplication()).getTempFeePayable();
            } else {
                // Get previous saved fee particulars from backend
                myJsonObject = new JSONObject(((RalraVel)getApplication()).getFeeDetails());
                // Each FeePayable entry has a UserName and a ';'-separated "code:amount"
                // FeeStructure string, e.g. "TF:5000;BF:1200" gives TF to 5000 and BF to 1200.
                myJsonArray = myJsonObject.getJSONArray("FeePayable");
                for(int i=0; i<myJsonArray.length(); i++) {
                    JO = myJsonArray.getJSONObject(i);
                    // Matched ignoring case; if several entries match, a later one overwrites the
                    // amounts for the codes they share.
                    if (JO.getString("UserName").equalsIgnoreCase(studentId) ) {
                        String feePayable = JO.getString("FeeStructure");
                        String[] feePayableArray = feePayable.split(";");
                        String[] feePayable1;
                        for (int j = 0; j < feePayableArray.length; j++) {
                            feePayable1 = feePayableArray[j].split(":");
                            // An empty FeeStructure, or an entry without ':', holds no amount.
                            if (feePayable1.length < 2) continue;
                            feePayableHashMap.put(feePayable1[0], feePayable1[1]);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // The exception is only printed, so the window is still built from whatever was parsed
            // before it.
            e.printStackTrace();
        }

        // Loop through feeMnemonicHashMap
        LaunchFeeParticularsWindow();
    }

    /**
     * Must run after onCreate has filled both maps. Rows follow the HashMap's iteration order, not
     * the JSON order, and are appended after any children the layout already gives the table.
     */
    private void LaunchFeeParticularsWindow() {

        for (Map.Entry<String, String> entry1 : feeMnemonicHashMap.entrySet()) {
            TableRow newTableRow = new TableRow(this);

            TextView feeParticularsTextView = new TextView (this);
            TextView feeDefinedTextView = new TextView (this);
            EditText feeProposedEditText = new EditText(this);

            feeParticularsTextView.setText(entry1.getValue());
            // With no amounts loaded at all, both columns show "0"; otherwise each row looks its
            // own code up in the amounts map.
            if(feePayableHashMap.isEmpty()) {
                feeDefinedTextView.setText("0");
                feeDefinedTextView.setInputType(InputType.TYPE_CLASS_NUMBER);
                feeDefinedTextView.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                feeDefinedTextView.setGravity(Gravity.CENTER);
                feeProposedEditText.setText("0");
                feeProposedEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                feeProposedEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                feeProposedEditText.setGravity(Gravity.CENTER);
            } else {
                // The fixed column and the editable column start from the same loaded amount, and
                // submit detects a change by comparing the two.
                feeDefinedTextView.setText(feePayableHashMap.get(entry1.getKey()));
                feeDefinedTextView.setInputType(InputType.TYPE_CLASS_NUMBER);
                feeDefinedTextView.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                feeDefinedTextView.setGravity(Gravity.CENTER);
                feeProposedEditText.setText(feePayableHashMap.get(entry1.getKey()));
                feeProposedEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                feeProposedEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                feeProposedEditText.setGravity(Gravity.CENTER);
            }
            // The header fields are rewritten on every pass with the same values; with no
            // mnemonics the loop never runs and they keep the layout's text.
            studentNameTextView.setText(": " + ((RalraVel)getApplication()).getStudentDetails().get("StudentName"));
            financialYearTextView.setText(": " + ((RalraVel)getApplication()).getSelectedAcademicYear());
            collegeNameTextView.setText(": " + ((RalraVel)getApplication()).getStudentDetails().get("StudentCollege"));
            classNameTextView.setText(": " + ((RalraVel)getApplication()).getStudentDetails().get("StudentStandard"));
            sectionNameTextView.setText(": " + ((RalraVel)getApplication()).getStudentDetails().get("StudentSection"));

            newTableRow.addView(feeParticularsTextView);
            newTableRow.addView(feeDefinedTextView);
            newTableRow.addView(feeProposedEditText);

            feeManagerTableView.addView(newTableRow);
        }
    }

    /**
     * Walks every table row and collects the edited amount for each fee code. The amounts map is
     * updated for every matched row, but nothing is cached or sent unless at least one edited
     * value differs from its loaded one.
     */
    public void onClickSubmitButton (View v) {
        String feeParticulars ="";
        String transactionLog = "";
        boolean bIsThereChange = false;

        // Loop through all Fee particulars and process student fee structure
        for(int i = 0; i < feeManagerTableView.getChildCount(); i++) {
            View child = feeManagerTableView.getChildAt(i);
            // Only TableRow children are read, and a row whose first cell matches no label
            // contributes nothing.
            if(child instanceof TableRow) {
                TableRow row = (TableRow)child;
                TextView textView0 = (TextView)row.getChildAt(0);
                TextView textView1 = (TextView)row.getChildAt(1);
                // The third cell is the EditText, read through TextView, which EditText extends.
                TextView editText = (TextView)row.getChildAt(2);

                // The label comparison ignores case; if two codes share a label, the row's amount
                // is stored under both.
                for (Map.Entry<String, String> entry1 : feeMnemonicHashMap.entrySet()) {
                    // Check against particulars
                    if(entry1.getValue().equalsIgnoreCase(textView0.getText().toString())) {
                        // Populate fee payable hashmap
                        feePayableHashMap.put(entry1.getKey(), editText.getText().toString());

                        // Populate feeParticulars for backend save
                        if ((editText.getText().toString() != "") && (!editText.getText().toString().isEmpty())) {
                            // Each row appends ";code:amount", giving e.g. ";TF:5000;BF:1200",
                            // whose leading ';' is dropped when sent. An empty box is sent as 0.
                            feeParticulars = feeParticulars + ";" + entry1.getKey() + ":" + editText.getText();
                        } else {
                            feeParticulars = feeParticulars + ";" + entry1.getKey() + ":0";
                        }

                        // Compares the loaded amount with the edited text, ignoring case. For
                        // example, loaded 5000 and entered 5500 logs "Amended Tuition Fee from
                        // 5000 to 5500".
                        if(!((textView1.getText().toString()).equalsIgnoreCase(editText.getText().toString()))) {
                            bIsThereChange = true;
                            transactionLog = transactionLog + "Amended " + entry1.getValue() + " from " + textView1.getText().toString() + " to " + editText.getText().toString() + "\n";
                        }
                    }
                }
            }
        }

        // When this is true at least one row matched, so feeParticulars is non-empty and
        // substring(1) below has a ';' to drop.
        if (bIsThereChange) {
            // Get current date and time
            Date date = new Date();
            // Local time on a 24-hour clock, with a literal 'T' between date and time and no zone.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            String modifiedDate = df.format(date);

            ((RalraVel)getApplication()).setTempFeePayable(feePayableHashMap);
            ((RalraVel)getApplication()).setTempUserId(((RalraVel)getApplication()).getStudentDetails().get("StudentUserId"));

            FeeManagerBackgroundWorker feeManagerBackgroundWorker = new FeeManagerBackgroundWorker(this);
            // substring(2) strips the ": " prefix the header fields were given, so the bare
            // college name is looked up in getCollege and the bare year is sent. The remaining
            // arguments are the student user id, the code:amount list, the getUserId_2 value, the
            // timestamp and the change log.
            feeManagerBackgroundWorker.execute("updatefeeparticulars",
                    ((RalraVel)getApplication()).getCollege().get(collegeNameTextView.getText().toString().substring(2)),
                    financialYearTextView.getText().toString().substring(2), ((RalraVel) getApplication()).getStudentDetails().get("StudentUserId"),
                    feeParticulars.substring(1), ((RalraVel)getApplication()).getUserId_2(), modifiedDate, transactionLog);
        } else {
            // Also shown when the table has rows but every edited amount equals its loaded one.
            Toast.makeText(this, "No changes identified to save..", Toast.LENGTH_SHORT).show();
        }
    }
}
