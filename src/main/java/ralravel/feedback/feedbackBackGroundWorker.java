package ralravel.feedback;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import in.co.norrotor.www.ralravel.ServerWorker;

public class feedbackBackGroundWorker extends ServerWorker {
    String deleteProfileStatus;

    public feedbackBackGroundWorker(Context ctx) {
        super(ctx);
    }

    @Override
    protected String request(String[] params) {
        if (type.equals("deleteprofile")) {
            deleteProfileStatus = params[2];
            return post("profile.php", "userid", params[1], "status", params[2], "date", params[3]);
        }
        return null;
    }

    @Override
    protected void reply(String result) {
        if (type.equals("deleteprofile")) {
            if (result.equals("success")) {
                Toast.makeText(context, deleteProfileStatus.equals("H") ? "Profile hidden successfully.." : "Profile deleted successfully..", Toast.LENGTH_SHORT).show();
                ((Activity) context).finish();
            } else
                Toast.makeText(context, "Sorry, the profile could not be removed. Please try again..", Toast.LENGTH_SHORT).show();
        }
    }
}
