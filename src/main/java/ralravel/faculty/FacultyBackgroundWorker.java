package ralravel.faculty;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import in.co.norrotor.www.ralravel.ServerWorker;

public class FacultyBackgroundWorker extends ServerWorker {
    String[] params;

    public FacultyBackgroundWorker(Context ctx) {
        super(ctx);
    }

    @Override
    protected String request(String[] params) {
        this.params = params;
        if (type.equals("fetchstudents")) {
            // Without further params the class is the one attendance_preparation stored.
            if (params.length == 1) {
                HashMap<String, String> attendance = app().getFacultyAttendanceDetails();
                return post("students.php", "college", attendance.get("CollegeName"), "class", attendance.get("ClassName"), "section", attendance.get("SectionName"));
            }
            return post("students.php", "college", params[1], "class", params[2], "section", params[3]);
        } else if (type.equals("saveattendance")) {
            HashMap<String, String> attendance = app().getFacultyAttendanceDetails();
            return post("attendance.php", "college", attendance.get("CollegeName"), "class", attendance.get("ClassName"), "section", attendance.get("SectionName"),
                    "date", attendance.get("Date"), "time", attendance.get("Time"), "topics", attendance.get("TopicsCovered"), "report", attendance.get("AttendanceReport"),
                    "userid", app().getFaculty().get("FacultyId"), "financialyear", app().getSelectedAcademicYear());
        } else if (type.equals("updateattendance")) {
            // params[1] is the title of the record being replaced.
            HashMap<String, String> attendance = app().getFacultyAttendanceDetails();
            return post("attendance.php", "title", params[1], "college", attendance.get("CollegeName"), "class", attendance.get("ClassName"), "section", attendance.get("SectionName"),
                    "date", attendance.get("Date"), "time", attendance.get("Time"), "topics", attendance.get("TopicsCovered"), "report", attendance.get("AttendanceReport"));
        }
        return null;
    }

    @Override
    protected void reply(String result) {
        if (type.equals("fetchstudents")) {
            if (params.length == 1) {
                HashMap<String, String> attendance = app().getFacultyAttendanceDetails();
                attendance.put("StudentNames", result);
                app().setFacultyAttendanceDetails(attendance);
                context.startActivity(new Intent(context, attendance_layout.class));
            } else {
                HashMap<String, String> studentUserIdMapping = new HashMap<String, String>();
                try {
                    JSONArray students = new JSONObject(result).getJSONArray("server_response");
                    for (int i = 0; i < students.length(); i++)
                        studentUserIdMapping.put(students.getJSONObject(i).getString("StudentFullName"), students.getJSONObject(i).getString("UserName"));
                } catch (JSONException e) {
                    Log.i("INFO", "fetchstudents: " + result);
                }
                app().setStudentUserIdMapping(studentUserIdMapping);
                context.startActivity(new Intent(context, faculty_student_selection.class));
            }
        } else if (type.equals("saveattendance") || type.equals("updateattendance")) {
            if (result.equals("success")) {
                Toast.makeText(context, "Attendance submitted successfully", Toast.LENGTH_SHORT).show();
                // Back to the calendar, which is created again and fetches the records.
                Intent intent = new Intent(context, faculty_attendance.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else if (result.equals("already exist")) {
                Toast.makeText(context, "Attendance for this class and session already exists", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Attendance not submitted. Please try again...", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
