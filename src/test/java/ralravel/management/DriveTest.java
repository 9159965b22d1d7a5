/*
 * Exercises the Drive upload screen's handling of the file picked in its chooser. The activity is
 * started with operation "upload", and its pending chooser request is answered through Robolectric
 * with a file URI. A file that cannot be read must give a toast and start nothing. A readable file
 * with no extension must still produce the creator intent, with its name as title and its bytes as
 * contents, even when the result arrives while the screen is stopped.
 */
package ralravel.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import in.co.norrotor.www.ralravel.AppTest;

@RunWith(RobolectricTestRunner.class)
public class DriveTest extends AppTest {

    /** Opens the upload screen as the gallery's "Upload to Drive" does and picks the file in the chooser. */
    private static googledrive upload(File file) {
        // setup() takes the activity to resumed, and idle lets it post its request for the
        // chooser.
        googledrive drive = Robolectric.buildActivity(googledrive.class, new Intent().putExtra("operation", "upload")).setup().get();
        idle();
        // The first activity started for a result is taken as the chooser, and its own intent is
        // echoed back so the result matches that request.
        ShadowActivity.IntentForResult chooser = shadowOf(drive).getNextStartedActivityForResult();
        shadowOf(drive).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        return drive;
    }

    @Test
    public void aFileThatCannotBeReadIsNotUploaded() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        googledrive drive = upload(new File(cache, "missing.pdf"));
        // Null means nothing further was started after the read failed.
        assertNull(shadowOf(drive).getNextStartedActivityForResult());
        assertEquals("Unable to upload the chosen file.", ShadowToast.getTextOfLatestToast());

        // A .png name fails the same way as .pdf, so the extension does not change this path.
        drive = upload(new File(cache, "missing.png"));
        assertNull(shadowOf(drive).getNextStartedActivityForResult());
        assertEquals("Unable to upload the chosen file.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFileNamedWithoutExtensionIsUploadedAfterTheScreenResumes() throws Exception {
        File minutes = new File(RuntimeEnvironment.getApplication().getCacheDir(), "minutes");
        // The file has no extension, and its contents are written with the platform charset that
        // the check below decodes with.
        Files.write(minutes.toPath(), "Staff meeting".getBytes());
        ActivityController<googledrive> screen = Robolectric.buildActivity(googledrive.class, new Intent().putExtra("operation", "upload")).setup();
        googledrive drive = screen.get();
        idle();
        ShadowActivity.IntentForResult chooser = shadowOf(drive).getNextStartedActivityForResult();
        // The result is delivered while the screen is paused and stopped, as when the chooser
        // covers it.
        screen.pause().stop();
        shadowOf(drive).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(minutes)));
        // Only after the full restart is the upload expected to go ahead.
        screen.restart().start().resume();
        idle();
        // The screen must stay open, waiting on the creator it starts next.
        assertFalse(drive.isFinishing());
        Intent creator = shadowOf(drive).getNextStartedActivityForResult().intent;
        assertEquals("minutes", creator.getStringExtra("title"));
        // new String with the default charset reverses getBytes above, so the bytes round-trip
        // unchanged.
        assertEquals("Staff meeting", new String(creator.getByteArrayExtra("contents")));
    }
}
