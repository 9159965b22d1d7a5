/*
 * Drives the holidays screen as a management user under Robolectric. It opens the list from the
 * management toolbar, adds a holiday through the floating button and the AddHoliday form, and
 * edits and deletes rows through the long-press dialog. Each change is checked in the database
 * with Backend.value and in the list's order of occasions. The holidays activity is built from the
 * intent the menu started and kept under an ActivityController. That lets the test pause it before
 * each submit and resume it afterwards, which is when the list is expected to show the change.
 */
package ralravel.holidays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import in.co.norrotor.www.ralravel.AppTest;
import in.co.norrotor.www.ralravel.R;
import ralravel.management.management_main_menu;

@RunWith(RobolectricTestRunner.class)
public class HolidaysTest extends AppTest {

    /**
     * Joins each row's occasion followed by a semicolon, so three rows give "A;B;C;" and an empty
     * list gives "".
     */
    private static String occasions(holidays screen) {
        ListView list = screen.findViewById(R.id.holidaysListView);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            sb.append(((HolidaysModel) list.getAdapter().getItem(i)).getOccasion()).append(';');
        return sb.toString();
    }

    /** Long-presses the row and answers the dialog with Edit (positive) or Delete (negative). */
    private static void longPress(holidays screen, int position, int button) {
        ListView list = screen.findViewById(R.id.holidaysListView);
        // Calls the listener directly instead of simulating a touch, and passes null as the row
        // view, so the listener must not depend on it.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void managementAddsEditsAndDeletesHolidays() throws Exception {
        management_main_menu menu = next(logIn("admin1", "admin123"), management_main_menu.class);
        menu.onOptionsItemSelected(((Toolbar) menu.findViewById(R.id.my_toolbar)).getMenu().findItem(R.id.holidays));
        idle();
        // The menu only records a started intent, so the activity is built from that intent, and
        // setup() takes it through create, start and resume.
        ActivityController<holidays> shown = Robolectric.buildActivity(holidays.class, shadowOf(menu).getNextStartedActivity()).setup();
        holidays screen = shown.get();
        // The seeded holidays in the order the list is expected to show them.
        assertEquals("Republic Day;Summer vacation;Independence Day;", occasions(screen));

        screen.findViewById(R.id.fab).performClick();
        AddHoliday form = next(screen, AddHoliday.class);
        ((EditText) form.findViewById(R.id.occassionEditText)).setText("Founders Day");
        ((EditText) form.findViewById(R.id.startDateEditText)).setText("05-03-2026");
        ((EditText) form.findViewById(R.id.endDateEditText)).setText("05-03-2026");
        // Pausing the list while the form is in front means the later resume is the point where
        // the list must pick up the new row.
        shown.pause();
        click(form, "Submit");
        // A count of exactly 1 shows one row was written, with "05-03-2026" typed as dd-MM-yyyy
        // and stored as the date 2026-03-05.
        assertEquals(1L, Backend.value("SELECT COUNT(*) FROM holidays WHERE Occasion = 'Founders Day' AND FromDate = DATE '2026-03-05'"));
        shown.resume();
        // The new holiday is expected second, between Republic Day and Summer vacation, rather
        // than appended at the end.
        assertEquals("Republic Day;Founders Day;Summer vacation;Independence Day;", occasions(screen));

        // Position 2 is Summer vacation once Founders Day sits at position 1, and Edit is expected
        // to open the form prefilled with its start date.
        longPress(screen, 2, DialogInterface.BUTTON_POSITIVE);
        form = next(screen, AddHoliday.class);
        assertEquals("01-05-2026", ((EditText) form.findViewById(R.id.startDateEditText)).getText().toString());
        ((EditText) form.findViewById(R.id.endDateEditText)).setText("07-06-2026");
        shown.pause();
        click(form, "Submit");
        assertEquals("07-06-2026", Backend.value("SELECT FORMATDATETIME(ToDate, 'dd-MM-yyyy') FROM holidays WHERE Occasion = 'Summer vacation'"));

        // Position 0 is Republic Day, and Delete removes it while the screen is still paused from
        // the edit above.
        longPress(screen, 0, DialogInterface.BUTTON_NEGATIVE);
        assertNull(Backend.value("SELECT SNo FROM holidays WHERE Occasion = 'Republic Day'"));
        shown.resume();
        // The resumed list drops Republic Day and keeps the edited Summer vacation in its place.
        assertEquals("Founders Day;Summer vacation;Independence Day;", occasions(screen));
    }
}
