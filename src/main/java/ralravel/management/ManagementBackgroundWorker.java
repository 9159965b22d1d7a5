package ralravel.management;

import android.content.Context;

import in.co.norrotor.www.ralravel.ServerWorker;

public class ManagementBackgroundWorker extends ServerWorker {

    public ManagementBackgroundWorker(Context ctx) {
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
