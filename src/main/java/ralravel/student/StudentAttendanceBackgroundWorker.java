package ralravel.student;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import in.co.norrotor.www.ralravel.ServerWorker;

public class StudentAttendanceBackgroundWorker extends ServerWorker {

    public StudentAttendanceBackgroundWorker(Context ctx) {
        super(ctx);
    }

    @Override
    protected String request(String[] params) {
        if (type.equals("fetchstudentattendance")) {
            // The records of the student's class; the screens pick the student out by name.
            HashMap<String, String> studentDetails = app().getStudentDetails();
            return post("attendance.php", "college", studentDetails.get("StudentCollege"), "class", studentDetails.get("StudentStandard"), "section", studentDetails.get("StudentSection"));
        }
        return null;
    }

    @Override
    protected void reply(String result) {
        if (type.equals("fetchstudentattendance")) {
            HashMap<String, String> studentDetails = app().getStudentDetails();
            studentDetails.put("StudentAttendanceDetails", result);
            app().setStudentDetails(studentDetails);
            context.startActivity(new Intent(context, student_attendance_piechart.class));
        }
    }
}
