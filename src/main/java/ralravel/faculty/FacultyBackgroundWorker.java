package ralravel.faculty;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import in.co.norrotor.www.ralravel.ServerWorker;
import ralravel.student.student_profile;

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
        } else if (type.equals("fetchstudentprofile")) {
            return post("profile.php", "userid", params[1]);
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
        } else if (type.equals("fetchstudentprofile")) {
            try {
                // The picture comes Base64-encoded in the profile; "" means none.
                String picture = new JSONObject(result).getJSONArray("server_response").getJSONObject(0).getString("Picture");
                byte[] pictureBytes = Base64.decode(picture, Base64.DEFAULT);
                app().setStudentProfile(result);
                app().setStudentPicture(pictureBytes.length == 0 ? null : BitmapFactory.decodeByteArray(pictureBytes, 0, pictureBytes.length));
                context.startActivity(new Intent(context, student_profile.class));
            } catch (JSONException e) {
                Log.i("INFO", "fetchstudentprofile: " + result);
                Toast.makeText(context, "Sorry, profile details are not available..", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
