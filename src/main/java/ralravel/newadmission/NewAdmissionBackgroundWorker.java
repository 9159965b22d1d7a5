package ralravel.newadmission;

import android.content.Context;

import in.co.norrotor.www.ralravel.ServerWorker;

public class NewAdmissionBackgroundWorker extends ServerWorker {

    public NewAdmissionBackgroundWorker(Context ctx) {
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
