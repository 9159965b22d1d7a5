/*
 * Tests the student exam-marks path: the exam list, then the marks screen with total, percentage,
 * overall rank and a per-subject table. The first test adds an exam of the student's class that
 * has no marks for this student and expects it to stay out of the list. The second test trims this
 * student's marks to Maths alone and adds another student who has a Biology mark. It expects only
 * exam subjects that carry a mark to count and to appear.
 */
package ralravel.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import in.co.norrotor.www.ralravel.AppTest;
import in.co.norrotor.www.ralravel.R;
import in.co.norrotor.www.ralravel.main_menu1;

@RunWith(RobolectricTestRunner.class)
public class MarksTest extends AppTest {

    /**
     * Reads a label as a String so it can be compared with assertEquals.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aStudentSeesOwnMarksOfAnExam() throws Exception {
        // An exam of the class without this student's marks is not listed.
        Backend.update("INSERT INTO pu_exams (CollegeName, ClassName, SectionName, ExamName, FromDate, ToDate, Subjects) VALUES (?, ?, ?, ?, ?, ?, ?)",
                "Northgate Academy", "12", "A", "Unit Test 2", "01-12-2019", "02-12-2019", "Maths@50@18;");
        main_menu1 menu = next(logIn("student1", "student123"), main_menu1.class);
        click(menu, "Exam marks");
        student_marklist exams = next(menu, student_marklist.class);
        ListView list = exams.findViewById(R.id.pumarksListView);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        idle();
        student_display_marks marks = next(exams, student_display_marks.class);
        // Each value is shown after a " :" prefix, and numbers are formatted as doubles, as in
        // 160.0.
        assertEquals(" :Half Yearly", text(marks, R.id.examNameTextView));
        assertEquals(" :160.0", text(marks, R.id.totalMarksTextView));
        assertEquals(" :80.0", text(marks, R.id.percentageTextView));
        assertEquals(" :1", text(marks, R.id.overallRankTextView));
        TableLayout subjects = marks.findViewById(R.id.individualMarksTableLayout);
        // Three children: the loop below reads children 1 and 2 and leaves child 0 out.
        assertEquals(3, subjects.getChildCount());
        StringBuilder shown = new StringBuilder();
        for (int i = 1; i < 3; i++) {
            TableRow row = (TableRow) subjects.getChildAt(i);
            // Each cell is followed by a space and each row by '|', so the contains check pins one
            // full Maths row.
            for (int j = 0; j < row.getChildCount(); j++) shown.append(((TextView) row.getChildAt(j)).getText()).append(' ');
            shown.append('|');
        }
        // The collected text is passed as the failure message, so a mismatch shows what the table
        // actually held.
        assertTrue(shown.toString(), shown.toString().contains("Maths 88 100 35 1 |"));
    }

    @Test
    public void aSubjectWithoutAMarkOrOutsideTheExamIsLeftOut() throws Exception {
        // Leaves student1 with a single subject, Maths 88, in exam 3.
        Backend.update("UPDATE pu_marks SET Marks = ? WHERE ExamId = 3 AND UserId = ?", "Maths@88;", "student1");
        // student4 has Maths 50 plus Biology 99.
        Backend.update("INSERT INTO pu_marks VALUES (?, ?, ?, ?, ?, ?)", 3, "student4", "Northgate Academy", "12", "A", "Maths@50;Biology@99;");
        main_menu1 menu = next(logIn("student1", "student123"), main_menu1.class);
        click(menu, "Exam marks");
        student_marklist exams = next(menu, student_marklist.class);
        ((ListView) exams.findViewById(R.id.pumarksListView)).performItemClick(null, 0, 0);
        idle();
        student_display_marks marks = next(exams, student_display_marks.class);
        // The total is only the Maths mark, 88.0.
        assertEquals(" :88.0", text(marks, R.id.totalMarksTextView));
        // Rank 1 is expected even though student4's two marks add up to 149. So only Maths, 50
        // against 88, takes part in the ranking.
        assertEquals(" :1", text(marks, R.id.overallRankTextView));
        TableLayout subjects = marks.findViewById(R.id.individualMarksTableLayout);
        // A header child plus one subject row: no row is built for a subject this student lacks.
        assertEquals(2, subjects.getChildCount());
        assertEquals("Maths", ((TextView) ((TableRow) subjects.getChildAt(1)).getChildAt(0)).getText().toString());
    }
}
