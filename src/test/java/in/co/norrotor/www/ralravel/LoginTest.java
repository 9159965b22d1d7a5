/*
 * Logs in with a student, a faculty and a management account through the shared logIn helper. Each
 * test checks the menu that opens, its welcome line and what the RalraVel application object holds
 * afterwards. Other tests check that saved credentials log in again when MainActivity is rebuilt,
 * and that a wrong or empty password opens no menu and shows the same toast.
 */
package in.co.norrotor.www.ralravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ralravel.faculty.faculty_main_menu;
import ralravel.management.management_main_menu;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    private static String welcome(android.app.Activity menu) {
        return ((TextView) menu.findViewById(R.id.TextViewWelcomeUser)).getText().toString();
    }

    @Test
    public void studentLogsInToTheStudentMenu() {
        main_menu1 menu = next(logIn("student1", "student123"), main_menu1.class);
        assertEquals("Welcome Asha", welcome(menu));
        RalraVel app = (RalraVel) menu.getApplication();
        // The student login sets the login mode to "S" and fills the student details with college
        // and standard.
        assertEquals("S", app.getLoginMode());
        assertEquals("Northgate Academy", app.getStudentDetails().get("StudentCollege"));
        assertEquals("12", app.getStudentDetails().get("StudentStandard"));
    }

    @Test
    public void facultyLogsInToTheFacultyMenu() {
        faculty_main_menu menu = next(logIn("faculty1", "faculty123"), faculty_main_menu.class);
        assertEquals("Welcome Ravi", welcome(menu));
        RalraVel app = (RalraVel) menu.getApplication();
        // The faculty's college details are kept as one semicolon- and @-separated string. The
        // college map pairs the college name with its code from that string, and the class-teacher
        // value pairs class 12 with section A.
        assertEquals(";DMFS@DE MONT FORT@11:12@A:B", app.getFaculty().get("FacultyCollegeDetails"));
        assertEquals("DMFS", app.getCollege().get("DE MONT FORT"));
        assertEquals("C12:A", app.getClassTeacher());
    }

    @Test
    public void managementLogsInToTheManagementMenu() {
        management_main_menu menu = next(logIn("admin1", "admin123"), management_main_menu.class);
        assertEquals("Welcome Meera", welcome(menu));
        // Management's login also loads the SMS configuration into the application object.
        assertEquals("schoolsms", ((RalraVel) menu.getApplication()).getSMSConfigurationHashmap().get("SMSAccountUserId"));
    }

    @Test
    public void savedCredentialsLogInAgainAtTheNextStart() {
        logIn("faculty1", "faculty123");
        // A fresh MainActivity is built without logIn, so only credentials saved by the first
        // login can open the faculty menu; idle lets that login finish.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals("Welcome Ravi", welcome(next(restarted, faculty_main_menu.class)));
    }

    @Test
    public void wrongPasswordOpensNoMenu() {
        MainActivity main = logIn("student1", "wrong");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("User name or Password is incorrect. Please try again...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyPasswordIsRefusedBeforeTheServer() {
        MainActivity main = logIn("student1", "");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("User name or Password is incorrect. Please try again...", ShadowToast.getTextOfLatestToast());
        // Refused before the credentials are saved (a refusal by the server comes after).
        assertFalse(main.getPreferences(Context.MODE_PRIVATE).contains("username"));
    }
}
