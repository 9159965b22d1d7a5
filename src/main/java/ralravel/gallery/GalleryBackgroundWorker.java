package ralravel.gallery;

import android.content.Context;

import in.co.norrotor.www.ralravel.ServerWorker;

public class GalleryBackgroundWorker extends ServerWorker {

    public GalleryBackgroundWorker(Context ctx) {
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
