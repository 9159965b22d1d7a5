/*
 * Turns each operation type into a POST to one of the server's php scripts and then, on the UI
 * thread, acts on the reply by storing data in the application object, showing a toast or opening
 * the next screen. ServerWorker.doInBackground sets type from params[0] before request runs.
 * onPostExecute calls reply only with a trimmed reply that is neither null nor "exception", so
 * reply can rely on type being set. Several requests read selections already stored in the
 * application (user id, standard, subject, chapter, exam, paper, menu option), so callers must set
 * these before executing the worker. Some replies start further work, such as BackgroundWorker1
 * "imagefile" after "quetionery" or the exam launcher after a chapter is picked.
 */
package in.co.norrotor.www.ralravel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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

    /**
     * The context is kept by ServerWorker for app() and for starting activities; several replies
     * cast it to Activity, so those types need an Activity context.
     */
    public BackgroundWorker(Context ctx) {
        super(ctx);
    }

    @Override
    protected String request(String[] params) {
        // After the type in params[0], each type expects its own values in fixed positions, e.g.
        // login reads params[1] as the user id and params[2] as the password.
        if (type.equals("login"))
            return post("login.php", "userid", params[1], "password", params[2]);
        else if (type.equals("fetchcollegedetails"))
            return post("registration.php");
        else if (type.equals("registeruser"))
            return post("registration.php", "userid", params[1], "password", params[2], "firstname", params[3], "lastname", params[4],
                    "role", params[5], "collegeid", params[6], "class", params[7], "section", params[8], "secretquestion", params[9], "secretanswer", params[10]);
        else if (type.equals("changepassword"))
            return post("passwordmanagement.php", "userid", app().getUserId_2(), "oldpassword", params[1], "newpassword", params[2]);
        else if (type.equals("updatepassword"))
            return post("passwordmanagement.php", "userid", params[1], "newpassword", params[2], "secretanswer", params[3]);
        else if (type.equals("checksecretanswer"))
            return post("passwordmanagement.php", "userid", params[1], "secretanswer", params[2]);
        else if (type.equals("mailsecretquestion"))
            return post("passwordmanagement.php", "userid", params[1]);
        else if (type.equals("listofchapters") || type.equals("quetionery") || type.equals("savedanswers")) {
            // The chapters, questions and saved answers of the selected chapter, or with menu
            // P/PR (previous papers) of the selected paper: the same fields go to either php.
            RalraVel ralraVel = app();
            // Example: "savedanswers" posts to result.php and the other two types post to
            // chapters.php, but with menu option "P" or "PR" all three go to previouspapers.php;
            // the operation field, which is the type, tells the script which one is meant.
            String php = type.equals("savedanswers") ? "result.php" : "chapters.php";
            if (ralraVel.getSelectedMenuOption().equals("P") || ralraVel.getSelectedMenuOption().equals("PR"))
                php = "previouspapers.php";
            // A selection that is still null is sent as an empty value, because postOperation
            // replaces null values with "".
            return post(php, "username", ralraVel.getUserId_2(), "selectedstandard", ralraVel.getSelectedStandard(),
                    "selectedsubject", ralraVel.getSelectedSubject(), "selectedchapter", ralraVel.getSelectedChapter(),
                    "selectedexam", ralraVel.getSelectedExam(), "selectedpaper", ralraVel.getSelectedPaper());
        } else if (type.equals("listofvideos"))
            return post("videos.php");
        // Reached for any type without a branch above; onPostExecute then returns without a toast
        // or a call to reply.
        return null;
    }

    @Override
    protected void reply(String result) {
        // Each branch handles the reply of the type with the same name in request.
        if (type.equals("login")) {
            try {
                // The login reply must look like {"server_response":[{...}]}; a reply that is not
                // JSON, or one missing any field read below, throws JSONException and is reported
                // as a wrong user name or password.
                JSONObject JO = new JSONObject(result).getJSONArray("server_response").getJSONObject(0);
                RalraVel ralraVel = app();
                String loginMode = JO.getString("Role");
                ralraVel.setLoginMode(loginMode);
                ralraVel.setUserId(JO.getString("UserId"));
                ralraVel.setUserFirstName(JO.getString("FirstName"));
                Class<?> menu;
                // Role "S" opens the student menu; every other role is handled as staff, where "F"
                // opens the faculty menu and any other value opens the management menu.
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
                    // Maps college name to college id; if two colleges share a name, the later id
                    // replaces the earlier one.
                    for (int i = 0; i < colleges.length(); i++)
                        college.put(colleges.getJSONObject(i).getString("CollegeName"), colleges.getJSONObject(i).getString("CollegeId"));
                    ralraVel.setCollege(college);
                    ralraVel.setClassTeacher(JO.getString("ClassTeacher"));
                    ralraVel.setSubjects(JO.getString("Subjects"));
                    ralraVel.setEngages(JO.getString("Engages"));
                    // The SMS account fields are kept in the application for later screens; like
                    // every other field here, a missing one makes the login fail with the
                    // credentials toast.
                    HashMap<String, String> smsConfiguration = new HashMap<String, String>();
                    smsConfiguration.put("SMSAccountUserId", JO.getString("SMSAccountUserId"));
                    smsConfiguration.put("SMSAccountPassword", JO.getString("SMSAccountPassword"));
                    smsConfiguration.put("Sender", JO.getString("Sender"));
                    ralraVel.setSMSConfigurationHashmap(smsConfiguration);
                    menu = loginMode.equals("F") ? faculty_main_menu.class : management_main_menu.class;
                }
                // The calling screen is not finished, so it stays in the back stack under the
                // menu.
                context.startActivity(new Intent(context, menu));
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context, "User name or Password is incorrect. Please try again...", Toast.LENGTH_SHORT).show();
            }
        } else if (type.equals("fetchcollegedetails")) {
            // The raw reply is passed on unparsed; user_registration parses it into its college
            // lists.
            Intent intent = new Intent(context, user_registration.class);
            intent.putExtra("CollegeDetails", result);
            context.startActivity(intent);
        } else if (type.equals("registeruser")) {
            // Only the exact replies "success" and "already exist" are told apart, and any other
            // text counts as failure; on success the registration screen is finished so the user
            // returns to the previous screen.
            if (result.equals("success")) {
                Toast.makeText(context, "Registration successful. Please log in with the new User Id...", Toast.LENGTH_LONG).show();
                ((Activity) context).finish();
            } else if (result.equals("already exist"))
                Toast.makeText(context, "Sorry, this User Id already exists. Please choose another one...", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(context, "Registration unsuccessful. Please try again...", Toast.LENGTH_SHORT).show();
        } else if (type.equals("changepassword")) {
            // Any reply other than "success" is reported as a wrong existing password.
            if (result.equals("success"))
                Toast.makeText(context, "Password changed successfully...", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(context, "Existing password is incorrect. Please try again...", Toast.LENGTH_SHORT).show();
        } else if (type.equals("updatepassword")) {
            if (result.equals("success"))
                Toast.makeText(context, "Password updated successfully. Please log in with the new password...", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(context, "Password update unsuccessful. Please try again...", Toast.LENGTH_SHORT).show();
        } else if (type.equals("mailsecretquestion")) {
            if (result.equals("success"))
                Toast.makeText(context, "Secret Question sent to your registered email address", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(context, "Email was unsuccessful. Please check if you have valid email id set on your profile.", Toast.LENGTH_SHORT).show();
        } else if (type.equals("listofchapters")) {
            try {
                // One row per chapter, or per paper (with its Exam and Paper) for menu P/PR.
                final JSONArray chapters = new JSONObject(result).getJSONArray("server_response");
                // The names array follows the order of the JSON rows, so a clicked list position
                // indexes both the array and the rows.
                final String[] chapterNames = new String[chapters.length()];
                for (int i = 0; i < chapters.length(); i++)
                    chapterNames[i] = chapters.getJSONObject(i).getString("Chapter");
                // The context must be an Activity whose layout contains listViewChapters.
                ListView listViewChapters = (ListView) ((Activity) context).findViewById(R.id.listViewChapters);
                listViewChapters.setAdapter(new ChaptersCustomAdapter(context, chapterNames));
                listViewChapters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            JSONObject JO = chapters.getJSONObject(position);
                            // Only paper rows, from menu P or PR, carry "Paper"; for them the exam
                            // and paper are stored so that later requests send them.
                            if (JO.has("Paper")) {
                                app().setSelectedExam(JO.getString("Exam"));
                                app().setSelectedPaper(JO.getString("Paper"));
                            }
                            // The chapter is stored before the exam screens start, so their own
                            // requests pick it up.
                            app().setSelectedChapter(chapterNames[position]);
                            new exm_launcher().callExamLayoutActivity(context);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type.equals("quetionery")) {
            // The question set is stored as raw text; the "imagefile" worker then fetches the
            // images and carries the flow on.
            app().setSelectedQuetionary(result);
            BackgroundWorker1 backgroundWorker1 = new BackgroundWorker1(context);
            backgroundWorker1.execute("imagefile");
        } else if (type.equals("savedanswers")) {
            try {
                JSONArray answers = new JSONObject(result).getJSONArray("server_response");
                // An empty server_response means there are no saved answers, and "" is stored in
                // their place.
                app().setAnsweredQuestionary(answers.length() > 0 ? answers.getJSONObject(0).getString("Result") : "");
                // Exam mode "progressreport" opens the chapter-wise results; every other mode
                // opens the exam layout, which reads the saved answers.
                if (app().getExamMode().equals("progressreport"))
                    context.startActivity(new Intent(context, result_chapterwise.class));
                else
                    context.startActivity(new Intent(context, exam_layout.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type.equals("listofvideos")) {
            // The list is stored before any screen opens, so each screen below reads the fresh
            // data.
            app().setVideo(result);
            if (context instanceof lecture_video) {
                ((lecture_video) context).playLecture();
            } else if (context instanceof videos_chapters || context instanceof activity_videos) {
                // After a change: the screen reads the videos once, so it opens again with its extras.
                context.startActivity(new Intent(context, context.getClass()).putExtras(((Activity) context).getIntent()));
                ((Activity) context).finish();
            } else {
                // From any other screen, the list of video chapters opens.
                context.startActivity(new Intent(context, videos_chapters.class));
            }
        }
    }
}
