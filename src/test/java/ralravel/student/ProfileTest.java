/*
 * Tests the profile screens for each role: a student viewing their own profile, and a faculty
 * member editing theirs and adding teaching sessions. It also covers a management user hiding a
 * student's profile and a faculty member with no colleges or sessions. Helpers open toolbar items
 * through the toolbar menu, read labels, fetch the latest dialog and set dialog spinners. The
 * results are checked on screen, in toasts, in backend rows and in the application state that a
 * later login loads.
 */
package ralravel.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import in.co.norrotor.www.ralravel.AppTest;
import in.co.norrotor.www.ralravel.R;
import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.main_menu1;
import in.co.norrotor.www.ralravel.performance;
import ralravel.faculty.faculty_main_menu;
import ralravel.faculty.faculty_student_selection;
import ralravel.management.management_main_menu;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {

    /** Picks the item of the screen's toolbar menu, as a user would. */
    private static void menuItem(Activity screen, int id) {
        ((Toolbar) screen.findViewById(R.id.my_toolbar)).getMenu().performIdentifierAction(id, 0);
        // Runs the work queued by the menu action before the caller checks which activity started.
        idle();
    }

    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog() {
        // Returns the dialog shown most recently, so it must be called after the click that opens
        // it.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Sets a spinner inside the dialog and lets the queued work run, so any spinner that depends
     * on this one is refilled before the next select.
     */
    private static void select(AlertDialog dialog, int spinner, int position) {
        ((Spinner) dialog.findViewById(spinner)).setSelection(position);
        idle();
    }

    /** The faculty's own profile, from the faculty menu's "My profile" button. */
    private static student_profile facultyProfile(faculty_main_menu menu) {
        // The faculty profile opens from a button on the menu, not from a toolbar item.
        AppTest.click(menu, "My profile");
        return next(menu, student_profile.class);
    }

    @Test
    public void studentSeesTheirProfileAndPicture() {
        main_menu1 menu = next(logIn("student1", "student123"), main_menu1.class);
        menuItem(menu, R.id.myprofile);
        RalraVel app = (RalraVel) menu.getApplication();
        // The picture is held by the application once the menu item has been handled, before the
        // profile screen is even built. The seeded image is 8 pixels wide.
        assertNotNull(app.getStudentPicture());
        assertEquals(8, app.getStudentPicture().getWidth());
        student_profile profile = next(menu, student_profile.class);
        assertEquals(": Asha", shown(profile, R.id.firstNameTextView));
        assertEquals(": Suresh Menon", shown(profile, R.id.fatherNameTextView));
        assertEquals(": Northgate Academy", shown(profile, R.id.collegeTextView));
        assertEquals(": student1", shown(profile, R.id.userNameTextView));
        // The button row is hidden for a student.
        assertEquals(View.GONE, profile.findViewById(R.id.buttonsLinearlayout).getVisibility());
    }

    @Test
    public void facultyEditsTheirProfileAndSeesTheNewValues() throws Exception {
        faculty_main_menu menu = next(logIn("faculty1", "faculty123"), faculty_main_menu.class);
        student_profile profile = facultyProfile(menu);
        menuItem(profile, R.id.editprofile);
        edit_profile edit = next(profile, edit_profile.class);
        ((TextView) edit.findViewById(R.id.qualificationTextView)).setText("Ph.D. Physics");
        ((TextView) edit.findViewById(R.id.contactNumberTextView)).setText("9000000022");
        // Saving shows a toast, finishes the edit screen and writes the profiles row.
        click(edit, "Save profile");
        assertEquals("Profile saved successfully...", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        assertEquals("Ph.D. Physics", Backend.value("SELECT Qualification FROM profiles WHERE UserId = 'faculty1'"));

        // Reopening shows the new values. The unchanged Aadhaar number proves fields the user did
        // not edit are kept.
        profile = facultyProfile(menu);
        assertEquals(": Ph.D. Physics", shown(profile, R.id.qualificationTextView));
        assertEquals(": 9000000022", shown(profile, R.id.contactNumberTextView));
        assertEquals(": 432143214321", shown(profile, R.id.aadhaarNumberTextView));
    }

    @Test
    public void managementHidesAStudentsProfile() throws Exception {
        management_main_menu menu = next(logIn("admin1", "admin123"), management_main_menu.class);
        // The path to another student's profile runs through the class dialog, the student
        // selection and the performance screen.
        click(menu, "Progress report");
        AlertDialog selection = dialog();
        select(selection, R.id.classSpinner, 1); // DE MONT FORT, 12, A
        selection.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        faculty_student_selection students = next(menu, faculty_student_selection.class);
        click(students, "Show progress"); // Kiran Das, student2
        performance results = next(students, performance.class);
        menuItem(results, R.id.studentprofile);
        student_profile profile = next(results, student_profile.class);
        assertEquals(": student2", shown(profile, R.id.userNameTextView));

        menuItem(profile, R.id.deleteprofile);
        // The first list item of the delete dialog hides the profile. It finishes the screen and
        // sets the user's status to H.
        dialog().getListView().performItemClick(null, 0, 0); // Hide Profile
        idle();
        assertEquals("Profile hidden successfully..", ShadowToast.getTextOfLatestToast());
        assertTrue(profile.isFinishing());
        // Only status A can log in.
        assertEquals("H", Backend.value("SELECT Status FROM users WHERE UserId = 'student2'"));
    }

    @Test
    public void facultyWithoutCollegesOrSessionsPressesOkInTheClassDialogs() throws Exception {
        // Removes every college of faculty1 and clears their sessions, so both class dialogs open
        // with nothing to choose.
        Backend.update("DELETE FROM user_colleges WHERE UserId = ?", "faculty1");
        Backend.update("UPDATE users SET Engages = '' WHERE UserId = ?", "faculty1");
        student_profile profile = facultyProfile(next(logIn("faculty1", "faculty123"), faculty_main_menu.class));
        click(profile, "Add classes");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        click(profile, "Delete classes");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Pressing OK in both empty dialogs must leave Engages empty and raise no error.
        assertEquals("", Backend.value("SELECT Engages FROM users WHERE UserId = 'faculty1'"));

        menuItem(profile, R.id.editprofile);
        click(next(profile, edit_profile.class), "Save profile");
        // With no college the edit form refuses to save and says why.
        assertEquals("College is mandatory. Please enter", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facultyAddsATeachingSessionThatTheNextLoginHas() throws Exception {
        faculty_main_menu menu = next(logIn("faculty1", "faculty123"), faculty_main_menu.class);
        student_profile profile = facultyProfile(menu);
        click(profile, "Add classes");
        AlertDialog add = dialog();
        // Position 1 of each spinner is expected to mean class 12, section B and subject
        // Chemistry.
        select(add, R.id.classSpinner, 1);    // 12
        select(add, R.id.sectionSpinner, 1);  // B
        select(add, R.id.subjectsSpinner, 1); // Chemistry
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Faculty sessions saved successfully..", ShadowToast.getTextOfLatestToast());
        // The new session is appended as ";12:B:Chemistry" after the existing
        // ";12:A:Physics;11:B:Chemistry".
        assertEquals(";12:A:Physics;11:B:Chemistry;12:B:Chemistry", Backend.value("SELECT Engages FROM users WHERE UserId = 'faculty1'"));

        menu = next(logIn("faculty1", "faculty123"), faculty_main_menu.class);
        // A new login loads the stored Engages into the application, showing the saved session is
        // read back.
        assertEquals(";12:A:Physics;11:B:Chemistry;12:B:Chemistry", ((RalraVel) menu.getApplication()).getEngages());
    }
}
