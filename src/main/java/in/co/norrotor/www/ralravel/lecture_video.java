package in.co.norrotor.www.ralravel;

import android.support.v7.app.AppCompatActivity;

public class lecture_video extends AppCompatActivity {
}
