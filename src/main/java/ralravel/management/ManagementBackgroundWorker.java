package ralravel.management;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import in.co.norrotor.www.ralravel.ServerWorker;

public class ManagementBackgroundWorker extends ServerWorker {

    public ManagementBackgroundWorker(Context ctx) {
        super(ctx);
    }

    @Override
    protected String request(String[] params) {
        if (type.equals("fetchfacultylist")) {
            return post("biometricattendance.php", "userid", app().getFaculty().get("FacultyId"));
        }
        return null;
    }

    @Override
    protected void reply(String result) {
        if (type.equals("fetchfacultylist")) {
            try {
                JSONArray staff = new JSONObject(result).getJSONArray("server_response");
                final String[] names = new String[staff.length()];
                final String[] userNames = new String[staff.length()];
                for (int i = 0; i < staff.length(); i++) {
                    names[i] = staff.getJSONObject(i).getString("FacultyName");
                    userNames[i] = staff.getJSONObject(i).getString("UserName");
                }
                // The staff member picked opens their own attendance.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Select staff");
                builder.setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, staff_individual_attendance.class);
                        intent.putExtra("UserName", userNames[which]);
                        context.startActivity(intent);
                    }
                });
                builder.show();
            } catch (JSONException e) {
                Log.i("INFO", "fetchfacultylist: " + result);
            }
        }
    }
}
