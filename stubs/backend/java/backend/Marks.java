/* Backend stand-in: class exams and marks (pumarks.php), with the SMS and mail accounts that the marks are sent through. */
package backend;

import java.util.Map;

class Marks {

    static void register(Map<String, Backend.Php> php) {
        php.put("pumarks.php", Marks::pumarks);
    }

    private static final String EXAM = "SELECT CAST(e.ExamId AS VARCHAR) AS ExamId, e.ExamName, e.Subjects, e.FromDate, e.ToDate, e.SentSMS FROM pu_exams e";

    static String pumarks(Map<String, String> form) throws Exception {
        switch (form.getOrDefault("operation", "")) {
            case "pumarks": // the exams of a class
                return Backend.json("server_response", Backend.rows(EXAM + " WHERE e.CollegeName = ? AND e.ClassName = ? AND e.SectionName = ? ORDER BY e.ExamId",
                        form.get("college"), form.get("class"), form.get("section")));
            case "savenewexam":
                Backend.update("INSERT INTO pu_exams (CollegeName, ClassName, SectionName, ExamName, FromDate, ToDate, Subjects) VALUES (?, ?, ?, ?, ?, ?, ?)",
                        form.get("college"), form.get("class"), form.get("section"), form.get("examname"), form.get("fromdate"), form.get("todate"), form.get("subjects"));
                return "success";
            case "editexistingexam":
                return Backend.update("UPDATE pu_exams SET ExamName = ?, FromDate = ?, ToDate = ?, Subjects = ? WHERE ExamId = ?",
                        form.get("examname"), form.get("fromdate"), form.get("todate"), form.get("subjects"), form.get("examid")) == 1 ? "success" : "failure";
            case "fetchtotalmarks": // every student's marks of an exam, with the parent's number
                return Backend.json("server_response", Backend.rows(
                        "SELECT u.FirstName, u.LastName, m.Marks, u.ParentPhoneNumber AS AltContactNumber, m.SectionName, m.CollegeName, m.ClassName"
                                + " FROM pu_marks m JOIN users u ON u.UserId = m.UserId WHERE m.ExamId = ? ORDER BY u.FirstName, u.LastName",
                        form.get("examid")));
            case "fetchstudentnames":
                return Backend.json("server_response", Backend.rows(
                        "SELECT u.FirstName || ' ' || u.LastName AS StudentFullName, u.UserId AS UserName"
                                + " FROM users u JOIN colleges c ON c.CollegeId = u.CollegeId"
                                + " WHERE u.Role = 'S' AND u.Status = 'A' AND c.CollegeName = ? AND u.Standard = ? AND u.Section = ? ORDER BY u.FirstName, u.LastName",
                        form.get("college"), form.get("class"), form.get("section")));
            case "savestudentmarks":
                if (Backend.value("SELECT Marks FROM pu_marks WHERE ExamId = ? AND UserId = ?", form.get("examid"), form.get("userid")) != null)
                    return "already exist";
                Backend.update("INSERT INTO pu_marks (ExamId, UserId, CollegeName, ClassName, SectionName, Marks) VALUES (?, ?, ?, ?, ?, ?)",
                        form.get("examid"), form.get("userid"), form.get("college"), form.get("class"), form.get("section"), form.get("marks"));
                return "success";
            case "updatestudentmarks":
                return Backend.update("UPDATE pu_marks SET Marks = ? WHERE ExamId = ? AND UserId = ?",
                        form.get("marks"), form.get("examid"), form.get("userid")) == 1 ? "success" : "failure";
            case "smsconfig":
                return Backend.json("server_response", Backend.rows("SELECT SMSAccountUserId, SMSAccountPassword, Sender FROM sms_config"));
            case "savemarkssms":
                return Backend.update("UPDATE pu_exams SET SentSMS = '1' WHERE ExamId = ?", form.get("examid")) == 1 ? "success" : "failure";
            case "sendemailwithattachment": // the user's stored address and the account the mail goes out from
                return Backend.json("server_response", Backend.rows(
                        "SELECT u.EmailId, a.MailId, a.Password FROM users u, marks_mail_account a WHERE u.UserId = ?", form.get("userid")));
            case "fetchindividualexams": // the exams that have the student's marks
                return Backend.json("server_response", Backend.rows(EXAM + " JOIN pu_marks m ON m.ExamId = e.ExamId WHERE m.UserId = ? ORDER BY e.ExamId",
                        form.get("userid")));
            case "fetchindividualmarks": // every student's marks of the exam, for the ranks
                return Backend.json("server_response", Backend.rows("SELECT UserId, Marks FROM pu_marks WHERE ExamId = ? ORDER BY UserId", form.get("examid")));
            default:
                return "failure";
        }
    }
}
