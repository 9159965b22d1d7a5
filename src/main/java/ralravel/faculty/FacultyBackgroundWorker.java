/*
 * Runs the faculty's server calls for attendance, student lookup, exams and marks, mail and SMS
 * settings. request picks a PHP endpoint and its fields from type and the arguments in params[1]
 * onward, taking some values from the application's shared maps instead. reply handles each type's
 * answer: it stores raw JSON back into those maps, shows a toast, or opens, finishes or restarts a
 * screen. Several replies chain further work: a saved exam or SMS fetches the exam list again, and
 * smsconfig starts faculty_sms_marks. The shared attendance and PUMarks maps must already hold the
 * selected college, class and section before the calls that read them.
 */
package ralravel.faculty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.creativityapps.gmailbackgroundlibrary.BackgroundMail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;

import in.co.norrotor.www.ralravel.ServerWorker;
import ralravel.student.student_profile;

public class FacultyBackgroundWorker extends ServerWorker {
    /**
     * Kept from request so that reply can see the same arguments, such as how many there were or
     * the attachment path.
     */
    String[] params;

    public FacultyBackgroundWorker(Context ctx) {
        super(ctx);
    }

    /**
     * Every branch except smsconfig sends fields as name-value pairs after the endpoint name. An
     * argument missing from params fails with an index error before anything is sent.
     */
    @Override
    protected String request(String[] params) {
        this.params = params;
        // Two forms: a lone type reads the class from the stored attendance details, while three
        // more arguments name college, class and section directly. reply tells them apart by the
        // same length test.
        if (type.equals("fetchstudents")) {
            // Without further params the class is the one attendance_preparation stored.
            if (params.length == 1) {
                HashMap<String, String> attendance = app().getFacultyAttendanceDetails();
                return post("students.php", "college", attendance.get("CollegeName"), "class", attendance.get("ClassName"), "section", attendance.get("SectionName"));
            }
            return post("students.php", "college", params[1], "class", params[2], "section", params[3]);
        } else if (type.equals("fetchstudentprofile")) {
            return post("profile.php", "userid", params[1]);
        } else if (type.equals("saveattendance")) {
            // Besides the attendance details, the record carries the signed-in faculty's id and
            // the academic year selected in the application.
            HashMap<String, String> attendance = app().getFacultyAttendanceDetails();
            return post("attendance.php", "college", attendance.get("CollegeName"), "class", attendance.get("ClassName"), "section", attendance.get("SectionName"),
                    "date", attendance.get("Date"), "time", attendance.get("Time"), "topics", attendance.get("TopicsCovered"), "report", attendance.get("AttendanceReport"),
                    "userid", app().getFaculty().get("FacultyId"), "financialyear", app().getSelectedAcademicYear());
        } else if (type.equals("updateattendance")) {
            // params[1] is the title of the record being replaced.
            HashMap<String, String> attendance = app().getFacultyAttendanceDetails();
            // Unlike saveattendance, the update sends no user id or academic year, only the title
            // and the new details.
            return post("attendance.php", "title", params[1], "college", attendance.get("CollegeName"), "class", attendance.get("ClassName"), "section", attendance.get("SectionName"),
                    "date", attendance.get("Date"), "time", attendance.get("Time"), "topics", attendance.get("TopicsCovered"), "report", attendance.get("AttendanceReport"));
        }
        // Marks: a class's exams, their marks, and the mail and SMS that send them (pumarks.php).
        else if (type.equals("pumarks"))
            return post("pumarks.php", "college", params[1], "class", params[2], "section", params[3]);
        else if (type.equals("savenewexam"))
            return post("pumarks.php", "college", params[1], "class", params[2], "section", params[3], "examname", params[4], "fromdate", params[5], "todate", params[6], "subjects", params[7]);
        else if (type.equals("editexistingexam"))
            return post("pumarks.php", "examname", params[1], "fromdate", params[2], "todate", params[3], "subjects", params[4], "examid", params[5]);
        else if (type.equals("fetchtotalmarks"))
            return post("pumarks.php", "examid", params[1], "college", params[2], "class", params[3], "section", params[4]);
        else if (type.equals("fetchstudentnames"))
            return post("pumarks.php", "college", params[1], "class", params[2], "section", params[3]);
        else if (type.equals("savestudentmarks"))
            return post("pumarks.php", "examid", params[1], "college", params[2], "class", params[3], "section", params[4], "userid", params[5], "marks", params[6]);
        else if (type.equals("updatestudentmarks"))
            return post("pumarks.php", "examid", params[1], "userid", params[2], "marks", params[3]);
        else if (type.equals("sendemailwithattachment"))
            return post("pumarks.php", "userid", app().getUserId_2());
        else if (type.equals("smsconfig"))
            return post("pumarks.php");
        else if (type.equals("savemarkssms"))
            return post("pumarks.php", "examid", app().getPUMarks().get("examId"));
        // A type no branch knows posts nothing and yields null.
        return null;
    }

    @Override
    protected void reply(String result) {
        if (type.equals("fetchstudents")) {
            // Matches the two request forms. The one-argument form belongs to taking attendance,
            // and the other to choosing a student.
            if (params.length == 1) {
                HashMap<String, String> attendance = app().getFacultyAttendanceDetails();
                // The raw JSON is stored unparsed under StudentNames, for attendance_layout to
                // read.
                attendance.put("StudentNames", result);
                app().setFacultyAttendanceDetails(attendance);
                context.startActivity(new Intent(context, attendance_layout.class));
            } else {
                // Maps each student's full name to their user name, so the selection screen can
                // show names and still post the user id. Two students with the same full name keep
                // only the last user name.
                HashMap<String, String> studentUserIdMapping = new HashMap<String, String>();
                try {
                    JSONArray students = new JSONObject(result).getJSONArray("server_response");
                    for (int i = 0; i < students.length(); i++)
                        studentUserIdMapping.put(students.getJSONObject(i).getString("StudentFullName"), students.getJSONObject(i).getString("UserName"));
                } catch (JSONException e) {
                    Log.i("INFO", "fetchstudents: " + result);
                }
                // Stored and opened even after a parse failure, so the selection screen then gets
                // an empty or partial map.
                app().setStudentUserIdMapping(studentUserIdMapping);
                context.startActivity(new Intent(context, faculty_student_selection.class));
            }
        } else if (type.equals("fetchstudentprofile")) {
            try {
                // The picture comes Base64-encoded in the profile; "" means none.
                String picture = new JSONObject(result).getJSONArray("server_response").getJSONObject(0).getString("Picture");
                // The profile and picture are stored only after the JSON parses. On a parse
                // failure, only the toast is shown and the previous profile stays.
                byte[] pictureBytes = Base64.decode(picture, Base64.DEFAULT);
                app().setStudentProfile(result);
                // BitmapFactory.decodeByteArray returns null for bytes it cannot decode, so a bad
                // picture also leaves the profile without one.
                app().setStudentPicture(pictureBytes.length == 0 ? null : BitmapFactory.decodeByteArray(pictureBytes, 0, pictureBytes.length));
                context.startActivity(new Intent(context, student_profile.class));
            } catch (JSONException e) {
                Log.i("INFO", "fetchstudentprofile: " + result);
                Toast.makeText(context, "Sorry, profile details are not available..", Toast.LENGTH_SHORT).show();
            }
        } else if (type.equals("pumarks")) {
            // The map is changed in place and then set back, so keys stored by earlier screens,
            // such as the selected class, stay in it.
            HashMap<String, String> puMarksHashMap = app().getPUMarks();
            puMarksHashMap.put("ExistingExams", result);
            app().setPUMarks(puMarksHashMap);
            // After a saved exam or sent SMS the exams are only refreshed: the screen underneath
            // reads them again.
            if (context instanceof faculty_addexam)
                ((Activity) context).finish();
            else if (!(context instanceof faculty_display_marks))
                context.startActivity(new Intent(context, faculty_exam_list.class));
        } else if (type.equals("savenewexam") || type.equals("editexistingexam")) {
            // The server answers the plain word "success"; any other text, including an error
            // page, counts as failure.
            if (result.equals("success")) {
                Toast.makeText(context, "Exam details saved successfully...", Toast.LENGTH_SHORT).show();
                HashMap<String, String> puMarksHashMap = app().getPUMarks();
                // Refetches with the selection stored in PUMarks. When the context is
                // faculty_addexam, the pumarks reply then closes it.
                new FacultyBackgroundWorker(context).execute("pumarks", puMarksHashMap.get("SelectedCollege"), puMarksHashMap.get("SelectedClass"), puMarksHashMap.get("SelectedSection"));
            } else
                Toast.makeText(context, "Save unsuccessful. Verify your internet connection.", Toast.LENGTH_SHORT).show();
        } else if (type.equals("fetchtotalmarks")) {
            // Stores the exam's marks as raw JSON for faculty_display_marks, which reads them from
            // the map.
            HashMap<String, String> puMarksHashMap = app().getPUMarks();
            puMarksHashMap.put("ExamwiseTotalMarks", result);
            app().setPUMarks(puMarksHashMap);
            // From faculty_insert_marks the marks table underneath restarts itself on the refresh flag.
            if (context instanceof faculty_insert_marks)
                ((Activity) context).finish();
            else
                context.startActivity(new Intent(context, faculty_display_marks.class));
        } else if (type.equals("fetchstudentnames")) {
            // Stores the raw student list that faculty_insert_marks reads once it opens.
            HashMap<String, String> puMarksHashMap = app().getPUMarks();
            puMarksHashMap.put("StudentsList", result);
            app().setPUMarks(puMarksHashMap);
            context.startActivity(new Intent(context, faculty_insert_marks.class));
        } else if (type.equals("savestudentmarks") || type.equals("updatestudentmarks")) {
            // Three outcomes: "success", "already exist" when the student already has marks for
            // this exam, and anything else counted as a failed connection.
            if (result.equals("success"))
                Toast.makeText(context, "Marks saved successfully...", Toast.LENGTH_SHORT).show();
            else if (result.equals("already exist"))
                Toast.makeText(context, "Marks of the student already exist...", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(context, "Save unsuccessful. Verify your internet connection.", Toast.LENGTH_SHORT).show();
        } else if (type.equals("sendemailwithattachment")) {
            // The file goes to the user's stored address, from the account the server names.
            try {
                // Only the first server_response entry is read. It holds the user's address and
                // the sending account's name and password.
                JSONObject JO = new JSONObject(result).getJSONArray("server_response").getJSONObject(0);
                String storedEmail = JO.getString("EmailId");
                // An address of zero or one character counts as none.
                if (storedEmail.length() > 1) {
                    // params[1] is the attachment's file path, and its file name becomes the
                    // subject. BackgroundMail sends the mail off the main thread and shows the
                    // success text itself.
                    BackgroundMail.newBuilder(context)
                            .withUsername(JO.getString("MailId"))
                            .withPassword(JO.getString("Password"))
                            .withMailto(storedEmail)
                            .withType("text/plain")
                            .withSubject(new File(params[1]).getName())
                            .withBody("Hi, \n Please find the attached document.\n\n\nNOTE: This is system generated email and please do not reply.")
                            .withAttachments(params[1])
                            .withSendingMessageSuccess("The document is sent to your registered email address")
                            .withOnFailCallback(new BackgroundMail.OnFailCallback() {
                                @Override
                                public void onFail() {
                                    // Runs when sending fails. The user sees a toast asking them
                                    // to check their email id.
                                    Log.i("INFO", "Email was unsuccessful");
                                    Toast.makeText(context, "Email was unsuccessful. Please check if you have valid email id set on your profile.", Toast.LENGTH_SHORT).show();
                                }
                            })
                            .send();
                } else
                    Toast.makeText(context, "Sorry, you don't have valid email set on your profile.", Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                Log.i("INFO", "sendemailwithattachment: " + result);
            }
        } else if (type.equals("smsconfig")) {
            try {
                // Only the first entry is read, and the three values are stored in a fresh map
                // that replaces any earlier SMS settings.
                JSONObject JO = new JSONObject(result).getJSONArray("server_response").getJSONObject(0);
                HashMap<String, String> smsConfiguration = new HashMap<String, String>();
                smsConfiguration.put("SMSAccountUserId", JO.getString("SMSAccountUserId"));
                smsConfiguration.put("SMSAccountPassword", JO.getString("SMSAccountPassword"));
                smsConfiguration.put("Sender", JO.getString("Sender"));
                app().setSMSConfigurationHashmap(smsConfiguration);
                // The SMS is sent only after the settings are stored, because faculty_sms_marks
                // runs after this point.
                new faculty_sms_marks(context).execute("sendsms");
            } catch (JSONException e) {
                Log.i("INFO", "smsconfig: " + result);
            }
        } else if (type.equals("savemarkssms")) {
            // On success the exam list is fetched again with the stored selection. That fetch
            // reaches the pumarks branch, which leaves faculty_display_marks in place.
            if (result.equals("success")) {
                Toast.makeText(context, "SMS sent to the parents...", Toast.LENGTH_SHORT).show();
                HashMap<String, String> puMarksHashMap = app().getPUMarks();
                new FacultyBackgroundWorker(context).execute("pumarks", puMarksHashMap.get("SelectedCollege"), puMarksHashMap.get("SelectedClass"), puMarksHashMap.get("SelectedSection"));
            } else
                Toast.makeText(context, "Save unsuccessful. Verify your internet connection.", Toast.LENGTH_SHORT).show();
        } else if (type.equals("saveattendance") || type.equals("updateattendance")) {
            if (result.equals("success")) {
                Toast.makeText(context, "Attendance submitted successfully", Toast.LENGTH_SHORT).show();
                // Back to the calendar, which is created again and fetches the records.
                Intent intent = new Intent(context, faculty_attendance.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, the attendance screens stacked above an existing
                // faculty_attendance are closed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else if (result.equals("already exist")) {
                // The server refuses a second record for the same class and session, and the form
                // stays open for a change.
                Toast.makeText(context, "Attendance for this class and session already exists", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Attendance not submitted. Please try again...", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
