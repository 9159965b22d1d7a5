/*
 * Tests the exam and marks screens under Robolectric: a class's exam list, adding and editing an
 * exam, the marks table with totals, percentages and ranks, entering and amending a student's
 * marks with input checks, the marks PDF and its mail, SMS to parents, and the student pickers
 * behind progress reports and the fee manager. Helpers open the class dialog and confirm it, start
 * the exam list through an ActivityController so that a test can pause and resume it, tap an exam
 * to reach its marks table, and read table rows by the name in their second column. Outcomes are
 * checked on screen, in toasts, and in the backend tables the app writes.
 */
package ralravel.faculty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;
import in.co.norrotor.www.ralravel.AppTest;
import in.co.norrotor.www.ralravel.R;
import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.performance;
import ralravel.feemanager.feemanager_mainmenu;
import ralravel.management.management_main_menu;

@RunWith(RobolectricTestRunner.class)
public class MarksTest extends AppTest {

    /**
     * The dialog is looked up on each call, so once a new dialog opens, later calls act on it.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks class 12 A of the first college in the menu's dialog and presses OK. */
    private static void pickClass12A(Activity menu, String button) {
        click(menu, button);
        ((Spinner) dialog().findViewById(R.id.classSpinner)).setSelection(1);
        // OK starts the next screen, and the caller picks it up.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The faculty's exam list of DE MONT FORT 12 A. */
    private static ActivityController<faculty_exam_list> examList() {
        Activity menu = next(logIn("faculty1", "faculty123"), faculty_main_menu.class);
        pickClass12A(menu, "Exam marks");
        // Built from the intent the menu started rather than through next, so the caller holds the
        // controller and can pause and resume the screen to make it reload.
        return Robolectric.buildActivity(faculty_exam_list.class, shadowOf(menu).getNextStartedActivity()).setup();
    }

    /**
     * Taps the exam at the given position with no view and id 0; the list's handler opens the
     * marks table, which is then picked up from the started intent.
     */
    private static faculty_display_marks marksTable(faculty_exam_list list, int exam) {
        ((ListView) list.findViewById(R.id.examsListView)).performItemClick(null, exam, 0);
        idle();
        return next(list, faculty_display_marks.class);
    }

    /** The cells of the table row that shows the given text in its second column. */
    private static List<String> row(TableLayout table, String name) {
        // Each row whose second cell matches adds all of its cells, so two matching rows would
        // give one long list, and no match gives an empty list; every child must be a TableRow of
        // TextViews, or the casts fail.
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            if (((TextView) row.getChildAt(1)).getText().toString().equals(name))
                for (int j = 0; j < row.getChildCount(); j++) cells.add(((TextView) row.getChildAt(j)).getText().toString());
        }
        return cells;
    }

    /**
     * Searches depth-first and counts the root itself; null comes back when nothing matches.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Runs the toolbar item's action as a tap on it would, then idles so its work lands before the
     * caller checks.
     */
    private static void menuItem(Activity screen, int id) {
        ((Toolbar) screen.findViewById(R.id.my_toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    @Test
    public void managementListsTheExamsOfAClassAndATapKeepsTheExam() {
        Activity menu = next(logIn("admin1", "admin123"), management_main_menu.class);
        pickClass12A(menu, "Exam marks");
        faculty_exam_list list = next(menu, faculty_exam_list.class);
        ListView exams = list.findViewById(R.id.examsListView);
        assertEquals(2, exams.getAdapter().getCount());
        // Adapter items are PUMarksModel, and position 1 holds the second exam.
        assertEquals("Unit Test 1", ((PUMarksModel) exams.getAdapter().getItem(1)).getExamName());

        marksTable(list, 0);
        // The map is read off the application after the tap, so it shows what the tap stored.
        Map<String, String> puMarks = ((RalraVel) list.getApplication()).getPUMarks();
        assertEquals("DE MONT FORT", puMarks.get("SelectedCollege"));
        assertEquals("Half Yearly", puMarks.get("examName"));
        assertEquals("01-10-2019", puMarks.get("fromDate"));
        assertEquals("10-10-2019", puMarks.get("toDate"));
    }

    @Test
    public void anExamIsAddedAndEdited() throws Exception {
        ActivityController<faculty_exam_list> list = examList();
        click(list.get(), "Add exam");
        // The add dialog's only field takes the subject count; 2 gives two rows of three cells.
        first(dialog().getWindow().getDecorView(), EditText.class).setText("2");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        faculty_addexam add = next(list.get(), faculty_addexam.class);
        ((EditText) add.findViewById(R.id.examName)).setText("Model Exam");
        ((EditText) add.findViewById(R.id.startDate)).setText("02-01-2020");
        ((EditText) add.findViewById(R.id.endDate)).setText("09-01-2020");
        String[] cells = {"Biology", "100", "35", "Maths", "50", "18"};
        TableLayout subjects = add.findViewById(R.id.addExamTableLayout);
        // i / 3 picks the row and i % 3 the column: i = 4 fills row 1, column 1 with 50.
        for (int i = 0; i < 6; i++) ((EditText) ((TableRow) subjects.getChildAt(i / 3)).getChildAt(i % 3)).setText(cells[i]);
        click(add, "Save exam");
        assertTrue(add.isFinishing());
        // Subjects are stored in table order, each as its three cells joined by '@' and ended by
        // ';'.
        assertEquals("Biology@100@35;Maths@50@18;", Backend.value("SELECT Subjects FROM pu_exams WHERE ExamName = ? AND CollegeName = ?", "Model Exam", "DE MONT FORT"));
        // Pausing and resuming makes the list reload, and the new exam lands after the two already
        // there, at position 2.
        list.pause().resume();
        ListView exams = list.get().findViewById(R.id.examsListView);
        assertEquals("Model Exam", ((PUMarksModel) exams.getAdapter().getItem(2)).getExamName());

        // A long press on position 0 opens the same add screen for that exam, which is ExamId 1.
        exams.getOnItemLongClickListener().onItemLongClick(exams, null, 0, 0);
        faculty_addexam edit = next(list.get(), faculty_addexam.class);
        ((EditText) edit.findViewById(R.id.examName)).setText("Half Yearly Exam");
        click(edit, "Save exam");
        assertEquals("Half Yearly Exam", Backend.value("SELECT ExamName FROM pu_exams WHERE ExamId = ?", 1));
        // Only the name changed, and the subject string is written back as it was.
        assertEquals("Physics@100@35;Chemistry@100@35;", Backend.value("SELECT Subjects FROM pu_exams WHERE ExamId = ?", 1));
    }

    @Test
    public void theMarksTableShowsEachStudentsMarksTotalPercentageAndRank() {
        faculty_display_marks table = marksTable(examList().get(), 0);
        TableLayout marks = table.findViewById(R.id.marksTableView);
        assertEquals(List.of("S.No", "Name", "Physics", "Chemistry", "Total Marks", "Percentage", "Rank"), row(marks, "Name"));
        // Marks show with one decimal: 78 + 64 = 142 out of 200 (two subjects of 100, as ExamId 1
        // stores them) is 71.0%, ranked first.
        assertEquals(List.of("78.0", "64.0", "142.0", "71.0", "1"), row(marks, "Kiran Das").subList(2, 7));
    }

    @Test
    public void anAbsentMarkIsShownAsAbsent() {
        TableLayout marks = marksTable(examList().get(), 0).findViewById(R.id.marksTableView);
        // An absent mark shows as A and adds nothing: 55 + 0 = 55, and 55 of 200 is 27.5%, ranked
        // second.
        assertEquals(List.of("55.0", "A", "55.0", "27.5", "2"), row(marks, "Lata Iyer").subList(2, 7));
    }

    @Test
    public void marksAreEnteredForOneStudentAndAmendedForAnother() throws Exception {
        faculty_display_marks table = marksTable(examList().get(), 1);
        table.findViewById(R.id.fab).performClick();
        idle();
        faculty_insert_marks insert = next(table, faculty_insert_marks.class);
        Spinner students = insert.findViewById(R.id.studentNameSpinner);
        TableLayout subjects = insert.findViewById(R.id.individualMarksTableLayout);
        // Spinner position 1 is a student with no marks for this exam, so no amend dialog appears.
        students.setSelection(1);
        idle();
        ((EditText) ((TableRow) subjects.getChildAt(0)).getChildAt(1)).setText("45");
        ((EditText) ((TableRow) subjects.getChildAt(1)).getChildAt(1)).setText("A");
        click(insert, "Save marks");
        // A typed A is kept as the letter, and each subject is stored as name@mark ended by ';'.
        assertEquals("Physics@45;Chemistry@A;", Backend.value("SELECT Marks FROM pu_marks WHERE ExamId = ? AND UserId = ?", 2, "student2"));

        // Position 2 already has marks, so choosing it raises the amend question; OK loads the
        // stored marks into the fields.
        students.setSelection(2);
        idle();
        assertEquals("Student marks already exist. Do you want to amend?", ((TextView) dialog().findViewById(R.id.alertTitle)).getText().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        EditText physics = (EditText) ((TableRow) subjects.getChildAt(0)).getChildAt(1);
        assertEquals("40", physics.getText().toString());
        physics.setText("42");
        click(insert, "Save marks");
        // Comparing the whole result with a single row shows that the amend replaced the stored
        // marks instead of adding a second row.
        assertEquals(List.of(Map.of("Marks", "Physics@42;Chemistry@35;")), Backend.rows("SELECT Marks FROM pu_marks WHERE ExamId = ? AND UserId = ?", 2, "student3"));

        // The first ImageButton in the toolbar is its navigation button, which finishes the
        // screen.
        first(insert.findViewById(R.id.my_toolbar), ImageButton.class).performClick();
        idle();
        assertTrue(insert.isFinishing());
        // Back on the table underneath: it restarts itself on the refresh flag.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(table);
        TableLayout marks = next(table, faculty_display_marks.class).findViewById(R.id.marksTableView);
        // The reloaded table shows the amended 42 beside the unchanged 35.
        assertEquals(List.of("42.0", "35.0"), row(marks, "Lata Iyer").subList(2, 4));
    }

    /** The marks entry of Unit Test 1 (DE MONT FORT 12 A): Lata Iyer has marks, Kiran Das none. */
    private static faculty_insert_marks insertMarks() {
        faculty_display_marks table = marksTable(examList().get(), 1);
        table.findViewById(R.id.fab).performClick();
        idle();
        return next(table, faculty_insert_marks.class);
    }

    /**
     * Picks the entry table's row for the given subject; column 1 of that row holds the mark
     * field.
     */
    private static EditText mark(faculty_insert_marks insert, int subject) {
        return (EditText) ((TableRow) ((TableLayout) insert.findViewById(R.id.individualMarksTableLayout)).getChildAt(subject)).getChildAt(1);
    }

    @Test
    public void invalidOrMissingMarksAreNotSentAndStayTyped() throws Exception {
        faculty_insert_marks insert = insertMarks();
        ((Spinner) insert.findViewById(R.id.studentNameSpinner)).setSelection(1);
        idle();
        String[][] tries = {{"4.5.1", "35"}, {"5A", "35"}, {".", "35"}, {"45", ""}};
        for (String[] marks : tries) {
            mark(insert, 0).setText(marks[0]);
            mark(insert, 1).setText(marks[1]);
            click(insert, "Save marks");
            assertNull(Backend.value("SELECT Marks FROM pu_marks WHERE ExamId = ? AND UserId = ?", 2, "student2"));
            assertEquals(marks[0], mark(insert, 0).getText().toString());
        }
        // The first field still holds 45 from the last try, so only the second needs filling for a
        // valid save.
        mark(insert, 1).setText("35");
        click(insert, "Save marks");
        assertEquals("Physics@45;Chemistry@35;", Backend.value("SELECT Marks FROM pu_marks WHERE ExamId = ? AND UserId = ?", 2, "student2"));
        // A successful save clears the fields.
        assertEquals("", mark(insert, 0).getText().toString());
    }

    @Test
    public void marksTypedBeforeAStudentIsChosenAreNotSent() throws Exception {
        faculty_insert_marks insert = insertMarks();
        mark(insert, 0).setText("45");
        mark(insert, 1).setText("35");
        click(insert, "Save marks");
        assertEquals("Please select a student from drop down list..", ShadowToast.getTextOfLatestToast());
        assertEquals(1L, Backend.value("SELECT COUNT(*) FROM pu_marks WHERE ExamId = ?", 2));
    }

    @Test
    public void aStudentWithoutMarksChosenAfterAnAmendGetsNewMarks() throws Exception {
        faculty_insert_marks insert = insertMarks();
        Spinner students = insert.findViewById(R.id.studentNameSpinner);
        students.setSelection(2);
        idle();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        students.setSelection(1);
        idle();
        assertEquals("", mark(insert, 0).getText().toString());
        mark(insert, 0).setText("45");
        mark(insert, 1).setText("35");
        click(insert, "Save marks");
        assertEquals("Physics@45;Chemistry@35;", Backend.value("SELECT Marks FROM pu_marks WHERE ExamId = ? AND UserId = ?", 2, "student2"));
        assertEquals("Physics@40;Chemistry@35;", Backend.value("SELECT Marks FROM pu_marks WHERE ExamId = ? AND UserId = ?", 2, "student3"));
    }

    @Test
    public void aFacultyWithoutCollegesIsToldSoByTheClassDialogs() throws Exception {
        Backend.update("DELETE FROM user_colleges WHERE UserId = ?", "faculty1");
        Activity menu = next(logIn("faculty1", "faculty123"), faculty_main_menu.class);
        for (String button : new String[] {"Exam marks", "Progress report"}) {
            click(menu, button);
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals("Sorry you dont have access to this functionality..", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void theMarksPdfIsMailedToTheUser() throws Exception {
        faculty_display_marks table = marksTable(examList().get(), 0);
        shadowOf(table.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menuItem(table, R.id.generatePDF);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "marks.pdf").length() > 0);
        Map<String, Object> mail = Backend.rows("SELECT Sender, Recipient, Subject, Message FROM mails").get(0);
        assertEquals("school.mailer@gmail.com", mail.get("Sender"));
        assertEquals("faculty1@school.example", mail.get("Recipient"));
        assertTrue(mail.get("Message").toString().contains("filename=marks.pdf"));
    }

    @Test
    public void aMarksPdfThatCannotBeWrittenIsReportedAndNotMailed() throws Exception {
        faculty_display_marks table = marksTable(examList().get(), 0);
        shadowOf(table.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A folder where the file should go: the document cannot be written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "marks.pdf").mkdirs());
        menuItem(table, R.id.generatePDF);
        assertEquals("Error occured while generating the PDF", ShadowToast.getTextOfLatestToast());
        assertEquals(0L, Backend.value("SELECT COUNT(*) FROM mails"));
    }

    @Test
    public void marksGoToTheParentsBySmsAndASecondSendWarnsFirst() throws Exception {
        Backend.update("UPDATE pu_marks SET Marks = ? WHERE ExamId = ? AND UserId = ?", "Physics@0;Chemistry@64;", 1, "student2");
        faculty_display_marks table = marksTable(examList().get(), 0);
        menuItem(table, R.id.sendSMS);
        // Confirms the send question; one message per student is stored, found here by mobile
        // number or by name.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        String message = (String) Backend.value("SELECT Message FROM sms_messages WHERE Mobile = ?", "9100000005");
        assertTrue(message, message.contains("Student Name :Lata Iyer,\nExam Name : Half Yearly,\nDate :01-10-2019 to 10-10-2019"));
        // As the table shows them: absent as A, a real 0 as 0, the rank as a whole number.
        assertTrue(message, message.contains("Chemistry :A(") && message.endsWith("Rank  :2"));
        message = (String) Backend.value("SELECT Message FROM sms_messages WHERE Message LIKE ?", "%Kiran Das%");
        assertTrue(message, message.contains("Physics :0(") && message.endsWith("Rank  :1"));
        // Two students give two messages, and the exam's SentSMS flag becomes "1".
        assertEquals(2L, Backend.value("SELECT COUNT(*) FROM sms_messages"));
        assertEquals("1", Backend.value("SELECT SentSMS FROM pu_exams WHERE ExamId = ?", 1));

        // With that flag set, a second send opens a warning first.
        menuItem(table, R.id.sendSMS);
        TextView warning = dialog().findViewById(android.R.id.message);
        assertTrue(warning.getText().toString().startsWith("SMS was already sent to parents"));
    }

    @Test
    public void aProgressReportOpensForTheChosenStudent() {
        Activity menu = next(logIn("admin1", "admin123"), management_main_menu.class);
        pickClass12A(menu, "Progress report");
        faculty_student_selection selection = next(menu, faculty_student_selection.class);
        // The spinner starts on the class's first student.
        assertEquals("Kiran Das", ((Spinner) selection.findViewById(R.id.StudentSearchableSpinner)).getSelectedItem());
        click(selection, "Show progress");
        performance progress = next(selection, performance.class);
        assertEquals("Student Name: Kiran Das", ((TextView) progress.findViewById(R.id.TextViewWelcomeUser)).getText().toString());
        assertEquals("student2", ((RalraVel) progress.getApplication()).getStudentDetails().get("StudentUserId"));
    }

    @Test
    public void theStudentListOutlivesARotation() {
        Activity menu = next(logIn("admin1", "admin123"), management_main_menu.class);
        pickClass12A(menu, "Progress report");
        ActivityController<faculty_student_selection> selection =
                Robolectric.buildActivity(faculty_student_selection.class, shadowOf(menu).getNextStartedActivity()).setup();
        selection.recreate();
        assertEquals("Kiran Das", ((Spinner) selection.get().findViewById(R.id.StudentSearchableSpinner)).getSelectedItem());
    }

    @Test
    public void theFeeManagerAsksForAStudentWhenAClassHasNone() {
        Activity menu = next(logIn("admin1", "admin123"), management_main_menu.class);
        click(menu, "Fee manager");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Activity overview = next(menu, feemanager_mainmenu.class);
        overview.findViewById(R.id.fab).performClick();
        // DE MONT FORT 11 A, the search's first choices, has no students.
        faculty_student_search search = next(overview, faculty_student_search.class);
        idle();
        click(search, "Find students");
        faculty_student_selection selection = next(search, faculty_student_selection.class);
        click(selection, "Show progress");
        assertEquals("Please select a student from drop down list..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(selection).getNextStartedActivity());
    }
}
