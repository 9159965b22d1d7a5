/*
 * Builds the college-wide fee summary screen from the fee-details JSON held by the application
 * object. onCreate parses that JSON into three maps keyed by fee code: code to label, payable
 * amount summed over all students, and paid amount summed over all students. Any code missing from
 * the payable and paid maps is then given a zero. LaunchFeeWindow adds one table row per code and
 * the overall totals, reading only those maps, so they must be filled first. Two floating buttons
 * and one menu item store a menu option and a button tag on the application object, then open the
 * student search screen; another menu item starts a background worker for the college's
 * transaction log.
 */
package ralravel.feemanager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import ralravel.faculty.faculty_student_search;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class feemanager_mainmenu extends AppCompatActivity {
    /**
     * Scratch JSON holders reused by every parsing step in onCreate; each step overwrites them, so
     * they hold only the last object read.
     */
    JSONObject myJsonObject;
    JSONArray myJsonArray;
    JSONObject JO;

    /**
     * Fee code to display label, read from FeeMnemonics; its keys decide which rows the table
     * shows.
     */
    HashMap<String, String> feeMnemonicHashMap = new HashMap<String, String>();
    /**
     * Fee code to payable amount summed over every FeePayable record, kept as decimal strings that
     * are parsed and re-formatted on each addition.
     */
    HashMap<String, String> feePayableHashMap = new HashMap<String, String>();
    /**
     * Fee code to paid amount summed over every FeePaid record, stored the same way as the payable
     * map.
     */
    HashMap<String, String> feePaidHashMap = new HashMap<String, String>();

    TableLayout feeManagerTableView;
    TextView collegeNameTextView;
    TextView financialYearTextView;
    TextView recievableTextView;
    TextView recievedTextView;
    TextView balanceTextView;

    FloatingActionButton fabFeeStructure;
    FloatingActionButton fabFeeReciept;

    /**
     * Running totals that LaunchFeeWindow adds to; they start at zero and this private method is
     * called only from onCreate, so each instance adds the amounts once.
     */
    int iFeePayable=0;
    int iFeePaid=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feemanager_mainmenu);

        feeManagerTableView=(TableLayout)findViewById(R.id.feeManagerTableView);
        collegeNameTextView=(TextView)findViewById(R.id.collegeNameTextView);
        financialYearTextView=(TextView)findViewById(R.id.financialYearTextView);
        recievableTextView=(TextView)findViewById(R.id.recievableTextView);
        recievedTextView=(TextView)findViewById(R.id.recievedTextView);
        balanceTextView=(TextView)findViewById(R.id.balanceTextView);
        fabFeeStructure=(FloatingActionButton)findViewById(R.id.fab);
        fabFeeReciept=(FloatingActionButton)findViewById(R.id.fab1);

        //Get college name and selected academic year
        collegeNameTextView.setText(": "+((RalraVel)getApplication()).getSelectedCollegeName());
        financialYearTextView.setText(": "+((RalraVel)getApplication()).getSelectedAcademicYear());

        Toolbar myToolbar = (Toolbar)findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Fee Management");
        }

        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both buttons store the same menu option "FM" and differ only in the button tag; both
        // values go on the application object before the search screen is started, so they are in
        // place when it opens.
        fabFeeStructure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((RalraVel)getApplication()).setSelectedMenuOption("FM");
                ((RalraVel)getApplication()).setSelectedButton("FeeStructure");
                Intent intent=new Intent(feemanager_mainmenu.this,faculty_student_search.class);
                startActivity(intent);
            }
        });

        fabFeeReciept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((RalraVel)getApplication()).setSelectedMenuOption("FM");
                ((RalraVel)getApplication()).setSelectedButton("FeeReciept");
                Intent intent=new Intent(feemanager_mainmenu.this,faculty_student_search.class);
                startActivity(intent);
            }
        });

        // Each section reparses the whole fee-details string and reads its own key; a
        // JSONException anywhere skips the remaining sections, yet LaunchFeeWindow below still
        // runs with whatever the maps hold by then.
        try {

            myJsonObject = new JSONObject(((RalraVel)getApplication()).getFeeDetails());
            myJsonArray = myJsonObject.getJSONArray("FeeStructure");

            // Only the first FeeStructure element is read; further elements are ignored.
            JO= myJsonArray.getJSONObject(0);

            String feeMnemonics = JO.getString("FeeMnemonics");
            // FeeMnemonics has the form "code:label;code:label". For example,
            // "A:Tuition;B:Library" maps A to Tuition and B to Library. An item without a colon is
            // skipped, and a repeated code keeps its last label.
            String[] feeMnemonicsArray = feeMnemonics.split(";");

            for(int i=0;i<feeMnemonicsArray.length;i++)
            {
                Log.i("INFO", "feeMnemonicArray is "+ feeMnemonicsArray[i]);
                String[] feeTypeArray=feeMnemonicsArray[i].split(":");
                if(feeTypeArray.length<2) continue;
                feeMnemonicHashMap.put(feeTypeArray[0],feeTypeArray[1]);
            }

         /* Get the total fee payable for the college.Calculate the sum of all student fee payable for each fee particulars to get
           the total value for that particular fee.*/

            myJsonObject = new JSONObject(((RalraVel)getApplication()).getFeeDetails());
            myJsonArray = myJsonObject.getJSONArray("FeePayable");
            // Records from every student are merged by adding the amounts for each code. Example:
            // records "A:100;B:50" and "A:200" give A=300 and B=50. A non-numeric amount throws
            // NumberFormatException, which the JSONException handler does not catch.
            for(int i=0;i<myJsonArray.length();i++) {

                JO = myJsonArray.getJSONObject(i);

                String feePayable = JO.getString("FeeStructure");
                String[] feePayableArray=feePayable.split(";");
                for(int j=0;j<feePayableArray.length;j++)
                {
                    String[] feePayable1=feePayableArray[j].split(":");
                    if(feePayable1.length<2) continue;
                    if(feePayableHashMap.containsKey(feePayable1[0]))
                    {
                        int value=Integer.parseInt(feePayableHashMap.get(feePayable1[0]))+Integer.parseInt(feePayable1[1]);
                        feePayableHashMap.put(feePayable1[0],Integer.toString(value));
                    }
                    else
                    {
                        feePayableHashMap.put(feePayable1[0],feePayable1[1]);
                    }
                }

            }

            //Set every value missing from the feePayableHashMap (all of them when it is empty) to zero.
            Iterator feePayableHashMapIterator = feeMnemonicHashMap.entrySet().iterator();
            while (feePayableHashMapIterator.hasNext())
            {
                Map.Entry feePayablePair = (Map.Entry) feePayableHashMapIterator.next();
                if(!feePayableHashMap.containsKey(feePayablePair.getKey()))
                    feePayableHashMap.put(feePayablePair.getKey().toString(),"0");
            }

            myJsonObject = new JSONObject(((RalraVel)getApplication()).getFeeDetails());
            myJsonArray = myJsonObject.getJSONArray("FeePaid");
            // Same merging by addition as for payable amounts, taken from the StudentFeePaid field
            // of each FeePaid record.
            for(int i=0;i<myJsonArray.length();i++) {

                JO = myJsonArray.getJSONObject(i);

                String feePaid = JO.getString("StudentFeePaid");
                String[] feePaidArray=feePaid.split(";");
                for(int j=0;j<feePaidArray.length;j++)
                {
                    String[] feePaid1=feePaidArray[j].split(":");
                    if(feePaid1.length<2) continue;
                    if(feePaidHashMap.containsKey(feePaid1[0]))
                    {
                        int value=Integer.parseInt(feePaidHashMap.get(feePaid1[0]))+ Integer.parseInt(feePaid1[1]);
                        feePaidHashMap.put(feePaid1[0],Integer.toString(value));
                    }
                    else
                    {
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

        }catch (JSONException e) {
            e.printStackTrace();
        }

        // Called after the try block, so the screen is built even when parsing stopped part way.
        LaunchFeeWindow();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fee_manager, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        if(item.getItemId()==R.id.studentfee)
        {
            ((RalraVel)getApplication()).setSelectedMenuOption("FM");
            ((RalraVel) getApplication()).setSelectedButton("StudentFee");
            Intent intent = new Intent(feemanager_mainmenu.this, faculty_student_search.class);
            startActivity(intent);
        }

        if(item.getItemId()==R.id.transactionlog)
        {
            // The action name "transactionlog" and the selected college ID are the only inputs
            // this activity gives the worker.
            FeeManagerBackgroundWorker1 feeManagerBackgroundWorker1 = new FeeManagerBackgroundWorker1(this);
            feeManagerBackgroundWorker1.execute("transactionlog", ((RalraVel) getApplication()).getSelectedCollegeId());
        }

        // Reached for every item, so each item also gets the default handling, including Home/Up.
        return super.onOptionsItemSelected(item);
    }

    private void LaunchFeeWindow()
    {

        // One row per fee code, in HashMap iteration order rather than the order written in
        // FeeMnemonics.
        for (Map.Entry<String, String> feeMnemonicHashMapIterator : feeMnemonicHashMap.entrySet())
        {
            TableRow newTableRow=new TableRow(this);
            TextView feeStructureTextView=new TextView(this);
            TextView feePayableTextView=new TextView(this);
            TextView feePaidTextView=new TextView(this);
            TextView balanceTextView=new TextView(this);


            feeStructureTextView.setText(feeMnemonicHashMapIterator.getValue());
            feeStructureTextView.setPadding(5,0,0,0);
            feePayableTextView.setText(feePayableHashMap.get(feeMnemonicHashMapIterator.getKey()));
            Log.i("INFO","FeePayable is "+feePayableHashMap.get(feeMnemonicHashMapIterator.getKey()));
            feePayableTextView.setGravity(Gravity.CENTER);
            feePaidTextView.setText(feePaidHashMap.get(feeMnemonicHashMapIterator.getKey()));
            Log.i("INFO","FeePaid is "+feePaidHashMap.get(feeMnemonicHashMapIterator.getKey()));
            feePaidTextView.setGravity(Gravity.CENTER);
            String balance;
            // The payable map is empty here only when parsing stopped before any payable entry or
            // padding was stored; then each row shows a zero balance. Example: payable 300 and
            // paid 120 for a code give a balance of 180.
            if(!feePayableHashMap.isEmpty())
                balance=Integer.toString(Integer.parseInt(feePayableHashMap.get(feeMnemonicHashMapIterator.getKey()))-Integer.parseInt(feePaidHashMap.get(feeMnemonicHashMapIterator.getKey())));
            else
                balance="0";
            balanceTextView.setText(balance);
            balanceTextView.setGravity(Gravity.CENTER);


            newTableRow.addView(feeStructureTextView);
            newTableRow.addView(feePayableTextView);
            newTableRow.addView(feePaidTextView);
            newTableRow.addView(balanceTextView);
            feeManagerTableView.addView(newTableRow);
        }


        //Display the summary details with total amount values
        for (Map.Entry<String, String> feePayableIterator : feePayableHashMap.entrySet()) {
            // Totals run over every entry of the two maps, not only the displayed codes, so an
            // amount for a code absent from FeeMnemonics is still counted.
            this.iFeePayable += Integer.parseInt(feePayableIterator.getValue());
        }
        for (Map.Entry<String, String> feePaidIterator : feePaidHashMap.entrySet()) {
            this.iFeePaid += Integer.parseInt(feePaidIterator.getValue());
        }

        recievableTextView.setText(": "+Integer.toString(this.iFeePayable));
        recievedTextView.setText(": "+Integer.toString(this.iFeePaid));
        // The loop's local balanceTextView is out of scope here, so this line writes to the
        // summary field. Example: totals 350 and 120 show ": 230".
        balanceTextView.setText(": "+Integer.toString(this.iFeePayable-this.iFeePaid));

    }

    @Override
    public void onDestroy() {

        // Each temporary map is replaced with an empty one, and the temporary user ID is blanked,
        // only when that map exists and is non-empty; a null or already empty map is left as it
        // is.
        if(((RalraVel)getApplication()).getTempFeePaid()!=null) {

            if(!((RalraVel)getApplication()).getTempFeePaid().isEmpty()) {
                //Clear the FeePaid temporary variable before exiting the activity
                HashMap<String, String> tempHashMap = new HashMap<String, String>();
                ((RalraVel) getApplication()).setTempFeePaid(tempHashMap);
                ((RalraVel) getApplication()).setTempUserId("");
            }
        }
        if(((RalraVel)getApplication()).getTempFeePayable()!=null) {

            if(!((RalraVel)getApplication()).getTempFeePayable().isEmpty()) {
                //Clear the FeePayable temporary variable before exiting the activity
                HashMap<String, String> tempHashMap = new HashMap<String, String>();
                ((RalraVel) getApplication()).setTempFeePayable(tempHashMap);
                ((RalraVel) getApplication()).setTempUserId("");
            }
        }


        ((RalraVel) getApplication()).setSelectedMenuOption("");
        // The cleanup runs before super.onDestroy(), and the selected menu option is reset to an
        // empty string so it no longer holds "FM" after this screen closes.
        super.onDestroy();
    }

}
