/* Backend stand-in: fees, fee reminders (fees.php) and feedback on students (feedback.php). */
package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Fees {

    static void register(Map<String, Backend.Php> php) {
        php.put("fees.php", Fees::fees);
        php.put("feedback.php", Fees::feedback);
    }

    static String fees(Map<String, String> form) throws Exception {
        switch (form.getOrDefault("operation", "")) {
            case "feestructure":
                return Backend.object(feeDetails(form.get("collegeid"), form.get("financialyear")));
            case "fetchduedates": {
                // The class's students with their latest reminder, and the fee details of the
                // college's latest year, which the statement opened from the list reads.
                Object collegeId = Backend.value("SELECT CollegeId FROM colleges WHERE CollegeName = ?", form.get("college"));
                Object year = Backend.value("SELECT MAX(FinancialYear) FROM fee_particulars WHERE CollegeId = ?", collegeId);
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("ClassReminder", Backend.rows(
                        "SELECT FORMATDATETIME(MAX(r.ReminderDate), 'dd-MM-yyyy') AS LatestReminder,"
                                + " u.FirstName || ' ' || u.LastName AS StudentFullName, u.UserId AS UserName"
                                + " FROM users u LEFT JOIN fee_reminders r ON r.UserName = u.UserId"
                                + " WHERE u.Role = 'S' AND u.Status = 'A' AND u.CollegeId = ? AND u.Standard = ? AND u.Section = ?"
                                + " GROUP BY u.UserId, u.FirstName, u.LastName ORDER BY StudentFullName",
                        collegeId, form.get("class"), form.get("section")));
                reply.putAll(feeDetails(collegeId, year));
                return Backend.object(reply);
            }
            case "studenttransactionlog":
            case "transactionlog": {
                // One student's log (with contact number and reminders), or the whole college's.
                boolean student = form.get("operation").equals("studenttransactionlog");
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("TransactionLogs", Backend.rows(
                        "SELECT TimeStamp, UserName, Activity, UpdatedBy FROM fee_transactions"
                                + " WHERE CollegeId = ? AND (? OR UserName = ?) ORDER BY TimeStamp DESC, Id DESC",
                        form.get("collegeid"), !student, form.get("userid")));
                if (student) {
                    reply.put("ContactNumber", Backend.rows("SELECT ContactNumber FROM users WHERE UserId = ?", form.get("userid")));
                    reply.put("Reminders", reminders(form.get("userid")));
                }
                return Backend.object(reply);
            }
            case "reminderhistory":
                return Backend.json("Reminders", reminders(form.get("userid")));
            case "addreminder":
                if (!form.getOrDefault("reminderdate", "").matches("\\d{2}-\\d{2}-\\d{4}")) return "failure";
                Backend.update("INSERT INTO fee_reminders (UserName, ReminderDate, StaffId, Notes) VALUES (?, PARSEDATETIME(?, 'dd-MM-yyyy'), ?, ?)",
                        form.get("userid"), form.get("reminderdate"), form.get("staffid"), form.get("notes"));
                return "success";
            case "updatefeeparticulars":
            case "updatefeereciept": {
                // "K:amount;K:amount": payable amounts, or the new paid totals of a receipt.
                boolean receipt = form.get("operation").equals("updatefeereciept");
                Object[] key = {form.get("collegeid"), form.get("financialyear"), form.get("userid")};
                for (String fee : form.get("fees").split(";")) {
                    String[] pair = fee.split(":");
                    int amount = Integer.parseInt(pair[1].trim());
                    int changed = Backend.update((receipt ? "UPDATE student_fees SET Paid = ?" : "UPDATE student_fees SET Payable = ?")
                            + " WHERE CollegeId = ? AND FinancialYear = ? AND UserName = ? AND Mnemonic = ?",
                            amount, key[0], key[1], key[2], pair[0]);
                    if (changed == 0)
                        Backend.update(receipt ? "INSERT INTO student_fees (CollegeId, FinancialYear, UserName, Mnemonic, Paid) VALUES (?, ?, ?, ?, ?)"
                                        : "INSERT INTO student_fees (CollegeId, FinancialYear, UserName, Mnemonic, Payable) VALUES (?, ?, ?, ?, ?)",
                                key[0], key[1], key[2], pair[0], amount);
                }
                Backend.update("INSERT INTO fee_transactions (CollegeId, FinancialYear, UserName, TimeStamp, Activity, UpdatedBy) VALUES (?, ?, ?, ?, ?, ?)",
                        key[0], key[1], key[2], form.get("timestamp"), form.get("log"), form.get("updatedby"));
                return "success";
            }
            default:
                return "failure";
        }
    }

    /** FeeStructure, FeePayable and FeePaid of a college's year; a student's string names the particulars stored for them. */
    static Map<String, Object> feeDetails(Object collegeId, Object year) throws Exception {
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("FeeStructure", Backend.rows(
                "SELECT LISTAGG(Mnemonic || ':' || Label, ';') WITHIN GROUP (ORDER BY Position) AS FeeMnemonics"
                        + " FROM fee_particulars WHERE CollegeId = ? AND FinancialYear = ? HAVING COUNT(*) > 0", collegeId, year));
        details.put("FeePayable", amounts("Payable", "FeeStructure", collegeId, year));
        details.put("FeePaid", amounts("Paid", "StudentFeePaid", collegeId, year));
        return details;
    }

    private static List<Map<String, Object>> amounts(String column, String label, Object collegeId, Object year) throws Exception {
        return Backend.rows(
                "SELECT f.UserName, LISTAGG(p.Mnemonic || ':' || COALESCE(f." + column + ", 0), ';') WITHIN GROUP (ORDER BY p.Position) AS " + label
                        + " FROM student_fees f JOIN fee_particulars p ON p.CollegeId = f.CollegeId AND p.FinancialYear = f.FinancialYear"
                        + " AND p.Mnemonic = f.Mnemonic"
                        + " WHERE f.CollegeId = ? AND f.FinancialYear = ? GROUP BY f.UserName ORDER BY f.UserName",
                collegeId, year);
    }

    private static List<Map<String, Object>> reminders(String userId) throws Exception {
        return Backend.rows("SELECT FORMATDATETIME(ReminderDate, 'dd-MM-yyyy') AS ReminderDate, StaffId, Notes FROM fee_reminders"
                + " WHERE UserName = ? ORDER BY fee_reminders.ReminderDate DESC, Id DESC", userId);
    }

    static String feedback(Map<String, String> form) throws Exception {
        switch (form.getOrDefault("operation", "")) {
            case "fetchfeedbacks":
                return Backend.json("feedback", Backend.rows(
                        "SELECT CAST(SNo AS VARCHAR) AS SNo, UserId, FeedBack, FeedBackType, Date, UpdatedBy FROM feedback WHERE UserId = ? ORDER BY SNo",
                        form.get("userid")));
            case "addfeedback":
                Backend.update("INSERT INTO feedback (UserId, FeedBack, FeedBackType, Date, UpdatedBy) VALUES (?, ?, ?, ?, ?)",
                        form.get("userid"), form.get("feedback"), form.get("feedbacktype"), form.get("date"), form.get("updatedby"));
                return "success";
            case "updatefeedback":
                return Backend.update("UPDATE feedback SET FeedBack = ?, FeedBackType = ?, Date = ?, UpdatedBy = ? WHERE SNo = ? AND UserId = ?",
                        form.get("feedback"), form.get("feedbacktype"), form.get("date"), form.get("updatedby"), form.get("sno"), form.get("userid")) == 1
                        ? "success" : "failure";
            case "deletefeedback":
                return Backend.update("DELETE FROM feedback WHERE SNo = ? AND UserId = ?", form.get("sno"), form.get("userid")) == 1
                        ? "success" : "failure";
            default:
                return "failure";
        }
    }
}
