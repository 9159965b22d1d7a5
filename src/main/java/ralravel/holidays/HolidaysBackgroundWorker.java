package ralravel.holidays;

import android.content.Context;

import in.co.norrotor.www.ralravel.ServerWorker;

public class HolidaysBackgroundWorker extends ServerWorker {

    public HolidaysBackgroundWorker(Context ctx) {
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
