/*
 * Fetches fee data from fees.php for three read-only views: a college's fee structure for a
 * financial year, one student's transaction log, or the whole college's log. The answer is stored
 * on the application object and the matching fee screen is opened.
 */
package ralravel.feemanager;

import android.content.Context;
import android.content.Intent;

import in.co.norrotor.www.ralravel.ServerWorker;

public class FeeManagerBackgroundWorker1 extends ServerWorker {
    /**
     * Kept by request so that reply can pass the student id, params[2] of a
     * "studenttransactionlog" call, to the next screen.
     */
    String[] params;

    public FeeManagerBackgroundWorker1(Context ctx) {
        super(ctx);
    }

    @Override
    protected String request(String[] params) {
        this.params = params;
        if (type.equals("feestructure"))
            return post("fees.php", "collegeid", params[1], "financialyear", params[2]);
        else if (type.equals("studenttransactionlog"))
            return post("fees.php", "collegeid", params[1], "userid", params[2]);
        else if (type.equals("transactionlog"))
            return post("fees.php", "collegeid", params[1]);
        return null;
    }

    @Override
    protected void reply(String result) {
        if (type.equals("feestructure")) {
            app().setFeeDetails(result);
            context.startActivity(new Intent(context, feemanager_mainmenu.class));
        } else if (type.equals("studenttransactionlog")) {
            app().setTransactionLog(result);
            Intent intent = new Intent(context, feemanager_studentfee.class);
            // The id the log was fetched for, read back from the saved params.
            intent.putExtra("studentId", params[2]);
            context.startActivity(intent);
        } else if (type.equals("transactionlog")) {
            app().setTransactionLog(result);
            context.startActivity(new Intent(context, feemanager_transactionlog.class));
        }
    }
}
