package in.co.norrotor.www.ralravel;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays the video at the extra "link". Started with no extras (chapter tests, menu option "L"),
 * it fetches the videos and plays the first one of the selected standard, subject and chapter.
 */
public class lecture_video extends AppCompatActivity {

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_video);
        videoView = (VideoView) findViewById(R.id.lectureVideoView);
        videoView.setMediaController(new MediaController(this));
        if (getIntent().hasExtra("link")) {
            play(getIntent().getStringExtra("link"));
        } else {
            BackgroundWorker backgroundWorker = new BackgroundWorker(this);
            backgroundWorker.execute("listofvideos");
        }
    }

    /** Called by the listofvideos worker once getVideo() is fresh. */
    public void playLecture() {
        RalraVel ralraVel = (RalraVel) getApplication();
        try {
            JSONArray videos = new JSONObject(ralraVel.getVideo()).getJSONArray("Videos");
            for (int i = 0; i < videos.length(); i++) {
                JSONObject JO = videos.getJSONObject(i);
                // The chapter tests keep the subject in lower case ("physics").
                if (JO.getString("Class").equals(ralraVel.getSelectedStandard()) && JO.getString("Subject").equalsIgnoreCase(ralraVel.getSelectedSubject())
                        && JO.getString("Chapter").equalsIgnoreCase(ralraVel.getSelectedChapter()) && !JO.getString("Link").trim().isEmpty()) {
                    play(JO.getString("Link"));
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Toast.makeText(this, "Sorry, no lecture video is available for this chapter..", Toast.LENGTH_SHORT).show();
    }

    private void play(String link) {
        Log.i("INFO", "lecture_video: playing " + link);
        videoView.setVideoURI(Uri.parse(link));
        videoView.start();
    }
}
