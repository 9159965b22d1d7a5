/*
 * Robolectric test of one student's feedback list. Management reaches the list through the
 * progress report, then adds an entry, edits an existing one and deletes the new one. After each
 * step it checks both the list adapter and the feedback table. The helpers read the adapter and
 * imitate the long-press dialog. FeedBack_main is held through an ActivityController so that pause
 * and resume can make it reload.
 */
package ralravel.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import in.co.norrotor.www.ralravel.AppTest;
import in.co.norrotor.www.ralravel.R;
import in.co.norrotor.www.ralravel.performance;
import ralravel.faculty.faculty_student_selection;
import ralravel.management.management_main_menu;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends AppTest {

    /**
     * Casts the adapter item at that position to FeedbackModel; positions follow adapter order, so
     * entry 0 is faculty1's stored feedback and entry 2 is the one this test adds.
     */
    private static FeedbackModel entry(ActivityController<FeedBack_main> screen, int position) {
        return (FeedbackModel) ((ListView) screen.get().findViewById(R.id.feedbackListView)).getAdapter().getItem(position);
    }

    private static int entries(ActivityController<FeedBack_main> screen) {
        return ((ListView) screen.get().findViewById(R.id.feedbackListView)).getAdapter().getCount();
    }

    /** Long-presses the entry and chooses the dialog's button. */
    private static void choose(ActivityController<FeedBack_main> screen, int position, int button) {
        ListView list = screen.get().findViewById(R.id.feedbackListView);
        // Calls the long-click listener directly with a null view and the position as both
        // position and id; this opens the dialog whose positive button edits and negative button
        // deletes.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Lets the button's work, a new form or a list reload, finish before the caller looks at
        // the result.
        idle();
    }

    @Test
    public void managementAddsEditsAndDeletesAStudentsFeedback() throws Exception {
        // Progress report: Northgate Academy 12 A, Asha Menon (student1), Feedback.
        management_main_menu menu = next(logIn("admin1", "admin123"), management_main_menu.class);
        click(menu, "Progress report");
        // The progress report asks for college and class in a dialog, not on a new screen, so the
        // spinners are found in the dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.collegeSpinner)).setSelection(1);
        idle();
        ((Spinner) dialog.findViewById(R.id.classSpinner)).setSelection(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        faculty_student_selection selection = next(menu, faculty_student_selection.class);
        click(selection, "Show progress");
        performance progress = next(selection, performance.class);
        click(progress, "Feedback");
        // FeedBack_main is built from the Intent that performance started, which gives the test a
        // controller it can later pause and resume.
        ActivityController<FeedBack_main> screen = Robolectric.buildActivity(FeedBack_main.class, shadowOf(progress).getNextStartedActivity()).setup();
        assertEquals(2, entries(screen));
        assertEquals("faculty1", entry(screen, 0).getUpdatedBy());

        // Add: the new entry is stored with its author and shown when the list comes back.
        screen.get().findViewById(R.id.fab).performClick();
        addFeedback form = next(screen.get(), addFeedback.class);
        click(form, "Complaint");
        ((TextView) form.findViewById(R.id.feedbackEditText)).setText("Late to class three times this week.");
        click(form, "Submit");
        // Pausing and resuming is what reloads the list here; the count goes from 2 to 3 with the
        // new entry last.
        screen.pause().resume();
        assertEquals(3, entries(screen));
        assertEquals("Complaint|admin1", entry(screen, 2).getFeedBackType() + "|" + entry(screen, 2).getUpdatedBy());

        // Edit faculty1's entry: the text changes, the author stays.
        choose(screen, 0, DialogInterface.BUTTON_POSITIVE);
        form = next(screen.get(), addFeedback.class);
        ((TextView) form.findViewById(R.id.feedbackEditText)).setText("Asha explains physics problems to her classmates.");
        click(form, "Submit");
        screen.pause().resume();
        assertEquals("Asha explains physics problems to her classmates.|faculty1", entry(screen, 0).getFeedBack() + "|" + entry(screen, 0).getUpdatedBy());
        // The stored author of row SNo 1 stays faculty1 even though admin1 made the edit.
        assertEquals("faculty1", Backend.value("SELECT UpdatedBy FROM feedback WHERE SNo = 1"));

        // Delete the new entry: the list is shown again without it.
        choose(screen, 2, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, entries(screen));
        assertEquals(2L, Backend.value("SELECT COUNT(*) FROM feedback"));
    }
}
