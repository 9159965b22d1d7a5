/*
 * Runs the etymology operations on the server: fetching the etymology data, downloading keyword
 * pictures, and adding, renaming or deleting chapters and keywords, where chapter changes can also
 * target the video section. request keeps params so that reply can read them after the background
 * step. Pictures are collected in images on the worker thread and copied into the application's
 * shared map only in reply, on the UI thread. After a successful change, a new worker fetches the
 * matching data again, and its reply reopens the current screen so the change shows.
 */
package ralravel.etymology;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import in.co.norrotor.www.ralravel.BackgroundWorker;
import in.co.norrotor.www.ralravel.ServerWorker;

public class EtymologyBackgroundWorker extends ServerWorker {
    /**
     * Set by request and read by reply; each worker runs once, so it holds only that run's values.
     */
    String[] params;
    HashMap<String, Bitmap> images = new HashMap<String, Bitmap>();

    public EtymologyBackgroundWorker(Context ctx) {
        super(ctx);
    }

    @Override
    protected String request(String[] params) {
        this.params = params;
        if (type.equals("fetchchapters"))
            return post("etymology.php");
        else if (type.equals("fetchimages")) {
            // Reads the etymology already stored by an earlier fetchchapters; the reply is
            // "success" even when no picture could be loaded.
            fetchImages(params[1], params[2], params[3]);
            return "success";
        }
        // Chapter changes name their section last: "etymology" or "videos", each with its own php.
        else if (type.equals("addchapter") || type.equals("deletechapter"))
            return post(params[4] + ".php", "class", params[1], "subject", params[2], "chapter", params[3]);
        else if (type.equals("updatechapter"))
            return post(params[5] + ".php", "class", params[1], "subject", params[2], "chapter", params[3], "newchapter", params[4]);
        else if (type.equals("addkeyword") || type.equals("deletekeyword"))
            return post("etymology.php", "class", params[1], "subject", params[2], "chapter", params[3], "keyword", params[4]);
        else if (type.equals("updatekeyword"))
            return post("etymology.php", "class", params[1], "subject", params[2], "chapter", params[3], "keyword", params[4], "newkeyword", params[5]);
        // No branch matches this type, so onPostExecute drops the null without a toast.
        return null;
    }

    /** Downloads the pictures of the chapter's keywords, by SNo. A picture that fails is left out. */
    private void fetchImages(String standard, String subject, String chapter) {
        try {
            // If the stored etymology is not JSON with an "Etymology" array, the JSONException
            // ends the loop and no pictures are added.
            JSONArray etymology = new JSONObject(app().getEtymology()).getJSONArray("Etymology");
            for (int i = 0; i < etymology.length(); i++) {
                JSONObject JO = etymology.getJSONObject(i);
                // A row matches only when standard, subject and chapter are exactly equal, and
                // rows with an empty ImagePath are skipped.
                if (JO.getString("Standard").equals(standard) && JO.getString("Subject").equals(subject) && JO.getString("Chapter").equals(chapter)
                        && !JO.getString("ImagePath").isEmpty()) {
                    // The download runs on the worker thread, and try-with-resources closes the
                    // stream even if decoding or reading fails.
                    try (InputStream in = new URL(JO.getString("ImagePath")).openStream()) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        // decodeStream gives null for data that is not an image, so that keyword
                        // gets no picture; a later row with the same SNo replaces the earlier
                        // picture.
                        if (bitmap != null)
                            images.put(JO.getString("SNo"), bitmap);
                    } catch (IOException e) {
                        Log.i("INFO", "fetchimages: " + JO.getString("ImagePath") + " " + e);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void reply(String result) {
        if (type.equals("fetchchapters")) {
            app().setEtymology(result);
            // These screens read the etymology only once, so they are reopened with their own
            // extras to show the refreshed data.
            if (context instanceof EtymologyMain || context instanceof etymoloty_keywords) {
                // After a change: the screen reads the etymology once, so it opens again with its extras.
                context.startActivity(new Intent(context, context.getClass()).putExtras(((Activity) context).getIntent()));
                ((Activity) context).finish();
            } else {
                context.startActivity(new Intent(context, EtymologyMain.class));
            }
        } else if (type.equals("fetchimages")) {
            // putAll merges the new pictures into the shared map, so pictures from other chapters
            // stay and an equal SNo is replaced.
            app().getEtymologyImages().putAll(images);
            Intent intent = new Intent(context, etymoloty_keywords.class);
            intent.putExtra("Standard", params[1]);
            intent.putExtra("Subject", params[2]);
            intent.putExtra("Chapter", params[3]);
            context.startActivity(intent);
        } else if (result.equals("success")) {
            Toast.makeText(context, "Data saved successfully...", Toast.LENGTH_LONG).show();
            // Only chapter changes end with a section; "videos" refreshes the video list through
            // BackgroundWorker, which reopens the video screens, while keyword changes and
            // etymology chapter changes fetch the etymology again.
            if (type.endsWith("chapter") && params[params.length - 1].equals("videos"))
                new BackgroundWorker(context).execute("listofvideos");
            else
                new EtymologyBackgroundWorker(context).execute("fetchchapters");
        } else {
            // Any other reply, such as an error text from the script, is reported as a failed
            // save.
            Toast.makeText(context, "Save unsuccessful. Verify your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }
}
