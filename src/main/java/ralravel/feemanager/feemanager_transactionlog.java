/*
 * Lists the chosen college's transaction log in a table built in code. onCreate sets up the
 * toolbar, whose back arrow only finishes the screen. It then reads the log JSON held on the
 * application object, which FeeManagerBackgroundWorker1 stores before opening this screen, and
 * adds one TableRow per entry. A malformed log is only printed, and rows added before the error
 * stay on screen.
 */
package ralravel.feemanager;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the fee transaction log of the college selected for the fee manager, as
 * feemanager_studentfee shows a student's log, with the student each entry concerns.
 */
public class feemanager_transactionlog extends AppCompatActivity {

    TextView collegeNameTextView;
    TableLayout transactionLogTableView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feemanager_transactionlog);

        collegeNameTextView = (TextView) findViewById(R.id.collegeNameTextView);
        transactionLogTableView = (TableLayout) findViewById(R.id.transactionLogTableView);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Transaction Log");
        }

        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The college name is taken from the application object and shown after ": ".
        collegeNameTextView.setText(": " + ((RalraVel) getApplication()).getSelectedCollegeName());

        try {
            // Expects {"TransactionLogs":[...]}. Each entry needs TimeStamp, UserName, Activity
            // and UpdatedBy; a missing key throws, and the remaining entries are not shown.
            JSONArray myJsonArray = new JSONObject(((RalraVel) getApplication()).getTransactionLog()).getJSONArray("TransactionLogs");
            for (int i = 0; i < myJsonArray.length(); i++) {
                JSONObject JO = myJsonArray.getJSONObject(i);
                TableRow newTableRow = new TableRow(this);
                // Cells are added left to right in this fixed order: time, user, activity, and who
                // updated it.
                for (String cell : new String[]{JO.getString("TimeStamp"), JO.getString("UserName"), JO.getString("Activity"), JO.getString("UpdatedBy")}) {
                    TextView cellTextView = new TextView(this);
                    cellTextView.setText(cell);
                    // setPadding takes pixels, so this spacing does not scale with screen density.
                    cellTextView.setPadding(5, 5, 5, 5);
                    newTableRow.addView(cellTextView);
                }
                transactionLogTableView.addView(newTableRow);
            }
        } catch (JSONException e) {
            // A JSON error is only printed; rows already added remain.
            e.printStackTrace();
        }
    }
}
