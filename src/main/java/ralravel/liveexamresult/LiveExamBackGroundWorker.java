/*
 * Fetches live-exam data from one server endpoint on a background thread and turns the reply into
 * screen state and app-wide results. The caller passes a type and an operation, plus an exam id
 * for some operations. onPreExecute shows a blocking progress dialog. doInBackground posts a
 * form-encoded request and returns the trimmed body, or the word "exception" on failure.
 * onPostExecute dismisses the dialog and branches on the same type and operation: "examname" fills
 * a clickable exam list, and "results" stores and ranks the current user's scores in the
 * application object, then opens the pie chart screen.
 */
package ralravel.liveexamresult;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import in.co.norrotor.www.ralravel.ChaptersCustomAdapter;
import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;
import in.co.norrotor.www.ralravel.exm_launcher;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask takes String parameters, reports Integer progress and yields the response body as a
 * String; an AsyncTask instance can be executed only once, so each request needs a new worker.
 */
public class LiveExamBackGroundWorker extends AsyncTask<String, Integer, String> {

    /**
     * Created in onPreExecute and dismissed in onPostExecute; both run on the UI thread, before
     * and after the network call.
     */
    private ProgressDialog pd;
    /**
     * Serves both as the route to the application object (getApplicationContext cast to RalraVel)
     * and as an Activity in onPostExecute, so the caller has to pass an Activity here.
     */
    Context context ;
    /**
     * Milliseconds a read on the open connection may block before an IOException ends the request,
     * here 15 seconds.
     */
    public static final int READ_TIMEOUT = 15000;
    /**
     * Milliseconds allowed for establishing the connection, here 10 seconds; a timeout surfaces as
     * an IOException and so as the "exception" result.
     */
    public static final int CONNECTION_TIMEOUT = 10000;
    final private String PATH =  "/data/data/in.co.norrotor.www.examguruoriginal/";
    /**
     * Set from params[0] in doInBackground and tested again in onPostExecute; AsyncTask makes
     * writes done in doInBackground visible to onPostExecute.
     */
    String type;
    /**
     * Holds params[1], which is also posted as the "operation" field; it is assigned only when
     * params[1] is non-empty.
     */
    String secondParam;
    String configId ;

    /**
     * Only keeps the context; nothing is sent until execute is called with the parameters.
     */
    public LiveExamBackGroundWorker(Context ctx){
        context = ctx;
    }

    /**
     * params[0] picks the branch, params[1] is posted as "operation", and params[2] is posted as
     * "liveexamid" in the "results" and "reviewliveexamanswered" branches. Each branch opens its
     * own POST connection to the same URL and differs only in the form fields. It returns the
     * trimmed body on HTTP 200, "exception" on a malformed URL, an IOException or any other
     * status, and null when no branch matches.
     */
    @Override
    protected String doInBackground(String... params) {
        // Shared by all three read loops to hold each response line in turn.
        String line;
        type  = params[0];
        if (!params[1].isEmpty()){
            secondParam  = params[1];
        }

        // All three branches post to this one endpoint, and the server tells the requests apart by
        // the posted "operation" field.
        String retrieveliveresults_url = "https://appserver.example/demont/retrieveliveresults.php";
        // The exam-name request posts only the user and the operation, so params[2] is not read on
        // this path.
        if (type.equals("retrieveliveexamresults") && secondParam.equals("examname")){
            URL url = null;
            try {
                url = new URL(retrieveliveresults_url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "exception";
            }
            HttpURLConnection httpURLConnection = null;
            try {
                // openConnection does not contact the server yet; timeouts, method and output flag
                // must be set before getOutputStream starts the request.
                httpURLConnection = (HttpURLConnection)url.openConnection();
                httpURLConnection.setReadTimeout(READ_TIMEOUT);
                httpURLConnection.setConnectTimeout(CONNECTION_TIMEOUT);
                httpURLConnection.setRequestMethod("POST");
                // setDoOutput(true) is what permits getOutputStream, so the form body can be
                // written after POST is chosen.
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);


                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
                Log.i("INFO","doInBackground1 Live Exam: "+params[1]);
                // The body is standard form encoding: user id "u 1" with operation "examname"
                // becomes "username=u+1&operation=examname". URLEncoder turns spaces into "+" and
                // escapes "&" and "=", so a value cannot split into extra fields.
                String post_data = URLEncoder.encode("username","UTF-8")+"="+
                        URLEncoder.encode(((RalraVel)context.getApplicationContext()).getUserId_2(),"UTF-8")+"&"+
                        URLEncoder.encode("operation","UTF-8")+"="+URLEncoder.encode(params[1],"UTF-8");


                bufferedWriter.write(post_data);

                // Flushing and closing the writer completes the body before getResponseCode is
                // called below, since asking for the response code ends the sending phase.
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();


            } catch (IOException e) {
                // A failure while connecting or writing, including a connect timeout, becomes
                // "exception" so that onPostExecute shows the connection toast instead of the task
                // throwing.
                e.printStackTrace();
                return "exception";
            }

            try {
                //Get Reply from Server

                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // Only an HTTP 200 reply is read; any other status returns "exception" without
                    // reading the error stream.
                    InputStream inputStream = httpURLConnection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                    StringBuilder stringBuilder = new StringBuilder();
                    // Lines are rejoined with "\n" and the whole is trimmed, so a body "{...}\n"
                    // comes back as "{...}". No charset is given to the reader, so the platform
                    // default decodes the bytes.
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line + "\n");
                    }
                    bufferedReader.close();
                    inputStream.close();
                    httpURLConnection.disconnect();
                    Log.i("INFO", "doInBackGround: result is" + stringBuilder.toString().trim());
                    return stringBuilder.toString().trim();
                } else {
                    return ("exception");
                }

            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            } finally {
                // The finally block runs on every exit from this try, including the returns above,
                // so the connection is released after success, a non-200 status or an IOException
                // alike.
                httpURLConnection.disconnect();
            }

        }
        else if (type.equals("retrieveliveexamresults") && secondParam.equals("results")){
            // The results request repeats the exam-name connection steps and adds a "liveexamid"
            // field taken from params[2], so the caller must pass three parameters.
            URL url = null;
            try {
                url = new URL(retrieveliveresults_url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "exception";
            }
            HttpURLConnection httpURLConnection = null;
            try {
                httpURLConnection = (HttpURLConnection)url.openConnection();
                httpURLConnection.setReadTimeout(READ_TIMEOUT);
                httpURLConnection.setConnectTimeout(CONNECTION_TIMEOUT);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);


                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
                Log.i("INFO","doInBackground1 Live Exam: "+params[1]);
                // Example body: "username=<user>&operation=results&liveexamid=<id>", each value
                // URL-encoded the same way as in the exam-name branch.
                String post_data = URLEncoder.encode("username","UTF-8")+"="+
                        URLEncoder.encode(((RalraVel)context.getApplicationContext()).getUserId_2(),"UTF-8")+"&"+
                        URLEncoder.encode("operation","UTF-8")+"="+URLEncoder.encode(params[1],"UTF-8")+"&"+
                        URLEncoder.encode("liveexamid","UTF-8")+"="+URLEncoder.encode(params[2],"UTF-8");

                bufferedWriter.write(post_data);

                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();


            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            }

            try {
                //Get Reply from Server

                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = httpURLConnection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                    StringBuilder stringBuilder = new StringBuilder();
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line + "\n");
                    }
                    bufferedReader.close();
                    inputStream.close();
                    httpURLConnection.disconnect();
                    Log.i("INFO", "doInBackGround: result is" + stringBuilder.toString().trim());
                    // The body handed to onPostExecute here is parsed there as the per-student
                    // results array.
                    return stringBuilder.toString().trim();
                } else {
                    return ("exception");
                }

            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            } finally {
                httpURLConnection.disconnect();
            }

        }
        else if (type.equals("reviewliveexamanswered")){
            // This branch is chosen by type alone, without looking at secondParam, and posts the
            // same three fields as the results branch.
            URL url = null;
            try {
                url = new URL(retrieveliveresults_url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "exception";
            }
            HttpURLConnection httpURLConnection = null;
            try {
                httpURLConnection = (HttpURLConnection)url.openConnection();
                httpURLConnection.setReadTimeout(READ_TIMEOUT);
                httpURLConnection.setConnectTimeout(CONNECTION_TIMEOUT);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);


                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
                Log.i("INFO","doInBackground1 Live Exam: "+params[1]);
                String post_data = URLEncoder.encode("username","UTF-8")+"="+
                        URLEncoder.encode(((RalraVel)context.getApplicationContext()).getUserId_2(),"UTF-8")+"&"+
                        URLEncoder.encode("operation","UTF-8")+"="+URLEncoder.encode(params[1],"UTF-8")+"&"+
                        URLEncoder.encode("liveexamid","UTF-8")+"="+URLEncoder.encode(params[2],"UTF-8");

                bufferedWriter.write(post_data);

                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();


            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            }

            try {
                //Get Reply from Server

                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = httpURLConnection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                    StringBuilder stringBuilder = new StringBuilder();
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line + "\n");
                    }
                    bufferedReader.close();
                    inputStream.close();
                    httpURLConnection.disconnect();
                    Log.i("INFO", "doInBackGround: result is" + stringBuilder.toString().trim());
                    return stringBuilder.toString().trim();
                } else {
                    return ("exception");
                }

            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            } finally {
                httpURLConnection.disconnect();
            }

        }

        // Reached only when type matches none of the three branches, so onPostExecute receives
        // null.
        return null;
    }



    /**
     * Runs on the UI thread before doInBackground; with touches outside ignored, the user waits
     * until onPostExecute closes the dialog.
     */
    @Override
    protected void onPreExecute() {
        // ProgressDialog needs a window token, which is another reason the context has to be an
        // Activity.
        pd = new ProgressDialog(context);
        pd.setMessage("Please wait...");
        pd.setCanceledOnTouchOutside(false);
        pd.show();

    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }


    /**
     * Runs on the UI thread with the value doInBackground returned. It closes the dialog first,
     * then repeats the same type and operation tests used in doInBackground to choose how the
     * reply is handled.
     */
    @Override
    protected void onPostExecute(String result){
        super.onPostExecute(result);

        // The isShowing check skips dismiss when the dialog has already closed, for example
        // through the back key, which a ProgressDialog still allows by default.
        if (pd.isShowing()) {
            pd.dismiss();
        }
        if (type.equals("retrieveliveexamresults") && secondParam.equals("examname")){
            // The failure word from doInBackground is turned into a short toast, and the exam list
            // is left as it was.
            if(result.trim().equals("exception")){
                Toast.makeText(context,"Server connection lost. Check your Internet Connection...",Toast.LENGTH_SHORT).show();
            }
            else{
                JSONObject myJsonObject = null;
                try {
                    String JsonChapters = result;
                    // The reply must be an object whose "server_response" array has one object per
                    // exam, each with "LiveExamId" and "LiveExamName"; a missing key throws
                    // JSONException and leaves the list unchanged.
                    myJsonObject = new JSONObject(JsonChapters);
                    JSONArray myJsonArray = myJsonObject.getJSONArray("server_response");
                    List<String> ChapterOptions = new ArrayList<>();
                    JSONObject JO;
                    String liveexamid;
                    for (int i = 0; i < myJsonArray.length(); i++) {
                        JO = myJsonArray.getJSONObject(i);
                        liveexamid = JO.getString("LiveExamId");
                        if (!ChapterOptions.contains(liveexamid)){
                            // Each row text is "<id> - <name>", so id "A" and name "B" give "A -
                            // B"; the click handler later reads the id back from the front of this
                            // text.
                            ChapterOptions.add(liveexamid+" - "+JO.getString("LiveExamName"));
                        }

                    }

                    // Casting the context to Activity is how the worker finds the list inside the
                    // caller's layout.
                    ListView liveExamListView = (ListView)((Activity) context).findViewById(R.id.liveExamListView);
                    // With an empty array no adapter or listener is attached, and the list keeps
                    // whatever visibility it had.
                    if (myJsonArray.length() > 0) {
                        String[] strarray = ChapterOptions.toArray(new String[0]);
                        Log.i("INFO", "onPostExecute: strarray is" + Arrays.toString(strarray));
                        ChaptersCustomAdapter adapter = new ChaptersCustomAdapter(context, strarray);
                        // A single launcher is created and captured by the anonymous listener, so
                        // every click reuses it; final is what allows the capture.
                        final exm_launcher examlauncher = new exm_launcher();
                        liveExamListView.setAdapter(adapter);
                        liveExamListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The cast to String relies on the adapter returning, for each
                                // position, the row strings built above.
                                String itemValue = (String) liveExamListView.getItemAtPosition(position);
                                // Takes the first 12 characters of the row text as the exam id,
                                // then stores it in the application object before opening the
                                // chart for it.
                                String examId = itemValue.substring(0,12);
                                Log.i("INFO", "onPostExecute: examid is"+examId);

                                ((RalraVel)context.getApplicationContext()).setLiveExamId(examId);

                                examlauncher.callLiveExamPieChart(context,examId);                            }
                        });
                        // The list is shown only after the adapter and click listener are in
                        // place, so it is clickable as soon as it appears.
                        liveExamListView.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged: no toast is shown and the list is not
                    // filled.
                    e.printStackTrace();
                }

            }
        }
        else if (type.equals("retrieveliveexamresults") && secondParam.equals("results")){
            // The whole raw reply is logged before parsing, which helps when a missing key makes
            // the parse below fail.
            Log.i("INFO", "retrieveliveexamresults: results are:"+result);
            if(result.trim().equals("exception")){
                Toast.makeText(context,"Server connection lost. Check your Internet Connection...",Toast.LENGTH_SHORT).show();
            }
            else{
                JSONObject myJsonObject = null;
                try {
                    String JsonChapters = result;
                    // The reply must hold a "server_response" array with one object per student,
                    // each giving "UserId", "Result" and Correct, Wrong and Unattempted counts for
                    // the four subjects as strings that Integer.parseInt turns into numbers.
                    myJsonObject = new JSONObject(JsonChapters);
                    JSONArray myJsonArray = myJsonObject.getJSONArray("server_response");
                    List<String> JsonList = new ArrayList<>();
                    JSONObject JO;
                    String userid;
                    boolean isStudentFound = false;
                    // Each exam's counts and accuracies start from 0, whether or not the last one's analysis was opened.
                    liveexam_analysis.resetLiveExamAnalysisGlobalVaribles((RalraVel) context.getApplicationContext());
                    //Get the current student's score
                    for (int i = 0; i < myJsonArray.length(); i++) {
                        // The loop stops after the first row whose UserId matches the current
                        // user, ignoring case; any later matching row is not read.
                        if (isStudentFound){ break; }
                        JO = myJsonArray.getJSONObject(i);
                        userid = JO.getString("UserId");
                        // For the matching row, "Result" is stored twice, once as the answered
                        // questionnaire and once as the review copy, before the subject counts are
                        // stored.
                        if (userid.equalsIgnoreCase(((RalraVel)context.getApplicationContext()).getUserId_2())){
                            ((RalraVel)context.getApplicationContext()).setAnsweredQuestionary(JO.getString("Result"));
                            ((RalraVel)context.getApplicationContext()).setReviewLiveExamAnsweredQuetionary(JO.getString("Result"));
                            ((RalraVel)context.getApplicationContext()).setLiveExamMathsCorrectlyAnsweredCount(Integer.parseInt(JO.getString("MathsCorrect")));
                            ((RalraVel)context.getApplicationContext()).setLiveExamMathsWronglyAnsweredCount(Integer.parseInt(JO.getString("MathsWrong")));
                            ((RalraVel)context.getApplicationContext()).setLiveExamMathsUnattemptedCount(Integer.parseInt(JO.getString("MathsUnattempted")));

                            // Maths accuracy is correct divided by correct plus wrong, leaving
                            // unattempted questions out. The float cast comes before the division,
                            // so 6 correct and 2 wrong give 0.75 rather than integer 0. With no
                            // attempts the setter is skipped and the reset value stays.
                            if (((RalraVel)context.getApplicationContext()).getLiveExamMathsCorrectlyAnsweredCount() +
                                    ((RalraVel)context.getApplicationContext()).getLiveExamMathsWronglyAnsweredCount() > 0){
                                ((RalraVel)context.getApplicationContext()).setLiveExamMathsAccuracy(((float)((RalraVel)context.getApplicationContext()).getLiveExamMathsCorrectlyAnsweredCount()/
                                        (((RalraVel)context.getApplicationContext()).getLiveExamMathsCorrectlyAnsweredCount() +
                                                ((RalraVel)context.getApplicationContext()).getLiveExamMathsWronglyAnsweredCount())));
                            }

                            ((RalraVel)context.getApplicationContext()).setLiveExamPhysicsCorrectlyAnsweredCount(Integer.parseInt(JO.getString("PhysicsCorrect")));
                            ((RalraVel)context.getApplicationContext()).setLiveExamPhysicsWronglyAnsweredCount(Integer.parseInt(JO.getString("PhysicsWrong")));
                            ((RalraVel)context.getApplicationContext()).setLiveExamPhysicsUnattemptedCount(Integer.parseInt(JO.getString("PhysicsUnattempted")));

                            // Physics accuracy follows the maths rule: 3 correct and 1 wrong give
                            // 0.75, and with neither the stored value is left at its reset value.
                            if (((RalraVel)context.getApplicationContext()).getLiveExamPhysicsCorrectlyAnsweredCount() +
                                    ((RalraVel)context.getApplicationContext()).getLiveExamPhysicsWronglyAnsweredCount() > 0){
                                ((RalraVel)context.getApplicationContext()).setLiveExamPhysicsAccuracy(((float)((RalraVel)context.getApplicationContext()).getLiveExamPhysicsCorrectlyAnsweredCount()/
                                        (((RalraVel)context.getApplicationContext()).getLiveExamPhysicsCorrectlyAnsweredCount() +
                                                ((RalraVel)context.getApplicationContext()).getLiveExamPhysicsWronglyAnsweredCount())));
                            }

                            ((RalraVel)context.getApplicationContext()).setLiveExamChemistryCorrectlyAnsweredCount(Integer.parseInt(JO.getString("ChemistryCorrect")));
                            ((RalraVel)context.getApplicationContext()).setLiveExamChemistryWronglyAnsweredCount(Integer.parseInt(JO.getString("ChemistryWrong")));
                            ((RalraVel)context.getApplicationContext()).setLiveExamChemistryUnattemptedCount(Integer.parseInt(JO.getString("ChemistryUnattempted")));

                            // Chemistry accuracy uses the same correct over attempted ratio, again
                            // skipped when nothing was attempted so no division by zero occurs.
                            if (((RalraVel)context.getApplicationContext()).getLiveExamChemistryCorrectlyAnsweredCount() +
                                    ((RalraVel)context.getApplicationContext()).getLiveExamChemistryWronglyAnsweredCount() > 0){
                                ((RalraVel)context.getApplicationContext()).setLiveExamChemistryAccuracy(((float)((RalraVel)context.getApplicationContext()).getLiveExamChemistryCorrectlyAnsweredCount()/
                                        (((RalraVel)context.getApplicationContext()).getLiveExamChemistryCorrectlyAnsweredCount() +
                                                ((RalraVel)context.getApplicationContext()).getLiveExamChemistryWronglyAnsweredCount())));
                            }

                            ((RalraVel)context.getApplicationContext()).setLiveExamBioCorrectlyAnsweredCount(Integer.parseInt(JO.getString("BioCorrect")));
                            ((RalraVel)context.getApplicationContext()).setLiveExamBioWronglyAnsweredCount(Integer.parseInt(JO.getString("BioWrong")));
                            ((RalraVel)context.getApplicationContext()).setLiveExamBioUnattemptedCount(Integer.parseInt(JO.getString("BioUnattempted")));

                            // Biology accuracy uses the same ratio; after this the four subject
                            // counts are summed into the overall score and the total correct,
                            // wrong and unattempted counts.
                            if (((RalraVel)context.getApplicationContext()).getLiveExamBioCorrectlyAnsweredCount() +
                                    ((RalraVel)context.getApplicationContext()).getLiveExamBioWronglyAnsweredCount() > 0){
                                ((RalraVel)context.getApplicationContext()).setLiveExamBioAccuracy(((float)((RalraVel)context.getApplicationContext()).getLiveExamBioCorrectlyAnsweredCount()/
                                        (((RalraVel)context.getApplicationContext()).getLiveExamBioCorrectlyAnsweredCount() +
                                                ((RalraVel)context.getApplicationContext()).getLiveExamBioWronglyAnsweredCount())));
                            }
                            ((RalraVel)context.getApplicationContext()).setOverallScore(((RalraVel)context.getApplicationContext()).getLiveExamMathsCorrectlyAnsweredCount()+((RalraVel)context.getApplicationContext()).getLiveExamPhysicsCorrectlyAnsweredCount()+
                                    ((RalraVel)context.getApplicationContext()).getLiveExamChemistryCorrectlyAnsweredCount()+((RalraVel)context.getApplicationContext()).getLiveExamBioCorrectlyAnsweredCount());

                            ((RalraVel)context.getApplicationContext()).setTotalCorrectlyAnsweredCount(((RalraVel)context.getApplicationContext()).getOverallScore());

                            ((RalraVel)context.getApplicationContext()).setTotalWronglyAnsweredCount(((RalraVel)context.getApplicationContext()).getLiveExamMathsWronglyAnsweredCount()+((RalraVel)context.getApplicationContext()).getLiveExamPhysicsWronglyAnsweredCount()+
                                    ((RalraVel)context.getApplicationContext()).getLiveExamChemistryWronglyAnsweredCount()+((RalraVel)context.getApplicationContext()).getLiveExamBioWronglyAnsweredCount());


                            ((RalraVel)context.getApplicationContext()).setTotalUnattemptedCount(((RalraVel)context.getApplicationContext()).getLiveExamMathsUnattemptedCount()+((RalraVel)context.getApplicationContext()).getLiveExamPhysicsUnattemptedCount()+
                                    ((RalraVel)context.getApplicationContext()).getLiveExamChemistryUnattemptedCount()+((RalraVel)context.getApplicationContext()).getLiveExamBioUnattemptedCount());

                            // Overall accuracy divides the overall score by total correct plus
                            // total wrong over all four subjects, so 30 correct and 10 wrong give
                            // 0.75; it is skipped when the user attempted nothing.
                            if ((((RalraVel)context.getApplicationContext()).getOverallScore() +((RalraVel)context.getApplicationContext()).getLiveExamMathsWronglyAnsweredCount()+
                                    ((RalraVel)context.getApplicationContext()).getLiveExamPhysicsWronglyAnsweredCount()+ ((RalraVel)context.getApplicationContext()).getLiveExamChemistryWronglyAnsweredCount()+((RalraVel)context.getApplicationContext()).getLiveExamBioWronglyAnsweredCount()) > 0){
                                ((RalraVel)context.getApplicationContext()).setLiveExamOverallAccuracy(((float)((RalraVel)context.getApplicationContext()).getOverallScore()/

                                        (((RalraVel)context.getApplicationContext()).getOverallScore() + ((RalraVel)context.getApplicationContext()).getLiveExamMathsWronglyAnsweredCount()+((RalraVel)context.getApplicationContext()).getLiveExamPhysicsWronglyAnsweredCount()+ ((RalraVel)context.getApplicationContext()).getLiveExamChemistryWronglyAnsweredCount()+((RalraVel)context.getApplicationContext()).getLiveExamBioWronglyAnsweredCount())));
                            }

                            // Setting the flag makes the next loop pass break, which is what
                            // limits the lookup to the first match.
                            isStudentFound = true;
                        }
                    }
                    ((RalraVel)context.getApplicationContext()).setLiveExamOverallStudentsCount(myJsonArray.length());
                    // Ranking pass over every row, the user's own row included. The tests use
                    // strict greater-than, so the user's own row and ties never raise a counter,
                    // and each counter ends as the number of students strictly ahead. Example:
                    // stored maths correct 5 and rows with 7, 5 and 3 add exactly 1.
                    for (int i = 0; i < myJsonArray.length(); i++) {
                        // Each row is compared on its own accuracies: 0 in a subject it did not attempt.
                        float mathsaccuracy = 0,physicsaccuracy = 0,chemistryaccuracy = 0,bioaccuracy =0,overallaccracy=0;
                        // Each row's values are parsed again from its strings, separately from the
                        // parsing done for the user's own row.
                        JO = myJsonArray.getJSONObject(i);
                        // Rows are ranked against the stored values from the first pass; if no row
                        // matched the user, those are the values left by the reset.
                        if (Integer.parseInt(JO.getString("MathsCorrect")) > ((RalraVel)context.getApplicationContext()).getLiveExamMathsCorrectlyAnsweredCount()){
                            ((RalraVel)context.getApplicationContext()).setLiveExamMathsScoredMore(((RalraVel)context.getApplicationContext()).getLiveExamMathsScoredMore()+1);
                        }

                        // The row's maths accuracy is computed by the same ratio as the user's; a
                        // row with no maths attempts keeps 0.
                        if ((Integer.parseInt(JO.getString("MathsCorrect")) + Integer.parseInt(JO.getString("MathsWrong"))) > 0){
                            mathsaccuracy = (float) Integer.parseInt(JO.getString("MathsCorrect"))/(Integer.parseInt(JO.getString("MathsCorrect")) + Integer.parseInt(JO.getString("MathsWrong")));
                        }
                        // A row counts as more accurate only when its ratio is strictly higher,
                        // for example 0.8 against a stored 0.75.
                        if (mathsaccuracy > ((RalraVel)context.getApplicationContext()).getLiveExamMathsAccuracy()){
                            ((RalraVel)context.getApplicationContext()).setLiveExamMathsAccuracyMore(((RalraVel)context.getApplicationContext()).getLiveExamMathsAccuracyMore()+1);
                        }
                        // Physics is ranked with the same two tests as maths: more correct
                        // answers, then a higher accuracy.
                        if (Integer.parseInt(JO.getString("PhysicsCorrect")) > ((RalraVel)context.getApplicationContext()).getLiveExamPhysicsCorrectlyAnsweredCount()){
                            ((RalraVel)context.getApplicationContext()).setLiveExamPhysicsScoredMore(((RalraVel)context.getApplicationContext()).getLiveExamPhysicsScoredMore()+1);
                        }
                        if ((Integer.parseInt(JO.getString("PhysicsCorrect")) + Integer.parseInt(JO.getString("PhysicsWrong"))) > 0){
                            physicsaccuracy = (float) Integer.parseInt(JO.getString("PhysicsCorrect"))/(Integer.parseInt(JO.getString("PhysicsCorrect")) + Integer.parseInt(JO.getString("PhysicsWrong")));
                        }
                        if (physicsaccuracy > ((RalraVel)context.getApplicationContext()).getLiveExamPhysicsAccuracy()){
                            ((RalraVel)context.getApplicationContext()).setLiveExamPhysicsAccuracyMore(((RalraVel)context.getApplicationContext()).getLiveExamPhysicsAccuracyMore()+1);
                        }
                        // Chemistry uses the same score and accuracy comparisons against the
                        // user's stored chemistry values.
                        if (Integer.parseInt(JO.getString("ChemistryCorrect")) > ((RalraVel)context.getApplicationContext()).getLiveExamChemistryCorrectlyAnsweredCount()){
                            ((RalraVel)context.getApplicationContext()).setLiveExamChemistryScoredMore(((RalraVel)context.getApplicationContext()).getLiveExamChemistryScoredMore()+1);
                        }
                        if ((Integer.parseInt(JO.getString("ChemistryCorrect")) + Integer.parseInt(JO.getString("ChemistryWrong"))) > 0){
                            chemistryaccuracy = (float) Integer.parseInt(JO.getString("ChemistryCorrect"))/(Integer.parseInt(JO.getString("ChemistryCorrect")) + Integer.parseInt(JO.getString("ChemistryWrong")));
                        }
                        if (chemistryaccuracy > ((RalraVel)context.getApplicationContext()).getLiveExamChemistryAccuracy()){
                            ((RalraVel)context.getApplicationContext()).setLiveExamChemistryAccuracyMore(((RalraVel)context.getApplicationContext()).getLiveExamChemistryAccuracyMore()+1);
                        }
                        // Biology uses the same score and accuracy comparisons against the user's
                        // stored biology values.
                        if (Integer.parseInt(JO.getString("BioCorrect")) > ((RalraVel)context.getApplicationContext()).getLiveExamBioCorrectlyAnsweredCount()){
                            ((RalraVel)context.getApplicationContext()).setLiveExamBioScoredMore(((RalraVel)context.getApplicationContext()).getLiveExamBioScoredMore()+1);
                        }
                        if ((Integer.parseInt(JO.getString("BioCorrect")) + Integer.parseInt(JO.getString("BioWrong"))) > 0){
                            bioaccuracy = (float) Integer.parseInt(JO.getString("BioCorrect"))/(Integer.parseInt(JO.getString("BioCorrect")) + Integer.parseInt(JO.getString("BioWrong")));
                        }
                        if (bioaccuracy > ((RalraVel)context.getApplicationContext()).getLiveExamBioAccuracy()){
                            ((RalraVel)context.getApplicationContext()).setLiveExamBioAccuracyMore(((RalraVel)context.getApplicationContext()).getLiveExamBioAccuracyMore()+1);
                        }
                        // The row's overall score is built exactly as the user's was, the sum of
                        // the four correct counts, so both sides are compared alike.
                        int overallscore = Integer.parseInt(JO.getString("MathsCorrect")) + Integer.parseInt(JO.getString("PhysicsCorrect")) +
                                Integer.parseInt(JO.getString("ChemistryCorrect")) + Integer.parseInt(JO.getString("BioCorrect"));
                        if (overallscore > ((RalraVel)context.getApplicationContext()).getOverallScore()){
                            ((RalraVel)context.getApplicationContext()).setLiveExamOverallScoredMore(((RalraVel)context.getApplicationContext()).getLiveExamOverallScoredMore()+1);
                        }
                        // The row's overall accuracy is total correct over total correct plus
                        // total wrong, so 20 correct and 5 wrong give 0.8; with no attempts it
                        // stays 0.
                        if ((Integer.parseInt(JO.getString("MathsWrong")) +overallscore +  Integer.parseInt(JO.getString("PhysicsWrong")) +
                                Integer.parseInt(JO.getString("ChemistryWrong")) + Integer.parseInt(JO.getString("BioWrong"))) > 0){
                            overallaccracy = (((float) overallscore)/
                                    (Integer.parseInt(JO.getString("MathsWrong")) + overallscore+
                                            Integer.parseInt(JO.getString("PhysicsWrong")) +
                                            Integer.parseInt(JO.getString("ChemistryWrong")) + Integer.parseInt(JO.getString("BioWrong"))));

                        }
                        // Counts the row as more accurate overall only when its ratio is strictly
                        // above the user's overall accuracy.
                        if (overallaccracy > ((RalraVel)context.getApplicationContext()).getLiveExamOverallAccuracy()){
                            ((RalraVel)context.getApplicationContext()).setLiveExamOverallAccuracyMore(((RalraVel)context.getApplicationContext()).getLiveExamOverallAccuracyMore()+1);
                        }


                    }

                    // The chart screen is started only after both passes have written every stored
                    // value, so none of them is still missing when it opens.
                    Intent intent = new Intent(context, liveexam_piechart.class);
                    context.startActivity(intent);

                } catch (JSONException e) {
                    // A malformed reply or missing key ends handling here: only the stack trace is
                    // printed, no message is shown and the chart screen is not opened.
                    e.printStackTrace();
                }


            }
        }
    }
}
