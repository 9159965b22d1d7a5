package in.co.norrotor.www.ralravel;

import android.support.v7.app.AppCompatActivity;

public class timer extends AppCompatActivity {
}
