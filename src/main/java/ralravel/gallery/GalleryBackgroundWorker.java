/*
 * Lists, adds, renames and deletes gallery chapters through gallery.php. After a successful
 * change, a new worker fetches "listofchapters". Its reply stores the gallery and opens
 * gallery_chapters again, so the chapter screen shows the server's list after each save.
 */
package ralravel.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import in.co.norrotor.www.ralravel.ServerWorker;

public class GalleryBackgroundWorker extends ServerWorker {

    public GalleryBackgroundWorker(Context ctx) {
        super(ctx);
    }

    @Override
    protected String request(String[] params) {
        // The list request sends no fields. Add and delete name the chapter by class, subject and
        // chapter, and a rename also sends the new name from params[4].
        if (type.equals("listofchapters"))
            return post("gallery.php");
        else if (type.equals("addchapter") || type.equals("deletechapter"))
            return post("gallery.php", "class", params[1], "subject", params[2], "chapter", params[3]);
        else if (type.equals("updatechapter"))
            return post("gallery.php", "class", params[1], "subject", params[2], "chapter", params[3], "newchapter", params[4]);
        return null;
    }

    @Override
    protected void reply(String result) {
        if (type.equals("listofchapters")) {
            app().setGallery(result);
            // gallery_chapters reads the gallery only when it is created, so a refresh replaces it.
            if (context instanceof gallery_chapters)
                ((Activity) context).finish();
            context.startActivity(new Intent(context, gallery_chapters.class));
        } else if (result.equals("success")) {
            Toast.makeText(context, "Data saved successfully...", Toast.LENGTH_SHORT).show();
            new GalleryBackgroundWorker(context).execute("listofchapters");
        } else {
            Toast.makeText(context, "Save unsuccessful. Please try again...", Toast.LENGTH_SHORT).show();
        }
    }
}
