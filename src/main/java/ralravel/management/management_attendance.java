package ralravel.management;

import android.support.v7.app.AppCompatActivity;

public class management_attendance extends AppCompatActivity {
}
