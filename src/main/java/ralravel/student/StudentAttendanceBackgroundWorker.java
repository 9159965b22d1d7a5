/*
 * Sends the timetable, profile, marks and attendance requests to the server and turns each reply
 * into stored data and the next screen. ServerWorker supplies type, context, app() and post().
 * request() picks the script and fields by type, and reply() handles the returned string under the
 * same type. Saving a timetable entry chains a second worker that fetches the timetable again, and
 * that worker's reply either closes the form or opens the timetable screen. The fetch branches put
 * the raw response into the application's maps, where the screens they start read it.
 */
package ralravel.student;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.HashMap;

import in.co.norrotor.www.ralravel.ServerWorker;

public class StudentAttendanceBackgroundWorker extends ServerWorker {

    public StudentAttendanceBackgroundWorker(Context ctx) {
        super(ctx);
    }

    @Override
    protected String request(String[] params) {
        // The fetch is scoped to the College, Standard and Section already held in
        // TimeTableDetails, so those must be set before execute.
        if (type.equals("fetchtimetable")) {
            HashMap<String, String> timeTableDetails = app().getTimeTableDetails();
            return post("timetable.php", "college", timeTableDetails.get("College"), "standard", timeTableDetails.get("Standard"),
                    "section", timeTableDetails.get("Section"));
        } else if (type.equals("savetimetable")) {
            // params[1] is "editexisting" (EventId carries the series to replace) or "newrow".
            HashMap<String, String> timeTableDetails = app().getTimeTableDetails();
            // Every field except mode comes from TimeTableDetails rather than from params, so the
            // form has to write the whole event into that map before starting this worker.
            return post("timetable.php", "mode", params[1], "college", timeTableDetails.get("College"),
                    "standard", timeTableDetails.get("Standard"), "section", timeTableDetails.get("Section"),
                    "eventname", timeTableDetails.get("EventName"), "eventfaculty", timeTableDetails.get("EventFaculty"),
                    "startdate", timeTableDetails.get("StartDate"), "enddate", timeTableDetails.get("EndDate"),
                    "starttime", timeTableDetails.get("StartTime"), "endtime", timeTableDetails.get("EndTime"),
                    "dates", timeTableDetails.get("Dates"), "eventsubmitter", timeTableDetails.get("EventSubmitter"),
                    "eventcolor", timeTableDetails.get("EventColor"), "maxseriesid", timeTableDetails.get("MaxSeriesId"),
                    "eventid", timeTableDetails.get("EventId"));
        } else if (type.equals("saveprofile"))
            return post("profile.php", "firstname", params[1], "lastname", params[2], "fathername", params[3], "emailid", params[4],
                    "dob", params[5], "gender", params[6], "siblings", params[7], "bloodgroup", params[8], "admissionnumber", params[9],
                    "aadhaar", params[10], "collegename", params[11], "standard", params[12], "section", params[13],
                    "contactno", params[14], "altcontactnumber", params[15], "photo", params[16], "userid", params[17],
                    "mothername", params[18], "maidenname", params[19], "rationnumber", params[20], "religion", params[21],
                    "caste", params[22], "qualification", params[23], "subject", params[24], "moles", params[25],
                    "mothertongue", params[26], "address", params[27], "admissiondate", params[28], "transportation", params[29]);
        else if (type.equals("fetchindividualmarks"))
            return post("pumarks.php", "examid", params[1]);
        else if (type.equals("fetchstudentattendance")) {
            // The records of the student's class; the screens pick the student out by name.
            HashMap<String, String> studentDetails = app().getStudentDetails();
            return post("attendance.php", "college", studentDetails.get("StudentCollege"), "class", studentDetails.get("StudentStandard"), "section", studentDetails.get("StudentSection"));
        }
        // Any other type sends nothing and yields null.
        return null;
    }

    @Override
    protected void reply(String result) {
        if (type.equals("fetchtimetable")) {
            HashMap<String, String> timeTableDetails = app().getTimeTableDetails();
            // The raw reply goes under TimeTable, the key that timetable.populateListView parses.
            timeTableDetails.put("TimeTable", result);
            app().setTimeTableDetails(timeTableDetails);
            // Fetched again after a save: the form closes onto the timetable, which rebuilds its list.
            if (context instanceof addto_timetable)
                ((Activity) context).finish();
            else
                context.startActivity(new Intent(context, timetable.class));
        } else if (type.equals("savetimetable")) {
            // Only the exact string success counts. Any other reply leaves the form open with a
            // toast.
            if (result.equals("success")) {
                Toast.makeText(context, "Data saved successfully...", Toast.LENGTH_LONG).show();
                // The refetch runs with the same context, so its reply finishes the form and the
                // timetable underneath rebuilds from the fresh data.
                new StudentAttendanceBackgroundWorker(context).execute("fetchtimetable");
            } else
                Toast.makeText(context, "Save unsuccessful. Verify your internet connection.", Toast.LENGTH_LONG).show();
        } else if (type.equals("saveprofile")) {
            if (result.equals("success")) {
                // The following finish() casts context, so saveprofile must be started from an
                // Activity.
                Toast.makeText(context, "Profile saved successfully...", Toast.LENGTH_SHORT).show();
                ((Activity) context).finish();
            } else
                Toast.makeText(context, "Profile save unsuccessful. Please try again...", Toast.LENGTH_SHORT).show();
        } else if (type.equals("fetchindividualmarks")) {
            // Every student's marks of the exam, kept beside StudentExamList and SelectedExam.
            HashMap<String, String> puMarksHashMap = app().getPUMarks();
            puMarksHashMap.put("StudentExamMarks", result);
            app().setPUMarks(puMarksHashMap);
            context.startActivity(new Intent(context, student_display_marks.class));
        } else if (type.equals("fetchstudentattendance")) {
            HashMap<String, String> studentDetails = app().getStudentDetails();
            // The records of the whole class go under StudentAttendanceDetails, for the chart
            // screen started next.
            studentDetails.put("StudentAttendanceDetails", result);
            app().setStudentDetails(studentDetails);
            context.startActivity(new Intent(context, student_attendance_piechart.class));
        }
    }
}
