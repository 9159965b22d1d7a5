/*
 * Drives the sign-up, forgotten-password and change-password flows through the real screens and
 * dialogs. It then checks the toasts, the dialog state and the rows written to the Backend
 * database. The helpers reach each dialog as a user would and, after every step, read the latest
 * dialog shown, so the order of clicks matters. Seed users such as student1 and faculty1 start
 * with known passwords, and every sign-up registers student9.
 */
package in.co.norrotor.www.ralravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest extends AppTest {

    private static AlertDialog dialog() {
        // Each step opens a new dialog, so the latest one is the one the previous action showed.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void type(AlertDialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the worker's reply run before the test looks at the outcome.
        idle();
    }

    /** From the launcher's "Forgot password?" to the secret question dialog of the user. */
    private static AlertDialog secretQuestion(String user) {
        // Builds a fresh launcher on each call. The question dialog appears only once the
        // user-name dialog's OK has been handled.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, "Forgot password?");
        AlertDialog userName = dialog();
        type(userName, R.id.editTextUserName, user);
        ok(userName);
        return dialog();
    }

    /** Picks the item of the screen's toolbar menu, as a user would. */
    static void menuItem(android.app.Activity screen, int id) {
        ((Toolbar) screen.findViewById(R.id.my_toolbar)).getMenu().performIdentifierAction(id, 0);
        // Runs the reply of any request the menu item started.
        idle();
    }

    private static String password(String user) throws Exception {
        // Reads the stored password directly, so a test sees what was saved and not just the
        // toast.
        return (String) Backend.value("SELECT Password FROM users WHERE UserId = ?", user);
    }

    /** From the launcher's "Sign up", fills the form for student9 with the given last name and registers. */
    private static user_registration signUp(String lastName) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, "Sign up");
        user_registration form = next(main, user_registration.class);
        ((TextView) form.findViewById(R.id.userIdEditText)).setText("student9");
        ((TextView) form.findViewById(R.id.passwordEditText)).setText("student999");
        ((TextView) form.findViewById(R.id.firstNameEditText)).setText("Nila");
        ((TextView) form.findViewById(R.id.lastNameEditText)).setText(lastName);
        ((TextView) form.findViewById(R.id.secretQuestionEditText)).setText("First school?");
        ((TextView) form.findViewById(R.id.secretAnswerEditText)).setText("Hillside");
        ((Spinner) form.findViewById(R.id.SpinnerCollegeName)).setSelection(1); // Northgate Academy
        // Lets anything the college choice queued on the main looper run before the standard is
        // picked.
        idle();
        ((Spinner) form.findViewById(R.id.SpinnerStandard)).setSelection(1); // 12
        // No section is entered on the form, yet the login test expects the stored section to be
        // A.
        click(form, "Register");
        return form;
    }

    @Test
    public void signUpSavesANewStudentWhoCanThenLogIn() {
        user_registration form = signUp("Rao");
        assertEquals("Registration successful. Please log in with the new User Id...", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        // The new credentials log in, and the details that login stored show the chosen college
        // and standard.
        main_menu1 menu = next(logIn("student9", "student999"), main_menu1.class);
        Map<String, String> details = ((RalraVel) menu.getApplication()).getStudentDetails();
        assertEquals("Northgate Academy", details.get("StudentCollege"));
        assertEquals("12", details.get("StudentStandard"));
        assertEquals("A", details.get("StudentSection"));
    }

    @Test
    public void aNewUsersForgotPasswordAsksTheirQuestionAndTakesOnlyTheirAnswer() {
        // The new account must be asked its own question and must accept only its own answer, not
        // those of a seed user.
        signUp("Rao");
        AlertDialog question = secretQuestion("student9");
        assertEquals("Secret Question: First school?", ((TextView) question.findViewById(R.id.textViewSecretQuestion)).getText().toString());
        // OK with the answer still empty is refused with an error on the field.
        ok(question);
        assertEquals("Entered answer do not match with stored answer", ((EditText) question.findViewById(R.id.editTextSecretAnswer)).getError().toString());
        type(question, R.id.editTextSecretAnswer, "Hillside");
        ok(question);
        // The right answer closes the question dialog.
        assertFalse(question.isShowing());
    }

    @Test
    public void signUpWithAnEmptyFieldIsRefused() throws Exception {
        user_registration form = signUp("");
        assertEquals("All the fields are mandatory. Please enter", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // The refused form writes no users row.
        assertEquals(0L, ((Number) Backend.value("SELECT COUNT(*) FROM users WHERE UserId = ?", "student9")).longValue());
    }

    @Test
    public void forgotPasswordMailsTheSecretQuestionAndSetsANewPassword() throws Exception {
        AlertDialog question = secretQuestion("student1");
        assertEquals("Secret Question: Favourite colour?", ((TextView) question.findViewById(R.id.textViewSecretQuestion)).getText().toString());
        // Tapping the forgotten-question link mails the answer: exactly one mails row is written,
        // addressed to the user, with the answer in its body.
        question.findViewById(R.id.textViewForgotSecretQuestion).performClick();
        idle();
        List<Map<String, Object>> mails = Backend.rows("SELECT Sender, Recipient, Subject, Message FROM mails");
        assertEquals(1, mails.size());
        assertEquals("student1@school.example", mails.get(0).get("Recipient"));
        assertEquals("Secret Question", mails.get(0).get("Subject"));
        assertTrue(mails.get(0).get("Message").toString().contains("Secret Answer is: Blue"));

        // The right answer opens the new-password dialog, where the password is typed twice.
        type(question, R.id.editTextSecretAnswer, "Blue");
        ok(question);
        AlertDialog update = dialog();
        type(update, R.id.editTextEnterNewPassword, "bluesky1");
        type(update, R.id.editTextReEnterNewPassword, "bluesky1");
        ok(update);
        assertEquals("Password updated successfully. Please log in with the new password...", ShadowToast.getTextOfLatestToast());
        // The new password must then log in.
        next(logIn("student1", "bluesky1"), main_menu1.class);
    }

    @Test
    public void aWrongSecretAnswerIsRefused() throws Exception {
        AlertDialog question = secretQuestion("student1");
        type(question, R.id.editTextSecretAnswer, "Red");
        ok(question);
        assertEquals("Entered answer do not match with stored answer", ((EditText) question.findViewById(R.id.editTextSecretAnswer)).getError().toString());
        // The dialog stays open and the stored password is unchanged.
        assertTrue(question.isShowing());
        assertEquals("student123", password("student1"));
    }

    /** Change password from the faculty menu: the old one is checked, no progress dialog shows. */
    private static void changePassword(String oldPassword, String newPassword) {
        // Logs in as faculty1 and opens the change-password dialog from the toolbar menu.
        ralravel.faculty.faculty_main_menu menu = next(logIn("faculty1", "faculty123"), ralravel.faculty.faculty_main_menu.class);
        menuItem(menu, R.id.changepassword);
        AlertDialog change = dialog();
        type(change, R.id.editTextEnterExistingPassword, oldPassword);
        type(change, R.id.editTextEnterNewPassword, newPassword);
        type(change, R.id.editTextReEnterNewPassword, newPassword);
        ok(change);
        // The waiting flag is still on afterwards, though no progress dialog was shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(((RalraVel) menu.getApplication()).getShowWaitingWindow());
    }

    @Test
    public void changePasswordChecksTheOldOneAndStoresTheNewOne() throws Exception {
        changePassword("faculty123", "faculty456");
        assertEquals("Password changed successfully...", ShadowToast.getTextOfLatestToast());
        assertEquals("faculty456", password("faculty1"));
    }

    @Test
    public void aWrongOldPasswordChangesNothing() throws Exception {
        changePassword("wrong", "faculty456");
        assertEquals("Existing password is incorrect. Please try again...", ShadowToast.getTextOfLatestToast());
        assertEquals("faculty123", password("faculty1"));
    }
}
