package ralravel.feemanager;

import android.content.Context;

import in.co.norrotor.www.ralravel.ServerWorker;

public class FeeManagerBackgroundWorker extends ServerWorker {

    public FeeManagerBackgroundWorker(Context ctx) {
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
