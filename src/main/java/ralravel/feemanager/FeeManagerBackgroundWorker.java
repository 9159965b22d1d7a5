package ralravel.feemanager;

import android.content.Context;
import android.widget.Toast;

import in.co.norrotor.www.ralravel.ServerWorker;

public class FeeManagerBackgroundWorker extends ServerWorker {

    public FeeManagerBackgroundWorker(Context ctx) {
        super(ctx);
    }

    @Override
    protected String request(String[] params) {
        if (type.equals("saveclasses"))
            return post("profile.php", "engages", params[1], "userid", params[2]);
        return null;
    }

    @Override
    protected void reply(String result) {
        if (type.equals("saveclasses")) {
            if (result.equals("success"))
                Toast.makeText(context, "Faculty sessions saved successfully..", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(context, "Faculty sessions were not saved. Please try again..", Toast.LENGTH_SHORT).show();
        }
    }
}
