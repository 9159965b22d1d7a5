/*
 * Robolectric tests that drive the admissions screens the way a user would: log in, pick the
 * toolbar item, tap, long-press and fill forms. Each change is checked twice, in the admissions
 * list and in the backend rows read through Backend.value. open() builds the Admissions screen
 * from the intent the menu started and returns its controller. names() flattens the list into one
 * string, and longPress() answers the row dialog. Before each submit the tests pause the
 * Admissions controller. They resume it afterwards, and only then expect the list to show the
 * change.
 */
package ralravel.newadmission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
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
import in.co.norrotor.www.ralravel.RalraVel;
import ralravel.faculty.faculty_main_menu;
import ralravel.management.management_main_menu;

@RunWith(RobolectricTestRunner.class)
public class AdmissionsTest extends AppTest {

    /** Picks newAdmission in the menu's toolbar and returns the Admissions screen it opens. */
    private static ActivityController<Admissions> open(Activity menu) {
        // Looks up the newAdmission item in the toolbar's own menu and passes it to
        // onOptionsItemSelected, so the menu's real handling starts the Admissions intent.
        menu.onOptionsItemSelected(((Toolbar) menu.findViewById(R.id.my_toolbar)).getMenu().findItem(R.id.newAdmission));
        idle();
        // setup() runs the whole create-to-resume lifecycle, so the caller gets a live screen
        // whose controller it can later pause and resume.
        return Robolectric.buildActivity(Admissions.class, shadowOf(menu).getNextStartedActivity()).setup();
    }

    /**
     * Appends each adapter item's student name followed by ';'. Two rows give "Arjun Shetty;Priya
     * Varma;" and an empty list gives "", so one equality check covers both order and count.
     */
    private static String names(Admissions screen) {
        ListView list = screen.findViewById(R.id.admissionsListView);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            sb.append(((NewAdmissionModel) list.getAdapter().getItem(i)).getStudentName()).append(';');
        return sb.toString();
    }

    /** Long-presses the row and answers the dialog with Edit (positive) or Delete (negative). */
    private static void longPress(Admissions screen, int position, int button) {
        ListView list = screen.findViewById(R.id.admissionsListView);
        // Calls the listener directly with a null view and id 0, so the test depends only on the
        // position reaching the screen's handler.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void managementRecordsEditsAndDeletesAdmissions() throws Exception {
        // Logs in as a management user. The two seeded admissions are expected in stored order.
        ActivityController<Admissions> shown = open(next(logIn("admin1", "admin123"), management_main_menu.class));
        Admissions screen = shown.get();
        assertEquals("Arjun Shetty;Priya Varma;", names(screen));
        ((ListView) screen.findViewById(R.id.admissionsListView)).performItemClick(null, 0, 0);
        // Tapping the first row (Arjun Shetty) opens the detail screen, which shows faculty1 as
        // the referrer; the faculty test below relies on the same link.
        DisplayAdmission display = next(screen, DisplayAdmission.class);
        assertEquals(": faculty1", ((TextView) display.findViewById(R.id.referredByTextView)).getText().toString());

        screen.findViewById(R.id.fab).performClick();
        AddAdmission form = next(screen, AddAdmission.class);
        ((EditText) form.findViewById(R.id.studentNameEditText)).setText("Neha Joshi");
        ((EditText) form.findViewById(R.id.phoneEditText)).setText("9200000003");
        ((Spinner) form.findViewById(R.id.promotingClassSpinner)).setSelection(3);
        shown.pause();
        click(form, "Submit");
        // The new row is expected to take ReferredBy from the logged-in user (admin1) and to store
        // spinner position 3 as "Class 1". Commitment is expected to be "Commited" even though the
        // test never touches that spinner.
        assertEquals("admin1 Class 1 Commited", Backend.value(
                "SELECT ReferredBy || ' ' || PreviousClass || ' ' || Commitment FROM admissions WHERE StudentName = 'Neha Joshi'"));
        shown.resume();
        assertEquals("Arjun Shetty;Priya Varma;Neha Joshi;", names(screen));

        // Row 1 is Priya Varma. The Edit button must open the same form prefilled from the stored
        // record, including the commitment spinner.
        longPress(screen, 1, DialogInterface.BUTTON_POSITIVE);
        form = next(screen, AddAdmission.class);
        assertEquals("Commited", ((Spinner) form.findViewById(R.id.commitmentSpinner)).getSelectedItem());
        ((EditText) form.findViewById(R.id.phoneEditText)).setText("9299999999");
        shown.pause();
        click(form, "Submit");
        // After the edit the phone is updated and ReferredBy is expected to be the editing user,
        // admin1.
        assertEquals("9299999999 admin1", Backend.value("SELECT Phone || ' ' || ReferredBy FROM admissions WHERE StudentName = 'Priya Varma'"));

        longPress(screen, 0, DialogInterface.BUTTON_NEGATIVE);
        assertNull(Backend.value("SELECT SNo FROM admissions WHERE StudentName = 'Arjun Shetty'"));
        shown.resume();
        assertEquals("Priya Varma;Neha Joshi;", names(screen));
    }

    @Test
    public void facultySeesOnlyTheAdmissionsTheyReferred() {
        Admissions screen = open(next(logIn("faculty1", "faculty123"), faculty_main_menu.class)).get();
        assertEquals("Arjun Shetty;", names(screen));
    }

    @Test
    public void aRefreshThatFailsToParseKeepsTheRowsItShows() {
        // Checks that a failed refresh leaves the list as it was instead of emptying it.
        ActivityController<Admissions> shown = open(next(logIn("admin1", "admin123"), management_main_menu.class));
        // The admissions stored for the refresh lack a key in every row.
        RalraVel app = (RalraVel) shown.get().getApplication();
        // Renames every "Notes" key in the stored JSON text, so each row lacks the key the refresh
        // reads.
        app.setAdmissions(app.getAdmissions().replace("\"Notes\"", "\"Remarks\""));
        // The pause and resume trigger the refresh. Position 1 must still hold Priya Varma, whose
        // name travels as the StudentName extra.
        shown.pause().resume();
        ((ListView) shown.get().findViewById(R.id.admissionsListView)).performItemClick(null, 1, 0);
        assertEquals("Priya Varma", shadowOf(shown.get()).getNextStartedActivity().getStringExtra("StudentName"));
    }
}
