/*
 * Sends each student's exam marks by SMS through an HTTP gateway, then starts a worker that saves
 * the marks. onPreExecute shows a progress dialog, doInBackground walks the marks map held by the
 * application object and sends one request per student, and onPostExecute dismisses the dialog and
 * starts the "savemarkssms" job. The subject list, max/pass map, exam details and name-to-number
 * map come from the same application object. Each is matched to a student by name or by position
 * in that student's mark list.
 */
package ralravel.faculty;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import in.co.norrotor.www.ralravel.RalraVel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class faculty_sms_marks extends AsyncTask<String, Integer, String> {
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;
    String type;
    Context context;
    private ProgressDialog pd;
    String absentPhoneNumbers = "";
    String finalPhoneNumbersList = "";
    public faculty_sms_marks(Context ctx) {
        context = ctx;
    }

    @Override
    protected String doInBackground(String... params) {
        // params[0] selects the job. Only "sendsms" does any work, so any other value returns
        // null.
        type = params[0];
        Log.i("INFO", "doInBackground1: Started. type is:"+type);
        String text = "";
        String result = null;
        if (type.equals("sendsms")) {
            try {
                HashMap<String, ArrayList<Float>> marksHashMap = ((RalraVel) context.getApplicationContext()).getmarksHashMap();
                HashMap<String, String> puMarksHashMap = ((RalraVel) context.getApplicationContext()).getPUMarks();
                HashMap<String, String> subMaxPassHashMap = ((RalraVel) context.getApplicationContext()).getsubjectsMaxPassHashMap();
                HashMap<String, String> nameNumberHashMap = ((RalraVel) context.getApplicationContext()).getnameNumberHashMap();
                ArrayList<String> subjects = ((RalraVel) context.getApplicationContext()).getsubjectsInExamArrayList();
                URL url;
                OutputStreamWriter wr = null;
                BufferedReader rd = null;
                // Each entry yields one message and one request. The key is the student name,
                // which is also the key for the phone number lookup.
                for (Map.Entry<String, ArrayList<Float>> entry : marksHashMap.entrySet()) {
                    String shortMessage = "";
                    shortMessage = shortMessage+"Student Name :"+entry.getKey()+",\n";
                    shortMessage = shortMessage+"Exam Name : "+puMarksHashMap.get("examName")+",\nDate :"+puMarksHashMap.get("fromDate") + " to "+puMarksHashMap.get("toDate")+",\n";
                    ArrayList<Float> markList = entry.getValue();
                    // Marks per subject, followed by total, percentage and rank
                    for (int j = 0; j < markList.size(); j++) {
                        // Positions follow the subject list. With 3 subjects, indices 0-2 are
                        // subject marks, 3 is the total, 4 the percentage and 5 the rank; any
                        // value past index 5 adds nothing.
                        if (j < subjects.size()) {
                            // The subject's max/pass text is appended straight after the mark with
                            // no separator. For example, mark 45.0 gives "Maths :45.0" followed by
                            // the map's value.
                            shortMessage = shortMessage+subjects.get(j) + " :" + shown(markList.get(j), false) + subMaxPassHashMap.get(subjects.get(j))+",\n";
                        } else if(j==subjects.size()){
                            shortMessage = shortMessage+"Total Marks  :" + shown(markList.get(j), false)+",\n";
                        }else if(j==subjects.size()+1){
                            shortMessage = shortMessage+"Percentage  :" + shown(markList.get(j), false)+",\n";
                        }else if(j==subjects.size()+2){
                            // The rank goes through shown with rank set, so 3.0 prints as "3". It
                            // is the only line with no trailing ",\n".
                            shortMessage = shortMessage+"Rank  :" + shown(markList.get(j), true);
                        }
                    }
                    Log.i("INFO","message is "+shortMessage);
                    Log.i("INFO","number is "+nameNumberHashMap.get(entry.getKey()));
                    // Send data
                    String data = "user=" + URLEncoder.encode(((RalraVel)context.getApplicationContext()).getSMSConfigurationHashmap().get("SMSAccountUserId"), "UTF-8");
                    data += "&password=" + URLEncoder.encode(((RalraVel)context.getApplicationContext()).getSMSConfigurationHashmap().get("SMSAccountPassword"), "UTF-8");
                    data += "&message=" + URLEncoder.encode(shortMessage, "UTF-8");
                    data += "&sender=" + URLEncoder.encode(((RalraVel)context.getApplicationContext()).getSMSConfigurationHashmap().get("Sender"), "UTF-8");
                    // Every field is URL-encoded as UTF-8. A name missing from the number map
                    // makes encode throw, which jumps to the catch below, so no later student is
                    // sent.
                    data += "&mobile=" + URLEncoder.encode(nameNumberHashMap.get(entry.getKey()), "UTF-8");
                    data += "&type=" + URLEncoder.encode("3", "UTF-8");
                    // The same encoded string goes into the query string and, further down, into
                    // the request body.
                    url = new URL("https://login.bulksmsgateway.in/sendmessage.php?" + data);
                    URLConnection conn = url.openConnection();
                    // getOutputStream throws unless doOutput is set first.
                    conn.setDoOutput(true);
                    wr = new OutputStreamWriter(conn.getOutputStream());
                    wr.write(data);
                    wr.flush();
                    // Reading the input stream completes the request. Each reply line is appended
                    // to text with a trailing space, so the result holds every student's gateway
                    // reply in send order.
                    rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    while ((line = rd.readLine()) != null) {
                        text += line + " ";
                    }
                    // Each student's request is closed before the next one opens.
                    wr.close();
                    rd.close();
                }
                if (wr != null) {
                    wr.close();
                }
                if (rd != null) {
                    rd.close();
                }

            } catch (Exception e) {
                // Any exception, even one from a single student, replaces the collected replies
                // with "Error " plus the exception, and the remaining students are skipped.
                System.out.println("Error SMS " + e);
                text = "Error " + e;
            }
            result = text;
        }
        return result;
    }

    /** A mark as faculty_display_marks shows it: 0 is absent ("A"), 99999 a real 0, the rank a whole number. */
    private static String shown(float mark, boolean rank) {
        if (mark == 0)
            return "A";
        if (mark == 99999f)
            return "0";
        return rank ? Integer.toString(Math.round(mark)) : Float.toString(mark);
    }

    @Override
    protected void onPreExecute() {
        // The dialog is built on the passed context and shown before doInBackground starts.
        // setCanceledOnTouchOutside(false) keeps a tap beside it from closing it.
        pd = new ProgressDialog(context);
        pd.setMessage("It will take few minutes to send SMS to all the parents. Please be patient..");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
    }

    @Override
    protected void onPostExecute(String result) {

        super.onPostExecute(result);
        if(pd.isShowing()) {
            pd.dismiss();
        }
        // The save job starts whether the sends succeeded or failed; the result is only logged.
        if(type.equals("sendsms")) {
            Log.i("INFO","Returned from sendsms is "+result);
            FacultyBackgroundWorker facultyBackgroundWorker = new FacultyBackgroundWorker(context);
            facultyBackgroundWorker.execute("savemarkssms");
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }
}
