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
        if (type.equals("fetchtimetable")) {
            HashMap<String, String> timeTableDetails = app().getTimeTableDetails();
            return post("timetable.php", "college", timeTableDetails.get("College"), "standard", timeTableDetails.get("Standard"),
                    "section", timeTableDetails.get("Section"));
        } else if (type.equals("savetimetable")) {
            // params[1] is "editexisting" (EventId carries the series to replace) or "newrow".
            HashMap<String, String> timeTableDetails = app().getTimeTableDetails();
            return post("timetable.php", "mode", params[1], "college", timeTableDetails.get("College"),
                    "standard", timeTableDetails.get("Standard"), "section", timeTableDetails.get("Section"),
                    "eventname", timeTableDetails.get("EventName"), "eventfaculty", timeTableDetails.get("EventFaculty"),
                    "startdate", timeTableDetails.get("StartDate"), "enddate", timeTableDetails.get("EndDate"),
                    "starttime", timeTableDetails.get("StartTime"), "endtime", timeTableDetails.get("EndTime"),
                    "dates", timeTableDetails.get("Dates"), "eventsubmitter", timeTableDetails.get("EventSubmitter"),
                    "eventcolor", timeTableDetails.get("EventColor"), "maxseriesid", timeTableDetails.get("MaxSeriesId"),
                    "eventid", timeTableDetails.get("EventId"));
        }
        return null;
    }

    @Override
    protected void reply(String result) {
        if (type.equals("fetchtimetable")) {
            HashMap<String, String> timeTableDetails = app().getTimeTableDetails();
            timeTableDetails.put("TimeTable", result);
            app().setTimeTableDetails(timeTableDetails);
            // Fetched again after a save: the form closes onto the timetable, which rebuilds its list.
            if (context instanceof addto_timetable)
                ((Activity) context).finish();
            else
                context.startActivity(new Intent(context, timetable.class));
        } else if (type.equals("savetimetable")) {
            if (result.equals("success")) {
                Toast.makeText(context, "Data saved successfully...", Toast.LENGTH_LONG).show();
                new StudentAttendanceBackgroundWorker(context).execute("fetchtimetable");
            } else
                Toast.makeText(context, "Save unsuccessful. Verify your internet connection.", Toast.LENGTH_LONG).show();
        }
    }
}
