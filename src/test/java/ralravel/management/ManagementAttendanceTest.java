/*
 * Checks how management attendance screens behave when their data is missing. The cases are a
 * dropped attendance table, a manager with no colleges, and a staff member with no punches or a
 * dropped punches table. Dialog steps use the choose, ok, biometric and day helpers imported from
 * the faculty AttendanceTest, and latest reads the newest dialog. Each test changes the database
 * with Backend.update before logging in. It then expects a connection toast, an empty table, an
 * empty legend or no started screen.
 */
package ralravel.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ralravel.faculty.AttendanceTest.biometric;
import static ralravel.faculty.AttendanceTest.choose;
import static ralravel.faculty.AttendanceTest.day;
import static ralravel.faculty.AttendanceTest.ok;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import in.co.norrotor.www.ralravel.AppTest;
import in.co.norrotor.www.ralravel.R;

@RunWith(RobolectricTestRunner.class)
public class ManagementAttendanceTest extends AppTest {

    /**
     * Re-reads the newest dialog on each call, so a dialog opened by the previous step is the one
     * returned.
     */
    private static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theRangeAfterAFailedFetchShowsAnEmptyTable() throws Exception {
        // With the table gone every attendance query fails, which the app is expected to report
        // with its connection toast.
        Backend.update("DROP TABLE attendance");
        management_main_menu menu = next(logIn("admin1", "admin123"), management_main_menu.class);
        click(menu, "Attendance");
        choose(1);
        ((Spinner) latest().findViewById(R.id.classSpinner)).setSelection(1);
        ok();
        management_attendance calendar = next(menu, management_attendance.class);
        idle();
        assertEquals("Server connection lost. Check your Internet Connection...", ShadowToast.getTextOfLatestToast());
        // The floating button must still open the date-range dialog after the failed fetch.
        calendar.findViewById(R.id.fab).performClick();
        idle();
        ((EditText) latest().findViewById(R.id.editTextFromDate)).setText("01-07-2019");
        ((EditText) latest().findViewById(R.id.editTextToDate)).setText("02-07-2019");
        ok();
        management_attendance_range totals = next(calendar, management_attendance_range.class);
        // The range screen is expected to open with zero rows in its table.
        assertEquals(0, ((SortableStudentTableView) totals.findViewById(R.id.tableView)).getDataAdapter().getCount());
    }

    @Test
    public void aManagerWithoutCollegesOpensNoSelection() throws Exception {
        // Removing admin1's colleges leaves every flow below with nothing to select, so each is
        // expected to stop at its dialog.
        Backend.update("DELETE FROM user_colleges WHERE UserId = ?", "admin1");
        management_main_menu menu = next(logIn("admin1", "admin123"), management_main_menu.class);
        click(menu, "Exam marks");
        ok();
        click(menu, "Attendance");
        choose(1);
        ok();
        click(menu, "Attendance");
        choose(0);
        ok();
        click(menu, "Fee manager");
        click(menu, "Notifications");
        // Null means none of the menu actions above queued an activity.
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    /** Opens the month of the given staff member from the biometric calendar's staff list. */
    private static staff_individual_attendance staffMonth(int staff) {
        management_biometric_attendance calendar = biometric();
        // The item comes from the toolbar's menu, so the calendar must already have inflated it.
        calendar.onOptionsItemSelected(((Toolbar) calendar.findViewById(R.id.my_toolbar)).getMenu().findItem(R.id.byStaffName));
        idle();
        choose(staff);
        staff_individual_attendance month = next(calendar, staff_individual_attendance.class);
        idle();
        return month;
    }

    @Test
    public void aStaffMemberWithoutPunchesHasNothingColoured() throws Exception {
        Backend.update("DELETE FROM staff_punches WHERE UserId = ?", "faculty1");
        // The staff member at position 1 is taken to be faculty1, whose punches were just deleted.
        staff_individual_attendance month = staffMonth(1);
        // Moving to another date makes the month screen fetch and colour again.
        day(month, 2019, 6, 1);
        // An empty legend means no day was counted as present.
        assertEquals("", ((TextView) month.findViewById(R.id.legendPresents)).getText().toString());
    }

    @Test
    public void aMonthChangeAfterAFailedFetchColoursNothing() throws Exception {
        // The fetch on opening fails and shows the toast, and the later move must not colour
        // anything either.
        Backend.update("DROP TABLE staff_punches");
        staff_individual_attendance month = staffMonth(1);
        assertEquals("Server connection lost. Check your Internet Connection...", ShadowToast.getTextOfLatestToast());
        day(month, 2019, 6, 1);
        assertEquals("", ((TextView) month.findViewById(R.id.legendPresents)).getText().toString());
    }
}
