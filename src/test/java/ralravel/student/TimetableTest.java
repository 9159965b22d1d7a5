/*
 * Tests the timetable screens for students and faculty. It covers listing a class's timetable,
 * adding a new series from the floating button, and editing an existing series from a list row.
 * The list is compared through each adapter item's toString, formatted as date, time range, then
 * subject and faculty on a new line. Where the test needs the list after a submit, the timetable
 * controller is paused before the submit and resumed afterwards. The stored rows are counted
 * through Backend.value.
 */
package ralravel.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import backend.Backend;
import in.co.norrotor.www.ralravel.AppTest;
import in.co.norrotor.www.ralravel.R;
import in.co.norrotor.www.ralravel.main_menu1;
import ralravel.faculty.faculty_main_menu;
import ralravel.faculty.faculty_timetable;

@RunWith(RobolectricTestRunner.class)
public class TimetableTest extends AppTest {

    private static String row(timetable screen, int position) {
        // Each item's toString is the text the test compares, for example ending in "09:00 -
        // 10:00\nPhysics (Anil Rao)".
        return ((ListView) screen.findViewById(R.id.timetableListView)).getAdapter().getItem(position).toString();
    }

    @Test
    public void studentSeesTheTimetableOfTheirClass() {
        main_menu1 menu = next(logIn("student1", "student123"), main_menu1.class);
        click(menu, "Timetable");
        timetable screen = next(menu, timetable.class);
        ListView list = screen.findViewById(R.id.timetableListView);
        // Three rows for the student's class.
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(row(screen, 0).endsWith("09:00 - 10:00\nPhysics (Anil Rao)"));
        assertTrue(row(screen, 1).endsWith("10:00 - 11:00\nMaths (Sunita Pai)"));
    }

    @Test
    public void aNewSeriesIsStoredUnderTheNextSeriesIdAndShown() throws Exception {
        main_menu1 menu = next(logIn("student1", "student123"), main_menu1.class);
        click(menu, "Timetable");
        // Built with its controller, not with next(), so the test can later pause and resume this
        // screen.
        ActivityController<timetable> shown = Robolectric.buildActivity(timetable.class, shadowOf(menu).getNextStartedActivity()).setup();
        timetable screen = shown.get();
        screen.findViewById(R.id.fab).performClick();
        // peekNextStartedActivity leaves the intent in place, so next() on the following line can
        // still build the form from it. The intent carries MaxSeriesId 2.
        assertEquals(2, shadowOf(screen).peekNextStartedActivity().getIntExtra("MaxSeriesId", -1));
        addto_timetable form = next(screen, addto_timetable.class);
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        Calendar day = Calendar.getInstance();
        String today = format.format(day.getTime());
        // The start date defaults to today in dd-MM-yyyy.
        assertEquals(today, ((EditText) form.findViewById(R.id.startDateEditView)).getText().toString());
        // The end date is set seven days after today.
        day.add(Calendar.DATE, 7);
        ((EditText) form.findViewById(R.id.titleEditView)).setText("Biology");
        ((EditText) form.findViewById(R.id.facultyEditView)).setText("Suma Rao");
        ((EditText) form.findViewById(R.id.startTimeEditView)).setText("14:00");
        ((EditText) form.findViewById(R.id.endTimeEditView)).setText("15:00");
        ((EditText) form.findViewById(R.id.endDateEditView)).setText(format.format(day.getTime()));
        shown.pause();
        click(form, "Submit");

        // The new series is stored under SeriesId 3, one above MaxSeriesId 2. Two rows are
        // expected for the range today to today plus seven days.
        assertEquals(2L, Backend.value("SELECT COUNT(*) FROM timetable WHERE College = 'Northgate Academy' AND SeriesId = 3 AND EventName = 'Biology'"));
        shown.resume();
        // Row 0 is today's date, two spaces, the time range and then the new subject and faculty.
        assertEquals(today + "  14:00 - 15:00\nBiology (Suma Rao)", row(screen, 0));
    }

    @Test
    public void aSubmitAfterARefusedAndAFailedOneStoresEachDateOnce() throws Exception {
        main_menu1 menu = next(logIn("student1", "student123"), main_menu1.class);
        click(menu, "Timetable");
        timetable screen = next(menu, timetable.class);
        screen.findViewById(R.id.fab).performClick();
        addto_timetable form = next(screen, addto_timetable.class);
        Calendar day = Calendar.getInstance();
        // The start date is left at its default of today, so the range again covers today and
        // seven days on.
        day.add(Calendar.DATE, 7);
        ((EditText) form.findViewById(R.id.titleEditView)).setText("Biology");
        ((EditText) form.findViewById(R.id.facultyEditView)).setText("Suma Rao");
        ((EditText) form.findViewById(R.id.startTimeEditView)).setText("");
        ((EditText) form.findViewById(R.id.endDateEditView)).setText(new SimpleDateFormat("dd-MM-yyyy").format(day.getTime()));
        // The empty start time makes the form refuse to save and show the mandatory-fields toast.
        click(form, "Submit");
        assertEquals("Start and end dates (dd-MM-yyyy) and times (HH:mm) are mandatory", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.startTimeEditView)).setText("14:00");
        ((EditText) form.findViewById(R.id.endTimeEditView)).setText("15:00");
        // While the table is renamed, every save against it fails, and the form reports a lost
        // connection.
        Backend.update("ALTER TABLE timetable RENAME TO timetable_away"); // the server fails the first save
        click(form, "Submit");
        assertEquals("Server connection lost. Check your Internet Connection...", ShadowToast.getTextOfLatestToast());
        Backend.update("ALTER TABLE timetable_away RENAME TO timetable");
        click(form, "Submit");
        // After the table name is restored, the third submit stores the two dates once each,
        // exactly as a single clean submit would.
        assertEquals(2L, Backend.value("SELECT COUNT(*) FROM timetable WHERE EventName = 'Biology'"));
    }

    @Test
    public void facultyEditsASeriesAndTheTimetableShowsIt() throws Exception {
        faculty_main_menu menu = next(logIn("faculty1", "faculty123"), faculty_main_menu.class);
        click(menu, "Timetable");
        faculty_timetable choice = next(menu, faculty_timetable.class);
        ((Spinner) choice.findViewById(R.id.classSpinner)).setSelection(1);
        // Class position 1 is expected to lead to a class whose first row is Chemistry by Ravi
        // Kumar.
        click(choice, "Show timetable");
        ActivityController<timetable> shown = Robolectric.buildActivity(timetable.class, shadowOf(choice).getNextStartedActivity()).setup();
        timetable screen = shown.get();
        assertTrue(row(screen, 0).endsWith("Chemistry (Ravi Kumar)"));

        ListView list = screen.findViewById(R.id.timetableListView);
        // Tapping a row opens the same form prefilled with that row's series.
        list.performItemClick(null, 0, 0);
        addto_timetable form = next(screen, addto_timetable.class);
        assertEquals("Chemistry", ((EditText) form.findViewById(R.id.titleEditView)).getText().toString());
        ((EditText) form.findViewById(R.id.titleEditView)).setText("Organic Chemistry");
        shown.pause();
        click(form, "Submit");

        // Series 1 of DE MONT FORT still has two rows, so the edit replaced the series rather than
        // adding to it.
        assertEquals(2L, Backend.value("SELECT COUNT(*) FROM timetable WHERE College = 'DE MONT FORT' AND SeriesId = 1"));
        // Both rows carry the new title, with EventSubmitter stored as 'Ravi'.
        assertEquals(2L, Backend.value("SELECT COUNT(*) FROM timetable WHERE EventName = 'Organic Chemistry' AND EventSubmitter = 'Ravi'"));
        assertTrue(form.isFinishing());
        shown.resume();
        assertTrue(row(screen, 0).endsWith("09:00 - 10:00\nOrganic Chemistry (Ravi Kumar)"));
        // After the resume, rows 0 and 2 both show the new title, so each date of the edited
        // series is listed under it.
        assertTrue(row(screen, 2).endsWith("Organic Chemistry (Ravi Kumar)"));
    }
}
