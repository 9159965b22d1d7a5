package ralravel.liveexamresult;

import android.support.v7.app.AppCompatActivity;

public class liveexam_listview extends AppCompatActivity {
}
