package ralravel.student;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one student's result for the exam stored under "SelectedExam". It displays totals,
 * percentage, overall rank and a per-subject table, with ranks computed on the device against
 * every other student's marks in StudentExamMarks.
 */
public class student_display_marks extends AppCompatActivity {

    TextView examNameTextView;
    TextView datesTextView;
    TextView totalMarksTextView;
    TextView percentageTextView;
    TextView overallRankTextView;
    TableLayout individualMarksTableLayout;

    //Hashmap to compile the subject, obtained marks, rank and related data together
    //The format is HashKey: Subject, Value: "MaxMarks;PassMarks;MarksObtained;Rank"
    HashMap<String, String> subjectwiseResult;

    String studentMarks;
    float totalMaximumMarks;
    float totalMarksObtained;
    float percentageObtained;
    int overallRank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_display_marks);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Totals and rank are reset here. overallRank starts at 1 and is only ever incremented.
        subjectwiseResult = new HashMap<String, String>();
        totalMaximumMarks = 0;
        totalMarksObtained = 0;
        percentageObtained = 0;
        overallRank = 1;

        /*Extract the examName, fromDate and toDate for the SelectedExam*/

        String selectedExam;
        //retrieve the exam details for the selected exam
        selectedExam = ((RalraVel)getApplication()).getPUMarks().get("SelectedExam");

        JSONObject myJsonObject;
        try {
            myJsonObject = new JSONObject(((RalraVel)getApplication()).getPUMarks().get("StudentExamList"));
            JSONArray myJsonArray = myJsonObject.getJSONArray("server_response");
            String examId;

            for(int i = 0 ; i < myJsonArray.length() ; i++){
                JSONObject JO = myJsonArray.getJSONObject(i);
                examId = JO.getString("ExamId");
                //If examid is equal to the examId selected by the user, get the remaining details
                if(examId.equals(selectedExam)){
                    //break from for loop
                    i = myJsonArray.length() + 1;
                    // i was just pushed past the end, so this body still runs to completion but no
                    // later exam is looked at. The first matching ExamId wins.
                    String examName = JO.getString("ExamName");
                    getSupportActionBar().setTitle(examName);
                    Log.i("INFO","Exam Name is: " + examName);

                    examNameTextView = (TextView) findViewById(R.id.examNameTextView);
                    datesTextView = (TextView) findViewById(R.id.datesTextView);
                    totalMarksTextView = (TextView) findViewById(R.id.totalMarksTextView);
                    percentageTextView = (TextView) findViewById(R.id.percentageTextView);
                    overallRankTextView = (TextView) findViewById(R.id.overallRankTextView);
                    individualMarksTableLayout = (TableLayout) findViewById(R.id.individualMarksTableLayout);

                    examNameTextView.setText(" :" + examName);
                    datesTextView.setText(" :" + JO.getString("FromDate") + " to " + JO.getString("ToDate"));

                    // Subjects has the form "Name@MaxMarks@PassMarks;...". For example
                    // "Maths@100@35;Physics@100@35" gives totalMaximumMarks 200 and the value
                    // "100;35" for each subject.
                    String subjects = JO.getString("Subjects");
                    String[] subjectsArray = subjects.split(";");

                    for (int j = 0 ; j < subjectsArray.length ; j++) {
                        // Empty segments, such as those from ";;", are skipped. String.split
                        // already drops trailing empty ones.
                        if (!subjectsArray[j].isEmpty() && !subjectsArray[j].equals("")) {
                            String[] individualSubjectMarks = subjectsArray[j].split("@");
                            totalMaximumMarks = totalMaximumMarks + Integer.parseInt(individualSubjectMarks[1]);
                            subjectwiseResult.put(individualSubjectMarks[0], individualSubjectMarks[1] + ";" + individualSubjectMarks[2]);
                        }
                    }
                }
            }

            // Each entry of this server_response holds a UserId and a Marks string of the form
            // "Subject@Mark;...".
            myJsonObject = new JSONObject( ((RalraVel)getApplication()).getPUMarks().get("StudentExamMarks"));

        Log.i("INFO","StudentExamMarks are " + ((RalraVel)getApplication()).getPUMarks().get("StudentExamMarks"));

            myJsonArray = myJsonObject.getJSONArray("server_response");

            String userId;
            for(int i = 0 ; i < myJsonArray.length() ; i++){
                JSONObject JO = myJsonArray.getJSONObject(i);
                userId = JO.getString("UserId");
                Log.i("INFO","userId is " + userId);
                Log.i("INFO","StudentUserId is " + ((RalraVel)getApplication()).getStudentDetails().get("StudentUserId") );
                //If userid is equal to the logged in student's userId, get the remaining details
                if(userId.equalsIgnoreCase(((RalraVel)getApplication()).getStudentDetails().get("StudentUserId"))) {
                    //break from for loop
                    i = myJsonArray.length() + 1;

                    studentMarks = JO.getString("Marks");
                    Log.i("INFO","studentMarks is " + studentMarks);

                    String[] studentMarksArray = studentMarks.split(";");

                    for (int j = 0 ; j < studentMarksArray.length ; j++) {
                        String[] studentSubjectwiseMarksArray = studentMarksArray[j].split("@");
                        Log.i("INFO","studentSubjectwiseMarksArray is " + Arrays.toString(studentSubjectwiseMarksArray));
                        // Replacing the value of a key that already exists is not a structural
                        // change to the HashMap, so the put below does not break this iteration
                        // over entrySet.
                        for (Map.Entry<String, String> entry : subjectwiseResult.entrySet()) {

                            String key = entry.getKey();
                            // Only subjects listed for the selected exam receive marks. Other
                            // subjects in the Marks string are ignored.
                            if (key.equals(studentSubjectwiseMarksArray[0])) {

                                //check if the second entry is an integer
                                //if yes then get value and add it to totalMarksObtained, starting the subject rank at 1
                                //otherwise store the rank as an A
                                if (TextUtils.isDigitsOnly(studentSubjectwiseMarksArray[1])) {
                                    totalMarksObtained = totalMarksObtained + Integer.parseInt(studentSubjectwiseMarksArray[1]);


                                    // The value grows to "MaxMarks;PassMarks;MarksObtained;Rank",
                                    // e.g. "100;35;78;1". The rank starts at 1 and is raised later
                                    // by the comparison loop.
                                    String value = entry.getValue() + ";" + studentSubjectwiseMarksArray[1] + ";" + "1";
                                    subjectwiseResult.put(key, value);


                                } else {
                                    // A mark that is not all digits is kept as text, adds nothing
                                    // to the total and gets rank "A".
                                    String value = entry.getValue() + ";" + studentSubjectwiseMarksArray[1] + ";" + "A";
                                    subjectwiseResult.put(key, value);
                                }
                            }

                        }

                    }
                    // Example: 150 of 200 gives 75.0. Float division by a zero total gives NaN or
                    // Infinity, not an exception.
                    percentageObtained = totalMarksObtained*100/totalMaximumMarks;


                }


            }

            //Now that we have the marks, total marks obtained and percentage obtained, the subject wise ranks and overall rank remain
            //get the marks of all other students and compute the subject wise ranks for the student

            for(int i = 0 ; i < myJsonArray.length() ; i++){
                JSONObject JO = myJsonArray.getJSONObject(i);
                userId = JO.getString("UserId");
                //If userid is equal to the studentuserId, skip this. we already have this student's marks for all subjects
                //extracted
                if(!userId.equalsIgnoreCase(((RalraVel)getApplication()).getStudentDetails().get("StudentUserId"))) {

                    //subject wise comparisons
                    //get the marks of this student
                    //for each subject this student scored higher in, add a +1 to the rank of the student in focus

                    studentMarks = JO.getString("Marks");

                    String[] studentMarksArray = studentMarks.split(";");

                    for (int j = 0; j < studentMarksArray.length; j++) {
                        String[] studentSubjectwiseMarksArray = studentMarksArray[j].split("@");
                        //key is the studentSubjectwiseMarksArray[0] while value is subjectwiseResult.get(key)
                        //compare the marks for each of the subjects of this student with the equivalent student
                        //in focus
                        String StudentMarksInFocus = subjectwiseResult.get(studentSubjectwiseMarksArray[0]);
                        // A subject outside the selected exam, or one without a mark of the student
                        // in focus, has no rank to raise.
                        if (StudentMarksInFocus == null)
                            continue;
                        String[] studentMarksInFocusArray = StudentMarksInFocus.split(";");
                        if (studentMarksInFocusArray.length < 4)
                            continue;
                        Log.i("INFO","studentMarksInFocusArray is " + Arrays.toString(studentMarksInFocusArray));

                        if (TextUtils.isDigitsOnly(studentMarksInFocusArray[2]) && TextUtils.isDigitsOnly(studentSubjectwiseMarksArray[1])) {
                            if(Integer.parseInt(studentMarksInFocusArray[2]) < Integer.parseInt(studentSubjectwiseMarksArray[1])){
                                //student of focus studentMarksInFocusArray[2] is less than student to be compared with
                                //iterate the subjectwise rank for the student in focus
                                int subjectwiseRank = Integer.parseInt(studentMarksInFocusArray[3])+1;
                                // The fields are rebuilt in the same order because
                                // updateMarksTableView reads them by position.
                                subjectwiseResult.put(studentSubjectwiseMarksArray[0],studentMarksInFocusArray[0]+";"+studentMarksInFocusArray[1]+";"+studentMarksInFocusArray[2]+";"+Integer.toString(subjectwiseRank));
                            }
                        }
                    }
                }
            }

            //Get the overall rank now
            for(int i = 0 ; i < myJsonArray.length() ; i++) {
                JSONObject JO = myJsonArray.getJSONObject(i);
                userId = JO.getString("UserId");
                float sumOfMarks = 0;
                //If userid is equal to the studentuserId, skip this. we already have this student's marks for all subjects
                //extracted
                if (!userId.equalsIgnoreCase(((RalraVel) getApplication()).getStudentDetails().get("StudentUserId"))) {
                    //Calculate the total marks obtained by the student and compare with that of the student in focus. If this
                    //student has more marks, then increase the overall rank of the student in focus.
                    studentMarks = JO.getString("Marks");
                    String[] studentMarksArray = studentMarks.split(";");

                    for (int j = 0; j < studentMarksArray.length; j++) {
                        String[] studentSubjectwiseMarksArray = studentMarksArray[j].split("@");

                        // Only the selected exam's subjects count, as in the total of the student in focus.
                        if (TextUtils.isDigitsOnly(studentSubjectwiseMarksArray[1]) && subjectwiseResult.containsKey(studentSubjectwiseMarksArray[0])) {
                            sumOfMarks += Integer.parseInt(studentSubjectwiseMarksArray[1]);
                        }
                    }

                    if(sumOfMarks>totalMarksObtained){
                        overallRank++;
                    }
                }
            }


            // Float.toString shows whole totals with a trailing ".0", e.g. "150.0".
            totalMarksTextView.setText(" :" + Float.toString(totalMarksObtained));
            percentageTextView.setText(" :" + Float.toString(percentageObtained));
            overallRankTextView.setText(" :" + Integer.toString(overallRank));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        updateMarksTableView();


    }



    /**
     * Adds one row per subject in HashMap iteration order, not the order of the Subjects string.
     * Each value is read as four ';'-separated fields: MaxMarks, PassMarks, MarksObtained, Rank;
     * a subject the student has no mark for is left out.
     */
    private void updateMarksTableView(){

        //add one table row per subject with its marks obtained, max marks, pass marks and rank
        for (Map.Entry<String, String> entry : subjectwiseResult.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            Log.i("INFO","value is " + value);
            String[] valueArray = value.split(";");
            // A subject without a mark of this student keeps only MaxMarks and PassMarks: no row.
            if (valueArray.length < 4)
                continue;

            TableRow newTableRow = new TableRow(this);
            TextView subjectTextView = new TextView(this);
            TextView marksObtainedTextView = new TextView(this);
            TextView maxMarksTextView = new TextView(this);
            TextView passMarksTextView = new TextView(this);
            TextView rankTextView = new TextView(this);

            subjectTextView.setText(key);
            marksObtainedTextView.setText(valueArray[2]);
            marksObtainedTextView.setGravity(Gravity.CENTER);
            maxMarksTextView.setText(valueArray[0]);
            maxMarksTextView.setGravity(Gravity.CENTER);
            passMarksTextView.setText(valueArray[1]);
            passMarksTextView.setGravity(Gravity.CENTER);
            rankTextView.setText(valueArray[3]);
            rankTextView.setGravity(Gravity.CENTER);

            // update the backgroundColor of the score
            if(TextUtils.isDigitsOnly(valueArray[2])) {
                if (Float.parseFloat(valueArray[1]) > Float.parseFloat(valueArray[2]) ){
                    marksObtainedTextView.setBackgroundColor(getResources().getColor(R.color.Crimson));
                }
            }
            else{
                // Red background
                marksObtainedTextView.setBackgroundColor(getResources().getColor(R.color.Crimson));
            }


            //add the values to the new table row
            newTableRow.addView(subjectTextView);
            // This addView order sets the column order: subject, obtained, max, pass, rank.
            newTableRow.addView(marksObtainedTextView);
            newTableRow.addView(maxMarksTextView);
            newTableRow.addView(passMarksTextView);
            newTableRow.addView(rankTextView);

            individualMarksTableLayout.addView(newTableRow);

        }
    }
}
