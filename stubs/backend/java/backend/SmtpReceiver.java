/* Backend stand-in for the mail server that BackgroundMail sends to (smtp.gmail.com:587): keeps each message whole, attachments included. */
package backend;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

class SmtpReceiver {

    static void listen(String address) throws Exception {
        ServerSocket server = new ServerSocket(587, 50, InetAddress.getByName(address));
        Thread thread = new Thread(() -> {
            while (true) {
                try (Socket socket = server.accept()) {
                    session(socket);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "smtp");
        thread.setDaemon(true);
        thread.start();
    }

    private static void session(Socket socket) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        PrintWriter out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
        out.print("220 smtp stand-in\r\n");
        out.flush();
        String from = "";
        List<String> to = new ArrayList<>();
        String line;
        while ((line = in.readLine()) != null) {
            String command = line.toUpperCase();
            if (command.startsWith("MAIL FROM:")) {
                from = address(line);
            } else if (command.startsWith("RCPT TO:")) {
                to.add(address(line));
            } else if (command.startsWith("DATA")) {
                out.print("354 end with .\r\n");
                out.flush();
                StringBuilder message = new StringBuilder();
                while ((line = in.readLine()) != null && !line.equals(".")) {
                    message.append(line.startsWith("..") ? line.substring(1) : line).append("\r\n");
                }
                String subject = "";
                for (String header : message.toString().split("\r\n")) {
                    if (header.isEmpty()) break;
                    if (header.startsWith("Subject:")) subject = header.substring(8).trim();
                }
                for (String recipient : to) {
                    Backend.update("INSERT INTO mails (Sender, Recipient, Subject, Message) VALUES (?, ?, ?, ?)",
                            from, recipient, subject, message.toString());
                }
                to.clear();
            } else if (command.startsWith("QUIT")) {
                out.print("221 bye\r\n");
                out.flush();
                return;
            }
            // Every command the loop does not handle, AUTH, STARTTLS and unknown ones alike, gets
            // 250 here, and EHLO offers neither STARTTLS nor AUTH; an SMTP server that follows the
            // standard answers an unrecognized command with a 500-series code and a misordered one
            // with 503.
            out.print(command.startsWith("EHLO") ? "250-smtp stand-in\r\n250 8BITMIME\r\n" : command.startsWith("DATA") ? "250 queued\r\n" : "250 ok\r\n");
            out.flush();
        }
    }

    private static String address(String line) {
        String value = line.substring(line.indexOf(':') + 1).trim();
        return value.replace("<", "").replace(">", "").split(" ")[0];
    }
}
