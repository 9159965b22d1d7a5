/*
 * Holds one class reminder row: the latest reminder date, the student's full name and the student
 * id, parsed in class_reminder. An empty date or id means no reminder.
 */
package ralravel.feemanager;

public class ClassReminderModel {
    String ReminderDate;
    String FullName;
    String StudentId;

    public ClassReminderModel(String ReminderDate, String FullName, String StudentId)
    {
        this.ReminderDate = ReminderDate;
        this.FullName = FullName;
        this.StudentId = StudentId;
    }

    public String getReminderDate() {
        return ReminderDate;
    }

    public String getFullName() {
        return FullName;
    }

    public String getStudentId() {
        return StudentId;
    }
}
