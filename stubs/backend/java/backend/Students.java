/* Backend stand-in: the students of a class (students.php). */
package backend;

import java.util.Map;

class Students {

    static void register(Map<String, Backend.Php> php) {
        php.put("students.php", Students::students);
    }

    /** fetchstudents: the active students of the college (by name), class and section. */
    static String students(Map<String, String> form) throws Exception {
        return Backend.json("server_response", Backend.rows(
                "SELECT u.FirstName || ' ' || u.LastName AS StudentFullName, u.UserId AS UserName, u.ParentPhoneNumber"
                        + " FROM users u JOIN colleges c ON c.CollegeId = u.CollegeId"
                        + " WHERE u.Role = 'S' AND u.Status = 'A' AND c.CollegeName = ? AND u.Standard = ? AND u.Section = ?"
                        + " ORDER BY u.FirstName, u.LastName",
                form.get("college"), form.get("class"), form.get("section")));
    }
}
