/*
 * Sends the fee manager's saves and lookups to fees.php, and one class-list save to profile.php,
 * choosing the form fields by type. reply stores fetched data on the application object and opens
 * the next screen, or shows a toast for a save. A fee particulars or receipt save that answers
 * "success" fetches the college's fee details in the same request. Those details are kept in
 * feeDetails so reply can store them before the form closes.
 */
package ralravel.feemanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import in.co.norrotor.www.ralravel.ServerWorker;

public class FeeManagerBackgroundWorker extends ServerWorker {
    /**
     * Fee details fetched after a successful fee save. They stay null for other types and for
     * failed saves, and reply then leaves the stored details unchanged.
     */
    String feeDetails;

    public FeeManagerBackgroundWorker(Context ctx) {
        super(ctx);
    }

    @Override
    protected String request(String[] params) {
        // Fields start at params[1], and each type reads a fixed count. For example, "addreminder"
        // needs params[1] to params[4]; a shorter array throws ArrayIndexOutOfBoundsException.
        if (type.equals("fetchduedates"))
            return post("fees.php", "college", params[1], "class", params[2], "section", params[3]);
        else if (type.equals("reminderhistory"))
            return post("fees.php", "userid", params[1]);
        else if (type.equals("addreminder"))
            return post("fees.php", "userid", params[1], "reminderdate", params[2], "notes", params[3], "staffid", params[4]);
        else if (type.equals("updatefeeparticulars") || type.equals("updatefeereciept")) {
            String result = post("fees.php", "collegeid", params[1], "financialyear", params[2], "userid", params[3], "fees", params[4],
                    "updatedby", params[5], "timestamp", params[6], "log", params[7]);
            // After a save the college's fee details are fetched again, as FeeManagerBackgroundWorker1's
            // "feestructure" does, so that the fee screens opened next show the stored amounts.
            if (result.equals("success"))
                feeDetails = postOperation("feestructure", "fees.php", "collegeid", params[1], "financialyear", params[2]);
            return result;
        }
        else if (type.equals("saveclasses"))
            return post("profile.php", "engages", params[1], "userid", params[2]);
        // An unknown type posts nothing, and reply matches none of its branches either.
        return null;
    }

    @Override
    protected void reply(String result) {
        if (type.equals("fetchduedates")) {
            // The reply carries the class list and the fee details that the statement opened from it reads.
            app().setFeeDetails(result);
            context.startActivity(new Intent(context, class_reminder.class));
        } else if (type.equals("reminderhistory")) {
            app().setReminderHistory(result);
            context.startActivity(new Intent(context, reminder_history.class));
        } else if (type.equals("addreminder") || type.equals("updatefeeparticulars") || type.equals("updatefeereciept")) {
            // Three types share one toast wording. For example, "updatefeereciept" gives "Fee
            // receipt saved successfully..".
            String saved = type.equals("addreminder") ? "Reminder" : type.equals("updatefeeparticulars") ? "Fee particulars" : "Fee receipt";
            if (result.equals("success")) {
                // When the refetch answered "exception", the stored fee details are kept rather
                // than replaced by that marker.
                if (feeDetails != null && !feeDetails.equals("exception"))
                    app().setFeeDetails(feeDetails);
                // The form then closes through a cast of context to Activity, so the worker must
                // be started from an activity.
                Toast.makeText(context, saved + " saved successfully..", Toast.LENGTH_SHORT).show();
                ((Activity) context).finish();
            } else {
                Toast.makeText(context, saved + " could not be saved. Please try again..", Toast.LENGTH_SHORT).show();
            }
        } else if (type.equals("saveclasses")) {
            // Any answer other than exactly "success" is reported as not saved.
            if (result.equals("success"))
                Toast.makeText(context, "Faculty sessions saved successfully..", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(context, "Faculty sessions were not saved. Please try again..", Toast.LENGTH_SHORT).show();
        }
    }
}
