/*
 * Builds the picture list of one chapter from the gallery JSON held on the application object.
 * Only entries whose class, subject and chapter match the Standard, Subject and Chapter extras,
 * and that have an image path, are kept. Picasso loads each picture into a fixed-height ImageView,
 * and a tap opens picture_zoom with that path. The two drive handlers both open googledrive and
 * differ only in the operation extra.
 */
package ralravel.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import in.co.norrotor.www.ralravel.R;
import in.co.norrotor.www.ralravel.RalraVel;
import ralravel.etymology.picture_zoom;
import ralravel.management.googledrive;

/** The pictures of one gallery chapter; a picture opens zoomed. Staff also reach Google Drive from here. */
public class display_gallery extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_gallery);

        // Login mode "S" hides the drive layout; every other mode keeps it visible.
        if (((RalraVel) getApplication()).getLoginMode().equals("S"))
            findViewById(R.id.driveLayout).setVisibility(View.GONE);

        LinearLayout picturesLayout = (LinearLayout) findViewById(R.id.picturesLayout);
        try {
            // Expects {"Gallery":[...]} with Class, Subject, Chapter and ImagePath on each entry;
            // a missing key throws and ends the loop.
            JSONArray myJsonArray = new JSONObject(((RalraVel) getApplication()).getGallery()).getJSONArray("Gallery");
            for (int i = 0; i < myJsonArray.length(); i++) {
                JSONObject JO = myJsonArray.getJSONObject(i);
                // Final so that the click listener below can capture it.
                final String imagePath = JO.getString("ImagePath");
                // All three extras must match exactly. An entry with an empty ImagePath is skipped
                // even when it matches.
                if (JO.getString("Class").equals(getIntent().getStringExtra("Standard")) && JO.getString("Subject").equals(getIntent().getStringExtra("Subject"))
                        && JO.getString("Chapter").equals(getIntent().getStringExtra("Chapter")) && !imagePath.isEmpty()) {
                    ImageView imageView = new ImageView(this);
                    // Full width and 400 pixels high, so every picture gets the same height
                    // whatever its own size.
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400));
                    Picasso.with(this).load(imagePath).into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(display_gallery.this, picture_zoom.class);
                            intent.putExtra("imagePath", imagePath);
                            startActivity(intent);
                        }
                    });
                    picturesLayout.addView(imageView);
                }
            }
        } catch (JSONException e) {
            // A JSON error is only logged, and pictures added before it stay.
            Log.i("INFO", "display_gallery: " + e);
        }
    }

    public void onClickUploadToDrive(View view) {
        openDrive("upload");
    }

    public void onClickOpenFromDrive(View view) {
        openDrive("download");
    }

    /**
     * operation is "upload" or "download", depending on the handler that called it.
     */
    private void openDrive(String operation) {
        Intent intent = new Intent(this, googledrive.class);
        intent.putExtra("operation", operation);
        startActivity(intent);
    }
}
