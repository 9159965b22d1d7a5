/*
 * Drives the app's attendance screens under Robolectric as faculty, student and management users,
 * and checks both what the screens show and what the backend database holds afterwards. Each test
 * logs in with the inherited logIn, follows each started screen with next, and calls idle between
 * steps before asserting. Shared helpers press or pick in the latest dialog, render list rows
 * through the list's adapter, and find a calendar day cell by paging the calendar to its month and
 * walking the view tree. A day's decoration is read back from the DotSpan on the cell's text, so
 * tests can check which days carry a dot and in what colour.
 */
package ralravel.faculty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import backend.Backend;
import in.co.norrotor.www.ralravel.AppTest;
import in.co.norrotor.www.ralravel.R;
import in.co.norrotor.www.ralravel.main_menu1;
import ralravel.management.Student;
import ralravel.management.SortableStudentTableView;
import ralravel.management.biometric_display_attendance;
import ralravel.management.management_attendance;
import ralravel.management.management_attendance_range;
import ralravel.management.management_biometric_attendance;
import ralravel.management.management_display_attendance;
import ralravel.management.management_main_menu;
import ralravel.management.staff_individual_attendance;
import ralravel.student.student_attendance_calendar;
import ralravel.student.student_attendance_piechart;
import ralravel.student.student_display_attendance;

/** Attendance: faculty take, view and edit; a student's own; management by class and range; staff biometric. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest extends AppTest {

    /** Presses OK on the dialog shown last. */
    public static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Picks an item of the list dialog shown last. */
    public static void choose(int item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        idle();
    }

    /** A row of a list as the list shows it. */
    private static View row(ListView list, int position) {
        // Passing null as convertView gives the adapter no view to recycle, so the returned row
        // shows the adapter's binding for that position whether or not the list has laid the row
        // out.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Reads the row's background as a plain colour; the cast throws ClassCastException for any
     * other kind of drawable, and a row with no background throws NullPointerException, and either
     * one fails the test.
     */
    private static int background(View row) {
        return ((android.graphics.drawable.ColorDrawable) row.getBackground()).getColor();
    }

    /** The calendar's cell for a day, after turning the calendar to that day's month. */
    public static View day(Activity screen, int year, int month0, int dayOfMonth) {
        MaterialCalendarView calendar = screen.findViewById(R.id.AttendanceCalendarView);
        // month0 is zero-based, as CalendarDay.from takes it, so a July date is written with 6, as
        // in (2019, 6, 5) for 05-07-2019.
        CalendarDay wanted = CalendarDay.from(year, month0, dayOfMonth);
        // Pages the calendar to the wanted month first; only the shown month's cells are searched,
        // so without this a day of another month would not be found.
        calendar.setCurrentDate(wanted);
        idle();
        View cell = find(calendar, wanted);
        assertNotNull("no cell for " + wanted, cell);
        return cell;
    }

    private static View find(View view, CalendarDay wanted) {
        // Day cells are matched by simple class name, and only visible ones count, so a hidden
        // cell that carries the same date is never returned.
        if (view.getClass().getSimpleName().equals("DayView") && view.getVisibility() == View.VISIBLE) {
            try {
                // getMethod finds only public methods, and setAccessible lets invoke succeed even
                // when the cell's class itself is not accessible from this package.
                java.lang.reflect.Method getDate = view.getClass().getMethod("getDate");
                getDate.setAccessible(true);
                if (wanted.equals(getDate.invoke(view))) return view;
            } catch (ReflectiveOperationException e) {
                // A reflection failure becomes an AssertionError, so the test fails outright
                // instead of reporting that no cell was found.
                throw new AssertionError(e);
            }
        }
        // Searches depth-first in child order; the first match wins, and null means no visible
        // cell has that date.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The colour of the dot a decorator put under a day, or null. */
    private static Integer dot(View cell) throws Exception {
        CharSequence text = ((TextView) cell).getText();
        // Text without spans carries no decoration, which the tests read as a day with no dot.
        if (!(text instanceof Spanned)) return null;
        DotSpan[] spans = ((Spanned) text).getSpans(0, text.length(), DotSpan.class);
        if (spans.length == 0) return null;
        // DotSpan keeps its colour in the private field color, so the colour is read by
        // reflection.
        Field color = DotSpan.class.getDeclaredField("color");
        color.setAccessible(true);
        // When one day has several dots, the last span that getSpans returns decides the colour.
        return (Integer) color.get(spans[spans.length - 1]);
    }

    /**
     * Takes attendance for a new date with one student marked absent, then checks the stored
     * record and that only that day of the calendar gains a dot.
     */
    @Test
    public void facultyTakesAttendanceAndTheDayTurnsGreen() throws Exception {
        faculty_main_menu menu = next(logIn("faculty1", "faculty123"), faculty_main_menu.class);
        click(menu, "Attendance");
        // Confirms the dialog that the Attendance button shows before the calendar opens.
        ok();
        faculty_attendance calendar = next(menu, faculty_attendance.class);
        idle();
        calendar.findViewById(R.id.fab).performClick();
        attendance_preparation preparation = next(calendar, attendance_preparation.class);
        idle();
        ((Spinner) preparation.findViewById(R.id.classSpinner)).setSelection(1);
        ((EditText) preparation.findViewById(R.id.dateEditView)).setText("05-07-2019");
        ((EditText) preparation.findViewById(R.id.topicsCoveredEditView)).setText("Optics");
        // Starts the roll for the class at spinner index 1 with the date and topic typed above;
        // the Title, TopicsCovered and AttendanceDate checked below come from these fields.
        click(preparation, "Start attendance");
        attendance_layout roll = next(preparation, attendance_layout.class);
        ListView list = roll.findViewById(R.id.checkableAttendanceListView);
        // Row 0 is the header; the students follow in name order, all present at first.
        View kiran = row(list, 1);
        assertEquals("1. Kiran Das", ((TextView) kiran).getText().toString());
        // A tap toggles the row, so the first student, present by default, becomes absent.
        list.performItemClick(kiran, 1, 1);
        click(roll, "SUBMIT ATTENDANCE");

        // The query selects by date alone, so finding a single row proves that exactly one record
        // was written for the day.
        List<Map<String, Object>> saved = Backend.rows("SELECT Title, AttendanceReport, TopicsCovered, FacultyId, FinancialYear FROM attendance WHERE AttendanceDate = DATE '2019-07-05'");
        assertEquals(1, saved.size());
        // The Title joins its fields with '::' and carries the class, the section and the date in
        // dd-MM-yyyy; what follows the last separator is not checked.
        assertTrue(saved.get(0).get("Title").toString().startsWith("DMFS::12::A::05-07-2019::"));
        String report = saved.get(0).get("AttendanceReport").toString();
        // The report is a ';'-separated list of name@flag entries: N for the tapped student and Y
        // for one left untouched.
        assertTrue(report, report.contains(";Kiran Das@N") && report.contains(";Lata Iyer@Y"));
        assertEquals("Optics", saved.get(0).get("TopicsCovered"));
        assertEquals("faculty1", saved.get(0).get("FacultyId"));
        // FacultyId is the logged-in user, and a July 2019 date is filed under financial year
        // 2019-20.
        assertEquals("2019-20", saved.get(0).get("FinancialYear"));

        // Submitting returns to a fresh calendar screen, so the dot is looked up there and not on
        // the first one.
        faculty_attendance again = next(roll, faculty_attendance.class);
        idle();
        assertEquals(Integer.valueOf(Color.GREEN), dot(day(again, 2019, 6, 5)));
        // A day with no record gets no span at all, so dot returns null.
        assertEquals(null, dot(day(again, 2019, 6, 8)));
    }

    /**
     * Opens a day that already holds a record and checks the read-only roll, then edits the record
     * through a long press and checks that the change is saved in place.
     */
    @Test
    public void facultyViewsADayAndEditsItsRecord() throws Exception {
        faculty_main_menu menu = next(logIn("faculty1", "faculty123"), faculty_main_menu.class);
        click(menu, "Attendance");
        ok();
        faculty_attendance calendar = next(menu, faculty_attendance.class);
        idle();
        View july2 = day(calendar, 2019, 6, 2);
        assertEquals(Integer.valueOf(Color.GREEN), dot(july2));
        july2.performClick();
        idle();
        faculty_display_attendance records = next(calendar, faculty_display_attendance.class);
        ListView titles = records.findViewById(R.id.lvDsiplayFacultyAttendance);
        assertEquals(1, titles.getCount());
        assertEquals("1. DMFS::12::A::02-07-2019::Morning", ((TextView) row(titles, 0).findViewById(android.R.id.text1)).getText().toString());

        titles.performItemClick(row(titles, 0), 0, 0);
        attendance_layout view = next(records, attendance_layout.class);
        ListView rows = view.findViewById(R.id.checkableAttendanceListView);
        CheckedTextView kiran = (CheckedTextView) row(rows, 1);
        assertEquals("1. Kiran Das", kiran.getText().toString());
        assertFalse(kiran.isChecked());
        // In the viewing roll each row is disabled, so its checked state shows the stored flag and
        // cannot be changed: the first student was recorded absent.
        assertFalse(kiran.isEnabled());

        // The long-click listener is called directly on the records list, which still sits under
        // the viewing roll, to reach the edit flow.
        titles.getOnItemLongClickListener().onItemLongClick(titles, row(titles, 0), 0, 0);
        attendance_preparation edit = next(records, attendance_preparation.class);
        idle();
        click(edit, "EDIT ATTENDANCE");
        attendance_layout editing = next(edit, attendance_layout.class);
        rows = editing.findViewById(R.id.checkableAttendanceListView);
        // Toggles the first student from absent to present; the other rows keep their stored
        // flags.
        rows.performItemClick(row(rows, 1), 1, 1);
        // The footer after the rows is the submit button.
        View submit = row(rows, rows.getCount() - 1);
        assertEquals("SUBMIT ATTENDANCE", ((TextView) submit).getText().toString());
        // Clicking the footer runs the submit handler; the database is read only after idle.
        submit.performClick();
        idle();

        String report = Backend.value("SELECT AttendanceReport FROM attendance WHERE Title = 'DMFS::12::A::02-07-2019::Morning'").toString();
        // Only the tapped student's flag changes, and the untouched student keeps the stored N.
        assertTrue(report, report.contains(";Kiran Das@Y") && report.contains(";Lata Iyer@N"));
        // The row count catches an edit that added a second record instead of overwriting the
        // first.
        assertEquals(7L, ((Number) Backend.value("SELECT COUNT(*) FROM attendance")).longValue());
        // After an edit is submitted, the app starts the calendar screen again.
        next(editing, faculty_attendance.class);
    }

    /**
     * The student tests start here: the student menu's Attendance button opens the pie chart
     * first.
     */
    private static student_attendance_piechart studentPie() {
        main_menu1 menu = next(logIn("student1", "student123"), main_menu1.class);
        click(menu, "Attendance");
        return next(menu, student_attendance_piechart.class);
    }

    @Test
    public void studentSeesOwnAttendanceByDay() throws Exception {
        student_attendance_piechart pie = studentPie();
        PieChart chart = pie.findViewById(R.id.pieChartStudentAttendance);
        // Present on 1 July (two sessions, one day) and 3 July.
        assertEquals(2f, chart.getData().getDataSetByIndex(0).getEntryForXIndex(0).getVal(), 0f);
        // Two present days out of three counted days is 66.67%, yet the text shows 66.0, so the
        // part below a whole percent is dropped before formatting.
        assertEquals("Attendance: 66.0%", chart.getCenterText());
        // A long press on the chart opens the calendar view of the same attendance.
        chart.performLongClick();
        student_attendance_calendar calendar = next(pie, student_attendance_calendar.class);
        idle();
        assertEquals(Integer.valueOf(Color.GREEN), dot(day(calendar, 2019, 6, 3)));
        View july1 = day(calendar, 2019, 6, 1);
        assertEquals(Integer.valueOf(Color.GREEN), dot(july1));
        july1.performClick();
        idle();
        student_display_attendance sessions = next(calendar, student_display_attendance.class);
        ListView list = sessions.findViewById(R.id.lvDsiplayStudentAttendance);
        // Both sessions of 1 July are listed, though the chart counts that day once.
        assertEquals(2, list.getCount());
        View first = row(list, 0);
        assertEquals("1. NGA::12::A::01-07-2019::Morning", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
        // A session the student attended gets this background; an absent one gets the colour
        // checked in the next test.
        assertEquals(Color.parseColor("#66ff99"), background(first));
    }

    @Test
    public void aStudentWhoWasAbsentIsCountedAbsent() throws Exception {
        student_attendance_piechart pie = studentPie();
        PieChart chart = pie.findViewById(R.id.pieChartStudentAttendance);
        assertEquals(1f, chart.getData().getDataSetByIndex(0).getEntryForXIndex(1).getVal(), 0f);
        chart.performLongClick();
        student_attendance_calendar calendar = next(pie, student_attendance_calendar.class);
        idle();
        View july2 = day(calendar, 2019, 6, 2);
        assertNull(dot(july2));
        july2.performClick();
        idle();
        student_display_attendance sessions = next(calendar, student_display_attendance.class);
        ListView list = sessions.findViewById(R.id.lvDsiplayStudentAttendance);
        assertEquals(1, list.getCount());
        assertEquals(Color.parseColor("#ffb3b3"), background(row(list, 0)));
    }

    @Test
    public void managementSeesAClassByDayAndByRange() throws Exception {
        management_main_menu menu = next(logIn("admin1", "admin123"), management_main_menu.class);
        click(menu, "Attendance");
        // Item 1 of the attendance dialog is class attendance; item 0 opens the staff biometric
        // calendar, as biometric() shows.
        choose(1);
        AlertDialog selection = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) selection.findViewById(R.id.classSpinner)).setSelection(1);
        ok();
        management_attendance calendar = next(menu, management_attendance.class);
        idle();
        assertNull(dot(day(calendar, 2019, 6, 3)));
        View july1 = day(calendar, 2019, 6, 1);
        assertEquals(Integer.valueOf(Color.GREEN), dot(july1));
        july1.performClick();
        idle();
        management_display_attendance records = next(calendar, management_display_attendance.class);
        assertEquals(2, ((ListView) records.findViewById(R.id.lvDsiplayFacultyAttendance)).getCount());

        // The floating button asks for a from and a to date in dd-MM-yyyy, and both ends count:
        // each student's three sessions are the two on 1 July and the one on 2 July.
        calendar.findViewById(R.id.fab).performClick();
        idle();
        AlertDialog range = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) range.findViewById(R.id.editTextFromDate)).setText("01-07-2019");
        ((EditText) range.findViewById(R.id.editTextToDate)).setText("02-07-2019");
        ok();
        management_attendance_range totals = next(calendar, management_attendance_range.class);
        SortableStudentTableView table = totals.findViewById(R.id.tableView);
        assertEquals(2, table.getDataAdapter().getCount());
        // A tap on the "Attented" header sorts by days present: Lata (1 present, 2 absent) first.
        View attended = header(table, "Attented");
        // Header taps sort by days present, ascending first, so the student with one day present
        // sorts ahead of the one with two.
        attended.performClick();
        Student first = table.getDataAdapter().getRowData(0);
        assertEquals("Lata Iyer", first.getStudentName());
        assertEquals(1, first.getAttendedClasses());
        assertEquals(2, first.getAbsentedClasses());
        // A second tap on the same header reverses the order, which puts first the student absent
        // once, and so present at two of the three sessions.
        attended.performClick();
        assertEquals("Kiran Das", table.getDataAdapter().getRowData(0).getStudentName());
        assertEquals(1, table.getDataAdapter().getRowData(0).getAbsentedClasses());
    }

    /** The clickable header cell that shows the text. */
    private static View header(View view, String text) {
        // Returns the parent of the matching TextView, so the text must sit directly in the
        // clickable cell; contentEquals compares the CharSequence without a toString.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (View) view.getParent();
        // Searches depth-first and the first match wins; null comes back when no text matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = header(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Shared start for the staff tests: item 0 of the attendance dialog leads, after OK, to the
     * biometric calendar.
     */
    public static management_biometric_attendance biometric() {
        management_main_menu menu = next(logIn("admin1", "admin123"), management_main_menu.class);
        click(menu, "Attendance");
        choose(0);
        ok();
        management_biometric_attendance calendar = next(menu, management_biometric_attendance.class);
        idle();
        return calendar;
    }

    @Test
    public void managementSeesStaffPunchesOfADay() throws Exception {
        management_biometric_attendance calendar = biometric();
        assertNull(dot(day(calendar, 2019, 6, 5)));
        View july3 = day(calendar, 2019, 6, 3);
        assertEquals(Integer.valueOf(Color.GREEN), dot(july3));
        july3.performClick();
        idle();
        biometric_display_attendance punches = next(calendar, biometric_display_attendance.class);
        TableLayout table = punches.findViewById(R.id.biometricTableLayout);
        assertEquals("09:20 17:45", times(table, "Meera Nair"));
        // A staff member with no punches that day shows A in both time columns.
        assertEquals("A A", times(table, "Ravi Kumar"));
    }

    /** The in and out times shown on the row of the staff member. */
    private static String times(TableLayout table, String name) {
        // Each child is taken as a TableRow with the name in column 0 and the times in columns 1
        // and 2; trim drops padding around the shown text, and a name that is not found gives
        // null, so the assertion fails.
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            if (((TextView) row.getChildAt(0)).getText().toString().equals(name))
                return ((TextView) row.getChildAt(1)).getText().toString().trim() + " " + ((TextView) row.getChildAt(2)).getText().toString().trim();
        }
        return null;
    }

    @Test
    public void managementPicksAStaffMemberAndSeesTheirMonth() throws Exception {
        management_biometric_attendance calendar = biometric();
        // Goes straight to the activity's options handler with the item taken from the toolbar
        // menu.
        calendar.onOptionsItemSelected(((android.support.v7.widget.Toolbar) calendar.findViewById(R.id.my_toolbar)).getMenu().findItem(R.id.byStaffName));
        idle();
        AlertDialog staff = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Ravi Kumar", staff.getListView().getItemAtPosition(1));
        choose(1);
        staff_individual_attendance month = next(calendar, staff_individual_attendance.class);
        idle();
        // July 2019: present on the 1st, 2nd and 4th; absent on the 3rd; Sunday the 7th a holiday.
        assertEquals(Integer.valueOf(Color.GREEN), dot(day(month, 2019, 6, 1)));
        // Present days are dotted green, absent days red and holidays blue.
        assertEquals(Integer.valueOf(Color.RED), dot(day(month, 2019, 6, 3)));
        assertEquals(Integer.valueOf(Color.BLUE), dot(day(month, 2019, 6, 7)));
        // July 2019 has 31 days and four Sundays (7, 14, 21 and 28): 31 − 3 present − 4 holidays
        // leaves 24 absent days, 3 July among them.
        assertEquals("Present(3days)", ((TextView) month.findViewById(R.id.legendPresents)).getText().toString());
        // Only July 2019 is counted, not July of the years since.
        assertEquals("Absent(24days)", ((TextView) month.findViewById(R.id.legendAbsents)).getText().toString());
    }
}
