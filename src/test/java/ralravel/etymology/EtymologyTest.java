/*
 * Covers the etymology screens: the chapter list, the keyword list of a chapter and one keyword's
 * explanation. Every path starts at chapters, which logs in, opens Etymology and confirms the
 * class and subject picker. Students only read. Faculty add, rename and delete chapters and
 * keywords through dialogs, and each edit starts a fresh screen that the test takes with next.
 * Faculty can also mail a chapter as a PDF, which is read back from the mails table and parsed
 * with iText. The dialog, menu and row helpers are borrowed from VideosTest.
 */
package ralravel.etymology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralravel.management.VideosTest.button;
import static ralravel.management.VideosTest.longPress;
import static ralravel.management.VideosTest.menu;
import static ralravel.management.VideosTest.rows;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.IntStream;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import backend.Backend;
import in.co.norrotor.www.ralravel.AppTest;
import in.co.norrotor.www.ralravel.R;
import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.main_menu1;
import ralravel.faculty.faculty_main_menu;

@RunWith(RobolectricTestRunner.class)
public class EtymologyTest extends AppTest {

    /** Logs in, taps the menu's Etymology and picks class 12, English. */
    private static EtymologyMain chapters(String user, String password, Class<? extends Activity> menu) {
        Activity home = next(logIn(user, password), menu);
        click(home, "Etymology");
        EtymologyMain chapters = next(home, EtymologyMain.class);
        ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.collegeSpinner)).setSelection(1);
        // The positive button confirms the picker with the chosen item; the null means no text is
        // typed.
        button(DialogInterface.BUTTON_POSITIVE, null);
        return chapters;
    }

    private static etymoloty_keywords keywords(EtymologyMain chapters, int position) {
        // Clicks a chapter row, then lets the keyword list load before it is taken.
        shadowOf(list(chapters)).performItemClick(position);
        idle();
        return next(chapters, etymoloty_keywords.class);
    }

    private static ListView list(Activity screen) {
        // One helper serves both lists: the chapter screen gets its own list id, and any other
        // screen gets the keyword list's id.
        return (ListView) screen.findViewById(screen instanceof EtymologyMain ? R.id.etymologyMainListView : R.id.etymologyKeywordsListView);
    }

    @Test
    public void studentReadsAKeywordWithItsPicture() {
        EtymologyMain chapters = chapters("student1", "student123", main_menu1.class);
        assertEquals(List.of("1. Greek roots", "2. Latin roots"), rows(list(chapters)));
        etymoloty_keywords keywords = keywords(chapters, 0);
        assertEquals(List.of("Biology", "Telephone", "Democracy"), rows(list(keywords)));
        // Two image keys for three keywords; the PDF with pictures below likewise holds two
        // images.
        assertEquals(Set.of("2", "3"), ((RalraVel) keywords.getApplication()).getEtymologyImages().keySet());
        shadowOf(list(keywords)).performItemClick(0);
        etymology_explanation explanation = next(keywords, etymology_explanation.class);
        assertEquals("Biology", ((TextView) explanation.findViewById(R.id.tvKeyword)).getText().toString());
        assertTrue(((TextView) explanation.findViewById(R.id.tvExplanation)).getText().toString().startsWith("From Greek bios, life"));
        ImageView picture = (ImageView) explanation.findViewById(R.id.ivEtymologyPicture);
        assertNotNull(picture.getDrawable());
        picture.performClick();
        // Tapping the picture starts an activity that carries the picture's path in the
        // "imagePath" extra.
        assertEquals("http://apps.example/demont/etymology/biology.jpg", shadowOf(explanation).getNextStartedActivity().getStringExtra("imagePath"));
    }

    @Test
    public void facultyEditsChaptersAndKeywords() throws Exception {
        EtymologyMain chapters = chapters("faculty1", "faculty123", faculty_main_menu.class);
        chapters.findViewById(R.id.fab).performClick();
        // The fab adds a chapter: the negative button with typed text saves "Suffixes", and the
        // screen restarts, hence the new chapters.
        button(DialogInterface.BUTTON_NEGATIVE, "Suffixes");
        chapters = next(chapters, EtymologyMain.class);
        // A long press on row 1 with new text renames "Latin roots" to "Latin words". A long press
        // on row 2 with the positive button removes the added "Suffixes", leaving two chapters.
        longPress(list(chapters), 1);
        button(DialogInterface.BUTTON_NEGATIVE, "Latin words");
        chapters = next(chapters, EtymologyMain.class);
        longPress(list(chapters), 2);
        button(DialogInterface.BUTTON_POSITIVE, null);
        chapters = next(chapters, EtymologyMain.class);
        assertEquals(List.of("1. Greek roots", "2. Latin words"), rows(list(chapters)));

        etymoloty_keywords keywords = keywords(chapters, 0);
        keywords.findViewById(R.id.fab).performClick();
        // The same three edits on keywords: "Geography" is appended, row 1 "Telephone" becomes
        // "Telegraph" and row 2 "Democracy" is removed, which gives the order checked below.
        button(DialogInterface.BUTTON_NEGATIVE, "Geography");
        keywords = next(keywords, etymoloty_keywords.class);
        longPress(list(keywords), 1);
        button(DialogInterface.BUTTON_NEGATIVE, "Telegraph");
        keywords = next(keywords, etymoloty_keywords.class);
        longPress(list(keywords), 2);
        button(DialogInterface.BUTTON_POSITIVE, null);
        keywords = next(keywords, etymoloty_keywords.class);
        assertEquals(List.of("Biology", "Telegraph", "Geography"), rows(list(keywords)));
        // The renamed chapter's keyword is now stored under its new name, so a rename carries its
        // keywords with it.
        assertEquals("Aquarium", Backend.value("SELECT Keyword FROM etymology WHERE Chapter = ? AND Keyword <> ''", "Latin words"));
    }

    /** Makes the first chapter's PDF with the given menu item and returns it, read from the mail that reached faculty1's stored address. */
    private static PdfReader mailedPdf(int item) throws Exception {
        etymoloty_keywords keywords = keywords(chapters("faculty1", "faculty123", faculty_main_menu.class), 0);
        // Granting storage permission up front lets the PDF be written without a permission
        // prompt.
        shadowOf(keywords.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        keywords.onOptionsItemSelected(menu(keywords).findItem(item));
        idle();
        // The message is cast to VARCHAR to read the raw MIME text; get(0) fails the test when no
        // mail reached the stored address.
        Map<String, Object> mail = Backend.rows("SELECT Subject, CAST(Message AS VARCHAR) AS Message FROM mails WHERE Recipient = ?", "faculty1@school.example").get(0);
        assertEquals("Greek roots.pdf", mail.get("Subject"));
        // The MIME text is parsed again; body part 1 is the attached PDF, named after the chapter.
        MimeMultipart parts = (MimeMultipart) new MimeMessage(null, new ByteArrayInputStream(((String) mail.get("Message")).getBytes())).getContent();
        assertEquals("Greek roots.pdf", parts.getBodyPart(1).getFileName());
        return new PdfReader(parts.getBodyPart(1).getInputStream());
    }

    @Test
    public void facultyMailsTheChapterAsAPdf() throws Exception {
        String pdf = PdfTextExtractor.getTextFromPage(mailedPdf(R.id.generatePDFwoImage), 1);
        // Without pictures, the first page lists the keywords numbered in order, with their
        // explanations.
        assertTrue(pdf, pdf.contains("1. Biology") && pdf.contains("2. Telephone") && pdf.contains("3. Democracy") && pdf.contains("rule by the people"));
    }

    @Test
    public void facultyMailsTheChapterAsAPdfWithPictures() throws Exception {
        PdfReader pdf = mailedPdf(R.id.generatePDFwithImage);
        assertTrue(PdfTextExtractor.getTextFromPage(pdf, 1).contains("2. Keyword :Telephone"));
        // Scans every object number from 1 and counts streams whose subtype is Image, so each
        // embedded picture is counted once.
        long pictures = IntStream.range(1, pdf.getXrefSize()).mapToObj(pdf::getPdfObject)
                .filter(object -> object instanceof PRStream && PdfName.IMAGE.equals(((PRStream) object).getAsName(PdfName.SUBTYPE))).count();
        assertEquals(2, pictures);
    }

    @Test
    public void facultyIsToldWhenThePdfCannotBeWritten() throws Exception {
        etymoloty_keywords keywords = keywords(chapters("faculty1", "faculty123", faculty_main_menu.class), 0);
        shadowOf(keywords.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage that cannot take the file: a folder stands where the chapter's PDF goes.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Greek roots.pdf").mkdirs());
        keywords.onOptionsItemSelected(menu(keywords).findItem(R.id.generatePDFwoImage));
        idle();
        assertEquals("Error occured while generating the PDF", ShadowToast.getTextOfLatestToast());
        // A failed PDF sends no mail.
        assertEquals(0L, Backend.value("SELECT COUNT(*) FROM mails"));
    }

    @Test
    public void facultyWhoDismissesThePickerAddsNoChapter() throws Exception {
        Activity home = next(logIn("faculty1", "faculty123"), faculty_main_menu.class);
        click(home, "Etymology");
        EtymologyMain chapters = next(home, EtymologyMain.class);
        // Cancelling the picker leaves no class or subject chosen; adding a chapter then gives a
        // toast and stores nothing.
        ShadowDialog.getLatestDialog().cancel();
        chapters.findViewById(R.id.fab).performClick();
        button(DialogInterface.BUTTON_NEGATIVE, "Suffixes");
        assertEquals("Please select a class and subject..", ShadowToast.getTextOfLatestToast());
        assertEquals(0L, Backend.value("SELECT COUNT(*) FROM etymology WHERE Chapter = ?", "Suffixes"));
    }

    @Test
    public void pickerWithoutSubjectsClosesOnOk() {
        Activity home = next(logIn("student1", "student123"), main_menu1.class);
        click(home, "Etymology");
        // The stored feed lacks its Subjects list, so the subject spinner is empty.
        RalraVel app = (RalraVel) home.getApplication();
        // Renaming the quoted Subjects key in the stored feed leaves the subject spinner with
        // nothing to show.
        app.setEtymology(app.getEtymology().replace("\"Subjects\"", "\"Topics\""));
        next(home, EtymologyMain.class);
        button(DialogInterface.BUTTON_POSITIVE, null);
        assertEquals("Problem occured while fetching the data. Please try again later", ShadowToast.getTextOfLatestToast());
        // OK on the empty picker shows the fetch-error toast, and no subject is recorded.
        assertEquals("", app.getSelectedSubject());
    }
}
