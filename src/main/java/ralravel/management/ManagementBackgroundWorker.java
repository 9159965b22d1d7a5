/*
 * Runs the management screens' server work: the faculty diary, notifications, expenses, videos,
 * and the staff list for attendance. request picks a script and fields by type, and several types
 * read values kept on the application object, such as the notification draft, the expenses year
 * and the faculty id. reply stores fetched data there and reopens the matching screen with
 * FLAG_ACTIVITY_CLEAR_TOP. Each successful save starts a new worker that fetches the same data
 * again, so the screen is rebuilt from the server's copy. Sending a notification happens in one
 * request: the server returns the recipients' numbers, and each number then gets an SMS.
 */
package ralravel.management;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;

import in.co.norrotor.www.ralravel.BackgroundWorker;
import in.co.norrotor.www.ralravel.ServerWorker;
import ralravel.faculty.faculty_diary;

public class ManagementBackgroundWorker extends ServerWorker {
    /**
     * Saved by request so that reply can reuse params[1]: the colleges of a notification listing,
     * or the year of an expense listing.
     */
    String[] params;

    public ManagementBackgroundWorker(Context ctx) {
        super(ctx);
    }

    @Override
    protected String request(String[] params) {
        this.params = params;
        if (type.equals("fetchdiary")) {
            // The diary is keyed by the logged-in user's id from the application object, not by
            // params.
            return post("diary.php", "userid", app().getUserId_2());
        } else if (type.equals("savediary")) {
            // faculty_diary saves all its rows as one JSON string, or one note as eight fields.
            if (params.length == 2)
                return post("diary.php", "userid", app().getUserId_2(), "diary", params[1]);
            return post("diary.php", "userid", app().getUserId_2(), "college", params[1], "class", params[2], "section", params[3],
                    "subject", params[4], "date", params[5], "staffname", params[6], "notes", params[7], "mode", params[8]);
        } else if (type.equals("retrievenotification")) {
            return post("notifications.php", "colleges", params[1]);
        } else if (type.equals("fetchphonenumbers")) {
            // The server finds the recipients' numbers and keeps the notification; each number then
            // gets the message through the SMS gateway.
            HashMap<String, String> notification = app().getNotification();
            // Only college, class and section come from params. Recipients, date, header, body and
            // sender come from the notification map on the application object.
            String numbers = post("notifications.php", "college", params[1], "class", params[2], "section", params[3],
                    "sendtostudents", notification.get("SendToStudents"), "sendtofaculty", notification.get("SendToFaculty"),
                    "sendtoparents", notification.get("SendToParents"), "date", notification.get("Date"),
                    "header", notification.get("Header"), "body", notification.get("Body"), "sentby", notification.get("SentBy"));
            // If fetching the numbers failed, no SMS is attempted and "exception" goes straight to
            // reply.
            if (numbers.equals("exception"))
                return numbers;
            // Header and body are sent as one message, with the header on the first line.
            return sendSMS(numbers, notification.get("Header") + "\n" + notification.get("Body"));
        } else if (type.equals("retrieveexpenses")) {
            return post("expenses.php", "year", params[1]);
        } else if (type.equals("addexpense")) {
            // The year is the one stored by the last "retrieveexpenses" reply, not a parameter, so
            // the expense list must have been fetched first.
            return post("expenses.php", "year", app().getExpenses().get("Year"), "date", params[1], "category", params[2],
                    "subcategory", params[3], "amount", params[4], "notes", params[5], "image", "");
        } else if (type.equals("addexpensecategory")) {
            return post("expenses.php", "category", params[1], "subcategory", params[2]);
        } else if (type.equals("addvideo"))
            return post("videos.php", "class", params[1], "subject", params[2], "chapter", params[3], "title", params[4], "link", params[5]);
        else if (type.equals("deletevideo"))
            return post("videos.php", "id", params[1]);
        else if (type.equals("fetchfacultylist")) {
            // The staff list is keyed by the faculty id held on the application object, and params
            // are not read.
            return post("biometricattendance.php", "userid", app().getFaculty().get("FacultyId"));
        }
        // Any other type posts nothing and returns null.
        return null;
    }

    /**
     * Sends the message to each number of {"server_response":[{"PhoneNumber"}]} through the SMS
     * gateway, as faculty_sms_marks does, and answers how many numbers it was sent to.
     */
    private String sendSMS(String numbers, String message) {
        // The account user id, password and sender name come from the stored SMS configuration.
        HashMap<String, String> smsConfiguration = app().getSMSConfigurationHashmap();
        try {
            // A reply without server_response throws here, and the method answers "exception"
            // before any SMS is sent.
            JSONArray phoneNumbers = new JSONObject(numbers).getJSONArray("server_response");
            for (int i = 0; i < phoneNumbers.length(); i++) {
                // Each value is URL-encoded as UTF-8 and joined into form data, with one gateway
                // request per number.
                String data = "user=" + URLEncoder.encode(smsConfiguration.get("SMSAccountUserId"), "UTF-8");
                data += "&password=" + URLEncoder.encode(smsConfiguration.get("SMSAccountPassword"), "UTF-8");
                data += "&message=" + URLEncoder.encode(message, "UTF-8");
                data += "&sender=" + URLEncoder.encode(smsConfiguration.get("Sender"), "UTF-8");
                data += "&mobile=" + URLEncoder.encode(phoneNumbers.getJSONObject(i).getString("PhoneNumber"), "UTF-8");
                data += "&type=" + URLEncoder.encode("3", "UTF-8");
                String reply = send("https://login.bulksmsgateway.in/sendmessage.php", data);
                // A send that answers "exception" stops the loop and is returned as the result.
                // Numbers earlier in the list have already been sent the message.
                if (reply.equals("exception"))
                    return reply;
                Log.i("INFO", "SMS gateway replied " + reply);
            }
            // The answer is the length of the number list, e.g. "3" for three entries, and reply
            // puts it in its toast. An empty list answers "0" and sends no SMS.
            return Integer.toString(phoneNumbers.length());
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            // JSON and IO errors both come back as "exception".
            return "exception";
        }
    }

    @Override
    protected void reply(String result) {
        if (type.equals("fetchdiary")) {
            app().setDiary(result);
            // After a save this replaces the diary screen that asked, so it shows the saved notes.
            Intent intent = new Intent(context, faculty_diary.class);
            // If a faculty_diary is already in the task, the screens above it are closed, rather
            // than a second diary being stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else if (type.equals("savediary")) {
            if (result.equals("success")) {
                Toast.makeText(context, "Data saved successfully...", Toast.LENGTH_LONG).show();
                // The refetch keeps the same context; its reply reopens faculty_diary with the
                // saved notes.
                new ManagementBackgroundWorker(context).execute("fetchdiary");
            } else
                Toast.makeText(context, "Save unsuccessful. Verify your internet connection.", Toast.LENGTH_SHORT).show();
        } else if (type.equals("retrievenotification")) {
            HashMap<String, String> notification = app().getNotification();
            // The map may not exist before the first listing, so it is created here and stored
            // back below.
            if (notification == null)
                notification = new HashMap<String, String>();
            // The fetched list goes under ExistingNotifications, next to any draft keys already in
            // the map.
            notification.put("ExistingNotifications", result);
            // Kept to list the notifications again after one is sent.
            notification.put("Colleges", params[1]);
            app().setNotification(notification);
            Intent intent = new Intent(context, management_notifications.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else if (type.equals("fetchphonenumbers")) {
            Toast.makeText(context, "Notification sent to " + result + " numbers..", Toast.LENGTH_LONG).show();
            // The list is fetched again for the colleges saved under "Colleges" by the previous
            // listing, and that reply reopens management_notifications.
            new ManagementBackgroundWorker(context).execute("retrievenotification", app().getNotification().get("Colleges"));
        } else if (type.equals("retrieveexpenses")) {
            HashMap<String, String> expenses = app().getExpenses();
            // The map may not exist before the first listing, so it is created here and stored
            // back below.
            if (expenses == null)
                expenses = new HashMap<String, String>();
            expenses.put("ExpensesDetails", result);
            // The year that a new expense is saved under and the list is fetched again for.
            expenses.put("Year", params[1]);
            app().setExpenses(expenses);
            // A category screen stays open and redraws itself. Any other caller gets
            // management_expenses, brought to the top of the task.
            if (context instanceof management_expenses_category) {
                ((management_expenses_category) context).showCategories();
            } else {
                Intent intent = new Intent(context, management_expenses.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        } else if (type.equals("addexpense") || type.equals("addexpensecategory")) {
            // Adding an expense and adding a category both refetch the saved year's expenses on
            // success. The answer "already exist", for a duplicate subcategory, gets its own toast
            // and no refetch.
            if (result.equals("success")) {
                Toast.makeText(context, "Data saved successfully...", Toast.LENGTH_LONG).show();
                new ManagementBackgroundWorker(context).execute("retrieveexpenses", app().getExpenses().get("Year"));
            } else if (result.equals("already exist"))
                Toast.makeText(context, "Subcategory with same name already exist..", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(context, "Save unsuccessful. Verify your internet connection.", Toast.LENGTH_SHORT).show();
        } else if (type.equals("addvideo") || type.equals("deletevideo")) {
            if (result.equals("success")) {
                Toast.makeText(context, "Data saved successfully...", Toast.LENGTH_LONG).show();
                // activity_videos reads the videos once: fetch them again, which reopens it.
                new BackgroundWorker(context).execute("listofvideos");
            } else
                Toast.makeText(context, "Save unsuccessful. Verify your internet connection.", Toast.LENGTH_SHORT).show();
        } else if (type.equals("fetchfacultylist")) {
            try {
                // Expects {"server_response":[...]} with FacultyName and UserName on each entry.
                // Both arrays are filled in the same order, so one index picks matching entries.
                JSONArray staff = new JSONObject(result).getJSONArray("server_response");
                final String[] names = new String[staff.length()];
                final String[] userNames = new String[staff.length()];
                for (int i = 0; i < staff.length(); i++) {
                    names[i] = staff.getJSONObject(i).getString("FacultyName");
                    userNames[i] = staff.getJSONObject(i).getString("UserName");
                }
                // The staff member picked opens their own attendance.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Select staff");
                builder.setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index into names, so userNames[which] is that
                        // person's user name.
                        Intent intent = new Intent(context, staff_individual_attendance.class);
                        intent.putExtra("UserName", userNames[which]);
                        context.startActivity(intent);
                    }
                });
                builder.show();
            } catch (JSONException e) {
                // An unreadable list is logged together with the raw reply, and no dialog appears.
                Log.i("INFO", "fetchfacultylist: " + result);
            }
        }
    }
}
