package ralravel.etymology;

import android.content.Context;

import in.co.norrotor.www.ralravel.ServerWorker;

public class EtymologyBackgroundWorker extends ServerWorker {

    public EtymologyBackgroundWorker(Context ctx) {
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
