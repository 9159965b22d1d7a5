/*
 * Follows a diary note from entry to reading. faculty1 types a note into one of today's sessions
 * and submits it, and the test checks the diary table for today's date and the reopened diary
 * screen. Management then picks a class in the diary dialog and reads that note with the staff
 * name, and student1 reads the notes of their class. Today's date is formatted as dd-MM-yyyy, the
 * same form the query compares against the Date column, so both checks depend on the clock when
 * the test runs.
 */
package ralravel.management;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.Backend;
import in.co.norrotor.www.ralravel.AppTest;
import in.co.norrotor.www.ralravel.R;
import in.co.norrotor.www.ralravel.main_menu1;
import ralravel.faculty.faculty_diary;
import ralravel.faculty.faculty_main_menu;

@RunWith(RobolectricTestRunner.class)
public class DiaryTest extends AppTest {

    @Test
    public void facultySavesTodaysNoteAndManagementReadsIt() throws Exception {
        faculty_main_menu menu = next(logIn("faculty1", "faculty123"), faculty_main_menu.class);
        click(menu, "Diary");
        faculty_diary diary = next(menu, faculty_diary.class);
        ListView sessions = diary.findViewById(R.id.facultyDiaryListView);
        // faculty1 is expected to have two sessions today, and row 1 is the Chemistry session for
        // DE MONT FORT class 11 B that the query below reads.
        assertEquals(2, sessions.getCount());
        EditText chemistry = sessions.getChildAt(1).findViewById(R.id.notesEditText);
        assertEquals("", chemistry.getText().toString());
        // Focus is gained before and lost after typing, as when a user leaves the field, and the
        // submit below is expected to carry the typed note.
        chemistry.requestFocus();
        chemistry.setText("Alkanes: read chapter 13");
        chemistry.clearFocus();
        click(diary, "Submit diary");
        // Uses the default time zone and locale, so a run that crosses midnight would query a
        // different day from the one saved.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        assertEquals("Alkanes: read chapter 13", Backend.value(
                "SELECT Notes FROM diary WHERE College = 'DE MONT FORT' AND Class = '11' AND Section = 'B' AND Subject = 'Chemistry' AND Date = ?", today));

        // After submitting, a new diary screen is expected, showing the saved note back in row 1.
        faculty_diary saved = next(diary, faculty_diary.class);
        assertEquals("Alkanes: read chapter 13", ((ralravel.faculty.DiaryModel) ((ListView) saved.findViewById(R.id.facultyDiaryListView)).getItemAtPosition(1)).getNotes());

        // The launcher would log the saved user in again; management types its own.
        diary.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit().clear().commit();
        management_main_menu admin = next(logIn("admin1", "admin123"), management_main_menu.class);
        // A bare MenuBuilder is filled by the screen's own onCreateOptionsMenu, so the item can be
        // found without a shown toolbar.
        Menu options = new MenuBuilder(admin);
        admin.onCreateOptionsMenu(options);
        admin.onOptionsItemSelected(options.findItem(R.id.diaryManagement));
        idle();
        faculty_diary picker = next(admin, faculty_diary.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.classSpinner)).setSelection(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        management_diaryhistory history = next(picker, management_diaryhistory.class);
        ListView notes = history.findViewById(R.id.expensesHistoryListView);
        assertEquals(1, notes.getCount());
        assertEquals("Alkanes: read chapter 13", ((DiaryModel) notes.getItemAtPosition(0)).getNotes());
        // The staff name comes from faculty1's user record, not from anything typed here.
        assertEquals("Ravi Kumar", ((DiaryModel) notes.getItemAtPosition(0)).getStaffName());
    }

    @Test
    public void studentReadsTodaysNotesOfTheirClass() {
        main_menu1 menu = next(logIn("student1", "student123"), main_menu1.class);
        click(menu, "Diary");
        faculty_diary diary = next(menu, faculty_diary.class);
        // For a student the diary screen is expected to go straight on to the history screen, with
        // no picker dialog in between.
        management_diaryhistory history = next(diary, management_diaryhistory.class);
        ListView notes = history.findViewById(R.id.expensesHistoryListView);
        // A single note is expected, so the history is limited to one class and day.
        assertEquals(1, notes.getCount());
        assertEquals("Integration: problems 1 to 10", ((DiaryModel) notes.getItemAtPosition(0)).getNotes());
    }
}
