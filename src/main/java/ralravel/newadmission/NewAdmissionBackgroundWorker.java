/*
 * Handles admission operations against admissions.php through the ServerWorker base. request
 * builds the POST for the operation named by type, and reply handles the server's answer. A
 * successful add, edit or delete shows a toast and starts a new worker to fetch the admissions
 * again. That worker's reply stores the list in the application and then routes the screen.
 */
package ralravel.newadmission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import in.co.norrotor.www.ralravel.ServerWorker;

public class NewAdmissionBackgroundWorker extends ServerWorker {

    public NewAdmissionBackgroundWorker(Context ctx) {
        super(ctx);
    }

    @Override
    protected String request(String[] params) {
        // addadmission reads params[1] to params[13], so callers pass fourteen arguments.
        // editadmission reads up to params[12] and sends sno instead of referredby and timestamp.
        if (type.equals("fetchadmissions"))
            return post("admissions.php");
        else if (type.equals("addadmission"))
            return post("admissions.php", "studentname", params[1], "fathername", params[2], "mothername", params[3],
                    "phone", params[4], "previousschool", params[5], "previousclass", params[6], "studentaadhar", params[7],
                    "address", params[8], "transportation", params[9], "referredby", params[10], "notes", params[11],
                    "commitment", params[12], "timestamp", params[13]);
        else if (type.equals("editadmission"))
            return post("admissions.php", "sno", params[1], "studentname", params[2], "fathername", params[3],
                    "mothername", params[4], "phone", params[5], "previousschool", params[6], "previousclass", params[7],
                    "studentaadhar", params[8], "address", params[9], "transportation", params[10], "notes", params[11],
                    "commitment", params[12]);
        else if (type.equals("deleteadmission"))
            return post("admissions.php", "sno", params[1]);
        // An unknown operation sends nothing and returns null.
        return null;
    }

    @Override
    protected void reply(String result) {
        if (type.equals("fetchadmissions")) {
            app().setAdmissions(result);
            // Fetched again after a change: the list rebuilds from it in onResume, so the form
            // closes onto it and the list screen is not opened twice.
            if (context instanceof AddAdmission)
                ((Activity) context).finish();
            else if (!(context instanceof Admissions))
                context.startActivity(new Intent(context, Admissions.class));
        } else if (type.equals("addadmission") || type.equals("editadmission") || type.equals("deleteadmission")) {
            // Only the exact reply "success" counts; any other text gives the failure toast.
            if (result.equals("success")) {
                Toast.makeText(context, type.equals("deleteadmission") ? "Admission deleted..." : "Data saved successfully...", Toast.LENGTH_LONG).show();
                // The refetch keeps the same context, so its reply decides whether to close the
                // form or open the list.
                new NewAdmissionBackgroundWorker(context).execute("fetchadmissions");
            } else
                Toast.makeText(context, "Save unsuccessful. Verify your internet connection.", Toast.LENGTH_LONG).show();
        }
    }
}
