/*
 * Runs the login screen. On creation it fills the user name and password fields from this
 * activity's private preferences and logs in at once when both are non-empty. Logging in saves the
 * entered values back to those preferences, clears the application's selected menu option and,
 * when a connection exists, passes "login" and the credentials to a BackgroundWorker task. Sign-up
 * and password recovery also start background tasks, recovery only after a dialog asks for a user
 * name.
 */
package in.co.norrotor.www.ralravel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends AppCompatActivity {

    EditText etUserName;
    EditText etPassword;

    private SharedPreferences prefs;
    /**
     * Time of the last accepted login attempt in elapsedRealtime milliseconds. It starts at 0 so
     * the first attempt passes once the device has been up for more than five seconds.
     */
    private long mLastClickTime = 0;
    private String USER_NAME = "username";
    private String PASSWORD = "password";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);

        etUserName = (EditText) findViewById(R.id.EditTextUserName);
        etPassword = (EditText) findViewById(R.id.EditTextPassword);

        // getPreferences gives a file private to this activity, and login writes the same two keys
        // back to it.
        prefs = getPreferences(Context.MODE_PRIVATE);
        etUserName.setText(prefs.getString(USER_NAME,""));
        etPassword.setText(prefs.getString(PASSWORD,""));

        //Automatic login only if saved credentials already exist
        if (etUserName.getText().length() > 0 && etPassword.getText().length() > 0) {
            try {
                // The view argument is never read by onClickLogIn, so passing null works here.
                onClickLogIn(null);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void onClickSignUp(View view){
        BackgroundWorker backgroundWorker = new BackgroundWorker(this);
        backgroundWorker.execute("fetchcollegedetails");
    }

    public void onClickLogIn(View view) throws InterruptedException {
        // A call within 5000 ms of the last accepted one returns silently. For example, a click at
        // 12000 after one at 9000 is ignored.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 5000)
            return;

        // The timestamp is set before validation, so even a rejected attempt with empty fields
        // starts the five-second window.
        mLastClickTime = SystemClock.elapsedRealtime();
        String username = etUserName.getText().toString();
        String password = etPassword.getText().toString();

        ((RalraVel) this.getApplication()).setSelectedMenuOption("");/*re-initializing*/

        if (username != "" && !username.isEmpty() && password != "" && !password.isEmpty()) {
            /*Shared Preferences*/

            prefs = getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(USER_NAME, username);
            editor.putString(PASSWORD, password);
            // commit writes synchronously, so the credentials are stored before the network task
            // starts.
            editor.commit();

            String type = "login";
            if (StaticVariables.isConnectedToInternet(this)) {
                Log.i("INFO", "Coming inside");
                BackgroundWorker backgroundWorker = new BackgroundWorker(this);
                backgroundWorker.execute(type, username, password);
            } else {
                Toast.makeText(this, "Sorry, Your device is not connected to internet..", Toast.LENGTH_SHORT).show();
            }

        }  else
            Toast.makeText(this, "User name or Password is incorrect. Please try again...", Toast.LENGTH_SHORT).show();
    }

    public void onClickForgetPassword(View view){
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.alertdialog_username, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);
        alertDialogBuilder.setView(promptsView);
        final EditText userName = (EditText) promptsView
                .findViewById(R.id.editTextUserName);
        // set dialog message
        alertDialogBuilder
            .setCancelable(false)
            .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                // The typed name is passed on as entered, even when empty.
                retrieveSecretQuestion(userName.getText().toString());
            }
        })
        .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                dialog.cancel();
            }
        });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    private void retrieveSecretQuestion(String userName){
        BackgroundWorker1 backgroundWorker1 = new BackgroundWorker1(this);
        backgroundWorker1.execute("retrievesecretquestion", userName);
    }

    /**
     * The empty body stops Back from leaving this screen.
     */
    @Override
    public void onBackPressed() {
        // Do nothing
    }
}
