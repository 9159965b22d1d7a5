package ralravel.feedback;

import android.content.Context;

import in.co.norrotor.www.ralravel.ServerWorker;

public class feedbackBackGroundWorker extends ServerWorker {

    public feedbackBackGroundWorker(Context ctx) {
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
