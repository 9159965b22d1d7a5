/*
 * Robolectric tests of the timetable chooser. The first checks that the class list follows the
 * chosen college and that the chosen college, standard and section end up in the application
 * object. The second checks that a faculty member with no college links can open the screen, but
 * pressing Show timetable starts nothing.
 */
package ralravel.faculty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.Backend;
import in.co.norrotor.www.ralravel.AppTest;
import in.co.norrotor.www.ralravel.R;
import in.co.norrotor.www.ralravel.RalraVel;
import ralravel.management.management_main_menu;

@RunWith(RobolectricTestRunner.class)
public class TimetableTest extends AppTest {

    @Test
    public void theClassesOfferedAreThoseOfTheChosenCollege() throws Exception {
        // Gives college NGA the classes 9 and 10 and the single section C, so the expected "10 C"
        // in the assertion can only come from this row.
        Backend.update("UPDATE colleges SET Classes = ?, Sections = ? WHERE CollegeId = ?", "9:10", "C", "NGA");
        management_main_menu menu = next(logIn("admin1", "admin123"), management_main_menu.class);
        click(menu, "Timetable");
        faculty_timetable choice = next(menu, faculty_timetable.class);
        ((Spinner) choice.findViewById(R.id.collegeSpinner)).setSelection(1);
        // Runs the queued work so the class spinner is refilled for the selected college before
        // position 1 is picked.
        idle();
        ((Spinner) choice.findViewById(R.id.classSpinner)).setSelection(1);
        click(choice, "Show timetable");
        // The chosen values are read back from the RalraVel application object rather than from
        // the screen.
        Map<String, String> chosen = ((RalraVel) choice.getApplication()).getTimeTableDetails();
        assertEquals("Northgate Academy 10 C", chosen.get("College") + " " + chosen.get("Standard") + " " + chosen.get("Section"));
    }

    @Test
    public void aFacultyWithoutCollegesGetsTheScreenButNoTimetable() throws Exception {
        // Removes every college link of faculty1 before the login, so the chooser has no college
        // of that user to offer.
        Backend.update("DELETE FROM user_colleges WHERE UserId = ?", "faculty1");
        faculty_main_menu menu = next(logIn("faculty1", "faculty123"), faculty_main_menu.class);
        click(menu, "Timetable");
        faculty_timetable choice = next(menu, faculty_timetable.class);
        click(choice, "Show timetable");
        // No next activity means Show timetable did nothing with an empty choice.
        assertNull(shadowOf(choice).getNextStartedActivity());
    }
}
