/* Backend stand-in for the SMS gateway (login.bulksmsgateway.in/sendmessage.php): keeps each message per number. */
package backend;

import java.util.Map;

class SmsGateway {

    static void register(Map<String, Backend.Php> php) {
        php.put("sendmessage.php", SmsGateway::send);
    }

    static String send(Map<String, String> form) throws Exception {
        Object account = Backend.value("SELECT Sender FROM sms_config WHERE SMSAccountUserId = ? AND SMSAccountPassword = ?",
                form.get("user"), form.get("password"));
        if (account == null) return "Invalid user or password";
        if (form.getOrDefault("mobile", "").isEmpty()) return "Invalid mobile number";
        Backend.update("INSERT INTO sms_messages (Mobile, Sender, Message) VALUES (?, ?, ?)",
                form.get("mobile"), form.get("sender"), form.get("message"));
        return "Message sent to " + form.get("mobile");
    }
}
