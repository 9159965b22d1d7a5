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
        if (type.equals("fetchindividualmarks"))
            return post("pumarks.php", "examid", params[1]);
        return null;
    }

    @Override
    protected void reply(String result) {
        if (type.equals("fetchindividualmarks")) {
            // Every student's marks of the exam, kept beside StudentExamList and SelectedExam.
            HashMap<String, String> puMarksHashMap = app().getPUMarks();
            puMarksHashMap.put("StudentExamMarks", result);
            app().setPUMarks(puMarksHashMap);
            context.startActivity(new Intent(context, student_display_marks.class));
        }
    }
}
