package in.co.norrotor.www.ralravel;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Counts down to the live exam's start time, on the server's clock (the device time less the
 * difference stored by BackgroundWorker1 "config", as exam_preview does), then fetches the
 * questions with BackgroundWorker1 "liveexam", which goes on to exam_preview.
 */
public class timer extends AppCompatActivity {

    private Handler handler;
    private Runnable runnable;
    private boolean isExamLaunched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);
        ((TextView) findViewById(R.id.txtLiveExamName)).setText(((RalraVel) getApplication()).getLiveExamName());
        final TextView tvTimeToStart = (TextView) findViewById(R.id.txtTimeToStart);
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    Date eventStartDate = dateFormat.parse(((RalraVel) getApplication()).getLiveExamStartTime());
                    Date currentDateAfterAdjusting = new Date(new Date().getTime() - ((RalraVel) getApplication()).getTimeDifferenceBetweenServerAndDevice());
                    if (currentDateAfterAdjusting.before(eventStartDate)) {
                        long diff = eventStartDate.getTime() - currentDateAfterAdjusting.getTime();
                        tvTimeToStart.setText(String.format("%02d:%02d:%02d", diff / (60 * 60 * 1000), diff / (60 * 1000) % 60, diff / 1000 % 60));
                        handler.postDelayed(this, 1000);
                    } else {
                        Log.i("INFO", "timer: live exam started");
                        isExamLaunched = true;
                        BackgroundWorker1 backgroundWorker1 = new BackgroundWorker1(timer.this);
                        backgroundWorker1.execute("liveexam", ((RalraVel) getApplication()).getLiveExamId());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!isExamLaunched) {
            handler.post(runnable);
        }
    }

    /**
     * Once the exam is launched this screen is done: exam_preview covers it and Back must not
     * return here.
     */
    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(runnable);
        if (isExamLaunched) {
            finish();
        }
    }
}
