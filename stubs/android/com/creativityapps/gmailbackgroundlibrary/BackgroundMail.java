// Stand-in for the GmailBackground library's BackgroundMail (not served): builds a MIME message
// (body plus any attached files) and sends it with JavaMail over SMTP to smtp.gmail.com port 587
// in an AsyncTask; the success message as a toast if one was given, and the success or fail
// callback, then run on the main thread.
package com.creativityapps.gmailbackgroundlibrary;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class BackgroundMail {

    private static final String TAG = "BackgroundMail";
    private static final String SMTP_HOST = "smtp.gmail.com";
    private static final int SMTP_PORT = 587;
    private static final String TIMEOUT_MILLIS = "30000";

    public interface OnSuccessCallback {
        void onSuccess();
    }

    public interface OnFailCallback {
        void onFail();
    }

    private final Context context;
    private String username;
    private String password;
    private String mailto;
    private String type = "text/plain";
    private String subject = "";
    private String body = "";
    private String sendingMessageSuccess;
    private final List<String> attachments = new ArrayList<>();
    private OnSuccessCallback onSuccessCallback;
    private OnFailCallback onFailCallback;

    private BackgroundMail(Context context) {
        this.context = context;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** Sends the message in the background; the callbacks run on the main thread. */
    public void send() {
        // Nothing is checked before sending, unlike the library, which throws
        // IllegalArgumentException when the username, password, recipient or body is empty.
        new SendTask(this).execute();
    }

    /** Connects, authenticating with the username and password if the server offers AUTH, and sends. */
    private void sendNow() throws MessagingException, IOException {
        Properties properties = new Properties();
        properties.put("mail.smtp.host", SMTP_HOST);
        properties.put("mail.smtp.port", String.valueOf(SMTP_PORT));
        properties.put("mail.smtp.auth", "false");
        properties.put("mail.smtp.starttls.enable", "false");
        properties.put("mail.smtp.connectiontimeout", TIMEOUT_MILLIS);
        properties.put("mail.smtp.timeout", TIMEOUT_MILLIS);
        Session session = Session.getInstance(properties);

        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(username));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(mailto));
        message.setSubject(subject, "UTF-8");
        message.setSentDate(new Date());
        String contentType = type + "; charset=UTF-8";
        if (attachments.isEmpty()) {
            message.setContent(body, contentType);
        } else {
            MimeMultipart multipart = new MimeMultipart();
            MimeBodyPart text = new MimeBodyPart();
            text.setContent(body, contentType);
            multipart.addBodyPart(text);
            for (String path : attachments) {
                MimeBodyPart attachment = new MimeBodyPart();
                attachment.attachFile(new File(path));
                multipart.addBodyPart(attachment);
            }
            message.setContent(multipart);
        }
        message.saveChanges();

        Transport transport = session.getTransport("smtp");
        try {
            transport.connect(SMTP_HOST, SMTP_PORT, username, password);
            transport.sendMessage(message, message.getAllRecipients());
        } finally {
            transport.close();
        }
    }

    private static final class SendTask extends AsyncTask<Void, Void, Boolean> {

        private final BackgroundMail mail;

        SendTask(BackgroundMail mail) {
            this.mail = mail;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                mail.sendNow();
                return true;
            } catch (Exception e) {
                Log.e(TAG, "Sending mail to " + mail.mailto + " failed", e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean sent) {
            if (sent) {
                if (mail.sendingMessageSuccess != null) {
                    Toast.makeText(mail.context, mail.sendingMessageSuccess, Toast.LENGTH_SHORT).show();
                }
                if (mail.onSuccessCallback != null) {
                    mail.onSuccessCallback.onSuccess();
                }
            } else if (mail.onFailCallback != null) {
                mail.onFailCallback.onFail();
            }
        }
    }

    public static final class Builder {

        private final BackgroundMail mail;

        private Builder(Context context) {
            mail = new BackgroundMail(context);
        }

        public Builder withUsername(String username) {
            mail.username = username;
            return this;
        }

        public Builder withPassword(String password) {
            mail.password = password;
            return this;
        }

        /** One address, or several separated by commas. */
        public Builder withMailto(String mailto) {
            mail.mailto = mailto;
            return this;
        }

        /** A MIME type such as "text/plain". */
        public Builder withType(String type) {
            mail.type = type;
            return this;
        }

        public Builder withSubject(String subject) {
            mail.subject = subject;
            return this;
        }

        public Builder withBody(String body) {
            mail.body = body;
            return this;
        }

        /** Shown as a toast when the mail was sent. */
        public Builder withSendingMessageSuccess(String message) {
            mail.sendingMessageSuccess = message;
            return this;
        }

        /** Paths of files to attach. */
        public Builder withAttachments(String... paths) {
            mail.attachments.addAll(Arrays.asList(paths));
            return this;
        }

        public Builder withOnSuccessCallback(OnSuccessCallback callback) {
            mail.onSuccessCallback = callback;
            return this;
        }

        public Builder withOnFailCallback(OnFailCallback callback) {
            mail.onFailCallback = callback;
            return this;
        }

        public BackgroundMail send() {
            mail.send();
            return mail;
        }
    }
}
