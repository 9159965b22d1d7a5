package ralravel.student;

import android.content.Context;

import in.co.norrotor.www.ralravel.ServerWorker;

public class StudentAttendanceBackgroundWorker extends ServerWorker {

    public StudentAttendanceBackgroundWorker(Context ctx) {
        super(ctx);
    }

    @Override
    protected String request(String[] params) {
        return null;
    }

    @Override
    protected void reply(String result) {
    }
}
