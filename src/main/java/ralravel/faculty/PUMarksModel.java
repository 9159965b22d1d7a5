/*
 * Holds one exam's id, name, subjects and date range as plain strings, fixed at construction and
 * read through getters.
 */
package ralravel.faculty;

public class PUMarksModel {

    String ExamId;
    String ExamName;
    /**
     * All subjects are kept in one string, with no splitting done here.
     */
    String Subjects;
    /**
     * The two dates are kept as given, with no parsing or ordering check between them.
     */
    String FromDate;
    String ToDate;

    public PUMarksModel(String ExamId, String ExamName, String Subjects, String FromDate, String ToDate) {
        this.ExamId = ExamId;
        this.ExamName = ExamName;
        this.Subjects = Subjects;
        this.FromDate = FromDate;
        this.ToDate = ToDate;
    }

    public String getExamId() {
        return ExamId;
    }

    public String getExamName() {
        return ExamName;
    }

    public String getSubjects() {
        return Subjects;
    }

    public String getFromDate() {
        return FromDate;
    }

    public String getToDate() {
        return ToDate;
    }
}
