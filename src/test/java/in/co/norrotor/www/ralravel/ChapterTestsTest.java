/*
 * Walks student1 from the main menu through the subject and chapter lists into the exam, result,
 * review and lecture screens. It checks what each screen stores in the Backend tables and in the
 * app's files. Answers are saved as one string per chapter or paper. Each entry in that string is
 * a question id, then the picked option letter (N when none), then the correct letter. The result
 * pie holds correct, wrong and unattempted counts in that order, with a grade as its centre text.
 * Several tests change seed rows first to reach empty or failing cases.
 */
package in.co.norrotor.www.ralravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** Chapter tests from the student's menu: assignment, progress report, previous papers, lecture. */
@RunWith(RobolectricTestRunner.class)
public class ChapterTestsTest extends AppTest {

    /** Logs in as student1 and goes through a chapter-test control and a subject to the chapter list. */
    private static chapter_menu1 chapters(String control, String subject) {
        main_menu1 menu = next(logIn("student1", "student123"), main_menu1.class);
        return chapters(menu, control, subject);
    }

    /**
     * The control picks what the chapter list is for, and the subject picks which list it shows.
     */
    private static chapter_menu1 chapters(main_menu1 menu, String control, String subject) {
        click(menu, control);
        subjects_menu1 subjects = next(menu, subjects_menu1.class);
        click(subjects, subject);
        chapter_menu1 chapters = next(subjects, chapter_menu1.class);
        // Runs what the chapter screen queued on starting, so its list is filled before a test
        // reads it.
        idle();
        return chapters;
    }

    /** Taps the chapter (or paper) at the position, as the student does. */
    private static void pick(chapter_menu1 chapters, int position) {
        ListView list = (ListView) chapters.findViewById(R.id.listViewChapters);
        // Builds that row's view from the adapter and reports it as tapped, with its id equal to
        // its position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private static void tap(android.app.Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int colour(android.app.Activity screen, int id) {
        return ((ColorDrawable) screen.findViewById(id).getBackground()).getColor();
    }

    /** The pie's correct, wrong and unattempted counts. */
    private static List<Integer> pie(result_chapterwise result) {
        List<Integer> counts = new ArrayList<>();
        // The y values come in data set order.
        for (Entry e : ((PieChart) result.findViewById(R.id.pieChartChapterResult)).getData().getDataSet().getYVals())
            counts.add((int) e.getVal());
        return counts;
    }

    private static String centre(result_chapterwise result) {
        return ((PieChart) result.findViewById(R.id.pieChartChapterResult)).getCenterText();
    }

    @Test
    public void assignmentIsSavedThenShownAsResultAndReviewed() throws Exception {
        chapter_menu1 chapters = chapters("Assignment", "Physics");
        assertEquals(2, ((ListView) chapters.findViewById(R.id.listViewChapters)).getCount());
        pick(chapters, 0);
        exam_layout exam = next(chapters, exam_layout.class);
        assertEquals("The field lines in the figure show", text(exam, R.id.question));
        assertEquals(View.VISIBLE, exam.findViewById(R.id.questionimage).getVisibility());
        // Options 1, 3 and 3 are picked across the three questions.
        tap(exam, R.id.RadioOption1);
        tap(exam, R.id.NextButton);
        tap(exam, R.id.RadioOption3);
        tap(exam, R.id.NextButton);
        tap(exam, R.id.RadioOption3);
        tap(exam, R.id.SaveButton);

        assertEquals("Data saved successfully...", ShadowToast.getTextOfLatestToast());
        String stored = (String) Backend.value("SELECT Result FROM chapter_results WHERE UserId = ? AND Subject = ? AND Chapter = ?",
                "student1", "physics", "Electrostatics");
        // The stored letters pair up as A with A, C with B and C with C. That is two correct and
        // one wrong, as the pie then shows.
        assertTrue(stored, stored.contains(";P12001AA") && stored.contains(";P12002CB") && stored.contains(";P12003CC"));
        result_chapterwise result = next(exam, result_chapterwise.class);
        assertEquals(List.of(2, 1, 0), pie(result));
        // Two correct out of three grades as Poor.
        assertEquals("Poor", centre(result));

        click(result, "Review answers");
        exam_layout review = next(result, exam_layout.class);
        // In review the correct option is green; a wrong pick is red, beside the green correct
        // one.
        assertEquals(Color.GREEN, colour(review, R.id.option1));
        assertEquals("  Correctly Answered  ", text(review, R.id.tvQuestionStatus));
        tap(review, R.id.NextButton);
        assertEquals(Color.RED, colour(review, R.id.option3));
        assertEquals(Color.GREEN, colour(review, R.id.option2));
        assertEquals("  Wrongly Answered  ", text(review, R.id.tvQuestionStatus));
    }

    @Test
    public void unansweredQuestionCountsAsUnattempted() throws Exception {
        chapter_menu1 chapters = chapters("Assignment", "Physics");
        pick(chapters, 0);
        exam_layout exam = next(chapters, exam_layout.class);
        tap(exam, R.id.RadioOption1);
        tap(exam, R.id.SaveButton);

        String stored = (String) Backend.value("SELECT Result FROM chapter_results WHERE UserId = ? AND Chapter = ?", "student1", "Electrostatics");
        // Both skipped questions are stored with N, giving 1 correct, 0 wrong and 2 unattempted.
        assertTrue(stored, stored.contains(";P12002NB") && stored.contains(";P12003NC"));
        assertEquals(List.of(1, 0, 2), pie(next(exam, result_chapterwise.class)));
    }

    @Test
    public void chapterWithoutQuestionsIsClosedBySaveWithNothingSaved() throws Exception {
        Backend.update("DELETE FROM questions WHERE Chapter = ?", "Electrostatics");
        chapter_menu1 chapters = chapters("Assignment", "Physics");
        pick(chapters, 0);
        exam_layout exam = next(chapters, exam_layout.class);
        tap(exam, R.id.SaveButton);
        // Save on an exam with no questions just closes it and stores nothing.
        assertTrue(exam.isFinishing());
        assertEquals(0L, ((Number) Backend.value("SELECT COUNT(*) FROM chapter_results WHERE Chapter = ?", "Electrostatics")).longValue());
    }

    @Test
    public void aQuestionImageThatFailsToDownloadLeavesTheOthers() throws Exception {
        // The image row for P12001 is moved to the P12003 path, and P12003 is marked as having an
        // image. The first question's image can then no longer be fetched, while P12003's can.
        Backend.update("UPDATE images SET Path = ? WHERE Path = ?", "/12/physics/P12003.PNG", "/12/physics/P12001.PNG");
        Backend.update("UPDATE questions SET QuestionImage = 'Y' WHERE QuestionId = ?", "P12003");
        chapter_menu1 chapters = chapters("Assignment", "Physics");
        pick(chapters, 0);
        exam_layout exam = next(chapters, exam_layout.class);
        // The failed image hides the image view and does not stop the other download.
        assertEquals(View.GONE, exam.findViewById(R.id.questionimage).getVisibility());
        assertTrue(new java.io.File(exam.getFilesDir(), "P12003.PNG").exists());
    }

    @Test
    public void progressReportShowsTheSavedAnswers() {
        chapter_menu1 chapters = chapters("Progress report", "Physics");
        // The second chapter's seed answers are one correct, one wrong and one unattempted, which
        // grades as Very Poor.
        pick(chapters, 1);
        result_chapterwise result = next(chapters, result_chapterwise.class);
        assertEquals(List.of(1, 1, 1), pie(result));
        assertEquals("Very Poor", centre(result));
    }

    @Test
    public void previousPaperIsAnsweredSavedAndReported() throws Exception {
        main_menu1 menu = next(logIn("student1", "student123"), main_menu1.class);
        chapter_menu1 papers = chapters(menu, "Previous papers", "Physics");
        ListView list = (ListView) papers.findViewById(R.id.listViewChapters);
        // Papers are listed numbered from 1.
        assertEquals("1. CET 2016-PHYSICS", ((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1)).getText().toString());
        pick(papers, 0);
        exam_layout exam = next(papers, exam_layout.class);
        assertEquals(View.VISIBLE, exam.findViewById(R.id.questionimage).getVisibility());
        tap(exam, R.id.RadioOption2);
        tap(exam, R.id.SaveButton);

        String stored = (String) Backend.value("SELECT Result FROM paper_results WHERE UserId = ? AND Paper = ?", "student1", "2016-PHYSICS");
        // The first question is answered correctly with B and the second is left out.
        assertTrue(stored, stored.contains(";Q16001BB") && stored.contains(";Q16002ND"));
        assertEquals(List.of(1, 0, 1), pie(next(exam, result_chapterwise.class)));

        chapter_menu1 report = chapters(menu, "Previous papers report", "Physics");
        pick(report, 0);
        // The report reads the saved paper result back with the same counts.
        assertEquals(List.of(1, 0, 1), pie(next(report, result_chapterwise.class)));
    }

    @Test
    public void leavingAPaperReviewSavesNothingAndSetsTheModeBack() {
        main_menu1 menu = next(logIn("student1", "student123"), main_menu1.class);
        chapter_menu1 papers = chapters(menu, "Previous papers", "Physics");
        pick(papers, 0);
        exam_layout exam = next(papers, exam_layout.class);
        tap(exam, R.id.SaveButton);
        result_chapterwise result = next(exam, result_chapterwise.class);
        click(result, "Review answers");
        exam_layout review = next(result, exam_layout.class);
        int toasts = ShadowToast.shownToastCount();
        tap(review, R.id.SaveButton);
        // Saving from a review shows no toast, closes the screen, deletes the paper's image file
        // and sets the exam mode back to assignment.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(review.isFinishing());
        assertFalse(new File(review.getFilesDir(), "Q16001.PNG").exists());
        assertEquals("assignment", ((RalraVel) review.getApplication()).getExamMode());

        // A review opened from the report must leave the report usable: after its Save, the same
        // paper opens again.
        chapter_menu1 report = chapters(menu, "Previous papers report", "Physics");
        pick(report, 0);
        result = next(report, result_chapterwise.class);
        click(result, "Review answers");
        tap(next(result, exam_layout.class), R.id.SaveButton);
        pick(report, 0);
        next(report, result_chapterwise.class);
    }

    @Test
    public void lecturePlaysTheLectureOfTheChapter() {
        chapter_menu1 chapters = chapters("Lectures", "Physics");
        pick(chapters, 0); // 12, physics, Electrostatics
        lecture_video lecture = next(chapters, lecture_video.class);
        idle();
        VideoView video = (VideoView) lecture.findViewById(R.id.lectureVideoView);
        // The video view gets the chapter's lecture address and starts playing.
        assertEquals("http://apps.example/demont/videos/coulomb.mp4", shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
    }

    @Test
    public void clearImageFilesDeletesTheImagesAndReturnsToTheChapters() {
        chapter_menu1 chapters = chapters("Progress report", "Physics");
        pick(chapters, 1);
        result_chapterwise result = next(chapters, result_chapterwise.class);
        File image = new File(result.getFilesDir(), "P12004.PNG");
        // The progress report leaves the question image on disk until the user goes back.
        assertTrue(image.exists());
        click(result, "Back to chapters");
        // Going back deletes the image and returns to the chapter list.
        assertFalse(image.exists());
        next(result, chapter_menu1.class);
    }
}
