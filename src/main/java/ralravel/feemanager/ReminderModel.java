/*
 * Holds one reminder as three strings (a date, a staff id and notes), set once in the constructor
 * and read through getters.
 */
package ralravel.feemanager;

public class ReminderModel {
    String ReminderDate;
    String StaffId;
    String ReminderNotes;

    public ReminderModel(String ReminderDate, String StaffId, String ReminderNotes)
    {
        this.ReminderDate = ReminderDate;
        this.StaffId = StaffId;
        this.ReminderNotes = ReminderNotes;
    }

    public String getReminderDate() {
        return ReminderDate;
    }

    public String getStaffId() {
        return StaffId;
    }

    public String getReminderNotes() {
        return ReminderNotes;
    }
}
