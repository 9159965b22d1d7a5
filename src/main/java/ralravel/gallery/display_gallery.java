package ralravel.gallery;

import android.support.v7.app.AppCompatActivity;

public class display_gallery extends AppCompatActivity {
}
