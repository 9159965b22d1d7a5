/*
 * Displays one remote picture full-screen in a zoomable TouchImageView. onCreate reads the
 * "imagePath" intent extra and falls back to a fixed placeholder address when it is empty. It then
 * shows a blocking progress dialog while Picasso downloads the image, and either Picasso callback
 * closes the dialog.
 */
package ralravel.etymology;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.ortiz.touchview.TouchImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import in.co.norrotor.www.ralravel.R;

public class picture_zoom extends AppCompatActivity {

    TouchImageView tivEtymologyPicture;
    /**
     * Holds the address passed in by the launching intent, or the placeholder when that address is
     * empty.
     */
    String imagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_zoom);
        tivEtymologyPicture = (TouchImageView) findViewById(R.id.zoomPictureView);
        imagePath = getIntent().getStringExtra("imagePath");
        // The dialog is shown before the load starts, and only the Picasso callbacks below dismiss
        // it, so it covers the whole download.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Please wait...");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        if (imagePath.isEmpty())
        {
            Log.i("INFO", "Before setting dummy placeholder");
            imagePath = "http://apps.example/demont/etymology/image_placeholder.jpg";
        }
        Log.i("INFO", "imagePath is " + imagePath);
        // NO_CACHE and NO_STORE on both the memory and network policies skip and bypass the
        // caches, so each opening downloads the picture again.
        Picasso.with(this).load(imagePath).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                .into(tivEtymologyPicture, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        // The isShowing check means dismiss runs only while the dialog is still
                        // up.
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                    @Override
                    public void onError() {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                        // The dialog is closed before the toast, so a failed load never leaves the
                        // screen blocked.
                        Toast.makeText(picture_zoom.this, "Error loading image..", Toast.LENGTH_SHORT).show();
                    }
        });
    }
}
