package ralravel.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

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

    private static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void ok() {
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void choose(int item) {
        latest().getListView().performItemClick(null, item, item);
        idle();
    }

    @Test
    public void theRangeAfterAFailedFetchShowsAnEmptyTable() throws Exception {
        Backend.update("DROP TABLE attendance");
        management_main_menu menu = next(logIn("admin1", "admin123"), management_main_menu.class);
        click(menu, "Attendance");
        choose(1);
        ((Spinner) latest().findViewById(R.id.classSpinner)).setSelection(1);
        ok();
        management_attendance calendar = next(menu, management_attendance.class);
        idle();
        assertEquals("Server connection lost. Check your Internet Connection...", ShadowToast.getTextOfLatestToast());
        calendar.findViewById(R.id.fab).performClick();
        idle();
        ((EditText) latest().findViewById(R.id.editTextFromDate)).setText("01-07-2019");
        ((EditText) latest().findViewById(R.id.editTextToDate)).setText("02-07-2019");
        ok();
        management_attendance_range totals = next(calendar, management_attendance_range.class);
        assertEquals(0, ((SortableStudentTableView) totals.findViewById(R.id.tableView)).getDataAdapter().getCount());
    }

    @Test
    public void aManagerWithoutCollegesOpensNoSelection() throws Exception {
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
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    /** Opens the month of the given staff member from the biometric calendar's staff list. */
    private static staff_individual_attendance staffMonth(int staff) {
        management_main_menu menu = next(logIn("admin1", "admin123"), management_main_menu.class);
        click(menu, "Attendance");
        choose(0);
        ok();
        management_biometric_attendance calendar = next(menu, management_biometric_attendance.class);
        idle();
        calendar.onOptionsItemSelected(((Toolbar) calendar.findViewById(R.id.my_toolbar)).getMenu().findItem(R.id.byStaffName));
        idle();
        choose(staff);
        staff_individual_attendance month = next(calendar, staff_individual_attendance.class);
        idle();
        return month;
    }

    private static void turnTo(staff_individual_attendance month, int year, int month0) {
        ((MaterialCalendarView) month.findViewById(R.id.AttendanceCalendarView)).setCurrentDate(CalendarDay.from(year, month0, 1));
        idle();
    }

    @Test
    public void aStaffMemberWithoutPunchesHasNothingColoured() throws Exception {
        Backend.update("DELETE FROM staff_punches WHERE UserId = ?", "faculty1");
        staff_individual_attendance month = staffMonth(1);
        turnTo(month, 2019, 6);
        assertEquals("", ((TextView) month.findViewById(R.id.legendPresents)).getText().toString());
    }

    @Test
    public void aMonthChangeAfterAFailedFetchColoursNothing() throws Exception {
        Backend.update("DROP TABLE staff_punches");
        staff_individual_attendance month = staffMonth(1);
        assertEquals("Server connection lost. Check your Internet Connection...", ShadowToast.getTextOfLatestToast());
        turnTo(month, 2019, 6);
        assertEquals("", ((TextView) month.findViewById(R.id.legendPresents)).getText().toString());
    }
}
