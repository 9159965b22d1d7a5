package ralravel.translator;

import android.content.Context;

import in.co.norrotor.www.ralravel.ServerWorker;

public class TranslatorBackgroundWorker extends ServerWorker {

    public TranslatorBackgroundWorker(Context ctx) {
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
