/*
 * Exercises the live exam under Robolectric, from the student's side and from management's. A
 * student goes from the menu through the timer screen to the preview, answers maths questions and
 * submits. The test then reads back the live_results row that Backend stored. Two tests move the
 * exam's start or end time in live_exams to check when the timer opens the exam and when it
 * submits the exam by itself. The remaining tests walk management's progress report to the exam
 * list, then check the pie chart, the comparison analysis and the coloured answer review.
 */
package in.co.norrotor.www.ralravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.sql.Timestamp;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;
import ralravel.faculty.faculty_student_selection;
import ralravel.liveexamresult.liveexam_analysis;
import ralravel.liveexamresult.liveexam_listview;
import ralravel.liveexamresult.liveexam_piechart;
import ralravel.management.management_main_menu;

/** The live exam from the student's menu; its results, comparison and review from management's progress report. */
@RunWith(RobolectricTestRunner.class)
public class LiveExamTest extends AppTest {

    /**
     * Logs in as student1 and takes the student menu that the login opens; each test that sits the
     * exam starts here.
     */
    private static main_menu1 studentMenu() {
        return next(logIn("student1", "student123"), main_menu1.class);
    }

    /** Live exam: config, the timer (the exam has started), the questions and their images. */
    private static exam_preview openLiveExam(main_menu1 menu) {
        click(menu, "Live exam");
        timer timer = next(menu, timer.class);
        // The idle lets the timer move on to the preview. It only does so when the start time has
        // passed, as timerOpensTheExamOnlyAtItsStartTime shows, so this helper fits exams that
        // have already started.
        idle();
        return next(timer, exam_preview.class);
    }

    /** student1's past live exams, as management reaches them: Progress report, Northgate Academy 12 A, Asha Menon, results button. */
    private static liveexam_listview liveExams() {
        management_main_menu menu = next(logIn("admin1", "admin123"), management_main_menu.class);
        click(menu, "Progress report");
        // The latest dialog is the class picker opened by Progress report; each spinner gets
        // position 1.
        AlertDialog classes = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) classes.findViewById(R.id.collegeSpinner)).setSelection(1); // Northgate Academy
        // Runs queued work after the college is chosen, so that choice takes effect before the
        // class spinner is set.
        idle();
        ((Spinner) classes.findViewById(R.id.classSpinner)).setSelection(1);   // 12, section A
        classes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        faculty_student_selection students = next(menu, faculty_student_selection.class);
        // The default student must be the one whose results the later counts and percentages
        // describe, so this guards every management test.
        assertEquals("Asha Menon", ((Spinner) students.findViewById(R.id.StudentSearchableSpinner)).getSelectedItem());
        click(students, "Show progress");
        performance results = next(students, performance.class);
        click(results, "Live exam results");
        liveexam_listview exams = next(results, liveexam_listview.class);
        // Lets the exam list fill before pick asks its adapter for a row.
        idle();
        return exams;
    }

    private static liveexam_piechart pick(liveexam_listview exams, int position) {
        ListView list = (ListView) exams.findViewById(R.id.liveExamListView);
        // performItemClick needs a row view, so the adapter builds one for the position, and the
        // position doubles as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
        return next(exams, liveexam_piechart.class);
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Reads a view's background colour; the cast fails unless the background is a plain
     * ColorDrawable, as it is for the reviewed options.
     */
    private static int colour(Activity screen, int id) {
        return ((ColorDrawable) screen.findViewById(id).getBackground()).getColor();
    }

    /**
     * Takes the first stored result of student1 for the exam; get(0) throws when nothing was
     * saved, so a missing submission fails the test here.
     */
    private static Map<String, Object> stored(String liveExamId) throws Exception {
        return Backend.rows("SELECT * FROM live_results WHERE UserId = ? AND LiveExamId = ?", "student1", liveExamId).get(0);
    }

    @Test
    public void studentSitsTheLiveExamAndSubmitsOnce() throws Exception {
        main_menu1 menu = studentMenu();
        exam_preview preview = openLiveExam(menu);
        // The exam has two maths questions and one each of physics, chemistry and biology; the
        // stored counts below rely on these totals.
        assertEquals("2", text(preview, R.id.mathsTotalQuestions));
        assertEquals("1", text(preview, R.id.physicsTotalQuestions));
        assertEquals("1", text(preview, R.id.chemistryTotalQuestions));
        assertEquals("1", text(preview, R.id.bioTotalQuestions));
        // The first question's image is on device storage once the preview opens; the same file is
        // checked again after submitting.
        File image = new File(preview.getFilesDir(), "L30001.PNG");
        assertTrue(image.exists());

        click(preview, "Answer Maths");
        live_exam maths = next(preview, live_exam.class);
        assertEquals(View.VISIBLE, maths.findViewById(R.id.questionimage).getVisibility());
        // First maths question gets option 1, the second gets option 3, then Save returns to the
        // preview.
        tap(maths, R.id.RadioOption1);
        tap(maths, R.id.NextButton);
        tap(maths, R.id.RadioOption3);
        tap(maths, R.id.SaveButton);
        click(preview, "SUBMIT N EXIT");

        assertEquals("Your answers are saved. Check out Results section for Results...", ShadowToast.getTextOfLatestToast());
        Map<String, Object> result = stored("LIVEEXAM0003");
        // Correct, wrong and unattempted per subject, in that order: maths 1, 1, 0 from the two
        // answers, and each other subject 0, 0, 1 from its single untouched question.
        assertEquals(List.of(1, 1, 0, 0, 0, 1, 0, 0, 1, 0, 0, 1), List.of(result.get("MathsCorrect"), result.get("MathsWrong"), result.get("MathsUnattempted"),
                result.get("PhysicsCorrect"), result.get("PhysicsWrong"), result.get("PhysicsUnattempted"),
                result.get("ChemistryCorrect"), result.get("ChemistryWrong"), result.get("ChemistryUnattempted"),
                result.get("BioCorrect"), result.get("BioWrong"), result.get("BioUnattempted")));
        // The Result text records an entry for the first maths question after a semicolon.
        assertTrue(result.get("Result").toString().contains(";L30001AA"));
        // Submitting removes the downloaded question image from storage.
        assertFalse("the live exam's images are deleted", image.exists());

        // A second run through the timer and preview ends in a refusal toast, so one stored result
        // blocks another attempt.
        click(openLiveExam(menu), "SUBMIT N EXIT");
        assertEquals("Sorry, you have already attempted the exam and saved your answers... No more attemps are allowed", ShadowToast.getTextOfLatestToast());
    }

    /** The time left as the screen shows it: the texts of the timer's row, joined. */
    private static String timeLeft(Activity screen) {
        // The label and the hour, minute and second fields sit in one row; every child is cast to
        // TextView, so any other kind of child would break this helper.
        android.view.ViewGroup row = (android.view.ViewGroup) screen.findViewById(R.id.txtTimerHour).getParent();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) shown.append(((TextView) row.getChildAt(i)).getText());
        return shown.toString();
    }

    @Test
    public void timersShowTheTimeLeftWithOneColonBetweenFields() {
        exam_preview preview = openLiveExam(studentMenu());
        // Accepts "Time left", an optional space, hours 01 or 02, and minutes and seconds from 00
        // to 59, for example "Time left 01:59:30"; a doubled or missing colon fails the match.
        assertTrue(timeLeft(preview), timeLeft(preview).matches("Time left ?0[12]:[0-5]\\d:[0-5]\\d"));
        click(preview, "Answer Maths");
        live_exam maths = next(preview, live_exam.class);
        // Lets the question screen's own timer write its first value before the row is read.
        idle();
        assertTrue(timeLeft(maths), timeLeft(maths).matches("Time left ?0[12]:[0-5]\\d:[0-5]\\d"));
    }

    @Test
    public void examIsSubmittedByItselfAfterTheEndTimeAndThenClosed() throws Exception {
        main_menu1 menu = studentMenu();
        // The end is eight seconds away in wall-clock time, which leaves room to log in and open
        // the exam before it passes.
        long end = System.currentTimeMillis() + 8000;
        Backend.update("UPDATE live_exams SET EndTime = ? WHERE LiveExamId = ?", new Timestamp(end), "LIVEEXAM0003");
        exam_preview preview = openLiveExam(menu);

        // Real sleeping is needed because the end time is checked against the real clock; the
        // extra 1.5 s covers whole-second rounding. The looper then runs the timer's pending tick.
        Thread.sleep(Math.max(0, end + 1500 - System.currentTimeMillis()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Your answers are saved. Check out Results section for Results...", ShadowToast.getTextOfLatestToast());
        assertTrue(preview.isFinishing());
        Map<String, Object> result = stored("LIVEEXAM0003");
        // Nothing was answered, so maths shows 0 correct and 2 unattempted, and each other subject
        // shows its single question unattempted.
        assertEquals(List.of(0, 2, 1, 1, 1), List.of(result.get("MathsCorrect"), result.get("MathsUnattempted"),
                result.get("PhysicsUnattempted"), result.get("ChemistryUnattempted"), result.get("BioUnattempted")));

        // Once the end time has passed, the menu finds no exam to open.
        click(menu, "Live exam");
        assertEquals("Sorry, No exam is sheduled at the moment..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timerOpensTheExamOnlyAtItsStartTime() throws Exception {
        main_menu1 menu = studentMenu();
        long start = System.currentTimeMillis() + 8000;
        Backend.update("UPDATE live_exams SET StartTime = ? WHERE LiveExamId = ?", new Timestamp(start), "LIVEEXAM0003");
        click(menu, "Live exam");
        timer timer = next(menu, timer.class);
        // One simulated second before the real start leaves the timer without starting any
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(timer).getNextStartedActivity());

        // The start time and the server's clock are whole seconds: up to a second more.
        Thread.sleep(Math.max(0, start + 1500 - System.currentTimeMillis()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the real wait, the timer opens the preview; the two maths questions confirm it is
        // the same exam.
        assertEquals("2", text(next(timer, exam_preview.class), R.id.mathsTotalQuestions));
    }

    @Test
    public void resultIsShownFromTheResultsOfEveryStudent() {
        // Position 0 is the first of student1's past live exams in the list.
        liveexam_piechart chart = pick(liveExams(), 0);
        PieChart pie = (PieChart) chart.findViewById(R.id.pieChartChapterResult);
        List<Integer> counts = new ArrayList<>();
        for (Entry e : pie.getData().getDataSet().getYVals()) counts.add((int) e.getVal());
        // The pie's values are read in data-set order and truncated to int: three slices holding
        // 3, 1 and 1.
        assertEquals(List.of(3, 1, 1), counts);
        assertEquals("Poor", pie.getCenterText());
        // The chart's description carries the exam id.
        assertEquals("LIVEEXAM0001", pie.getDescription());
    }

    @Test
    public void analysisComparesWithTheOtherStudents() {
        liveexam_piechart chart = pick(liveExams(), 0);
        click(chart, "Analysis");
        liveexam_analysis analysis = next(chart, liveexam_analysis.class);
        String overall = text(analysis, R.id.tvOverallPerformance);
        // This student is compared with three students; one scores higher and one is more
        // accurate, and the text begins with score 3 and accuracy 75.0%.
        assertTrue(overall, overall.startsWith("Overall Score: 3\nOverall Accuracy: 75.0% \n1 out of 3 students scored more than your score\n1 out of 3 students are more accurate than you"));
        // The maths line follows the same layout with score 1 and accuracy 50.0%.
        assertTrue(text(analysis, R.id.tvMathsPerformance).startsWith("Maths Score: 1\nMaths Accuracy: 50.0% \n1 out of 3 students scored more"));
        // Only student2 attempted chemistry; student3, after it, did not.
        assertTrue(text(analysis, R.id.tvChemistryPerformance).contains("\n1 out of 3 students are more accurate"));
    }

    @Test
    public void analysisOfASecondExamCountsFromZero() {
        liveexam_listview exams = liveExams();
        // Opening the first chart without its analysis must leave nothing behind that changes the
        // second exam's comparison.
        pick(exams, 0); // left without its analysis
        liveexam_piechart second = pick(exams, 1);
        click(second, "Analysis");
        String overall = text(next(second, liveexam_analysis.class), R.id.tvOverallPerformance);
        // The second exam has one other result to compare against, and both counts start from zero
        // for it.
        assertTrue(overall, overall.contains("\n0 out of 1 students scored more than your score\n0 out of 1 students are more accurate"));
    }

    @Test
    public void reviewColoursTheAnswersOfEachExamReviewed() {
        liveexam_listview exams = liveExams();
        // Each row joins the exam id and its title with " - ".
        assertEquals("LIVEEXAM0001 - Weekly Test 1", ((ListView) exams.findViewById(R.id.liveExamListView)).getItemAtPosition(0));
        liveexam_piechart chart = pick(exams, 0);
        click(chart, "Review answers");
        exam_preview preview = next(chart, exam_preview.class);
        // In review, the submit button reads EXIT instead of submitting.
        assertEquals("EXIT", text(preview, R.id.submitLiveExam));
        assertEquals("2", text(preview, R.id.mathsTotalQuestions));
        // Review downloads the reviewed exam's question images as the live exam does.
        assertTrue(new File(preview.getFilesDir(), "L10001.PNG").exists());
        click(preview, "Answer Maths");
        live_exam maths = next(preview, live_exam.class);
        // The first maths question shows option 1 in green.
        assertEquals(Color.GREEN, colour(maths, R.id.option1));
        tap(maths, R.id.NextButton);
        // The second question shows option 3 in red and option 2 in green, so the review marks two
        // different options there.
        assertEquals(Color.RED, colour(maths, R.id.option3));
        assertEquals(Color.GREEN, colour(maths, R.id.option2));
        tap(maths, R.id.SaveButton);
        click(preview, "EXIT");

        // A second review, of another exam, in the same run shows that exam's questions.
        liveexam_piechart second = pick(exams, 1);
        click(second, "Review answers");
        exam_preview secondPreview = next(second, exam_preview.class);
        assertEquals("1", text(secondPreview, R.id.mathsTotalQuestions));
        assertEquals("3", text(secondPreview, R.id.physicsTotalQuestions));
        // That exam has one maths and three physics questions, and its chemistry section is
        // hidden.
        assertEquals(View.GONE, secondPreview.findViewById(R.id.chemistryLLayout).getVisibility());
    }
}
