package ralravel.faculty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import backend.Backend;
import in.co.norrotor.www.ralravel.AppTest;
import in.co.norrotor.www.ralravel.R;

@RunWith(RobolectricTestRunner.class)
public class DiaryTest extends AppTest {

    /** Faculty1's diary screen, with twelve sessions of 12 A (Subject0 to Subject11) when many. */
    private static faculty_diary diary(boolean many) throws Exception {
        if (many) {
            StringBuilder engages = new StringBuilder();
            for (int i = 0; i < 12; i++) engages.append(";12:A:Subject").append(i);
            Backend.update("UPDATE users SET Engages = ? WHERE UserId = ?", engages.toString(), "faculty1");
        }
        faculty_main_menu menu = next(logIn("faculty1", "faculty123"), faculty_main_menu.class);
        click(menu, "Diary");
        return next(menu, faculty_diary.class);
    }

    /** Types the note into the row shown at the given place of the list, as a user would. */
    private static void type(ListView sessions, int child, String note) {
        EditText notes = sessions.getChildAt(child).findViewById(R.id.notesEditText);
        notes.requestFocus();
        notes.setText(note);
    }

    /** Today's notes of the twelve sessions, as "subject: note". */
    private static List<Object> savedNotes() throws Exception {
        List<Object> notes = new ArrayList<>();
        for (Map<String, Object> row : Backend.rows("SELECT Subject || ': ' || Notes AS Note FROM diary WHERE Subject LIKE 'Subject%' AND Date = ? ORDER BY Subject",
                new SimpleDateFormat("dd-MM-yyyy").format(new Date()))) notes.add(row.get("Note"));
        return notes;
    }

    @Test
    public void notesTypedInRowsScrolledIntoViewAreSavedForTheirOwnSessions() throws Exception {
        faculty_diary diary = diary(true);
        ListView sessions = diary.findViewById(R.id.facultyDiaryListView);
        // Two jumps: the rows that the first one left are bound again to sessions 8 to 10.
        sessions.setSelection(4);
        idle();
        sessions.setSelection(8);
        idle();
        // From the bottom up, so that the last note is typed into a row bound before the others.
        for (int child = 2; child >= 0; child--) type(sessions, child, "Note " + (8 + child));
        click(diary, "Submit diary");
        assertEquals(List.of("Subject10: Note 10", "Subject8: Note 8", "Subject9: Note 9"), savedNotes());
    }

    @Test
    public void theOtherSubmitSavesEverySessionFromItsOwnRow() throws Exception {
        faculty_diary diary = diary(true);
        ListView sessions = diary.findViewById(R.id.facultyDiaryListView);
        type(sessions, 0, "Note 0");
        sessions.setSelection(9);
        idle();
        type(sessions, 2, "Note 11");
        // The screen's second submit handler, which no button names.
        diary.onClickSubmitDiaryFromRows(null);
        idle();
        assertEquals(List.of("Subject0: Note 0", "Subject11: Note 11"), savedNotes());
    }

    @Test
    public void submittingWithoutSessionsOrPickingHistoryWithoutCollegesDoesNothing() throws Exception {
        Backend.update("UPDATE users SET Engages = '' WHERE UserId = ?", "faculty1");
        Backend.update("DELETE FROM user_colleges WHERE UserId = ?", "faculty1");
        faculty_diary diary = diary(false);
        click(diary, "Submit diary");
        ((Toolbar) diary.findViewById(R.id.my_toolbar)).getMenu().performIdentifierAction(R.id.historyDiary, 0);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(shadowOf(diary).getNextStartedActivity());
        assertEquals(3L, Backend.value("SELECT COUNT(*) FROM diary"));
    }
}
