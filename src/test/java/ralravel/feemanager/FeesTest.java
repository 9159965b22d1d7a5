/*
 * Robolectric tests of the fee screens, with admin1 as management and faculty1 as class teacher.
 * Most tests start from overview(), which accepts the fee manager dialog, and reach a student
 * through pick(). pick() drives the student search and selection screens and presses Show
 * progress; the overview's floating buttons or toolbar item chosen beforehand decide which fee
 * screen follows. Table cells are read and typed through row, find and enter, which match a row by
 * the text of its first cell. Results are checked on screen, in toasts, and in the student_fees
 * and fee_transactions tables.
 */
package ralravel.feemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import in.co.norrotor.www.ralravel.AppTest;
import in.co.norrotor.www.ralravel.R;
import ralravel.faculty.faculty_main_menu;
import ralravel.faculty.faculty_student_search;
import ralravel.faculty.faculty_student_selection;
import ralravel.management.management_main_menu;

@RunWith(RobolectricTestRunner.class)
public class FeesTest extends AppTest {

    /** Management: Fee manager, DE MONT FORT and 2019-20 (the dialog's first choices), OK. */
    private static feemanager_mainmenu overview() {
        management_main_menu menu = next(logIn("admin1", "admin123"), management_main_menu.class);
        click(menu, "Fee manager");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's click start the overview screen before next looks for it.
        idle();
        return next(menu, feemanager_mainmenu.class);
    }

    /** The student search that the screen opened: DE MONT FORT 12 A, then the student (0 Kiran Das, 1 Lata Iyer). */
    private static faculty_student_selection pick(Activity from, int student) {
        faculty_student_search search = next(from, faculty_student_search.class);
        // Waits for the search screen to fill its spinners, so the class spinner has entries when
        // position 1 is selected.
        idle();
        ((Spinner) search.findViewById(R.id.classSpinner)).setSelection(1);
        click(search, "Find students");
        faculty_student_selection selection = next(search, faculty_student_selection.class);
        ((Spinner) selection.findViewById(R.id.StudentSearchableSpinner)).setSelection(student);
        // Show progress continues to whatever fee screen the caller started the search from; the
        // caller takes that screen with next(selection, ...).
        click(selection, "Show progress");
        return selection;
    }

    /** Faculty1, class teacher of 12 A: Fee management, then Kiran Das's statement. */
    private static feemanager_studentfee classStatement() {
        faculty_main_menu menu = next(logIn("faculty1", "faculty123"), faculty_main_menu.class);
        select(menu, R.id.feeManagement);
        class_reminder reminders = next(menu, class_reminder.class);
        ListView list = reminders.findViewById(R.id.classReminderListView);
        // The class reminder list holds two students: item 0 with a reminder due 01-10-2019, and
        // Lata Iyer with an empty reminder date.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("01-10-2019", ((ClassReminderModel) list.getAdapter().getItem(0)).getReminderDate());
        assertEquals("Lata Iyer", ((ClassReminderModel) list.getAdapter().getItem(1)).getFullName());
        assertEquals("", ((ClassReminderModel) list.getAdapter().getItem(1)).getReminderDate());
        // Clicking item 0 with a null view opens that student's statement, which the calling tests
        // expect to be Kiran Das.
        list.performItemClick(null, 0, 0);
        idle();
        return next(reminders, feemanager_studentfee.class);
    }

    /** Chooses the screen's toolbar menu item. */
    private static void select(Activity screen, int item) {
        // Idles first so the toolbar menu exists for findItem, and again afterwards so the screen
        // the item starts is there for next.
        idle();
        MenuItem menuItem = ((Toolbar) screen.findViewById(R.id.my_toolbar)).getMenu().findItem(item);
        // Calls onOptionsItemSelected directly instead of clicking a view, so only the activity's
        // own handler runs.
        screen.onOptionsItemSelected(menuItem);
        idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The cells of the table's row whose first cell shows the label, joined by "|". */
    private static String row(Activity screen, int table, String label) {
        TableRow row = find(screen, table, label);
        StringBuilder cells = new StringBuilder(label);
        // Starts at cell 1 because the label already fills cell 0. For example, cells Tuition Fee,
        // 60000, 50000, 10000 give Tuition Fee|60000|50000|10000; an empty cell adds only the
        // separator, as in Tuition Fee|12500|.
        for (int j = 1; j < row.getChildCount(); j++) cells.append('|').append(((TextView) row.getChildAt(j)).getText());
        return cells.toString();
    }

    private static TableRow find(Activity screen, int table, String label) {
        ViewGroup rows = (TableLayout) screen.findViewById(table);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Matches on the exact text of the first cell; every child must be a TableRow whose
            // first child is a TextView, or the casts throw.
            if (((TextView) ((TableRow) rows.getChildAt(i)).getChildAt(0)).getText().toString().equals(label)) return (TableRow) rows.getChildAt(i);
        }
        // With no matching row the result is null, and row and enter then fail with a
        // NullPointerException.
        return null;
    }

    /** Types the amount into the fee row's last cell. */
    private static void enter(Activity screen, String label, String amount) {
        ((TextView) find(screen, R.id.feeManagerTableView, label).getChildAt(2)).setText(amount);
    }

    @Test
    public void managementSeesTheCollegeFeeOverview() {
        feemanager_mainmenu overview = overview();
        assertEquals(": DE MONT FORT", text(overview, R.id.collegeNameTextView));
        assertEquals(": 2019-20", text(overview, R.id.financialYearTextView));
        // The columns are receivable, received and balance: 60000 - 50000 = 10000 for tuition and
        // 2000 - 1000 = 1000 for library.
        assertEquals("Tuition Fee|60000|50000|10000", row(overview, R.id.feeManagerTableView, "Tuition Fee"));
        assertEquals("Library Fee|2000|1000|1000", row(overview, R.id.feeManagerTableView, "Library Fee"));
        // The totals include rows not checked here: 68000 is 6000 more than 60000 + 2000, and
        // 68000 - 57000 leaves the 11000 balance.
        assertEquals(": 68000", text(overview, R.id.recievableTextView));
        assertEquals(": 57000", text(overview, R.id.recievedTextView));
        assertEquals(": 11000", text(overview, R.id.balanceTextView));
    }

    @Test
    public void managementAmendsAStudentsFeeStructure() throws Exception {
        feemanager_mainmenu overview = overview();
        overview.findViewById(R.id.fab).performClick();
        // Student index 1 is Lata Iyer, whose fee rows are stored under the user name student3.
        feemanager_addfeestructure form = next(pick(overview, 1), feemanager_addfeestructure.class);
        assertEquals(": Lata Iyer", text(form, R.id.studentNameTextView));
        enter(form, "Bus Fee", "6000");
        click(form, "Submit");
        assertEquals("Fee particulars saved successfully..", ShadowToast.getTextOfLatestToast());
        // The typed Bus Fee is stored as Payable for student3 under the mnemonic BF.
        assertEquals(6000, Backend.value("SELECT Payable FROM student_fees WHERE UserName = ? AND Mnemonic = ?", "student3", "BF"));
        // The newest transaction for student3 records the change from 0 to 6000, ending in a
        // newline, with admin1 as author.
        assertEquals("Amended Bus Fee from 0 to 6000\n|admin1", Backend.value(
                "SELECT Activity || '|' || UpdatedBy FROM fee_transactions WHERE UserName = ? ORDER BY Id DESC LIMIT 1", "student3"));
    }

    /** The fee structure button, the student, the fee's new amount, Submit. */
    private static void amend(feemanager_mainmenu overview, int student, String label, String amount) {
        overview.findViewById(R.id.fab).performClick();
        feemanager_addfeestructure form = next(pick(overview, student), feemanager_addfeestructure.class);
        enter(form, label, amount);
        click(form, "Submit");
    }

    @Test
    public void aReceiptAfterAStructureChangeShowsTheNewBalance() {
        feemanager_mainmenu overview = overview();
        // Kiran Das's tuition becomes 32500; with 20000 already paid, the receipt must show 32500
        // - 20000 = 12500 instead of the earlier 10000.
        amend(overview, 0, "Tuition Fee", "32500");
        overview.findViewById(R.id.fab1).performClick();
        feemanager_feedeposit receipt = next(pick(overview, 0), feemanager_feedeposit.class);
        // A deposit row holds the label, the balance and an empty cell for the amount to pay.
        assertEquals("Tuition Fee|12500|", row(receipt, R.id.feeManagerTableView, "Tuition Fee"));
    }

    @Test
    public void aSecondVisitAfterAnotherStudentsSaveShowsAndKeepsTheStoredAmounts() throws Exception {
        feemanager_mainmenu overview = overview();
        amend(overview, 0, "Tuition Fee", "32500");
        // A save for a different student comes between the two visits, so the third form must not
        // show Lata Iyer's values.
        amend(overview, 1, "Bus Fee", "4750");

        overview.findViewById(R.id.fab).performClick();
        feemanager_addfeestructure kiran = next(pick(overview, 0), feemanager_addfeestructure.class);
        // The form shows the 32500 stored by the first amendment.
        assertTrue(row(kiran, R.id.feeManagerTableView, "Tuition Fee").startsWith("Tuition Fee|32500|"));
        enter(kiran, "Bus Fee", "6500");
        click(kiran, "Submit");
        // student2 is Kiran Das. Ordered by mnemonic descending, the rows give tuition 32500 from
        // the first amendment, library 1000 untouched and bus 6500 from this form.
        assertEquals("TF:32500;LF:1000;BF:6500", Backend.value(
                "SELECT LISTAGG(Mnemonic || ':' || Payable, ';') WITHIN GROUP (ORDER BY Mnemonic DESC) FROM student_fees WHERE UserName = ?", "student2"));
    }

    @Test
    public void managementTakesAFeePayment() throws Exception {
        feemanager_mainmenu overview = overview();
        overview.findViewById(R.id.fab1).performClick();
        feemanager_feedeposit form = next(pick(overview, 0), feemanager_feedeposit.class);
        // Before payment the tuition balance is 10000, that is 30000 payable less 20000 paid.
        assertEquals("Tuition Fee|10000|", row(form, R.id.feeManagerTableView, "Tuition Fee"));
        enter(form, "Tuition Fee", "4000");
        click(form, "Submit");
        assertEquals("Fee receipt saved successfully..", ShadowToast.getTextOfLatestToast());
        // Paid per fee, largest Payable first: tuition rises from 20000 to 24000, bus stays 6000
        // and library stays 0.
        assertEquals("TF:24000;BF:6000;LF:0", Backend.value(
                "SELECT LISTAGG(Mnemonic || ':' || Paid, ';') WITHIN GROUP (ORDER BY Payable DESC) FROM student_fees WHERE UserName = ?", "student2"));
        assertEquals("Paid amount 4000 towards Tuition Fee\n", Backend.value(
                "SELECT Activity FROM fee_transactions WHERE UserName = ? ORDER BY Id DESC LIMIT 1", "student2"));
    }

    @Test
    public void aPaymentAboveTheBalanceIsRefused() throws Exception {
        feemanager_mainmenu overview = overview();
        overview.findViewById(R.id.fab1).performClick();
        feemanager_feedeposit form = next(pick(overview, 0), feemanager_feedeposit.class);
        // Kiran Das owes 1000 library fee with nothing paid, so 1500 is above the balance.
        enter(form, "Library Fee", "1500");
        click(form, "Submit");
        assertEquals("Library Fee: You can't pay more than fee balance..", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Backend.value("SELECT Paid FROM student_fees WHERE UserName = ? AND Mnemonic = ?", "student2", "LF"));
        // Nothing is written: library Paid stays 0 and fee_transactions still holds 4 rows.
        assertEquals(4L, Backend.value("SELECT COUNT(*) FROM fee_transactions"));
    }

    @Test
    public void aRefusedPaymentIsNotCountedAgainOnTheNextSubmit() throws Exception {
        feemanager_mainmenu overview = overview();
        overview.findViewById(R.id.fab1).performClick();
        feemanager_feedeposit form = next(pick(overview, 0), feemanager_feedeposit.class);
        enter(form, "Tuition Fee", "4000");
        // "5-" is not a valid amount, so the submit is refused with a message naming Library Fee.
        enter(form, "Library Fee", "5-");
        click(form, "Submit");
        assertEquals("Library Fee: Enter a valid amount..", ShadowToast.getTextOfLatestToast());
        enter(form, "Library Fee", "1500");
        click(form, "Submit");
        assertEquals("Library Fee: You can't pay more than fee balance..", ShadowToast.getTextOfLatestToast());
        // An empty cell is accepted as no payment for that fee.
        enter(form, "Library Fee", "");
        click(form, "Submit");
        assertEquals("Fee receipt saved successfully..", ShadowToast.getTextOfLatestToast());
        // Tuition Paid is 24000, that is 20000 + 4000 counted once, although the 4000 stayed in
        // the form through three submits.
        assertEquals(24000, Backend.value("SELECT Paid FROM student_fees WHERE UserName = ? AND Mnemonic = ?", "student2", "TF"));
    }

    @Test
    public void aParticularAddedAfterTheStructuresShowsZeroOnEveryFeeScreen() throws Exception {
        // Adds an Exam Fee particular, mnemonic EF, for DMFS and 2019-20 without adding any
        // student_fees row for it.
        Backend.update("INSERT INTO fee_particulars VALUES (?, ?, ?, ?, ?)", "DMFS", "2019-20", "EF", "Exam Fee", 4);
        feemanager_mainmenu overview = overview();
        assertEquals("Exam Fee|0|0|0", row(overview, R.id.feeManagerTableView, "Exam Fee"));
        // The balance total stays 11000, so the new particular counts as zero.
        assertEquals(": 11000", text(overview, R.id.balanceTextView));
        select(overview, R.id.studentfee);
        feemanager_studentfee statement = next(pick(overview, 0), feemanager_studentfee.class);
        assertEquals("Exam Fee|0|0|0", row(statement, R.id.feeManagerTableView, "Exam Fee"));
        overview.findViewById(R.id.fab1).performClick();
        feemanager_feedeposit receipt = next(pick(overview, 0), feemanager_feedeposit.class);
        // On the receipt the new fee shows balance 0 and an empty amount cell.
        assertEquals("Exam Fee|0|", row(receipt, R.id.feeManagerTableView, "Exam Fee"));
    }

    @Test
    public void aReusedRowOfAnOverdueReminderShowsAFutureOnePlainly() throws Exception {
        // Adds a future reminder for student3, Lata Iyer, who is the class list's second item.
        Backend.update("INSERT INTO fee_reminders (UserName, ReminderDate, StaffId, Notes) VALUES (?, DATE '2099-01-15', ?, ?)", "student3", "faculty1", "Term fee");
        faculty_main_menu menu = next(logIn("faculty1", "faculty123"), faculty_main_menu.class);
        select(menu, R.id.feeManagement);
        ListView list = next(menu, class_reminder.class).findViewById(R.id.classReminderListView);
        // getView for position 1 is handed the view built for position 0 as convertView, so a row
        // is reused. The checks show that none of position 0's styling is left: the text is black
        // and there is no animation.
        TextView date = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list).findViewById(R.id.reminderDateTextView);
        // The date reads dd-MM-yyyy after "Due Date :", with two trailing spaces.
        assertEquals("Due Date :15-01-2099  ", date.getText().toString());
        assertEquals(Color.BLACK, date.getCurrentTextColor());
        assertNull(date.getAnimation());
    }

    @Test
    public void managementOpensAStudentsFeeStatement() {
        feemanager_mainmenu overview = overview();
        select(overview, R.id.studentfee);
        feemanager_studentfee statement = next(pick(overview, 0), feemanager_studentfee.class);
        assertEquals(": Kiran Das", text(statement, R.id.studentNameTextView));
        assertEquals(": 12", text(statement, R.id.classNameTextView));
        assertEquals("Tuition Fee|30000|20000|10000", row(statement, R.id.feeManagerTableView, "Tuition Fee"));
        // 37000 payable less the 26000 paid in the logged receipt (20000 tuition plus 6000 bus)
        // leaves the 11000 balance.
        assertEquals(": 37000", text(statement, R.id.amountPayableTextView));
        assertEquals(": 11000", text(statement, R.id.balanceTextView));
        // A log row is the time, then the activity lines each ending in a newline, then the
        // author.
        assertEquals("2019-06-10T11:00:00|Paid amount 20000 towards Tuition Fee\nPaid amount 6000 towards Bus Fee\n|admin1",
                row(statement, R.id.transactionLogTableView, "2019-06-10T11:00:00"));
        assertEquals(": 9000000004", text(statement, R.id.contactNumberTextView));
        assertEquals(": 01-10-2019", text(statement, R.id.reminderTextView));
    }

    @Test
    public void classTeacherOpensAStatementFromTheClassReminders() {
        feemanager_studentfee statement = classStatement();
        assertEquals(": Kiran Das", text(statement, R.id.studentNameTextView));
        assertEquals("Library Fee|1000|0|1000", row(statement, R.id.feeManagerTableView, "Library Fee"));
        // The statement's log table holds 3 child rows.
        assertEquals(3, ((TableLayout) statement.findViewById(R.id.transactionLogTableView)).getChildCount());
    }

    @Test
    public void classTeacherAddsAReminderAndSeesTheHistory() throws Exception {
        feemanager_studentfee statement = classStatement();
        select(statement, R.id.addReminder);
        feereminder form = next(statement, feereminder.class);
        form.findViewById(R.id.reminderDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 11 is December, which the history shows as
        // 20-12-2019.
        picker.updateDate(2019, 11, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((TextView) form.findViewById(R.id.reminderNotesEditView)).setText("Bus fee for the second term");
        click(form, "Save reminder");
        assertEquals("Reminder saved successfully..", ShadowToast.getTextOfLatestToast());
        // The reminder form finishes after saving, so the statement is the screen that opens the
        // history next.
        assertTrue(form.isFinishing());

        select(statement, R.id.reminderHistory);
        reminder_history history = next(statement, reminder_history.class);
        ListView list = history.findViewById(R.id.reminderHistoryListView);
        // The history now lists 3 reminders, with the new one first.
        assertEquals(3, list.getAdapter().getCount());
        ReminderModel latest = (ReminderModel) list.getAdapter().getItem(0);
        // The date text has trailing spaces and the staff id a leading space, so both are matched
        // exactly as shown.
        assertEquals("20-12-2019   | faculty1|Bus fee for the second term",
                latest.getReminderDate() + "|" + latest.getStaffId() + "|" + latest.getReminderNotes());
    }

    @Test
    public void managementSeesTheCollegeTransactionLog() {
        feemanager_mainmenu overview = overview();
        select(overview, R.id.transactionlog);
        feemanager_transactionlog log = next(overview, feemanager_transactionlog.class);
        assertEquals(": DE MONT FORT", text(log, R.id.collegeNameTextView));
        // The college-wide log table holds 5 child rows.
        assertEquals(5, ((TableLayout) log.findViewById(R.id.transactionLogTableView)).getChildCount());
        // Unlike the student statement, the college log has a user name column between the time
        // and the activity.
        assertEquals("2019-06-12T09:30:00|student3|Paid amount 30000 towards Tuition Fee\nPaid amount 1000 towards Library Fee\n|admin1",
                row(log, R.id.transactionLogTableView, "2019-06-12T09:30:00"));
    }
}
