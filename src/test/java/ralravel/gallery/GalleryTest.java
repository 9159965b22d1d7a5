/*
 * Robolectric tests of the class gallery, the Drive upload screen and the translator list.
 * physicsChapters opens the chapter screen from a menu button and confirms its class-and-subject
 * dialog at spinner position 1; optics then opens the first chapter's pictures. editText searches
 * a dialog's view tree for its text field. Students and management reach the same chapter screen
 * through different buttons. The checks cover the zoom intent, adding a chapter to the gallery
 * table, the Drive chooser and creator results, and the refusal when the picker was dismissed.
 */
package ralravel.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;
import in.co.norrotor.www.ralravel.AppTest;
import in.co.norrotor.www.ralravel.R;
import in.co.norrotor.www.ralravel.main_menu1;
import ralravel.etymology.picture_zoom;
import ralravel.management.googledrive;
import ralravel.management.management_main_menu;
import ralravel.translator.TranslatorMain;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest extends AppTest {

    /** Opens the gallery from the menu and picks class 12, Physics. */
    private static gallery_chapters physicsChapters(Activity menu, String button) {
        click(menu, button);
        // The chapter screen starts first and shows the picker on top of itself, so the dialog is
        // read only after next.
        gallery_chapters chapters = next(menu, gallery_chapters.class);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) picker.findViewById(R.id.collegeSpinner)).setSelection(1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return chapters;
    }

    private static display_gallery optics(gallery_chapters chapters) {
        ListView list = chapters.findViewById(R.id.galleryMainListView);
        assertEquals("1. Optics", list.getAdapter().getItem(0));
        // Clicks through the shadow so the list's item-click listener runs for position 0.
        shadowOf(list).performItemClick(0);
        return next(chapters, display_gallery.class);
    }

    private static EditText editText(View view) {
        // Depth-first search that returns the first EditText met; the loop condition stops at
        // views that are not groups, and null means none was found.
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void studentBrowsesAChaptersPicturesAndZoomsOne() {
        main_menu1 menu = next(logIn("student1", "student123"), main_menu1.class);
        display_gallery pictures = optics(physicsChapters(menu, "Gallery"));
        LinearLayout layout = pictures.findViewById(R.id.picturesLayout);
        // A student sees two child views in the pictures layout and a hidden Drive panel.
        assertEquals(2, layout.getChildCount());
        assertEquals(View.GONE, pictures.findViewById(R.id.driveLayout).getVisibility());
        // Clicking the second child starts picture_zoom with that picture's URL in the imagePath
        // extra.
        layout.getChildAt(1).performClick();
        Intent zoom = shadowOf(pictures).getNextStartedActivity();
        assertEquals(picture_zoom.class.getName(), zoom.getComponent().getClassName());
        assertEquals("http://apps.example/demont/gallery/lens.PNG", zoom.getStringExtra("imagePath"));
    }

    @Test
    public void managementAddsAChapterAndTheListShowsIt() throws Exception {
        management_main_menu menu = next(logIn("admin1", "admin123"), management_main_menu.class);
        gallery_chapters chapters = physicsChapters(menu, "Google Drive");
        chapters.findViewById(R.id.fab).performClick();
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(add.getWindow().getDecorView()).setText("Waves");
        // The add dialog saves on its negative button.
        add.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Exactly one gallery row now has the chapter Waves.
        assertEquals(1, Backend.rows("SELECT * FROM gallery WHERE Chapter = 'Waves'").size());
        // After the insert the chapter screen starts itself again; its list numbers chapters from
        // 1, so the third entry reads "3. Waves".
        ListView list = next(chapters, gallery_chapters.class).findViewById(R.id.galleryMainListView);
        assertEquals("3. Waves", list.getAdapter().getItem(2));
    }

    @Test
    public void translatorShowsTheFetchedWords() {
        main_menu1 menu = next(logIn("student1", "student123"), main_menu1.class);
        click(menu, "Translator");
        ListView words = next(menu, TranslatorMain.class).findViewById(R.id.translatorListView);
        assertEquals(2, words.getAdapter().getCount());
        // Each item is the word and its translation joined by " : ".
        assertEquals("Good morning : Suprabhat", words.getAdapter().getItem(0));
    }

    @Test
    public void managementUploadsAPictureToDrive() throws Exception {
        management_main_menu menu = next(logIn("admin1", "admin123"), management_main_menu.class);
        display_gallery pictures = optics(physicsChapters(menu, "Google Drive"));
        click(pictures, "Upload to Drive");
        googledrive drive = next(pictures, googledrive.class);
        // Idles so the Drive screen has started its image chooser for a result.
        idle();
        ShadowActivity.IntentForResult chooser = shadowOf(drive).getNextStartedActivityForResult();
        // Writes a 4 by 4 PNG into the cache directory so the chooser's result points at a real
        // file.
        File picture = new File(drive.getCacheDir(), "class.photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning the file URI as the chooser's result makes the screen start a creator activity
        // carrying the picture.
        shadowOf(drive).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
        ShadowActivity.IntentForResult creator = shadowOf(drive).getNextStartedActivityForResult();
        // The creator intent carries the MIME type, the file name as title, and bytes that decode
        // back to an image 4 pixels wide.
        assertEquals("image/png", creator.intent.getStringExtra("mimeType"));
        assertEquals("class.photo.png", creator.intent.getStringExtra("title"));
        byte[] uploaded = creator.intent.getByteArrayExtra("contents");
        assertEquals(4, BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length).getWidth());
        // A RESULT_OK from the creator produces the success toast.
        shadowOf(drive).receiveResult(creator.intent, Activity.RESULT_OK, new Intent());
        assertEquals("File uploaded to google drive successfully..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void managementWhoDismissesThePickerAddsNoChapter() throws Exception {
        management_main_menu menu = next(logIn("admin1", "admin123"), management_main_menu.class);
        click(menu, "Google Drive");
        gallery_chapters chapters = next(menu, gallery_chapters.class);
        // Cancelling the picker leaves no class or subject chosen.
        ShadowDialog.getLatestDialog().cancel();
        chapters.findViewById(R.id.fab).performClick();
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(add.getWindow().getDecorView()).setText("Waves");
        add.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Adding a chapter is then refused with this toast, and no row is inserted.
        assertEquals("Please select a class and subject..", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Backend.rows("SELECT * FROM gallery WHERE Chapter = 'Waves'").size());
    }
}
