package ralravel.management;

import android.content.Context;
import android.widget.Toast;

import in.co.norrotor.www.ralravel.BackgroundWorker;
import in.co.norrotor.www.ralravel.ServerWorker;

public class ManagementBackgroundWorker extends ServerWorker {

    public ManagementBackgroundWorker(Context ctx) {
        super(ctx);
    }

    @Override
    protected String request(String[] params) {
        if (type.equals("addvideo"))
            return post("videos.php", "class", params[1], "subject", params[2], "chapter", params[3], "title", params[4], "link", params[5]);
        else if (type.equals("deletevideo"))
            return post("videos.php", "id", params[1]);
        return null;
    }

    @Override
    protected void reply(String result) {
        if (type.equals("addvideo") || type.equals("deletevideo")) {
            if (result.equals("success")) {
                Toast.makeText(context, "Data saved successfully...", Toast.LENGTH_LONG).show();
                // activity_videos reads the videos once: fetch them again, which reopens it.
                new BackgroundWorker(context).execute("listofvideos");
            } else
                Toast.makeText(context, "Save unsuccessful. Verify your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }
}
