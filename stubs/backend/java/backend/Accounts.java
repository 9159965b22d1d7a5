/* Backend stand-in: accounts (login.php, registration.php, passwordmanagement.php) and profiles (profile.php). */
package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Accounts {

    static void register(Map<String, Backend.Php> php) {
        php.put("login.php", Accounts::login);
        php.put("registration.php", Accounts::registration);
        php.put("passwordmanagement.php", Accounts::passwordManagement);
        php.put("profile.php", Accounts::profile);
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

    /** fetchcollegedetails: every college with its classes and sections; registeruser: a new active user. */
    static String registration(Map<String, String> form) throws Exception {
        switch (form.get("operation")) {
            case "fetchcollegedetails":
                return Backend.json("server_response", Backend.rows(
                        "SELECT CollegeId, CollegeName, Classes, Sections FROM colleges ORDER BY CollegeName"));
            case "registeruser": {
                String userId = form.get("userid");
                if (Backend.value("SELECT COUNT(*) FROM users WHERE UserId = ?", userId).toString().equals("1")) return "already exist";
                boolean student = "S".equals(form.get("role"));
                Backend.update("INSERT INTO users (UserId, Password, Role, FirstName, LastName, CollegeId, Standard, Section, SecretQuestion, SecretAnswer) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        userId, form.get("password"), form.get("role"), form.get("firstname"), form.get("lastname"), form.get("collegeid"),
                        student ? form.get("class") : "", student ? form.get("section") : "", form.get("secretquestion"), form.get("secretanswer"));
                if (!student) Backend.update("INSERT INTO user_colleges VALUES (?, ?)", userId, form.get("collegeid"));
                return "success";
            }
            default:
                return "unknown operation";
        }
    }

    /** retrievesecretquestion (SecretQuestion "null" for an unknown user), checksecretanswer, updatepassword (checks the secret answer),
     *  mailsecretquestion (mails the question and its answer to the user's address), changepassword (checks the old one). */
    static String passwordManagement(Map<String, String> form) throws Exception {
        switch (form.get("operation")) {
            case "retrievesecretquestion": {
                List<Map<String, Object>> users = Backend.rows(
                        "SELECT SecretQuestion, EmailId FROM users WHERE UserId = ? AND Status = 'A'", form.get("userid"));
                Map<String, Object> user = users.isEmpty() ? new LinkedHashMap<>(Map.of("SecretQuestion", "null", "EmailId", "")) : users.get(0);
                return Backend.json("server_response", List.of(user));
            }
            case "checksecretanswer":
                return Backend.rows("SELECT UserId FROM users WHERE UserId = ? AND SecretAnswer = ? AND Status = 'A'",
                        form.get("userid"), form.get("secretanswer")).size() == 1 ? "success" : "invalid";
            case "updatepassword":
                return Backend.update("UPDATE users SET Password = ? WHERE UserId = ? AND SecretAnswer = ? AND Status = 'A'",
                        form.get("newpassword"), form.get("userid"), form.get("secretanswer")) == 1 ? "success" : "failure";
            case "mailsecretquestion": {
                List<Map<String, Object>> users = Backend.rows(
                        "SELECT SecretQuestion, SecretAnswer, EmailId FROM users WHERE UserId = ? AND Status = 'A'", form.get("userid"));
                if (users.isEmpty() || users.get(0).get("EmailId").toString().length() <= 1) return "failure";
                // Sent from the school's mail account; the mail server stand-in keeps it as it keeps mail sent over SMTP.
                Backend.update("INSERT INTO mails (Sender, Recipient, Subject, Message) VALUES (?, ?, ?, ?)",
                        Backend.value("SELECT MailId FROM mail_account"), users.get(0).get("EmailId"), "Secret Question",
                        "Hi, \n Your Secret Question is: " + users.get(0).get("SecretQuestion") + " \n and \nSecret Answer is: "
                                + users.get(0).get("SecretAnswer") + "\n\n\nNOTE: This is system generated email and please do not reply.");
                return "success";
            }
            case "changepassword":
                return Backend.update("UPDATE users SET Password = ? WHERE UserId = ? AND Password = ? AND Status = 'A'",
                        form.get("newpassword"), form.get("userid"), form.get("oldpassword")) == 1 ? "success" : "invalid";
            default:
                return "unknown operation";
        }
    }

    static final String[] PROFILE_FIELDS = {"FatherName", "MotherName", "MaidenName", "DOB", "Gender", "Siblings", "BloodGroup",
            "AdmissionNumber", "Aadhaar", "RationNumber", "Religion", "Caste", "Qualification", "Subject", "AltContactNumber",
            "Moles", "MotherTongue", "Address", "AdmissionDate", "Transportation", "Photo"};

    /** fetchstudentprofile, saveprofile, deleteprofile (H hides, P deletes), saveclasses (the faculty's sessions). */
    static String profile(Map<String, String> form) throws Exception {
        switch (form.get("operation")) {
            case "fetchstudentprofile":
                return Backend.json("server_response", Backend.rows(
                        "SELECT u.FirstName, u.LastName, p.FatherName, p.MotherName, p.MaidenName, u.EmailId, p.DOB, p.Gender, p.Siblings,"
                                + " p.BloodGroup, p.AdmissionNumber, p.Aadhaar, p.RationNumber, p.Religion, p.Caste, p.Qualification, p.Subject,"
                                + " c.CollegeName, u.Standard, u.Section, p.State, u.UserId AS UserName, u.ContactNumber, p.AltContactNumber,"
                                + " u.SecretQuestion, p.Moles, p.MotherTongue, p.Address, p.AdmissionDate, p.Transportation, u.Role AS Status,"
                                + " p.Photo AS Picture"
                                + " FROM users u LEFT JOIN colleges c ON c.CollegeId = u.CollegeId LEFT JOIN profiles p ON p.UserId = u.UserId"
                                + " WHERE u.UserId = ?", form.get("userid")));
            case "saveprofile": {
                String userId = form.get("userid");
                if (Backend.update("UPDATE users SET FirstName = ?, LastName = ?, EmailId = ?, Standard = ?, Section = ?, ContactNumber = ?,"
                                + " CollegeId = COALESCE((SELECT CollegeId FROM colleges WHERE CollegeName = ?), CollegeId) WHERE UserId = ?",
                        form.get("firstname"), form.get("lastname"), form.get("emailid"), form.get("standard"), form.get("section"),
                        form.get("contactno"), form.get("collegename"), userId) != 1) return "failure";
                Object[] values = new Object[PROFILE_FIELDS.length + 1];
                values[0] = userId;
                for (int i = 0; i < PROFILE_FIELDS.length; i++) values[i + 1] = form.getOrDefault(PROFILE_FIELDS[i].toLowerCase(), "");
                Backend.update("MERGE INTO profiles (UserId, " + String.join(", ", PROFILE_FIELDS) + ") KEY (UserId) VALUES (?"
                        + ", ?".repeat(PROFILE_FIELDS.length) + ")", values);
                return "success";
            }
            case "deleteprofile":
                return Backend.update("UPDATE users SET Status = ?, StatusDate = ? WHERE UserId = ?",
                        "P".equals(form.get("status")) ? "D" : "H", form.get("date"), form.get("userid")) == 1 ? "success" : "failure";
            case "saveclasses":
                return Backend.update("UPDATE users SET Engages = ? WHERE UserId = ?", form.get("engages"), form.get("userid")) == 1 ? "success" : "failure";
            default:
                return "unknown operation";
        }
    }
}
