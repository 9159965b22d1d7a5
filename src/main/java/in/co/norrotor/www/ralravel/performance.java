/*
 * Results screen. The header shows either the selected student's name, when the menu option is "R"
 * and the login mode is "F" or "M", or a welcome line with the user's own first name. Buttons open
 * the live-exam review list or start workers for feedback, marks and attendance. Logins other than
 * "S" also get a student-profile menu item. The profile and feedback requests take the student id
 * from the stored student details, and when the screen is destroyed any stored faculty user id is
 * written back as the current user id.
 */
package in.co.norrotor.www.ralravel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import ralravel.faculty.FacultyBackgroundWorker;
import ralravel.feedback.feedbackBackGroundWorker;
import ralravel.liveexamresult.liveexam_listview;
import ralravel.student.StudentAttendanceBackgroundWorker;

public class performance extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_performance);
		Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
		setSupportActionBar(myToolbar);
		myToolbar.setTitleTextColor(Color.WHITE);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setTitle("Results");
		}
		TextView tvWelcomeUser = (TextView)findViewById(R.id.TextViewWelcomeUser);
		String userName1 = "";
		int iUserFirstNameLen=0;
		SpannableStringBuilder sb;
		ForegroundColorSpan fcs;
		StyleSpan bss;
		// This branch is for a faculty or "M" login looking at a report. The prefix "Student Name:
		// " is 14 characters, so the span covers 14..14+length and only the name is highlighted.
		if(((RalraVel)this.getApplication()).getSelectedMenuOption().equals("R") && ((((RalraVel)this.getApplication()).getLoginMode().equals("F")) || (((RalraVel)this.getApplication()).getLoginMode().equals("M")))){
			iUserFirstNameLen=((RalraVel)this.getApplication()).getStudentDetails().get("StudentName").length();
			userName1= "Student Name: " + ((RalraVel)this.getApplication()).getStudentDetails().get("StudentName");
			sb = new SpannableStringBuilder(userName1);
			fcs = new ForegroundColorSpan(Color.rgb(0, 128, 0));
			bss = new StyleSpan(android.graphics.Typeface.BOLD);
			sb.setSpan(fcs, 14, iUserFirstNameLen+14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			sb.setSpan(bss, 14, iUserFirstNameLen+14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		}else {
			// Otherwise the user's own first name is highlighted after the 8-character "Welcome "
			// prefix.
			iUserFirstNameLen = ((RalraVel) this.getApplication()).getUserFirstName().length();
			userName1 = "Welcome " + ((RalraVel) this.getApplication()).getUserFirstName();
			sb = new SpannableStringBuilder(userName1);
			fcs = new ForegroundColorSpan(Color.rgb(0, 128, 0));
			bss = new StyleSpan(android.graphics.Typeface.BOLD);
			sb.setSpan(fcs, 8, iUserFirstNameLen + 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			sb.setSpan(bss, 8, iUserFirstNameLen + 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}

		tvWelcomeUser.setText(sb);
		myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The profile menu is inflated only for logins other than "S". Returning true in every
		// case still lets the action bar show whatever menu the screen has.
		if(!((RalraVel)this.getApplicationContext()).getLoginMode().equals("S")) {
			// Inflate the menu; this adds items to the action bar if it is present.

			getMenuInflater().inflate(R.menu.student_profile, menu);
		}
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The profile lookup uses the selected student's "StudentUserId" from the stored details,
		// not the logged-in user's id.
		if (item.getItemId() == R.id.studentprofile) {
			String userId = ((RalraVel) this.getApplication()).getStudentDetails().get("StudentUserId");
			FacultyBackgroundWorker facultyBackgroundWorker = new FacultyBackgroundWorker(this);
			facultyBackgroundWorker.execute("fetchstudentprofile", userId);
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sets the exam mode to "liveexamreview" before opening the list, so the screens that follow
	 * run in that mode.
	 */
	public void onClickLiveExamResult(View view){
		((RalraVel)this.getApplication()).setExamMode("liveexamreview");
		Intent intent = new Intent(this, liveexam_listview.class);
		startActivity(intent);
	}

	public void onClickFeedback(View view){
		String userId = ((RalraVel) this.getApplication()).getStudentDetails().get("StudentUserId");
		feedbackBackGroundWorker feedbackBackGroundWorker1 = new feedbackBackGroundWorker(this);
		feedbackBackGroundWorker1.execute("fetchfeedbacks", userId);
	}

	public void onClickPUMarks(View view){
		BackgroundWorker1 backgroundWorker1 = new BackgroundWorker1(this);
		backgroundWorker1.execute("fetchindividualexams");
	}
	public void onClickStudentAttendance(View view){
		StudentAttendanceBackgroundWorker studentAttendanceBackgroundWorker = new StudentAttendanceBackgroundWorker(this);
		studentAttendanceBackgroundWorker.execute("fetchstudentattendance");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// If a faculty user id is stored and not empty, it becomes the current user id again when
		// this screen is destroyed.
		String facultyUserId = ((RalraVel)this.getApplication()).getFacultyUserId();
		if(facultyUserId != "" && !facultyUserId.isEmpty()){
			((RalraVel)this.getApplication()).setUserId(facultyUserId);
		}
	}

}
