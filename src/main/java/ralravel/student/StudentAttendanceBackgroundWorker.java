package ralravel.student;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import in.co.norrotor.www.ralravel.ServerWorker;

public class StudentAttendanceBackgroundWorker extends ServerWorker {

    public StudentAttendanceBackgroundWorker(Context ctx) {
        super(ctx);
    }

    @Override
    protected String request(String[] params) {
        if (type.equals("saveprofile"))
            return post("profile.php", "firstname", params[1], "lastname", params[2], "fathername", params[3], "emailid", params[4],
                    "dob", params[5], "gender", params[6], "siblings", params[7], "bloodgroup", params[8], "admissionnumber", params[9],
                    "aadhaar", params[10], "collegename", params[11], "standard", params[12], "section", params[13],
                    "contactno", params[14], "altcontactnumber", params[15], "photo", params[16], "userid", params[17],
                    "mothername", params[18], "maidenname", params[19], "rationnumber", params[20], "religion", params[21],
                    "caste", params[22], "qualification", params[23], "subject", params[24], "moles", params[25],
                    "mothertongue", params[26], "address", params[27], "admissiondate", params[28], "transportation", params[29]);
        return null;
    }

    @Override
    protected void reply(String result) {
        if (type.equals("saveprofile")) {
            if (result.equals("success")) {
                Toast.makeText(context, "Profile saved successfully...", Toast.LENGTH_SHORT).show();
                ((Activity) context).finish();
            } else
                Toast.makeText(context, "Profile save unsuccessful. Please try again...", Toast.LENGTH_SHORT).show();
        }
    }
}
