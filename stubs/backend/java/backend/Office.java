/* Backend stand-in: the diary (diary.php), notifications (notifications.php) and expenses (expenses.php). */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Office {

    static void register(Map<String, Backend.Php> php) {
        php.put("diary.php", Office::diary);
        php.put("notifications.php", Office::notifications);
        php.put("expenses.php", Office::expenses);
    }

    private static final String NOTES = "SELECT NoteId, College, Class, Section, Subject, Date, Notes, StaffName FROM diary";

    static String diary(Map<String, String> form) throws Exception {
        String userId = form.get("userid");
        Map<String, Object> user = Backend.rows("SELECT u.Role, u.Standard, u.Section, u.Subjects, c.CollegeName FROM users u"
                + " LEFT JOIN colleges c ON c.CollegeId = u.CollegeId WHERE u.UserId = ?", userId).get(0);
        switch (form.get("operation")) {
            case "fetchdiary":
                return fetchDiary(userId, user);
            case "savediary":
                return saveDiary(form, user);
            default:
                return "unknown operation";
        }
    }

    /**
     * {"Classes":[{"Classes":"11:12"}],"Subjects":[{"Subjects":"A:B"}],"Diary":[...]}: a student gets
     * the notes of the own class, others those of their colleges. The subjects are the user's, or a
     * student's those of the notes.
     */
    private static String fetchDiary(String userId, Map<String, Object> user) throws Exception {
        List<Map<String, Object>> notes;
        List<Map<String, Object>> colleges;
        if ("S".equals(user.get("Role"))) {
            notes = Backend.rows(NOTES + " WHERE College = ? AND Class = ? AND Section = ? ORDER BY NoteId",
                    user.get("CollegeName"), user.get("Standard"), user.get("Section"));
            colleges = Backend.rows("SELECT Classes FROM colleges WHERE CollegeName = ?", user.get("CollegeName"));
        } else {
            String ofUser = "SELECT c.CollegeName FROM colleges c JOIN user_colleges uc ON uc.CollegeId = c.CollegeId WHERE uc.UserId = ?";
            notes = Backend.rows(NOTES + " WHERE College IN (" + ofUser + ") ORDER BY NoteId", userId);
            colleges = Backend.rows("SELECT Classes FROM colleges WHERE CollegeName IN (" + ofUser + ")", userId);
        }
        Set<String> classes = new LinkedHashSet<>();
        for (Map<String, Object> college : colleges) classes.addAll(Arrays.asList(college.get("Classes").toString().split(":")));
        Set<String> subjects = new LinkedHashSet<>();
        if (!user.get("Subjects").toString().isEmpty()) subjects.addAll(Arrays.asList(user.get("Subjects").toString().split(":")));
        else for (Map<String, Object> note : notes) subjects.add(note.get("Subject").toString());
        return "{" + Backend.quote("Classes") + ":" + Backend.array(List.of(Map.<String, Object>of("Classes", String.join(":", classes))))
                + "," + Backend.quote("Subjects") + ":" + Backend.array(List.of(Map.<String, Object>of("Subjects", String.join(":", subjects))))
                + "," + Backend.quote("Diary") + ":" + Backend.array(notes) + "}";
    }

    /**
     * The JSON form {"Diary":[{Standard,Section,Subject,Date,Notes,NotesId,StaffName}]} (NotesId ""
     * for a new note, kept at the faculty's college when not empty), or one note in fields, new when
     * mode is "new".
     */
    private static String saveDiary(Map<String, String> form, Map<String, Object> user) throws Exception {
        String insert = "INSERT INTO diary (College, Class, Section, Subject, Date, Notes, StaffName) VALUES (?, ?, ?, ?, ?, ?, ?)";
        if (form.containsKey("diary")) {
            JSONArray entries = new JSONObject(form.get("diary")).getJSONArray("Diary");
            for (int i = 0; i < entries.length(); i++) {
                JSONObject e = entries.getJSONObject(i);
                if (!e.getString("NotesId").isEmpty())
                    Backend.update("UPDATE diary SET Notes = ?, StaffName = ? WHERE NoteId = ?",
                            e.getString("Notes"), e.getString("StaffName"), Integer.valueOf(e.getString("NotesId")));
                else if (!e.getString("Notes").isEmpty())
                    Backend.update(insert, user.get("CollegeName"), e.getString("Standard"), e.getString("Section"),
                            e.getString("Subject"), e.getString("Date"), e.getString("Notes"), e.getString("StaffName"));
            }
        } else if ("new".equals(form.get("mode"))) {
            Backend.update(insert, form.get("college"), form.get("class"), form.get("section"), form.get("subject"),
                    form.get("date"), form.get("notes"), form.get("staffname"));
        } else {
            Backend.update("UPDATE diary SET Notes = ?, StaffName = ? WHERE College = ? AND Class = ? AND Section = ? AND Subject = ? AND Date = ?",
                    form.get("notes"), form.get("staffname"), form.get("college"), form.get("class"), form.get("section"),
                    form.get("subject"), form.get("date"));
        }
        return "success";
    }

    static String notifications(Map<String, String> form) throws Exception {
        switch (form.get("operation")) {
            case "retrievenotification":
                // colleges: names joined by "@"
                return Backend.json("server_response", Backend.rows(
                        "SELECT SNo, Date, HeadLine, SentBy, College, Class, Section, Body FROM notifications"
                                + " WHERE LOCATE('@' || College || '@', ?) > 0 ORDER BY SNo DESC", "@" + form.get("colleges") + "@"));
            case "fetchphonenumbers":
                return fetchPhoneNumbers(form);
            default:
                return "unknown operation";
        }
    }

    /**
     * Keeps the notification and answers {"server_response":[{"PhoneNumber"}]}: the students' and
     * parents' numbers of the class and section ("All Standards", "All Sections" for every one) and
     * the faculty's of the college, as the Y/N fields ask.
     */
    private static String fetchPhoneNumbers(Map<String, String> form) throws Exception {
        String college = form.get("college"), cls = form.get("class"), section = form.get("section");
        String students = " FROM users u JOIN colleges c ON c.CollegeId = u.CollegeId WHERE u.Role = 'S' AND u.Status = 'A'"
                + " AND c.CollegeName = ? AND (? = 'All Standards' OR u.Standard = ?) AND (? = 'All Sections' OR u.Section = ?)";
        List<Map<String, Object>> numbers = new ArrayList<>();
        if ("Y".equals(form.get("sendtostudents")))
            numbers.addAll(Backend.rows("SELECT u.ContactNumber AS PhoneNumber" + students, college, cls, cls, section, section));
        if ("Y".equals(form.get("sendtoparents")))
            numbers.addAll(Backend.rows("SELECT u.ParentPhoneNumber AS PhoneNumber" + students, college, cls, cls, section, section));
        if ("Y".equals(form.get("sendtofaculty")))
            numbers.addAll(Backend.rows("SELECT u.ContactNumber AS PhoneNumber FROM users u JOIN user_colleges uc ON uc.UserId = u.UserId"
                    + " JOIN colleges c ON c.CollegeId = uc.CollegeId WHERE u.Role = 'F' AND u.Status = 'A' AND c.CollegeName = ?", college));
        numbers.removeIf(n -> n.get("PhoneNumber").toString().isEmpty());
        Backend.update("INSERT INTO notifications (Date, HeadLine, SentBy, College, Class, Section, Body) VALUES (?, ?, ?, ?, ?, ?, ?)",
                form.get("date"), form.get("header"), form.get("sentby"), college, cls, section, form.get("body"));
        return Backend.json("server_response", numbers);
    }

    static String expenses(Map<String, String> form) throws Exception {
        switch (form.get("operation")) {
            case "retrieveexpenses":
                return "{" + Backend.quote("Expenses") + ":" + Backend.array(Backend.rows(
                        "SELECT SNo, Date, Category, SubCategory, Amount, Notes, Image FROM expenses WHERE FinancialYear = ? ORDER BY SNo", form.get("year")))
                        + "," + Backend.quote("ExpensesCategory") + ":" + Backend.array(Backend.rows(
                        "SELECT Category, SubCategory FROM expense_categories ORDER BY Category")) + "}";
            case "addexpense":
                Backend.update("INSERT INTO expenses (FinancialYear, Date, Category, SubCategory, Amount, Notes, Image) VALUES (?, ?, ?, ?, ?, ?, ?)",
                        form.get("year"), form.get("date"), form.get("category"), form.get("subcategory"), form.get("amount"),
                        form.get("notes"), form.get("image"));
                return "success";
            case "addexpensecategory":
                // A new category, or a new subcategory of an existing one; SubCategory is ";S1;S2".
                Object subCategories = Backend.value("SELECT SubCategory FROM expense_categories WHERE Category = ?", form.get("category"));
                if (subCategories == null)
                    Backend.update("INSERT INTO expense_categories (Category, SubCategory) VALUES (?, ?)", form.get("category"), ";" + form.get("subcategory"));
                else if (Arrays.asList(subCategories.toString().split(";")).contains(form.get("subcategory")))
                    return "already exist";
                else
                    Backend.update("UPDATE expense_categories SET SubCategory = ? WHERE Category = ?", subCategories + ";" + form.get("subcategory"), form.get("category"));
                return "success";
            default:
                return "unknown operation";
        }
    }
}
