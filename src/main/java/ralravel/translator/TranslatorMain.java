/*
 * Reads the stored translator reply and lists each entry as "Question : Answer".
 */
package ralravel.translator;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import in.co.norrotor.www.ralravel.R;
import in.co.norrotor.www.ralravel.RalraVel;

/** Shows each word the translator fetched with its translation. */
public class TranslatorMain extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translator_main);

        List<String> words = new ArrayList<String>();
        try {
            // The reply must be a JSON object whose server_response array holds objects with
            // Question and Answer strings.
            JSONArray myJsonArray = new JSONObject(((RalraVel) getApplication()).getTranslator()).getJSONArray("server_response");
            for (int i = 0; i < myJsonArray.length(); i++) {
                JSONObject JO = myJsonArray.getJSONObject(i);
                words.add(JO.getString("Question") + " : " + JO.getString("Answer"));
            }
        } catch (JSONException e) {
            // On a parse error the failure is only logged, and the entries read before it still
            // show.
            Log.i("INFO", "translator: " + e);
        }
        ListView listView = (ListView) findViewById(R.id.translatorListView);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.mytextview, words));
    }
}
