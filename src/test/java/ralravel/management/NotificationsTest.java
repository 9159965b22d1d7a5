/*
 * Tests the management notifications list and the screen that sends a new notification.
 * notifications logs in as admin1 and opens the list, row reads the model at a position, and
 * compose fills the send screen and taps send. compose returns the send screen so the caller can
 * follow what it started. The tests check the list and the toast for a tapped row, the
 * sms_messages and notifications tables after a send, the section spinner as the class changes,
 * and that an empty body is refused.
 */
package ralravel.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import in.co.norrotor.www.ralravel.AppTest;
import in.co.norrotor.www.ralravel.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends AppTest {

    private static management_notifications notifications() {
        management_main_menu menu = next(logIn("admin1", "admin123"), management_main_menu.class);
        click(menu, "Notifications");
        return next(menu, management_notifications.class);
    }

    private static NotificationsModel row(management_notifications screen, int position) {
        // Reads through the list's adapter, so the position must be within the rows currently
        // shown.
        return (NotificationsModel) ((ListView) screen.findViewById(R.id.notificationsListView)).getItemAtPosition(position);
    }

    /** The send screen for DE MONT FORT class 12, section A, to students and parents, with the given text. */
    private static manage_send_notification compose(String header, String body) {
        management_notifications list = notifications();
        list.findViewById(R.id.fab).performClick();
        manage_send_notification send = next(list, manage_send_notification.class);
        ((Spinner) send.findViewById(R.id.classSpinner)).setSelection(1);
        // idle lets the section spinner refill for the chosen class before the rest of the form is
        // filled.
        idle();
        // performClick toggles the box, so this expects it to start unchecked.
        send.findViewById(R.id.studentsCheckBox).performClick();
        ((EditText) send.findViewById(R.id.messageHeaderEditText)).setText(header);
        ((EditText) send.findViewById(R.id.messageBodyEditText)).setText(body);
        click(send, "Send notification");
        return send;
    }

    @Test
    public void managementListsTheNotificationsOfItsColleges() {
        management_notifications list = notifications();
        assertEquals(2, ((ListView) list.findViewById(R.id.notificationsListView)).getCount());
        // Two seeded notifications are expected, with "Sports day" first.
        assertEquals("Sports day", row(list, 0).getHeadLine());
        ((ListView) list.findViewById(R.id.notificationsListView)).performItemClick(null, 1, 0);
        // The toast joins college, standard, section and message on separate lines, and a
        // notification sent to everyone shows "All Standards" and "All Sections".
        assertEquals("College :DE MONT FORT\nStandard :All Standards\nSection :All Sections\nMessage :School reopens on Monday 12 June.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSentNotificationReachesStudentsAndParentsAndIsListed() throws Exception {
        manage_send_notification send = compose("Fee due", "Pay the term fee by Friday.");
        // student2 and student3, and their parents
        assertEquals(4L, Backend.value("SELECT COUNT(*) FROM sms_messages WHERE Sender = 'SCHOOL' AND Message = ?", "Fee due\nPay the term fee by Friday."));
        // Sending is expected to start a fresh list with the new notification first, signed with
        // the sender's name rather than the login id.
        management_notifications list = next(send, management_notifications.class);
        assertEquals("Fee due", row(list, 0).getHeadLine());
        assertEquals("Meera", row(list, 0).getSentBy());
    }

    @Test
    public void aClassPickedAfterFacultyHasItsSectionsAgain() {
        management_notifications list = notifications();
        list.findViewById(R.id.fab).performClick();
        manage_send_notification send = next(list, manage_send_notification.class);
        Spinner classes = send.findViewById(R.id.classSpinner);
        // The last class entry is expected to disable the section spinner, and picking index 1
        // afterwards must enable it again.
        classes.setSelection(classes.getCount() - 1);
        idle();
        assertFalse(send.findViewById(R.id.sectionSpinner).isEnabled());
        classes.setSelection(1);
        idle();
        assertTrue(send.findViewById(R.id.sectionSpinner).isEnabled());
    }

    @Test
    public void aNotificationWithoutBodyIsRefused() throws Exception {
        // compose still taps send, but the body check must stop before any SMS or notification row
        // is written, leaving the two seeded notifications.
        compose("Fee due", "");
        assertEquals("Message Body is mandatory", ShadowToast.getTextOfLatestToast());
        assertEquals(0L, Backend.value("SELECT COUNT(*) FROM sms_messages"));
        assertEquals(2L, Backend.value("SELECT COUNT(*) FROM notifications"));
    }
}
