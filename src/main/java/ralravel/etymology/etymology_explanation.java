/*
 * Shows one etymology keyword with its explanation and picture. The serial number, keyword and
 * image path arrive as intent extras. The explanation is looked up by serial number in the
 * application's etymology JSON, and the picture comes from the application's image map under the
 * same number. A tap on the picture hands only the image path on to picture_zoom.
 */
package ralravel.etymology;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import in.co.norrotor.www.ralravel.R;
import in.co.norrotor.www.ralravel.RalraVel;

/**
 * One keyword of a chapter: the keyword, its explanation and its picture. A tap on the picture
 * opens it zoomable in picture_zoom.
 */
public class etymology_explanation extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_etymology_explanation);
        TextView tvKeyword = (TextView) findViewById(R.id.tvKeyword);
        TextView tvExplanation = (TextView) findViewById(R.id.tvExplanation);
        ImageView ivPicture = (ImageView) findViewById(R.id.ivEtymologyPicture);
        String sNo = getIntent().getStringExtra("SNo");
        final String imagePath = getIntent().getStringExtra("ImagePath");
        tvKeyword.setText(getIntent().getStringExtra("Keyword"));
        try {
            // A parse failure is only logged, so the explanation view keeps whatever the layout
            // gives it.
            JSONArray etymology = new JSONObject(((RalraVel) getApplication()).getEtymology()).getJSONArray("Etymology");
            for (int i = 0; i < etymology.length(); i++) {
                // Every entry is checked with no early exit. If several entries share the serial
                // number, the last one's explanation stays; if none matches, nothing is set.
                if (etymology.getJSONObject(i).getString("SNo").equals(sNo))
                    tvExplanation.setText(etymology.getJSONObject(i).getString("Explanation"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Images are keyed by the same SNo string as the JSON. With no image under that key, the
        // layout's own picture stays, but the tap still opens the zoom screen.
        Bitmap bitmap = ((RalraVel) getApplication()).getEtymologyImages().get(sNo);
        if (bitmap != null)
            ivPicture.setImageBitmap(bitmap);
        ivPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(etymology_explanation.this, picture_zoom.class);
                // The path is passed, not the bitmap, so picture_zoom loads the image itself.
                intent.putExtra("imagePath", imagePath);
                startActivity(intent);
            }
        });
    }
}
