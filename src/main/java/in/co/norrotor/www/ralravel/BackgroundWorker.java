package in.co.norrotor.www.ralravel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import ralravel.faculty.faculty_main_menu;
import ralravel.management.activity_videos;
import ralravel.management.management_main_menu;
import ralravel.management.videos_chapters;

public class BackgroundWorker extends ServerWorker {

    public BackgroundWorker(Context ctx) {
        super(ctx);
    }

    @Override
    protected String request(String[] params) {
        if (type.equals("login"))
            return post("login.php", "userid", params[1], "password", params[2]);
        else if (type.equals("listofvideos"))
            return post("videos.php");
        return null;
    }

    @Override
    protected void reply(String result) {
        if (type.equals("login")) {
            try {
                JSONObject JO = new JSONObject(result).getJSONArray("server_response").getJSONObject(0);
                RalraVel ralraVel = app();
                String loginMode = JO.getString("Role");
                ralraVel.setLoginMode(loginMode);
                ralraVel.setUserId(JO.getString("UserId"));
                ralraVel.setUserFirstName(JO.getString("FirstName"));
                Class<?> menu;
                if (loginMode.equals("S")) {
                    HashMap<String, String> studentDetails = new HashMap<String, String>();
                    studentDetails.put("StudentUserId", JO.getString("UserId"));
                    studentDetails.put("StudentName", JO.getString("FirstName") + " " + JO.getString("LastName"));
                    studentDetails.put("StudentCollege", JO.getString("CollegeName"));
                    studentDetails.put("StudentStandard", JO.getString("Standard"));
                    studentDetails.put("StudentSection", JO.getString("Section"));
                    ralraVel.setStudentDetails(studentDetails);
                    menu = main_menu1.class;
                } else {
                    HashMap<String, String> faculty = new HashMap<String, String>();
                    faculty.put("FacultyId", JO.getString("UserId"));
                    faculty.put("FacultyName", JO.getString("FirstName") + " " + JO.getString("LastName"));
                    faculty.put("FacultyCollegeDetails", JO.getString("FacultyCollegeDetails"));
                    ralraVel.setFaculty(faculty);
                    HashMap<String, String> college = new HashMap<String, String>();
                    JSONArray colleges = JO.getJSONArray("Colleges");
                    for (int i = 0; i < colleges.length(); i++)
                        college.put(colleges.getJSONObject(i).getString("CollegeName"), colleges.getJSONObject(i).getString("CollegeId"));
                    ralraVel.setCollege(college);
                    ralraVel.setClassTeacher(JO.getString("ClassTeacher"));
                    ralraVel.setSubjects(JO.getString("Subjects"));
                    ralraVel.setEngages(JO.getString("Engages"));
                    HashMap<String, String> smsConfiguration = new HashMap<String, String>();
                    smsConfiguration.put("SMSAccountUserId", JO.getString("SMSAccountUserId"));
                    smsConfiguration.put("SMSAccountPassword", JO.getString("SMSAccountPassword"));
                    smsConfiguration.put("Sender", JO.getString("Sender"));
                    ralraVel.setSMSConfigurationHashmap(smsConfiguration);
                    menu = loginMode.equals("F") ? faculty_main_menu.class : management_main_menu.class;
                }
                context.startActivity(new Intent(context, menu));
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context, "User name or Password is incorrect. Please try again...", Toast.LENGTH_SHORT).show();
            }
        } else if (type.equals("listofvideos")) {
            app().setVideo(result);
            if (context instanceof lecture_video) {
                ((lecture_video) context).playLecture();
            } else if (context instanceof videos_chapters || context instanceof activity_videos) {
                // After a change: the screen reads the videos once, so it opens again with its extras.
                context.startActivity(new Intent(context, context.getClass()).putExtras(((Activity) context).getIntent()));
                ((Activity) context).finish();
            } else {
                context.startActivity(new Intent(context, videos_chapters.class));
            }
        }
    }
}
