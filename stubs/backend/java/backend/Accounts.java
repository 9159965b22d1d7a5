/* Backend stand-in: accounts (login.php). */
package backend;

import java.util.List;
import java.util.Map;

class Accounts {

    static void register(Map<String, Backend.Php> php) {
        php.put("login.php", Accounts::login);
    }

    /** login: the user's details when the stored password matches, "invalid" otherwise. */
    static String login(Map<String, String> form) throws Exception {
        List<Map<String, Object>> users = Backend.rows(
                "SELECT u.UserId, u.Role, u.FirstName, u.LastName, c.CollegeName, u.Standard, u.Section, u.ClassTeacher, u.Subjects, u.Engages"
                        + " FROM users u LEFT JOIN colleges c ON c.CollegeId = u.CollegeId"
                        + " WHERE u.UserId = ? AND u.Password = ? AND u.Status = 'A'",
                form.get("userid"), form.get("password"));
        if (users.isEmpty()) return "invalid";
        Map<String, Object> user = users.get(0);
        if (!"S".equals(user.get("Role"))) {
            List<Map<String, Object>> colleges = Backend.rows(
                    "SELECT c.CollegeId, c.CollegeName, c.Classes, c.Sections FROM colleges c JOIN user_colleges uc ON uc.CollegeId = c.CollegeId"
                            + " WHERE uc.UserId = ? ORDER BY c.CollegeName", user.get("UserId"));
            StringBuilder details = new StringBuilder();
            for (Map<String, Object> c : colleges) {
                details.append(';').append(c.get("CollegeId")).append('@').append(c.get("CollegeName"))
                        .append('@').append(c.get("Classes")).append('@').append(c.get("Sections"));
            }
            user.put("FacultyCollegeDetails", details.length() == 0 ? "" : details.toString());
            user.put("Colleges", colleges);
            user.putAll(Backend.rows("SELECT * FROM sms_config").get(0));
        }
        return Backend.json("server_response", List.of(user));
    }
}
