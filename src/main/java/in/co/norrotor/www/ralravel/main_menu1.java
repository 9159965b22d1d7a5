/*
 * Main menu for a logged-in user. It greets the user by first name, taken from the shared RalraVel
 * application object. Each button or options-menu item either starts a background worker with a
 * command string or opens another activity. Screens pass state through that application object:
 * the menu option, exam mode, time-table details and user name are written here before the next
 * worker or screen starts. The toolbar's up arrow clears the name and menu option and then closes
 * the screen, while the system back key does nothing.
 */
package in.co.norrotor.www.ralravel;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ralravel.etymology.EtymologyBackgroundWorker;
import ralravel.faculty.FacultyBackgroundWorker;
import ralravel.gallery.GalleryBackgroundWorker;
import ralravel.management.ManagementBackgroundWorker;
import ralravel.newadmission.NewAdmissionBackgroundWorker;
import ralravel.student.StudentAttendanceBackgroundWorker;
import ralravel.translator.TranslatorBackgroundWorker;

import java.util.HashMap;

public class main_menu1 extends AppCompatActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_menu1);
		Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
		setSupportActionBar(myToolbar);
		myToolbar.setTitleTextColor(Color.WHITE);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
		TextView tvWelcomeUser = (TextView)findViewById(R.id.TextViewWelcomeUser);
		String userName1 = "";
		int iUserFirstNameLen=0;
		// The first name's length sets where the highlight ends. The highlight starts at index 8,
		// the length of "Welcome ". For example, the name "Asha" gives "Welcome Asha" with spans
		// over 8..12, so only the name turns green and bold.
		iUserFirstNameLen=((RalraVel)this.getApplication()).getUserFirstName().length();
		userName1= "Welcome " + ((RalraVel)this.getApplication()).getUserFirstName();
		SpannableStringBuilder sb = new SpannableStringBuilder(userName1);
		ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(0, 128, 0));
		StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
		sb.setSpan(fcs, 8, iUserFirstNameLen+8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		sb.setSpan(bss, 8, iUserFirstNameLen+8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		tvWelcomeUser.setText(sb);
		// Before finishing, the up arrow blanks the stored first name and menu option on the
		// application object, so those values do not carry over once this menu closes.
		myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((RalraVel)main_menu1.this.getApplication()).setUserFirstName("");
				((RalraVel)main_menu1.this.getApplication()).setSelectedMenuOption("");
				finish();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each item id is checked on its own, and every selection then falls through to the
		// superclass, whose result is returned. The profile fetch sends the id from getUserId_2
		// with the "fetchstudentprofile" command.
		if (item.getItemId() == R.id.myprofile) {
			String userId = ((RalraVel) this.getApplication()).getUserId_2();
			FacultyBackgroundWorker facultyBackgroundWorker = new FacultyBackgroundWorker(this);
			facultyBackgroundWorker.execute("fetchstudentprofile", userId);
		}
		if (item.getItemId() == R.id.changepassword) {
			initiateChangePassword();
		}
		if (item.getItemId() == R.id.newAdmission) {
			NewAdmissionBackgroundWorker newAdmissionBackgroundWorker = new NewAdmissionBackgroundWorker(this);
			newAdmissionBackgroundWorker.execute("fetchadmissions");
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Left empty so the back key does nothing here; the toolbar arrow is the exit this class
	 * handles.
	 */
	@Override
	public void onBackPressed() {
	}


	/**
	 * The button handlers below each create a fresh worker and pass it a command string that names
	 * the request. Most of them do not check connectivity first.
	 */
	public void onClickDiary(View view){
		ManagementBackgroundWorker managementBackgroundWorker = new ManagementBackgroundWorker(this);
		managementBackgroundWorker.execute("fetchdiary");

	}
	public void onClickTranslator(View view){
		TranslatorBackgroundWorker translatorBackgroundWorker = new TranslatorBackgroundWorker(this);
		translatorBackgroundWorker.execute("fetchquestions");
	}
	public void onClickEtymology(View view){
		EtymologyBackgroundWorker etymologyBackgroundWorker = new EtymologyBackgroundWorker(this);
		etymologyBackgroundWorker.execute("fetchchapters");
	}
	public void onClickGallery(View view){
		GalleryBackgroundWorker galleryBackgroundWorker = new GalleryBackgroundWorker(this);
		galleryBackgroundWorker.execute("listofchapters");
	}
	/**
	 * Connectivity is checked before anything is stored. College, standard and section are copied
	 * from the stored student details into a new map, and that map is put on the application
	 * object before the "fetchtimetable" worker starts.
	 */
	public void onClickTimeTable(View view){
		if (StaticVariables.isConnectedToInternet(this)) {
			HashMap<String, String> timeTableDetails = new HashMap<>();
			timeTableDetails.put("College", ((RalraVel) this.getApplication()).getStudentDetails().get("StudentCollege"));
			timeTableDetails.put("Standard", ((RalraVel) this.getApplication()).getStudentDetails().get("StudentStandard"));
			timeTableDetails.put("Section", ((RalraVel) this.getApplication()).getStudentDetails().get("StudentSection"));
			((RalraVel) this.getApplication()).setTimeTableDetails(timeTableDetails);
			StudentAttendanceBackgroundWorker studentAttendanceBackgroundWorker = new StudentAttendanceBackgroundWorker(this);
			studentAttendanceBackgroundWorker.execute("fetchtimetable");
		}else{
			Toast.makeText(this, "Sorry, Your device is not connected to internet..", Toast.LENGTH_SHORT).show();
		}
	}
	public void onClickVideos(View view){
		BackgroundWorker backgroundWorker = new BackgroundWorker(this);
		backgroundWorker.execute("listofvideos");
	}

	public void onClickTrackMyBus(View view){
		// Bus tracking opens the map screen only when the stored college name matches this exact
		// string; any other college gets a toast instead.
		if (((RalraVel) this.getApplication()).getStudentDetails().get("StudentCollege").equals("Northgate Academy")) {
			Intent intent = new Intent(this, google_maps.class);
			startActivity(intent);
		}else{
			Toast.makeText(this, "Sorry, Bus tracking facility is not available for your institute..", Toast.LENGTH_SHORT).show();
		}
	}
	public void onClickPUMarks(View view){
		BackgroundWorker1 backgroundWorker1 = new BackgroundWorker1(this);
		backgroundWorker1.execute("fetchindividualexams");
	}
	public void onClickStudentAttendance(View view){
		StudentAttendanceBackgroundWorker studentAttendanceBackgroundWorker = new StudentAttendanceBackgroundWorker(this);
		studentAttendanceBackgroundWorker.execute("fetchstudentattendance");
	}
	/**
	 * The live-exam globals are cleared and the exam mode is set to "live" before the connectivity
	 * check, so both happen even when the offline toast is shown. The worker is then asked for the
	 * "CurrentExam" config entry.
	 */
	public void onClickLiveExam(View view){
		exm_launcher exmLauncher = new exm_launcher();
		exmLauncher.clearLiveExamGlobalVariables(this);
		((RalraVel)this.getApplication()).setExamMode("live");
		if (StaticVariables.isConnectedToInternet(this)) {
			BackgroundWorker1 backgroundWorker1 = new BackgroundWorker1(this);
			backgroundWorker1.execute("config", "CurrentExam");
		}else{
			Toast.makeText(this, "Sorry, Your device is not connected to internet..", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * The positive button gets a null listener here and its real listener only once the dialog is
	 * shown. A listener attached through the builder would close the dialog on every press; this
	 * way it stays open when the passwords differ.
	 */
	private void initiateChangePassword(){
		AlertDialog.Builder alert =  new AlertDialog.Builder(this);
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.alertdialog_changepassword, null);
		final EditText enterExistingPassword = (EditText) promptsView.findViewById(R.id.editTextEnterExistingPassword);
		final EditText enterNewPassword = (EditText) promptsView.findViewById(R.id.editTextEnterNewPassword) ;
		final EditText reEnterNewPassword = (EditText) promptsView.findViewById(R.id.editTextReEnterNewPassword) ;
		alert.setView(promptsView);
		alert.setPositiveButton(android.R.string.ok, null);
		final AlertDialog d = alert.create();

		final View.OnClickListener myListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the new password and its confirmation are compared, both trimmed. On a
				// mismatch an error is shown on the confirmation field and the dialog stays open.
				if(!enterNewPassword.getText().toString().trim().equals(reEnterNewPassword.getText().toString().trim())) {
					reEnterNewPassword.setError("Password and Confirm Password do not match");
				}
				else{
					// The keyboard is hidden before the dialog is dismissed, while the field's
					// window token is still valid.
					InputMethodManager imm= (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(reEnterNewPassword.getWindowToken(), 0);
					d.dismiss();
					((RalraVel)main_menu1.this.getApplication()).setShowWaitingWindow(false);
					changePassword(enterExistingPassword.getText().toString().trim(), enterNewPassword.getText().toString().trim());
				}
			}
		};
		d.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// getButton returns the button only after the dialog has been shown, which is why
				// the listener is attached in onShow and not earlier.
				Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
				b.setOnClickListener(myListener);
			}
		});
		d.show();
	}

	/**
	 * Sends the trimmed existing and new passwords to the worker with the "changepassword"
	 * command.
	 */
	private void changePassword(String existingPassword, String newPassword){
		BackgroundWorker backgroundWorker = new BackgroundWorker(this);
		backgroundWorker.execute("changepassword", existingPassword, newPassword);
	}

	// Chapter tests: each sets the menu option and exam mode that the exam screens read, then the
	// subject is chosen.
	public void onClickAssignment(View view){
		openSubjects("A", "assignment");
	}
	public void onClickProgressReport(View view){
		openSubjects("R", "progressreport");
	}
	public void onClickPreviousPapers(View view){
		openSubjects("P", "assignment");
	}
	public void onClickPreviousPapersReport(View view){
		openSubjects("PR", "progressreport");
	}
	public void onClickLecture(View view){
		openSubjects("L", "");
	}
	/**
	 * Stores the menu code and exam mode on the application object and then opens the subject
	 * list. The handlers above pair them as A/assignment, R/progressreport, P/assignment,
	 * PR/progressreport and L with an empty mode.
	 */
	private void openSubjects(String menuOption, String examMode){
		((RalraVel)this.getApplication()).setSelectedMenuOption(menuOption);
		((RalraVel)this.getApplication()).setExamMode(examMode);
		Intent intent = new Intent(this, subjects_menu1.class);
		startActivity(intent);
	}

}
