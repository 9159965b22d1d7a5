/*
 * Fetches, adds, edits and deletes holidays through holidays.php. A successful change shows a
 * toast and then starts a new "fetchholidays". That reply stores the list on the application
 * object. Depending on which screen started the worker, it then closes the add form, leaves the
 * holidays list to rebuild itself, or opens the list.
 */
package ralravel.holidays;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import in.co.norrotor.www.ralravel.ServerWorker;

public class HolidaysBackgroundWorker extends ServerWorker {

    public HolidaysBackgroundWorker(Context ctx) {
        super(ctx);
    }

    @Override
    protected String request(String[] params) {
        // Edit and delete name the holiday by its sno. Add sends only the occasion and the date
        // range.
        if (type.equals("fetchholidays"))
            return post("holidays.php");
        else if (type.equals("addholiday"))
            return post("holidays.php", "occasion", params[1], "fromdate", params[2], "todate", params[3]);
        else if (type.equals("editholiday"))
            return post("holidays.php", "sno", params[1], "occasion", params[2], "fromdate", params[3], "todate", params[4]);
        else if (type.equals("deleteholiday"))
            return post("holidays.php", "sno", params[1]);
        // Any other type posts nothing, and reply ignores it.
        return null;
    }

    @Override
    protected void reply(String result) {
        if (type.equals("fetchholidays")) {
            app().setHoliday(result);
            // Fetched again after a change: the list rebuilds from it in onResume, so the form
            // closes onto it and the list screen is not opened twice.
            if (context instanceof AddHoliday)
                ((Activity) context).finish();
            else if (!(context instanceof holidays))
                context.startActivity(new Intent(context, holidays.class));
        } else if (type.equals("addholiday") || type.equals("editholiday") || type.equals("deleteholiday")) {
            if (result.equals("success")) {
                // Delete has its own wording, while add and edit share one.
                Toast.makeText(context, type.equals("deleteholiday") ? "Holiday deleted..." : "Data saved successfully...", Toast.LENGTH_LONG).show();
                // The refetch keeps the same context, so its reply can tell an AddHoliday form
                // from the holidays list.
                new HolidaysBackgroundWorker(context).execute("fetchholidays");
            } else
                Toast.makeText(context, "Save unsuccessful. Verify your internet connection.", Toast.LENGTH_LONG).show();
        }
    }
}
