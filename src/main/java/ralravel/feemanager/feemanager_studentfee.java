/*
 * Shows one student's fees. onCreate reads the student ID from the launching intent and filters
 * the application's fee-details JSON to that student's payable and paid records. It then pads
 * missing codes with zero and derives a balance for each code. LaunchStudentFeeWindow fills one
 * table row per fee code and the totals. From a separate transaction-log JSON it adds the log
 * rows, the contact number and the latest reminder date, which blinks red once that date is due.
 * If the student has no payable record, the screen shows a toast and closes, and its menu items
 * open the reminder screen or start a background worker for the reminder history.
 */
package ralravel.feemanager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class feemanager_studentfee extends AppCompatActivity {

    JSONObject myJsonObject;
    JSONArray myJsonArray;
    JSONObject JO;

    /**
     * Fee code to label; its keys define the table rows and the codes for which balances are
     * computed.
     */
    HashMap<String, String> feeMnemonicHashMap = new HashMap<String, String>();
    /**
     * Amounts for this student only, keyed by fee code and stored as decimal strings.
     */
    HashMap<String, String> feePayableHashMap = new HashMap<String, String>();
    HashMap<String, String> feePaidHashMap = new HashMap<String, String>();
    /**
     * Payable minus paid for each fee code, filled only for codes in the mnemonic map and only
     * when the student has payable data.
     */
    HashMap<String, String> feeBalanceHashMap = new HashMap<String, String>();

    TextView studentNameTextView;
    TextView contactNumberTextView;
    TextView reminderTextView;
    TextView classNameTextView;
    TextView sectionNameTextView;
    TextView amountPayableTextView;
    TextView amountPaidTextView;
    TextView amountBalanceTextView;
    TableLayout feeManagerTableView;
    TableLayout transactionLogTableView;

    /**
     * Set from the "studentId" intent extra; if that extra is absent this becomes null, and
     * equalsIgnoreCase(null) returns false, so no record matches.
     */
    String studentId="";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feemanager_studentfee);

        studentId = getIntent().getStringExtra("studentId");
        
        studentNameTextView=(TextView)findViewById(R.id.studentNameTextView);
        contactNumberTextView=(TextView)findViewById(R.id.contactNumberTextView);
        reminderTextView=(TextView)findViewById(R.id.reminderTextView);
        classNameTextView=(TextView)findViewById(R.id.classNameTextView);
        sectionNameTextView=(TextView)findViewById(R.id.sectionNameTextView);
        amountPayableTextView=(TextView)findViewById(R.id.amountPayableTextView);
        amountPaidTextView=(TextView)findViewById(R.id.amountPaidTextView);
        amountBalanceTextView=(TextView)findViewById(R.id.balanceTextView);
        feeManagerTableView=(TableLayout)findViewById(R.id.feeManagerTableView);
        transactionLogTableView=(TableLayout)findViewById(R.id.transactionLogTableView);

        Toolbar myToolbar = (Toolbar)findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Student Fee");
        }

        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Three separate parses of the same fee-details string, one per key; a JSONException stops
        // all later steps, and LaunchStudentFeeWindow still runs afterwards.
        try {

            myJsonObject = new JSONObject(((RalraVel)getApplication()).getFeeDetails());
            myJsonArray = myJsonObject.getJSONArray("FeeStructure");

            // Only the first FeeStructure element supplies the fee codes.
            JO= myJsonArray.getJSONObject(0);

            String feeMnemonics = JO.getString("FeeMnemonics");
            String[] feeMnemonicsArray = feeMnemonics.split(";");

            for(int i=0;i<feeMnemonicsArray.length;i++)
            {
                Log.i("INFO", "feeMnemonicArray is "+ feeMnemonicsArray[i]);
                String[] feeTypeArray=feeMnemonicsArray[i].split(":");
                if(feeTypeArray.length<2) continue;
                feeMnemonicHashMap.put(feeTypeArray[0],feeTypeArray[1]);
            }


            myJsonObject = new JSONObject(((RalraVel)getApplication()).getFeeDetails());
            myJsonArray = myJsonObject.getJSONArray("FeePayable");
            // UserName is compared ignoring case. Unlike the college screen, amounts are not
            // added: a code in a later matching record replaces the earlier value, so records
            // "A:100" and "A:40" leave A=40.
            for(int i=0;i<myJsonArray.length();i++) {
                JO = myJsonArray.getJSONObject(i);

                if (JO.getString("UserName").equalsIgnoreCase(studentId)) {
                    String feePayable = JO.getString("FeeStructure");
                    String[] feePayableArray=feePayable.split(";");
                    for(int j=0;j<feePayableArray.length;j++)
                    {
                        String[] feePayable1=feePayableArray[j].split(":");
                        if(feePayable1.length<2) continue;
                        feePayableHashMap.put(feePayable1[0],feePayable1[1]);
                    }

                }

            }

            myJsonObject = new JSONObject(((RalraVel)getApplication()).getFeeDetails());
            myJsonArray = myJsonObject.getJSONArray("FeePaid");
            // Same filtering and replacement as for payable amounts, using the StudentFeePaid
            // field.
            for(int i=0;i<myJsonArray.length();i++) {

                JO = myJsonArray.getJSONObject(i);

                if (JO.getString("UserName").equalsIgnoreCase(studentId)) {
                    String feePaid = JO.getString("StudentFeePaid");
                    String[] feePaidArray=feePaid.split(";");
                    for(int j=0;j<feePaidArray.length;j++)
                    {
                        String[] feePaid1=feePaidArray[j].split(":");
                        if(feePaid1.length<2) continue;
                        feePaidHashMap.put(feePaid1[0],feePaid1[1]);
                    }

                }

            }

            //Set every value missing from the feePaidHashMap (all of them when it is empty) to zero.
            Iterator feePaidHashMapIterator = feeMnemonicHashMap.entrySet().iterator();
            while (feePaidHashMapIterator.hasNext())
            {
                Map.Entry feePaidPair = (Map.Entry) feePaidHashMapIterator.next();
                if(!feePaidHashMap.containsKey(feePaidPair.getKey()))
                    feePaidHashMap.put(feePaidPair.getKey().toString(),"0");
            }

            //Calculate the balance amount, a particular without a payable amount counting as zero

            if(!feePayableHashMap.isEmpty())
            {
                Iterator feeBalanceHashMapIterator = feeMnemonicHashMap.entrySet().iterator();
                while (feeBalanceHashMapIterator.hasNext())
                {
                    Map.Entry feeBalancePair = (Map.Entry) feeBalanceHashMapIterator.next();
                    // Each code is padded just before the subtraction, so neither lookup returns
                    // null. Example: payable A=500 and paid A=200 store a balance of 300, and a
                    // code with no payable entry but paid 50 stores -50.
                    if(!feePayableHashMap.containsKey(feeBalancePair.getKey()))
                        feePayableHashMap.put(feeBalancePair.getKey().toString(),"0");
                    feeBalanceHashMap.put(feeBalancePair.getKey().toString(), Integer.toString(Integer.parseInt(feePayableHashMap.get(feeBalancePair.getKey())) - Integer.parseInt(feePaidHashMap.get(feeBalancePair.getKey()))));
                }
            }


        }catch (JSONException e) {
            e.printStackTrace();
        }

        LaunchStudentFeeWindow();

    }

    private void LaunchStudentFeeWindow()
    {
        // Totals are local, so every call starts from zero.
        int totalFeePayable=0;
        int totalFeePaid=0;
        int totalFeeBalance=0;
        // Becomes false when the student has no payable data; it is checked after the loop.
        boolean bFeeDefined=true;

        for (Map.Entry<String, String> feeMnemonicHashMapIterator : feeMnemonicHashMap.entrySet())
        {
            TableRow newTableRow=new TableRow(this);
            TextView feeParticularsTextView=new TextView(this);
            TextView feePayableTextView=new TextView(this);
            TextView feePaidTextView=new TextView(this);
            TextView feeBalanceTextView=new TextView(this);


            feeParticularsTextView.setText(feeMnemonicHashMapIterator.getValue());
            Log.i("INFO","FeePayableHashmap before dislaying the message is"+feePayableHashMap.toString());
            // With no payable data the row keeps only its label, and the amount cells stay empty.
            if(feePayableHashMap.isEmpty())
            {
                bFeeDefined=false;
            }
            else {

                feePayableTextView.setText(feePayableHashMap.get(feeMnemonicHashMapIterator.getKey()));
                // After padding, the paid map is empty only if parsing stopped before it was
                // filled; then paid shows 0 and the balance equals the payable amount.
                if(!feePaidHashMap.isEmpty()) {
                    feePaidTextView.setText(feePaidHashMap.get(feeMnemonicHashMapIterator.getKey()));
                    feeBalanceTextView.setText(Integer.toString(Integer.parseInt(feePayableHashMap.get(feeMnemonicHashMapIterator.getKey())) - Integer.parseInt(feePaidHashMap.get(feeMnemonicHashMapIterator.getKey()))));
                }
                else
                {
                    feePaidTextView.setText("0");
                    feeBalanceTextView.setText(feePayableHashMap.get(feeMnemonicHashMapIterator.getKey()));
                }
                feeBalanceTextView.setGravity(Gravity.CENTER);
                feePayableTextView.setGravity(Gravity.CENTER);
                feePaidTextView.setGravity(Gravity.CENTER);
            }

            // These labels are set inside the loop, so they are written once per code with the
            // same values, and they are not set at all when there are no fee codes.
            studentNameTextView.setText(": "+ ((RalraVel)getApplication()).getStudentDetails().get("StudentName"));
            classNameTextView.setText(": "+ ((RalraVel)getApplication()).getStudentDetails().get("StudentStandard"));
            sectionNameTextView.setText(": "+ ((RalraVel)getApplication()).getStudentDetails().get("StudentSection"));

            newTableRow.addView(feeParticularsTextView);
            newTableRow.addView(feePayableTextView);
            newTableRow.addView(feePaidTextView);
            newTableRow.addView(feeBalanceTextView);
            feeManagerTableView.addView(newTableRow);
        }

        // finish() does not return from this method, so the totals and the transaction log below
        // are still filled before the activity closes.
        if(!bFeeDefined) {
            Toast.makeText(this, "Fee Particulars are not available for the selected student...", Toast.LENGTH_SHORT).show();
            finish();
        }

        //Display the summary details with total amount values
        for (Map.Entry<String, String> feePayableIterator : feePayableHashMap.entrySet()) {
            totalFeePayable += Integer.parseInt(feePayableHashMap.get(feePayableIterator.getKey()));
        }
        for (Map.Entry<String, String> feePaidIterator : feePaidHashMap.entrySet()) {
            totalFeePaid += Integer.parseInt(feePaidHashMap.get(feePaidIterator.getKey()));
        }
        for (Map.Entry<String, String> feeBalanceIterator : feeBalanceHashMap.entrySet()) {
            totalFeeBalance += Integer.parseInt(feeBalanceHashMap.get(feeBalanceIterator.getKey()));
        }

        amountPayableTextView.setText(": "+Integer.toString(totalFeePayable));
        amountPaidTextView.setText(": "+Integer.toString(totalFeePaid));
        amountBalanceTextView.setText(": "+Integer.toString(totalFeeBalance));


        //Display the Fee transaction Log
        try {

            // Reads a second JSON string, the transaction log, which must hold TransactionLogs,
            // ContactNumber and Reminders arrays; a missing key skips every later step in this
            // block.
            myJsonObject = new JSONObject(((RalraVel)getApplication()).getTransactionLog());
            myJsonArray = myJsonObject.getJSONArray("TransactionLogs");

            // Rows are added in array order with date, activity and updater columns, and TimeStamp
            // is shown as its raw string.
            for(int i=0;i<myJsonArray.length();i++)
            {
                JO = myJsonArray.getJSONObject(i);
                String date = JO.getString("TimeStamp");
                String activity = JO.getString("Activity");
                String updatedby = JO.getString("UpdatedBy");

                TableRow newTableRow=new TableRow(this);
                TextView dateTextView=new TextView(this);
                TextView activityTextView=new TextView(this);
                TextView updatedByTextView=new TextView(this);

                dateTextView.setText(date);
                dateTextView.setPadding(5,5,5,5);
                dateTextView.setGravity(Gravity.CENTER);
                activityTextView.setText(activity);
                activityTextView.setPadding(5,5,5,5);
                activityTextView.setGravity(Gravity.LEFT);
                updatedByTextView.setText(updatedby);
                updatedByTextView.setPadding(5,5,5,5);
                updatedByTextView.setGravity(Gravity.CENTER);

                newTableRow.addView(dateTextView);
                newTableRow.addView(activityTextView);
                newTableRow.addView(updatedByTextView);
                transactionLogTableView.addView(newTableRow);

            }

            //Display the contact number
            myJsonArray = myJsonObject.getJSONArray("ContactNumber");
            // Only the first ContactNumber element is shown.
            JO = myJsonArray.getJSONObject(0);
            String phoneNumber = JO.getString("ContactNumber");
            contactNumberTextView.setText(": "+phoneNumber);

            //Check the reminder date and display it. In case the date is current date or any date that has gone then show in red blinking color
            List<Date> dates = new ArrayList<Date>();
            myJsonArray = myJsonObject.getJSONArray("Reminders");
            for(int i=0;i<myJsonArray.length();i++)
            {
                JO = myJsonArray.getJSONObject(i);
                // Each ReminderDate must be in dd-MM-yyyy form; one that fails to parse raises
                // ParseException, and the reminder display is then skipped.
                dates.add(new SimpleDateFormat("dd-MM-yyyy").parse(JO.getString("ReminderDate")));
            }
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            if(dates.size()>0)
            {
                // Only the latest reminder date is shown; with no reminders the label is left
                // unchanged.
                String latestDate=sdf.format(Collections.max(dates));
                reminderTextView.setText(": "+latestDate);
                Date reminderDate=Collections.max(dates);
                // Formatting and reparsing today's date drops the time of day, so a reminder dated
                // today compares equal and counts as due.
                Date currentDate=sdf.parse(sdf.format(new Date()));
                if(reminderDate.before(currentDate) || reminderDate.equals(currentDate))
                {
                    reminderTextView.setTextColor(Color.RED);
                    // Alpha rises from 0 to 1 over 50 ms after a 20 ms offset, then reverses
                    // without end, which makes the red text blink.
                    Animation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(50); //You can manage the blinking time with this parameter
                    anim.setStartOffset(20);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(Animation.INFINITE);
                    reminderTextView.startAnimation(anim);
                }
            }



        }catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fee_reminder, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.

        if(item.getItemId()==R.id.addReminder)
        {
            // The student ID is passed under the extra key "StudentId".
            Intent intent=new Intent(feemanager_studentfee.this,feereminder.class);
            intent.putExtra("StudentId",studentId);
            startActivity(intent);
        }

        if(item.getItemId()==R.id.reminderHistory)
        {

            FeeManagerBackgroundWorker feeManagerBackgroundWorker = new FeeManagerBackgroundWorker(this);
            // The worker receives the action name "reminderhistory" and this student's ID.
            feeManagerBackgroundWorker.execute("reminderhistory", studentId);

        }
        // Reached for every item, so each item also gets the default handling.
        return super.onOptionsItemSelected(item);
    }

}
