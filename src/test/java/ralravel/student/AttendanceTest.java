/*
 * Tests the student attendance path from the main menu through the pie chart and calendar to the
 * session list. The seeded report lists another student whose name ends with this student's name,
 * "Lakshmi Asha Menon", as absent (N). "Asha Menon" is listed as present (Y). The test checks the
 * percentage, that a tap and a long press on the chart each open exactly one calendar, the dot on
 * the day, and the colour of that day's session row.
 */
package ralravel.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ralravel.faculty.AttendanceTest.day;

import android.graphics.Color;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import in.co.norrotor.www.ralravel.AppTest;
import in.co.norrotor.www.ralravel.R;
import in.co.norrotor.www.ralravel.main_menu1;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest extends AppTest {

    /**
     * Down time is fixed at 0, so time is the gesture's elapsed time. Each event lands at point
     * (10, 10) with no meta state.
     */
    private static void touch(View view, int action, long time) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, 10, 10, 0));
    }

    @Test
    public void anotherStudentsLongerNameDoesNotDecideThisStudentsDay() throws Exception {
        // The report format is ';'-separated Name@Mark entries, and it is stored under the
        // 03-07-2019 morning session title of class 12 A.
        Backend.update("UPDATE attendance SET AttendanceReport = ? WHERE Title = ?",
                ";Lakshmi Asha Menon@N;Asha Menon@Y", "NGA::12::A::03-07-2019::Morning");
        main_menu1 menu = next(logIn("student1", "student123"), main_menu1.class);
        click(menu, "Attendance");
        student_attendance_piechart pie = next(menu, student_attendance_piechart.class);
        PieChart chart = pie.findViewById(R.id.pieChartStudentAttendance);
        // The expected percentage shows the session counts as present for this student, so the
        // longer name's N mark is not applied to Asha Menon.
        assertEquals("Attendance: 66.0%", chart.getCenterText());

        // A tap, then a long press: one calendar each.
        touch(chart, MotionEvent.ACTION_DOWN, 0);
        // Down at 0, move at 50 and up at 100 make a short tap. The next three events make a long
        // press held until 1000.
        touch(chart, MotionEvent.ACTION_MOVE, 50);
        touch(chart, MotionEvent.ACTION_UP, 100);
        touch(chart, MotionEvent.ACTION_DOWN, 0);
        chart.performLongClick();
        touch(chart, MotionEvent.ACTION_UP, 1000);
        student_attendance_calendar calendar = next(pie, student_attendance_calendar.class);
        next(pie, student_attendance_calendar.class);
        assertNull(shadowOf(pie).getNextStartedActivity());

        idle();
        // Month 6 together with the seeded date 03-07-2019 and the name july3 shows months are
        // counted from zero here.
        View july3 = day(calendar, 2019, 6, 3);
        CharSequence day = ((TextView) july3).getText();
        // The day must carry exactly one dot, so a single session gives a single marker.
        assertEquals(1, ((Spanned) day).getSpans(0, day.length(), DotSpan.class).length);
        july3.performClick();
        idle();
        ListView sessions = next(calendar, student_display_attendance.class).findViewById(R.id.lvDsiplayStudentAttendance);
        View row = sessions.getAdapter().getView(0, null, sessions);
        // The session where this student is marked Y is expected to get the #66ff99 background.
        assertEquals(Color.parseColor("#66ff99"), ((android.graphics.drawable.ColorDrawable) row.getBackground()).getColor());
    }
}
