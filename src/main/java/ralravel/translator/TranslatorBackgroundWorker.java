/*
 * Fetches the translator word list, hands the raw reply to the application and opens
 * TranslatorMain; any other type posts nothing.
 */
package ralravel.translator;

import android.content.Context;
import android.content.Intent;

import in.co.norrotor.www.ralravel.ServerWorker;

public class TranslatorBackgroundWorker extends ServerWorker {

    public TranslatorBackgroundWorker(Context ctx) {
        super(ctx);
    }

    @Override
    protected String request(String[] params) {
        if (type.equals("fetchquestions"))
            return post("translator.php");
        return null;
    }

    @Override
    protected void reply(String result) {
        if (type.equals("fetchquestions")) {
            app().setTranslator(result);
            context.startActivity(new Intent(context, TranslatorMain.class));
        }
    }
}
