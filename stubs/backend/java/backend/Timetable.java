/* Backend stand-in: class timetables (timetable.php), holidays (holidays.php) and admission enquiries (admissions.php). */
package backend;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

class Timetable {

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    static void register(Map<String, Backend.Php> php) {
        php.put("timetable.php", Timetable::timetable);
        php.put("holidays.php", Timetable::holidays);
        php.put("admissions.php", Timetable::admissions);
    }

    static LocalDate date(String ddMMyyyy) {
        return LocalDate.parse(ddMMyyyy.trim(), DATE);
    }

    /**
     * fetchtimetable: every event (one row per date) of the college, class and section, by date and
     * time. savetimetable: stores one row per date of ";d1;d2..." under the series; mode
     * "editexisting" replaces the series eventid, "newrow" adds series maxseriesid.
     */
    static String timetable(Map<String, String> form) throws Exception {
        String college = form.get("college"), standard = form.get("standard"), section = form.get("section");
        switch (form.get("operation")) {
            case "fetchtimetable":
                return Backend.json("server_response", Backend.rows(
                        "SELECT EventId, SeriesId, EventName, EventFaculty, FORMATDATETIME(StartDate, 'dd-MM-yyyy') AS StartDate,"
                                + " FORMATDATETIME(EndDate, 'dd-MM-yyyy') AS EndDate, StartTime, EndTime, EventColor,"
                                + " FORMATDATETIME(EventDate, 'dd-MM-yyyy') AS Dates"
                                + " FROM timetable WHERE College = ? AND Standard = ? AND Section = ? ORDER BY EventDate, StartTime, EventId",
                        college, standard, section));
            case "savetimetable":
                String seriesId;
                if ("editexisting".equals(form.get("mode"))) {
                    seriesId = form.get("eventid");
                    Backend.update("DELETE FROM timetable WHERE College = ? AND Standard = ? AND Section = ? AND SeriesId = ?",
                            college, standard, section, seriesId);
                } else {
                    seriesId = form.get("maxseriesid");
                }
                for (String day : form.get("dates").split(";")) {
                    if (day.isEmpty()) continue;
                    Backend.update("INSERT INTO timetable (SeriesId, College, Standard, Section, EventName, EventFaculty, StartDate, EndDate,"
                                    + " StartTime, EndTime, EventDate, EventColor, EventSubmitter) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                            Integer.parseInt(seriesId), college, standard, section, form.get("eventname"), form.get("eventfaculty"),
                            date(form.get("startdate")), date(form.get("enddate")), form.get("starttime"), form.get("endtime"),
                            date(day), form.get("eventcolor"), form.get("eventsubmitter"));
                }
                return "success";
            default:
                return "unknown operation";
        }
    }

    /** fetchholidays: {"Holidays":[{SNo, Occasion, FromDate, ToDate}]} by date; addholiday, editholiday, deleteholiday. */
    static String holidays(Map<String, String> form) throws Exception {
        switch (form.get("operation")) {
            case "fetchholidays":
                return Backend.json("Holidays", Backend.rows(
                        "SELECT SNo, Occasion, FORMATDATETIME(FromDate, 'dd-MM-yyyy') AS FromDate, FORMATDATETIME(ToDate, 'dd-MM-yyyy') AS ToDate"
                                + " FROM holidays ORDER BY holidays.FromDate, SNo"));
            case "addholiday":
                Backend.update("INSERT INTO holidays (Occasion, FromDate, ToDate) VALUES (?, ?, ?)",
                        form.get("occasion"), date(form.get("fromdate")), date(form.get("todate")));
                return "success";
            case "editholiday":
                return Backend.update("UPDATE holidays SET Occasion = ?, FromDate = ?, ToDate = ? WHERE SNo = ?",
                        form.get("occasion"), date(form.get("fromdate")), date(form.get("todate")), form.get("sno")) == 1 ? "success" : "failure";
            case "deleteholiday":
                return Backend.update("DELETE FROM holidays WHERE SNo = ?", form.get("sno")) == 1 ? "success" : "failure";
            default:
                return "unknown operation";
        }
    }

    /**
     * fetchadmissions: every enquiry as {"Admissions":[...]} (the screen shows a faculty user only
     * those they referred); addadmission, editadmission (not ReferredBy or Timestamp), deleteadmission.
     */
    static String admissions(Map<String, String> form) throws Exception {
        switch (form.get("operation")) {
            case "fetchadmissions":
                return Backend.json("Admissions", Backend.rows("SELECT * FROM admissions ORDER BY SNo"));
            case "addadmission":
                Backend.update("INSERT INTO admissions (StudentName, FatherName, MotherName, Phone, PreviousSchool, PreviousClass, StudentAadhar,"
                                + " Address, Transportation, ReferredBy, Commitment, Notes, Timestamp) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        form.get("studentname"), form.get("fathername"), form.get("mothername"), form.get("phone"), form.get("previousschool"),
                        form.get("previousclass"), form.get("studentaadhar"), form.get("address"), form.get("transportation"),
                        form.get("referredby"), form.get("commitment"), form.get("notes"), form.get("timestamp"));
                return "success";
            case "editadmission":
                return Backend.update("UPDATE admissions SET StudentName = ?, FatherName = ?, MotherName = ?, Phone = ?, PreviousSchool = ?,"
                                + " PreviousClass = ?, StudentAadhar = ?, Address = ?, Transportation = ?, Commitment = ?, Notes = ? WHERE SNo = ?",
                        form.get("studentname"), form.get("fathername"), form.get("mothername"), form.get("phone"), form.get("previousschool"),
                        form.get("previousclass"), form.get("studentaadhar"), form.get("address"), form.get("transportation"),
                        form.get("commitment"), form.get("notes"), form.get("sno")) == 1 ? "success" : "failure";
            case "deleteadmission":
                return Backend.update("DELETE FROM admissions WHERE SNo = ?", form.get("sno")) == 1 ? "success" : "failure";
            default:
                return "unknown operation";
        }
    }
}
