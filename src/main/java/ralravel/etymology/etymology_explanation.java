package ralravel.etymology;

import android.support.v7.app.AppCompatActivity;

public class etymology_explanation extends AppCompatActivity {
}
