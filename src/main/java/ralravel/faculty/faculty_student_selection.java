/*
 * Lists the students of the current selection by name. On search, it routes the chosen student to
 * a fee screen or to the performance screen. The name-to-user-id map read from the application
 * object fills a spinner sorted for the locale. The button handler looks up the chosen name's id,
 * writes that id and the name into the shared student details, and branches on the menu option and
 * button stored on the application. On the performance path it also switches the application's
 * user id to the student's, and onDestroy writes the saved faculty id back.
 */
package ralravel.faculty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import ralravel.feemanager.FeeManagerBackgroundWorker1;
import ralravel.feemanager.feemanager_addfeestructure;
import ralravel.feemanager.feemanager_feedeposit;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;
import in.co.norrotor.www.ralravel.performance;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class faculty_student_selection extends Activity {

    Spinner searchableSpinner;
    HashMap<String, String> studentListHashMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty_student_selection);

        // get student name to user id mapping from local variable
        studentListHashMap = ((RalraVel) getApplication()).getStudentUserIdMapping();
        // Names are the map's keys, so two students who share a name appear once and map to one
        // id.
        List<String> studentList = new ArrayList<String>(studentListHashMap.keySet());
        // Collator orders by the device locale rather than by char code. "anil" and "Bala" sort as
        // anil, Bala, while plain String ordering puts "Bala" first because uppercase letters come
        // before lowercase.
        Collections.sort(studentList, Collator.getInstance());
        searchableSpinner = (Spinner) findViewById(R.id.StudentSearchableSpinner);
        // Creating adapter for students spinner
        ArrayAdapter<String> studentsAdapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.spinner_customized2, studentList);
        // attaching data adapter to spinner
        searchableSpinner.setAdapter(studentsAdapter);
    }

    public void onClickSearchButton(View view){
        Log.i("INFO", "selected menu option is "+((RalraVel) getApplication()).getSelectedMenuOption() );
        // "FM" marks the fee manager menu; every other option falls through to the performance
        // branch below.
        if( ((RalraVel) getApplication()).getSelectedMenuOption().equals("FM") ){
            // called from fee manager menu option
            Log.i("INFO", "Coming inside fee manager");
            if(searchableSpinner.getSelectedItem() == null){
                Toast.makeText(this, "Please select a student from drop down list..", Toast.LENGTH_SHORT).show();
                return;
            }
            String selectedStudentName = searchableSpinner.getSelectedItem().toString();
            String selectedStudentUserId = studentListHashMap.get(selectedStudentName);
            HashMap<String, String> studentDetails =  ((RalraVel) getApplication()).getStudentDetails();
            studentDetails.put("StudentUserId",selectedStudentUserId);
            studentDetails.put("StudentName",selectedStudentName);
            ((RalraVel) getApplication()).setStudentDetails(studentDetails);
            ((RalraVel) getApplication()).setFacultyUserId( ((RalraVel) getApplication()).getUserId_2());
            // The faculty id is first copied from getUserId_2 so that onDestroy has a value to
            // restore. The stored button then picks the target: "FeeStructure" opens the fee
            // structure screen, "StudentFee" starts the transaction-log job with the selected
            // college id and student id, and any other value opens fee deposit. This branch leaves
            // the application's user id unchanged.
            if( ((RalraVel) getApplication()).getSelectedButton().equals("FeeStructure") ){
                // go to fee structure page
                Intent intent = new Intent(this, feemanager_addfeestructure.class);
                intent.putExtra("studentId", selectedStudentUserId);
                startActivity(intent);
            }else if(((RalraVel) getApplication()).getSelectedButton().equals("StudentFee")){
                // go to fee statement
                FeeManagerBackgroundWorker1 feeManagerBackgroundWorker1 = new FeeManagerBackgroundWorker1(this);
                feeManagerBackgroundWorker1.execute("studenttransactionlog",
                        ((RalraVel) getApplication()).getSelectedCollegeId(),
                        selectedStudentUserId);
            }else{
                // go to fee deposit
                Intent intent = new Intent(this, feemanager_feedeposit.class);
                intent.putExtra("studentId", selectedStudentUserId);
                startActivity(intent);
            }
        }
            else if( searchableSpinner != null && searchableSpinner.getSelectedItem() != null) {

            // Unlike the fee branch, this one also sets the application's user id to the student's
            // before performance starts; onDestroy puts the faculty id back.
            String selectedStudentName = searchableSpinner.getSelectedItem().toString();
            String selectedStudentUserId = studentListHashMap.get(selectedStudentName);
            ((RalraVel) getApplication()).setFacultyUserId( ((RalraVel) getApplication()).getUserId_2());
            ((RalraVel) getApplication()).setUserId(selectedStudentUserId);
            HashMap<String, String> studentDetails =  ((RalraVel) getApplication()).getStudentDetails();
            studentDetails.put("StudentUserId",selectedStudentUserId);
            studentDetails.put("StudentName",selectedStudentName);
            ((RalraVel) getApplication()).setStudentDetails(studentDetails);

            Intent intent = new Intent(this, performance.class);
            startActivity(intent);
        }
        else{
            Toast.makeText(this, "Please select a student from drop down list..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When the screen finishes, this clears the name-to-user-id map. It must be set again before
     * this screen is created anew, because onCreate reads its keys; a screen recreated on a
     * configuration change (a rotation) reads the same map.
     */
    protected  void onDestroy(){
        super.onDestroy();
        // This runs on every destroy, a rotation included, and restores the faculty id only when
        // the stored value is not empty.
        String facultyUserId = ((RalraVel) getApplication()).getFacultyUserId();
        if(facultyUserId != "" && !facultyUserId.isEmpty()){
            // Reinstate faculty userId
            ((RalraVel) getApplication()).setUserId(facultyUserId);
        }
        // remove local variable for student selection hashmap
        if(isFinishing()){
            ((RalraVel) getApplication()).setStudentUserIdMapping(null);
        }
    }
}
