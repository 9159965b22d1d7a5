/*
 * Holds one diary note as eight strings fixed at construction, with getters and no setters.
 * DiaryCustomAdapter reads the date, subject, staff name and notes, and getDate returns the
 * DiaryDate field.
 */
package ralravel.management;

public class DiaryModel {
    /**
     * The fields are package-private, so other code in ralravel.management can read them without
     * the getters.
     */
    String NoteId, College, Standard, Section, Subject, DiaryDate, Notes, StaffName;

    public DiaryModel(String NoteId, String College, String Standard, String Section, String Subject, String DiaryDate, String Notes, String StaffName) {
        this.NoteId = NoteId;
        this.College = College;
        this.Standard = Standard;
        this.Section = Section;
        this.Subject = Subject;
        this.DiaryDate = DiaryDate;
        this.Notes = Notes;
        this.StaffName = StaffName;
    }

    public String getNoteId() {
        return NoteId;
    }

    public String getCollege() {
        return College;
    }

    public String getStandard() {
        return Standard;
    }

    public String getSection() {
        return Section;
    }

    public String getSubject() {
        return Subject;
    }

    public String getDate() {
        return DiaryDate;
    }

    public String getNotes() {
        return Notes;
    }

    public String getStaffName() {
        return StaffName;
    }
}
