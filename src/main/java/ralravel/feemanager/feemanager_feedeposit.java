/*
 * Records fee payments for the student named by the "studentId" intent extra. onCreate parses the
 * application's fee details JSON into three maps keyed by fee code: labels from the first
 * FeeStructure entry, amounts owed from the student's FeePayable entries, and amounts paid from
 * the application's cache when it belongs to this student, else from FeePaid. It then seeds
 * missing codes with "0". LaunchFeePaidWindow shows label, balance and an empty payment box per
 * code, or closes when no amounts owed are defined. onClickSubmitButton validates each payment
 * against its balance, adds it to the paid totals, caches them and sends them as
 * "updatefeereciept".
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

public class feemanager_feedeposit extends AppCompatActivity {

    TextView studentNameTextView, financialYearTextView, collegeNameTextView, classNameTextView, sectionNameTextView;
    TableLayout feeManagerTableView;
    /**
     * Fee code to display label; rows show the label, and submit maps a row back to its code by
     * exact label match.
     */
    HashMap<String, String> feeMnemonicHashMap = new HashMap<>();
    /**
     * Fee code to amount owed, as text, from the student's FeePayable entries.
     */
    HashMap<String, String> feePayableHashMap = new HashMap<>();
    /**
     * Fee code to total already paid, as text, from the cache or FeePaid and then seeded with "0";
     * submit works on a copy of it.
     */
    HashMap<String, String> feePaidHashMap = new HashMap<>();
    JSONArray myJsonArray;
    JSONObject myJsonObject, JO;
    /**
     * Compared ignoring case with the cached owner id and with each UserName in FeePayable and
     * FeePaid.
     */
    String studentId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feemanager_feedeposit);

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
            getSupportActionBar().setTitle("Fee Reciept");
        }

        // Activate click on navigation bar
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Get all fee Particulars
        try {
            // A malformed string or missing key throws JSONException, which skips the remaining
            // parsing, including the "0" seeding below.
            myJsonObject = new JSONObject(((RalraVel)getApplication()).getFeeDetails());
            myJsonArray = myJsonObject.getJSONArray("FeeStructure");
            // Only the first FeeStructure entry is read; an empty array throws here.
            JO = myJsonArray.getJSONObject(0);
            String feeMnemonics = JO.getString("FeeMnemonics");
            String[] feeMnemonicsArray = feeMnemonics.split(";");
            for(int i=0; i<feeMnemonicsArray.length; i++) {
                Log.i("INFO", "feeMnemonicArray is " + feeMnemonicsArray[i]);
                // Same "key:label" format as the fee particulars screen; an entry without ':' (or
                // an empty list) is skipped.
                String[] feeTypeArray = feeMnemonicsArray[i].split(":");
                if (feeTypeArray.length < 2) continue;
                feeMnemonicHashMap.put(feeTypeArray[0], feeTypeArray[1]);
            }

            // Get Particulars to be paid for this student
            myJsonObject = new JSONObject(((RalraVel)getApplication()).getFeeDetails());
            myJsonArray = myJsonObject.getJSONArray("FeePayable");
            for(int i=0; i<myJsonArray.length(); i++) {
                JO = myJsonArray.getJSONObject(i);
                // Matched ignoring case; when several entries match, a later one overwrites the
                // amounts for the codes they share.
                if (JO.getString("UserName").equalsIgnoreCase(studentId) ) {
                    // Same "code:amount" list as the particulars screen, e.g. "TF:5000;BF:1200".
                    String feePayable = JO.getString("FeeStructure");
                    String[] feePayableArray = feePayable.split(";");
                    for (int j = 0; j < feePayableArray.length; j++) {
                        String[] feePayable1 = feePayableArray[j].split(":");
                        if (feePayable1.length < 2) continue;
                        feePayableHashMap.put(feePayable1[0], feePayable1[1]);
                    }
                }
            }

            // Get previous saved fee paid from application
            if ((((RalraVel)getApplication()).getTempFeePaid() != null) && !(((RalraVel)getApplication()).getTempFeePaid().isEmpty()) && ((RalraVel)getApplication()).getTempUserId().equalsIgnoreCase(studentId)) {
                // Used only when the cache is non-null and non-empty and its owner id matches
                // studentId ignoring case, so totals cached by an earlier submit for this student
                // win over the backend data.
                feePaidHashMap = ((RalraVel)getApplication()).getTempFeePaid();
            } else {
                // Get particulars currently paid by this student
                myJsonObject = new JSONObject(((RalraVel) getApplication()).getFeeDetails());
                // Each FeePaid entry holds a UserName and a StudentFeePaid string in the same
                // ';'-separated "code:amount" form.
                myJsonArray = myJsonObject.getJSONArray("FeePaid");
                for (int i = 0; i < myJsonArray.length(); i++) {
                    JO = myJsonArray.getJSONObject(i);
                    if (JO.getString("UserName").equalsIgnoreCase(studentId)) {
                        String feePaid = JO.getString("StudentFeePaid");
                        String[] feePaidArray = feePaid.split(";");
                        for (int j = 0; j < feePaidArray.length; j++) {
                            String[] feePaid1 = feePaidArray[j].split(":");
                            if (feePaid1.length < 2) continue;
                            feePaidHashMap.put(feePaid1[0], feePaid1[1]);
                        }
                    }
                }
            }

            // Every mnemonic missing from the paid data (all of them when there is none) is seeded
            // with "0", and so is one missing from payable data that exists, so the balance
            // subtraction finds a value for each key.
            if (feePaidHashMap != null) {
                // Initialize
                for (Map.Entry<String, String> entry1 : feeMnemonicHashMap.entrySet()) {
                    if (!feePaidHashMap.containsKey(entry1.getKey()))
                        feePaidHashMap.put(entry1.getKey(), "0");
                    // Payable amounts are seeded only when some exist, so an undefined fee
                    // structure stays empty and LaunchFeePaidWindow can detect it.
                    if (!feePayableHashMap.isEmpty() && !feePayableHashMap.containsKey(entry1.getKey()))
                        feePayableHashMap.put(entry1.getKey(), "0");
                }
            }
        } catch (JSONException e) {
            // The exception is only printed, so the window is still launched with whatever was
            // parsed.
            e.printStackTrace();
        }

        // Loop through feeMnemonicHashMap and launch the window
        LaunchFeePaidWindow();
    }

     /**
      * Must run after onCreate has filled the maps. Rows follow the HashMap's iteration order and
      * are appended after any children the layout already gives the table.
      */
     private void LaunchFeePaidWindow() {
         // Stays true when there are no mnemonics, since the loop then never runs.
         boolean bFeeDefined = true;

         for (Map.Entry<String, String> entry1 : feeMnemonicHashMap.entrySet()) {
             TableRow newTableRow = new TableRow(this);

             TextView feeParticularsTextView = new TextView(this);
             TextView feeBalanceTextView = new TextView(this);
             EditText feeProposedEditText = new EditText(this);

             feeParticularsTextView.setText(entry1.getValue());
             // An empty payable map breaks out on the first entry before that row is added, so no
             // rows and no header values are set.
             if (feePayableHashMap.isEmpty()) {
                 bFeeDefined = false;
                 break;
             } else if (!feePaidHashMap.isEmpty()) {
                 // Example: payable TF 5000 and paid TF 2000 show a balance of 3000.
                 int feeBalance = Integer.parseInt(feePayableHashMap.get(entry1.getKey())) - Integer.parseInt(feePaidHashMap.get(entry1.getKey()));
                 // The balance column shows what is still owed; submit compares each payment
                 // against this text.
                 feeBalanceTextView.setText(Integer.toString(feeBalance));
             } else {
                 feeBalanceTextView.setText(feePayableHashMap.get(entry1.getKey()));
             }
             feeBalanceTextView.setGravity(Gravity.CENTER);

             feeProposedEditText.setGravity(Gravity.CENTER);
             feeProposedEditText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
             // A sign is allowed, so "-500" parses and lowers the paid total on submit. Text such
             // as "5-" is refused there.
             feeProposedEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789+-"));

             // The header fields are rewritten on every pass with the same values.
             studentNameTextView.setText(": " + ((RalraVel) getApplication()).getStudentDetails().get("StudentName"));
             financialYearTextView.setText(": " + ((RalraVel) getApplication()).getSelectedAcademicYear());
             collegeNameTextView.setText(": " + ((RalraVel) getApplication()).getStudentDetails().get("StudentCollege"));
             classNameTextView.setText(": " + ((RalraVel) getApplication()).getStudentDetails().get("StudentStandard"));
             sectionNameTextView.setText(": " + ((RalraVel) getApplication()).getStudentDetails().get("StudentSection"));

             newTableRow.addView(feeParticularsTextView);
             newTableRow.addView(feeBalanceTextView);
             newTableRow.addView(feeProposedEditText);

             feeManagerTableView.addView(newTableRow);
         }

         // Fee structure must be defined before any payment
         if (!bFeeDefined) {
             // The toast is shown and the screen then closes, returning the user to the previous
             // screen without any rows.
             Toast.makeText(this, "Enter the fee particulars of the student before paying the fee..", Toast.LENGTH_SHORT).show();
             finish();
         }
     }

    /**
     * Returns without sending anything at the first row whose payment exceeds its balance or is not
     * a whole number. Paying exactly the balance is allowed.
     */
    public void onClickSubmitButton (View v) {
        // The totals are built on a copy, so a refused submit leaves the paid amounts as they were.
        HashMap<String, String> feePaidHashMap = new HashMap<>(this.feePaidHashMap);
        // Built as ";code:amount" pairs whose leading ';' is dropped when sent.
        String feePaid = "";
        String transactionLog = "";
        boolean bIsThereChange = false;

        // Loop through all Fee particulars and process fee payments
        for(int i = 0; i < feeManagerTableView.getChildCount(); i++) {
            View child = feeManagerTableView.getChildAt(i);
            if(child instanceof TableRow) {
                TableRow row = (TableRow)child;
                TextView textView1 = (TextView)row.getChildAt(0);
                TextView textView2 = (TextView)row.getChildAt(1);
                TextView editText = (TextView)row.getChildAt(2);

                // Child index 0 of the table is never read as a payment, so only rows from index 1
                // on are processed.
                if (i==0)
                    continue;

                // Empty boxes are skipped, so a fee with nothing entered keeps its paid total.
                if (!editText.getText().toString().equals(null) && !editText.getText().toString().equals("")) {
                    // An optional sign followed by one to nine digits. Nine digits at most keeps
                    // the value within int range, so the parses below cannot overflow on this
                    // text. For example, "-500" and "+20" pass, while "1234567890" does not.
                    if (!editText.getText().toString().matches("[+-]?[0-9]{1,9}")) {
                        Toast.makeText(this, textView1.getText().toString() + ": Enter a valid amount..", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Compared with the balance shown in the second cell. For example, balance
                    // 3000 refuses 3500 and accepts 3000. Any accepted amount, 0 included, counts
                    // as a change.
                    if (Integer.parseInt(editText.getText().toString()) > Integer.parseInt(textView2.getText().toString())) {
                        Toast.makeText(this, textView1.getText().toString() + ": You can't pay more than fee balance..", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        bIsThereChange = true;
                    }

                    // The label must match exactly, case included, unlike the case-insensitive
                    // match on the particulars screen.
                    for (Map.Entry<String, String> entry1 : feeMnemonicHashMap.entrySet()) {
                        // Build the paid amount
                        if (entry1.getValue().equals(textView1.getText().toString())) {
                            if (!feePaidHashMap.isEmpty()) {
                                // Adds the payment to the paid total for that code. For example,
                                // paid 2000 plus an entered 1500 stores "3500", and a negative
                                // entry lowers the total.
                                feePaidHashMap.put(entry1.getKey(), Integer.toString(Integer.parseInt(feePaidHashMap.get(entry1.getKey())) + Integer.parseInt(editText.getText().toString())));
                            } else {
                                // Taken only when the copied paid map has no entries at all; the
                                // entered text is then stored as it is.
                                feePaidHashMap.put(entry1.getKey(), editText.getText().toString());
                            }
                            // One log line per accepted payment, e.g. "Paid amount 1500 towards
                            // Tuition Fee".
                            transactionLog = transactionLog + "Paid amount " + editText.getText().toString() + " towards " + entry1.getValue() + "\n";
                        }
                    }
                }
            }
        }

        // Assemble all paid amounts
        for (Map.Entry<String, String> entry1 : feePaidHashMap.entrySet()) {
            // Every code in the paid map is sent, not only those paid now, e.g. "TF:3500;BF:0"
            // once the leading ';' is dropped.
            feePaid = feePaid + ";" + entry1.getKey() + ":" + entry1.getValue();
        }

        // Reached only if no row was refused, since a refused row returns before this point.
        if (bIsThereChange) {
            // Get current date and time
            Date date = new Date();
            // Local time on a 24-hour clock, with a literal 'T' between date and time and no zone,
            // matching the particulars screen.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            String modifiedDate = df.format(date);
            Log.i("INFO", "Modified date is" + modifiedDate);

            ((RalraVel)getApplication()).setTempFeePaid(feePaidHashMap);
            ((RalraVel)getApplication()).setTempUserId(((RalraVel)getApplication()).getStudentDetails().get("StudentUserId"));

            // Call backend worker
            FeeManagerBackgroundWorker feeManagerBackgroundWorker = new FeeManagerBackgroundWorker(this);
            // substring(2) strips the ": " prefix from the college and year header fields. The
            // other arguments are the student user id, the full paid list, the getUserId_2 value,
            // the timestamp and the log. The updated copy was cached above, so reopening this
            // screen for the same student starts from these totals.
            feeManagerBackgroundWorker.execute("updatefeereciept",
                    ((RalraVel)getApplication()).getCollege().get(collegeNameTextView.getText().toString().substring(2)),
                    financialYearTextView.getText().toString().substring(2),
                    ((RalraVel)getApplication()).getStudentDetails().get("StudentUserId"),
                    feePaid.substring(1),
                    ((RalraVel) getApplication()).getUserId_2(), modifiedDate, transactionLog);
        } else {
            // Also shown when every payment box was left empty.
            Toast.makeText(this, "No changes identified to save..", Toast.LENGTH_SHORT).show();
        }
    }
}
