/* Backend stand-in: class attendance (attendance.php) and staff biometric punches (biometricattendance.php). */
package backend;

import java.sql.Date;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

class Attendance {

    static void register(Map<String, Backend.Php> php) {
        php.put("attendance.php", Attendance::attendance);
        php.put("biometricattendance.php", Attendance::biometric);
    }

    /** The records in the shape the screens parse: Date, Title, AttendanceReport, TopicsCovered. */
    private static final String RECORDS = "SELECT FORMATDATETIME(a.AttendanceDate, 'dd-MM-yyyy') AS \"Date\", a.Title, a.AttendanceReport, a.TopicsCovered"
            + " FROM attendance a JOIN colleges c ON c.CollegeId = a.CollegeId";
    private static final String ORDER = " ORDER BY a.AttendanceDate, a.Id";

    static String attendance(Map<String, String> form) throws Exception {
        switch (form.get("operation")) {
            case "fetchattendance":
                // A faculty member's records of the year; with a college, those of a class (or all its sections).
                if (form.get("college") == null)
                    return Backend.json("server_response", Backend.rows(RECORDS + " WHERE a.FacultyId = ? AND a.FinancialYear = ?" + ORDER,
                            form.get("userid"), form.get("financialyear")));
                return Backend.json("server_response", Backend.rows(RECORDS
                                + " WHERE c.CollegeName = ? AND a.Standard = ? AND (a.Section = ? OR ? = 'All Sections') AND a.FinancialYear = ?" + ORDER,
                        form.get("college"), form.get("class"), form.get("section"), form.get("section"), form.get("financialyear")));
            case "fetchstudentattendance":
                // Every record of the student's class; the screens pick the student out of each report.
                return Backend.json("server_response", Backend.rows(RECORDS + " WHERE c.CollegeName = ? AND a.Standard = ? AND a.Section = ?" + ORDER,
                        form.get("college"), form.get("class"), form.get("section")));
            case "saveattendance": {
                String title = title(form);
                if (Backend.value("SELECT COUNT(*) FROM attendance WHERE Title = ?", title).toString().equals("0")) {
                    Backend.update("INSERT INTO attendance (Title, CollegeId, Standard, Section, AttendanceDate, Session, TopicsCovered, AttendanceReport, FacultyId, FinancialYear)"
                                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                            title, collegeId(form), form.get("class"), form.get("section"), date(form), form.get("time"),
                            form.get("topics"), form.get("report"), form.get("userid"), form.get("financialyear"));
                    return "success";
                }
                return "already exist";
            }
            case "updateattendance": {
                // The record named by its old title takes the new details and report.
                int updated = Backend.update("UPDATE attendance SET Title = ?, CollegeId = ?, Standard = ?, Section = ?, AttendanceDate = ?, Session = ?,"
                                + " TopicsCovered = ?, AttendanceReport = ? WHERE Title = ?",
                        title(form), collegeId(form), form.get("class"), form.get("section"), date(form), form.get("time"),
                        form.get("topics"), form.get("report"), form.get("title"));
                return updated > 0 ? "success" : "failure";
            }
            default:
                return "unknown operation";
        }
    }

    private static String collegeId(Map<String, String> form) throws Exception {
        Object id = Backend.value("SELECT CollegeId FROM colleges WHERE CollegeName = ?", form.get("college"));
        return id == null ? form.get("college") : id.toString();
    }

    private static String title(Map<String, String> form) throws Exception {
        return collegeId(form) + "::" + form.get("class") + "::" + form.get("section") + "::" + form.get("date") + "::" + form.get("time");
    }

    private static Date date(Map<String, String> form) {
        return Date.valueOf(LocalDate.parse(form.get("date"), DateTimeFormatter.ofPattern("dd-MM-yyyy")));
    }

    static String biometric(Map<String, String> form) throws Exception {
        switch (form.get("operation")) {
            case "getbiometricattendance": {
                // Each staff member of the college with ";dd-MM-yyyy HH:mm:ss;..." of their punches, and the holidays.
                List<Map<String, Object>> staff = Backend.rows("SELECT UserId, FirstName || ' ' || LastName AS Name FROM users"
                        + " WHERE CollegeId = ? AND Role <> 'S' AND Status = 'A' ORDER BY FirstName, LastName", form.get("collegeid"));
                for (Map<String, Object> member : staff) {
                    StringBuilder dates = new StringBuilder();
                    for (Map<String, Object> punch : Backend.rows("SELECT FORMATDATETIME(PunchTime, 'dd-MM-yyyy HH:mm:ss') AS Punch FROM staff_punches"
                            + " WHERE UserId = ? ORDER BY PunchTime", member.remove("UserId")))
                        dates.append(';').append(punch.get("Punch"));
                    member.put("Dates", dates.toString());
                }
                return "{" + Backend.quote("totalattendance") + ":" + Backend.array(staff) + ","
                        + Backend.quote("Holidays") + ":" + Backend.array(holidays()) + "}";
            }
            case "getindividualattendance":
                // The first punch of each day the staff member punched.
                return Backend.json("server_response", Backend.rows("SELECT FORMATDATETIME(MIN(PunchTime), 'dd-MM-yyyy HH:mm:ss') AS Dates FROM staff_punches"
                        + " WHERE UserId = ? GROUP BY CAST(PunchTime AS DATE) ORDER BY MIN(PunchTime)", form.get("username")));
            case "fetchfacultylist":
                // The staff of the colleges the asking user works for.
                return Backend.json("server_response", Backend.rows("SELECT DISTINCT u.UserId AS UserName, u.FirstName || ' ' || u.LastName AS FacultyName"
                        + " FROM users u JOIN user_colleges uc ON uc.CollegeId = u.CollegeId"
                        + " WHERE uc.UserId = ? AND u.Role <> 'S' AND u.Status = 'A' ORDER BY FacultyName", form.get("userid")));
            default:
                return "unknown operation";
        }
    }

    private static List<Map<String, Object>> holidays() throws Exception {
        return Backend.rows("SELECT h.SNo, h.Occasion, FORMATDATETIME(h.FromDate, 'dd-MM-yyyy') AS FromDate, FORMATDATETIME(h.ToDate, 'dd-MM-yyyy') AS ToDate"
                + " FROM holidays h ORDER BY h.FromDate");
    }
}
