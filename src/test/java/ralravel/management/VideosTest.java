/*
 * Walks the video library as student, faculty and management users. The chapters helper opens the
 * chapter list after the class-and-subject picker. Faculty add, rename and delete chapters,
 * management add and delete videos, and a student can only browse and play. Several helpers are
 * public static so other tests can reuse them. Each edit is expected to restart a screen of the
 * same class, so each test takes that next activity before reading the list again and checks the
 * videos table with Backend.value.
 */
package ralravel.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import in.co.norrotor.www.ralravel.AppTest;
import in.co.norrotor.www.ralravel.R;
import in.co.norrotor.www.ralravel.lecture_video;
import in.co.norrotor.www.ralravel.main_menu1;
import ralravel.faculty.faculty_main_menu;

@RunWith(RobolectricTestRunner.class)
public class VideosTest extends AppTest {

    /** Logs in, taps the menu's Videos and picks class 12, Physics. */
    private static videos_chapters chapters(String user, String password, Class<? extends Activity> menu) {
        Activity home = next(logIn(user, password), menu);
        click(home, "Videos");
        videos_chapters chapters = next(home, videos_chapters.class);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((Spinner) picker.findViewById(R.id.collegeSpinner)).setSelection(1);
        // A null text presses the button without typing anything.
        button(DialogInterface.BUTTON_POSITIVE, null);
        return chapters;
    }

    /**
     * Videos contribute their title, and any other item, such as a chapter row, uses
     * String.valueOf, which gives strings like "1. Optics".
     */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            rows.add(item instanceof VideosModel ? ((VideosModel) item).getTitle() : String.valueOf(item));
        }
        return rows;
    }

    /** Types text (if any) into the latest dialog's edit box and presses one of its buttons. */
    public static void button(int which, String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Searches the whole dialog window for the first EditText, so any layout works, but a
        // dialog given text must contain one.
        if (text != null) editText(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(which).performClick();
        // idle lets the started screen or database work finish before the caller checks it.
        idle();
    }

    /**
     * Depth-first search: the view itself if it is an EditText, otherwise the first match among
     * its children in order, or null; a view that is not a ViewGroup ends the loop at once.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    public static void longPress(ListView list, int position) {
        // Passes the position as the row id and null as the view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    /** The options menu, as the screen's toolbar shows it. */
    public static Menu menu(Activity screen) {
        // Runs pending work first so the toolbar's menu reflects the screen's latest state.
        idle();
        return ((Toolbar) screen.findViewById(R.id.my_toolbar)).getMenu();
    }

    private static ListView chaptersList(Activity screen) {
        return (ListView) screen.findViewById(R.id.videosMainListView);
    }

    private static ListView videosList(Activity screen) {
        return (ListView) screen.findViewById(R.id.lvDisplayVideos);
    }

    @Test
    public void studentBrowsesAChapterAndPlaysAVideo() {
        videos_chapters chapters = chapters("student1", "student123", main_menu1.class);
        assertEquals(List.of("1. Optics", "2. Electrostatics"), rows(chaptersList(chapters)));
        // Robolectric's performItemClick goes through the list's own click listener.
        shadowOf(chaptersList(chapters)).performItemClick(0);
        activity_videos videos = next(chapters, activity_videos.class);
        assertEquals(List.of("Reflection of light", "Refraction through a prism"), rows(videosList(videos)));
        shadowOf(videosList(videos)).performItemClick(1);
        lecture_video player = next(videos, lecture_video.class);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.lectureVideoView));
        // The player is expected to load the chosen video's link and start playing.
        assertEquals("http://apps.example/demont/videos/refraction.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void facultyAddsRenamesAndDeletesChapters() throws Exception {
        videos_chapters chapters = chapters("faculty1", "faculty123", faculty_main_menu.class);
        chapters.findViewById(R.id.fab).performClick();
        // In the chapter dialogs the negative button carries the save, for both add and rename,
        // while the positive one confirms a delete.
        button(DialogInterface.BUTTON_NEGATIVE, "Waves");
        chapters = next(chapters, videos_chapters.class);
        // Chapters are numbered from 1 by position, so the new one is "3. Waves".
        assertEquals(List.of("1. Optics", "2. Electrostatics", "3. Waves"), rows(chaptersList(chapters)));
        longPress(chaptersList(chapters), 2);
        button(DialogInterface.BUTTON_NEGATIVE, "Sound waves");
        chapters = next(chapters, videos_chapters.class);
        longPress(chaptersList(chapters), 0);
        button(DialogInterface.BUTTON_POSITIVE, null);
        chapters = next(chapters, videos_chapters.class);
        // After Optics is deleted the remaining chapters are renumbered from 1.
        assertEquals(List.of("1. Electrostatics", "2. Sound waves"), rows(chaptersList(chapters)));
        assertEquals(1L, Backend.value("SELECT COUNT(*) FROM videos WHERE Class = ? AND Subject = ? AND Chapter = ?", "12", "Physics", "Sound waves"));
        // Deleting a chapter is expected to leave no videos row that names it.
        assertEquals(0L, Backend.value("SELECT COUNT(*) FROM videos WHERE Chapter = ?", "Optics"));
    }

    @Test
    public void managementAddsAndDeletesVideos() throws Exception {
        videos_chapters chapters = chapters("admin1", "admin123", management_main_menu.class);
        shadowOf(chaptersList(chapters)).performItemClick(0);
        activity_videos videos = next(chapters, activity_videos.class);
        videos.onOptionsItemSelected(menu(videos).findItem(R.id.addVideo));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.titleEditText)).setText("Total internal reflection");
        ((EditText) dialog.findViewById(R.id.linkEditText)).setText("http://apps.example/demont/videos/tir.mp4");
        // Here the positive button saves the video, and after a long press the negative one
        // deletes it.
        button(DialogInterface.BUTTON_POSITIVE, null);
        videos = next(videos, activity_videos.class);
        assertEquals(List.of("Reflection of light", "Refraction through a prism", "Total internal reflection"), rows(videosList(videos)));
        longPress(videosList(videos), 0);
        button(DialogInterface.BUTTON_NEGATIVE, null);
        videos = next(videos, activity_videos.class);
        assertEquals(List.of("Refraction through a prism", "Total internal reflection"), rows(videosList(videos)));
        // The new link is stored against the chapter that was opened, Optics.
        assertEquals("http://apps.example/demont/videos/tir.mp4", Backend.value("SELECT Link FROM videos WHERE Chapter = ? AND Title = ?", "Optics", "Total internal reflection"));
        assertNull(Backend.value("SELECT Id FROM videos WHERE Title = ?", "Reflection of light"));
    }

    @Test
    public void studentIsNotOfferedTheEditControls() {
        videos_chapters chapters = chapters("student1", "student123", main_menu1.class);
        // Kept so the final check can show that no later dialog replaced it.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, chapters.findViewById(R.id.fab).getVisibility());
        // A student's long press must do nothing, on chapters and on videos alike.
        longPress(chaptersList(chapters), 0);
        shadowOf(chaptersList(chapters)).performItemClick(0);
        activity_videos videos = next(chapters, activity_videos.class);
        // The add item is absent from a student's menu.
        assertNull(menu(videos).findItem(R.id.addVideo));
        longPress(videosList(videos), 0);
        assertSame(picker, ShadowDialog.getLatestDialog());
    }

    @Test
    public void noChapterIsAddedBeforeAClassAndSubjectArePicked() {
        faculty_main_menu menu = next(logIn("faculty1", "faculty123"), faculty_main_menu.class);
        click(menu, "Videos");
        videos_chapters chapters = next(menu, videos_chapters.class);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Cancelling the picker leaves no class or subject chosen.
        picker.cancel();
        idle();
        chapters.findViewById(R.id.fab).performClick();
        idle();
        // The add button is expected to open no dialog, leaving the picker as the latest one, and
        // to ask for a selection with a toast.
        assertSame(picker, ShadowDialog.getLatestDialog());
        assertEquals("Select a class and subject first..", ShadowToast.getTextOfLatestToast());
    }
}
