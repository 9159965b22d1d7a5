/*
 * Sends a student's feedback changes and profile removal to the server, and acts on the replies.
 * request chooses between the feedback.php and profile.php endpoints from type and the arguments
 * in params[1] onward. After a successful add, update or delete, reply fetches the list again.
 * That fetch stores the raw feedback JSON in the application, then closes addFeedback, rebuilds
 * FeedBack_main or opens it, depending on which screen started the call. A profile removal only
 * reports its outcome and closes the screen.
 */
package ralravel.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import in.co.norrotor.www.ralravel.ServerWorker;

public class feedbackBackGroundWorker extends ServerWorker {
    /**
     * Kept so that reply can reuse the request's user id and status.
     */
    String[] params;

    public feedbackBackGroundWorker(Context ctx) {
        super(ctx);
    }

    @Override
    protected String request(String[] params) {
        this.params = params;
        // The argument order differs between types: the user id is params[1] for fetch and add,
        // but params[2] for update and delete, after the serial number.
        if (type.equals("fetchfeedbacks"))
            return post("feedback.php", "userid", params[1]);
        else if (type.equals("addfeedback"))
            return post("feedback.php", "userid", params[1], "feedback", params[2], "feedbacktype", params[3], "date", params[4], "updatedby", params[5]);
        else if (type.equals("updatefeedback"))
            return post("feedback.php", "sno", params[1], "userid", params[2], "feedback", params[3], "feedbacktype", params[4], "date", params[5], "updatedby", params[6]);
        else if (type.equals("deletefeedback"))
            return post("feedback.php", "sno", params[1], "userid", params[2]);
        else if (type.equals("deleteprofile"))
            return post("profile.php", "userid", params[1], "status", params[2], "date", params[3]);
        // A type no branch knows posts nothing and yields null.
        return null;
    }

    @Override
    protected void reply(String result) {
        if (type.equals("fetchfeedbacks")) {
            app().setFeedback(result);
            // After a change: addFeedback closes and FeedBack_main's onResume shows the list again;
            // after a delete FeedBack_main itself is rebuilt.
            if (context instanceof addFeedback)
                ((Activity) context).finish();
            else if (context instanceof FeedBack_main)
                ((Activity) context).recreate();
            else
                context.startActivity(new Intent(context, FeedBack_main.class));
        } else if (type.equals("addfeedback") || type.equals("updatefeedback") || type.equals("deletefeedback")) {
            // Only the reply "success" counts. The fetch that follows takes the user id from the
            // place request read it, params[1] for an add and params[2] otherwise.
            if (result.equals("success")) {
                Toast.makeText(context, type.equals("deletefeedback") ? "Feedback deleted successfully.." : "Feedback saved successfully..", Toast.LENGTH_SHORT).show();
                // Fetch the student's feedback again, so that the list shows the change.
                new feedbackBackGroundWorker(context).execute("fetchfeedbacks", type.equals("addfeedback") ? params[1] : params[2]);
            } else {
                Toast.makeText(context, "Sorry, the feedback could not be saved. Please try again..", Toast.LENGTH_SHORT).show();
            }
        } else if (type.equals("deleteprofile")) {
            if (result.equals("success")) {
                // Status "H" is reported as hiding the profile, and any other status as deleting
                // it. On success the calling screen closes, and on failure it stays open.
                Toast.makeText(context, params[2].equals("H") ? "Profile hidden successfully.." : "Profile deleted successfully..", Toast.LENGTH_SHORT).show();
                ((Activity) context).finish();
            } else
                Toast.makeText(context, "Sorry, the profile could not be removed. Please try again..", Toast.LENGTH_SHORT).show();
        }
    }
}
