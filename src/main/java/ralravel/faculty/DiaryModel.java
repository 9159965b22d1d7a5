/*
 * Holds one diary row's class, section, subject, note text and note id as plain strings, read
 * through getters by DiaryCustomAdapter.
 */
package ralravel.faculty;

public class DiaryModel {

    String Standard;
    String Section;
    String Subject;
    /**
     * Package-private and without a setter; MutableWatcher assigns it directly.
     */
    String Notes;
    String NoteId;

    public DiaryModel(String Standard, String Section, String Subject, String Notes, String NoteId) {
        this.Standard = Standard;
        this.Section = Section;
        this.Subject = Subject;
        this.Notes = Notes;
        this.NoteId = NoteId;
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

    public String getNotes() {
        return Notes;
    }

    public String getNoteId() {
        return NoteId;
    }
}
