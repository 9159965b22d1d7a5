/*
 * Runs one network job per execution, picked by the first string passed to execute. The jobs post
 * exam answers or live exam results, fetch a live exam paper, configuration, a secret question or
 * a student's mark list, or download question images. The background method reads and writes the
 * shared state on the RalraVel application object and returns either the server text or the marker
 * "exception". The UI-thread handler then uses the stored job type to show a toast, open the next
 * screen, start the next task or build the password recovery dialogs. A live exam load runs in
 * sequence: "liveexam" stores the paper, then a new instance runs "imagefile", which opens
 * exam_preview or starts a BackgroundWorker with "savedanswers". The fields keep values such as
 * the user id, config id, e-mail and secret answer between the background step, the result handler
 * and later dialog clicks.
 */
package in.co.norrotor.www.ralravel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;


import ralravel.student.student_marklist;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance runs once, as with any AsyncTask, so every chained step creates a new
 * BackgroundWorker1 or BackgroundWorker. All requests are form-encoded POSTs, and the results come
 * back as plain strings.
 */
public class BackgroundWorker1 extends AsyncTask<String, Integer, String> {
    /**
     * Serves as the UI context for dialogs, toasts and activity starts, and its application
     * context is cast to RalraVel everywhere. The "save" and "saveliveexamresult" handlers also
     * cast it to Activity and finish it, so those callers must pass an Activity.
     */
    Context context;
    /**
     * Created and shown in onPreExecute and dismissed first thing in onPostExecute, so the wait
     * dialog covers the whole background request.
     */
    private ProgressDialog pd;
    private final String PATH = "/data/data/in.co.norrotor.www.examguruoriginal/";
    /**
     * The myJsonArray, myJsonObject and JO fields are reused by the result handlers and the
     * subject-wise arrangement. The "imagefile" branch and the config handler declare same-named
     * locals instead, so those paths leave these fields untouched.
     */
    JSONArray myJsonArray;
    JSONObject myJsonObject;
    JSONObject JO;
    /**
     * Set from params[0] in doInBackground and read again in onPostExecute to pick the handler
     * that matches the request that was sent.
     */
    String type;
    /**
     * Filled only by the "retrievesecretquestion" branch. It is later sent with the
     * "checksecretanswer", "updatepassword" and "mailsecretquestion" requests started from the
     * dialogs.
     */
    String userId;
    /**
     * storedSecretQuestion and storedEmail come from the secret question response.
     * givenSecretAnswer is what the user typed, kept so that it can be sent again with the new
     * password.
     */
    String storedSecretQuestion,givenSecretAnswer,storedEmail;
    /**
     * Set from params[1] by the "config" branch so that onPostExecute can tell which configuration
     * was requested; only "CurrentExam" is acted on.
     */
    String configId;
    /**
     * Both timeouts are in milliseconds: 10 seconds to connect and 15 seconds to read, applied to
     * every POST connection below.
     */
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;

    /**
     * Only stores the context; nothing else is set up until execute is called.
     */
    public BackgroundWorker1(Context ctx) {
        context = ctx;
    }

    /**
     * The first parameter selects the branch, and some branches read a second one (live exam id,
     * config id or user id). Every request branch returns "exception" on a bad address, an I/O
     * failure or any status other than 200, and returns the response body otherwise. The
     * "imagefile" branch and any unmatched type fall through to return null.
     */
    @Override
    protected String doInBackground(String... params) {

        // Stored before any branch runs, because onPostExecute compares this field, not the
        // result, to decide what to do.
        type = params[0];
        URL url = null;

        Log.i("INFO", "doInBackground1: Started. type is:" + type);

        String result_url = "https://exam-server.example/demont/result.php";
        String liveexam_url = "https://exam-server.example/demont/liveexam.php";
        String config_url = "https://exam-server.example/demont/config.php";
        String saveliveexamresult_url = "https://exam-server.example/demont/saveliveresult.php";
        String passwordmanagement_url = "https://exam-server.example/demont/passwordmanagement.php";
        String pumarks_url = "https://exam-server.example/demont/pumarks.php";
        String previouspapers_url = "https://exam-server.example/demont/previouspapers.php";

        BufferedWriter bufferedWriter;
        OutputStream outputStream;
        InputStream inputStream;
        String result = "";

        // Posts the answers of the finished test. The endpoint and the field set depend on the
        // selected menu option: "A" sends subject, chapter and standard, and "P" sends the
        // selected paper.
        if (type.equals("save")) {
            try {
                // The menu option is read again when the body is built, so both checks must agree
                // for the address and the fields to match.
                if (((RalraVel) context.getApplicationContext()).getSelectedMenuOption().equals("A")) {
                    url = new URL(result_url);
                } else if (((RalraVel) context.getApplicationContext()).getSelectedMenuOption().equals("P")) {
                    url = new URL(previouspapers_url);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "exception";
            }

            // Declared outside the try so that the response block and its finally clause can use
            // the same connection after the body has been written.
            HttpURLConnection httpURLConnection = null;
            try {
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setReadTimeout(READ_TIMEOUT);
                httpURLConnection.setConnectTimeout(CONNECTION_TIMEOUT);
                // setDoOutput(true) is what allows getOutputStream to be used for the form body,
                // and setDoInput(true) allows the response to be read back afterwards.
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                outputStream = httpURLConnection.getOutputStream();
                // The body is written as UTF-8, and each name and value is already percent-encoded
                // by URLEncoder, so the server receives standard form encoding.
                bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

                String post_data = "";
                Log.i("INFO", "doInBackground: " + ((RalraVel) context.getApplicationContext()).getUserId_2() + " " + ((RalraVel) context.getApplicationContext()).getSelectedSubject() + " " + ((RalraVel) context.getApplicationContext()).getSelectedChapter() + " " + ((RalraVel) context.getApplicationContext()).getSelectedStandard() + " " + ((RalraVel) context.getApplicationContext()).getAttemptedQuestionary());

                // The operation field carries params[0], which is "save" here, so the server sees
                // which action is requested. finalresult is the attempted questionnaire string
                // taken from the shared state.
                if (((RalraVel) context.getApplicationContext()).getSelectedMenuOption().equals("A")) {
                    post_data = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(((RalraVel) context.getApplicationContext()).getUserId_2(), "UTF-8") + "&" +
                            URLEncoder.encode("selectedsubject", "UTF-8") + "=" + URLEncoder.encode(((RalraVel) context.getApplicationContext()).getSelectedSubject(), "UTF-8") + "&" +
                            URLEncoder.encode("selectedchapter", "UTF-8") + "=" + URLEncoder.encode(((RalraVel) context.getApplicationContext()).getSelectedChapter(), "UTF-8") + "&" +
                            URLEncoder.encode("selectedstandard", "UTF-8") + "=" + URLEncoder.encode(((RalraVel) context.getApplicationContext()).getSelectedStandard(), "UTF-8") + "&" +
                            URLEncoder.encode("operation", "UTF-8") + "=" + URLEncoder.encode(params[0], "UTF-8") + "&" +
                            URLEncoder.encode("finalresult", "UTF-8") + "=" + URLEncoder.encode(((RalraVel) context.getApplicationContext()).getAttemptedQuestionary(), "UTF-8");
                } else if (((RalraVel) context.getApplicationContext()).getSelectedMenuOption().equals("P")) {
                    // Previous-paper answers are keyed by paper instead of by subject, chapter and
                    // standard; the username, operation and finalresult fields are the same as in
                    // the "A" body.
                    post_data = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(((RalraVel) context.getApplicationContext()).getUserId_2(), "UTF-8") + "&" +
                            URLEncoder.encode("selectedpaper", "UTF-8") + "=" + URLEncoder.encode(((RalraVel) context.getApplicationContext()).getSelectedPaper(), "UTF-8") + "&" +
                            URLEncoder.encode("operation", "UTF-8") + "=" + URLEncoder.encode(params[0], "UTF-8") + "&" +
                            URLEncoder.encode("finalresult", "UTF-8") + "=" + URLEncoder.encode(((RalraVel) context.getApplicationContext()).getAttemptedQuestionary(), "UTF-8");
                }

                // The body is flushed and both streams are closed before getResponseCode is
                // called, so the whole request is sent before the code waits for the reply.
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            }

            try {
                // This call sends the request if it is not sent yet and blocks for up to the read
                // timeout. An IOException here is reported as "exception".
                int response_code = httpURLConnection.getResponseCode();
                if (response_code == HttpURLConnection.HTTP_OK) {
                    BufferedReader bufferedReader = null;
                    // Get server response
                    inputStream = httpURLConnection.getInputStream();
                    // Decoding as ISO-8859-1 maps each byte to one character. Lines are joined
                    // with no separator, so a reply of "suc" and "cess" on two lines becomes
                    // "success"; the caller trims the result before comparing it.
                    bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                    String line = "";
                    while ((line = bufferedReader.readLine()) != null) {
                        result += line;
                    }
                    bufferedReader.close();
                    inputStream.close();
                    httpURLConnection.disconnect();
                    Log.i("INFO", "doInBackground: result is" + result);
                    return result;
                } else {
                    // Any non-200 status is reported with the same marker as a network failure, so
                    // the result handler shows the connection message for both.
                    return "exception";
                }

            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            } finally {
                // The finally clause disconnects on every exit from the response block, including
                // the error returns, so the success path's own disconnect is repeated here.
                httpURLConnection.disconnect();
            }
        } else if (type.equals("imagefile")) {
            try {

                // Expects the questionnaire JSON stored earlier, for example by the "liveexam"
                // handler, in the form {"server_response":[...]} with QuestionId and QuestionImage
                // on each entry.
                String questionpaper = ((RalraVel) context.getApplicationContext()).getSelectedQuetionary();

                JSONObject myJsonObject = new JSONObject(questionpaper);
                JSONArray myJsonArray = myJsonObject.getJSONArray("server_response");

                // Collects the ids of questions whose QuestionImage is exactly "Y". An id is added
                // before its download starts, so it stays in the list even if that download fails.
                List<String> images = new ArrayList<String>();
                for (int i = 0; i < myJsonArray.length(); i++) {
                    JSONObject JO = myJsonArray.getJSONObject(i);
                    Log.i("INFO", "QuestionId is" + JO.getString("QuestionId"));
                    Log.i("INFO", "QuestionImage is" + JO.getString("QuestionImage"));
                    if (JO.getString("QuestionImage").equals("Y")) {
                        images.add(JO.getString("QuestionId").toString());
                        Log.i("INFO", "inside Image");
                        URL url1;
                        // The image path has three cases: the live exam id in live and live-review
                        // modes, exam and paper for menu options "P" and "PR", and otherwise
                        // standard and subject. Each path ends in "<QuestionId>.PNG".
                        if(((RalraVel)context.getApplicationContext()).getExamMode().trim().equals("live") || ((RalraVel)context.getApplicationContext()).getExamMode().trim().equals("liveexamreview")) {
                            url1 = new URL("https://exam-server.example/" + ((RalraVel) context.getApplicationContext()).getLiveExamId() + "/" + JO.getString("QuestionId").toString() + ".PNG");
                        }
                        else {
                            if(((RalraVel)context.getApplicationContext()).getSelectedMenuOption().equals("P") || ((RalraVel)context.getApplicationContext()).getSelectedMenuOption().equals("PR")) {
                                url1 =  new URL("https://exam-server.example/" + ((RalraVel)context.getApplicationContext()).getSelectedExam() + "/" + ((RalraVel)context.getApplicationContext()).getSelectedPaper() + "/" + JO.getString("QuestionId").toString() + ".PNG");
                            }
                            else {
                                url1 =  new URL("https://exam-server.example/" + ((RalraVel)context.getApplicationContext()).getSelectedStandard() + "/" + ((RalraVel)context.getApplicationContext()).getSelectedSubject() + "/" + JO.getString("QuestionId").toString() + ".PNG");
                            }
                        }
                        //look for file or create one
                        File file = new File(context.getFilesDir()+ "/" + JO.getString("QuestionId").toString() + ".PNG");
                        // A failure inside this try is caught per image and only printed, so one
                        // broken image does not stop the loop from fetching the rest.
                        try {
                            InputStream is = url1.openConnection().getInputStream();

                            BufferedInputStream bis = new BufferedInputStream(is);
                            // The whole image is gathered in memory first, and the file is opened
                            // only after the download has finished. An interrupted download
                            // therefore never creates or truncates the file.
                            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                            int current = 0;
                            // The image is read in chunks of up to 500 bytes, and only the count
                            // actually read by each call is copied into the buffer.
                            byte[] data = new byte[500];

                            while (true) {
                                // read returns -1 at end of stream, which is the only exit from
                                // this loop.
                                if ((current = bis.read(data, 0, data.length)) == -1) {
                                    break;
                                }
                                buffer.write(data, 0, current);
                            }

                            //write the bytes in file
                            FileOutputStream fos = new FileOutputStream(file);
                            fos.write(buffer.toByteArray());
                            fos.close();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }
                ((RalraVel)context.getApplicationContext()).setImages(images.toArray(new String[0]));
                Log.i("INFO","staticImages are " + Arrays.toString(((RalraVel)context.getApplicationContext()).getImages()));
            } catch (JSONException e) {
                e.printStackTrace();
            }   catch (IOException e) {
                // a malformed image address stops the download of the remaining images
            }
        } else if (type.equals("liveexam")) {
            // Fetches a live exam paper, sending the exam id given as params[1].
            try {
                url = new URL(liveexam_url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "exception";
            }

            HttpURLConnection httpURLConnection = null;
            try {
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setReadTimeout(READ_TIMEOUT);
                httpURLConnection.setConnectTimeout(CONNECTION_TIMEOUT);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                outputStream = httpURLConnection.getOutputStream();
                bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                Log.i("INFO", "doInBackground1 Live Exam: " + params[1]);
                String post_data = "";
                post_data = URLEncoder.encode("liveexamid", "UTF-8") + "=" + URLEncoder.encode(params[1], "UTF-8");

                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            }

            try {
                int response_code = httpURLConnection.getResponseCode();
                if (response_code == HttpURLConnection.HTTP_OK) {
                    BufferedReader bufferedReader = null;
                    // Get server response
                    inputStream = httpURLConnection.getInputStream();
                    // Unlike the save branches, this reader uses the platform default charset.
                    bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String tempOutputString;
                    while ((tempOutputString = bufferedReader.readLine()) != null) {
                        // Each line is followed by a newline, and the final trim removes the last
                        // one. For example, the lines "{" and "}" come back as "{\n}".
                        stringBuilder.append(tempOutputString + "\n");
                    }
                    bufferedReader.close();
                    inputStream.close();
                    httpURLConnection.disconnect();
                    return stringBuilder.toString().trim();
                } else {
                    return "exception";
                }

            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            } finally {
                httpURLConnection.disconnect();
            }
        } else if(type.equals("config")){
            // Kept in a field because onPostExecute needs the id, and it only receives the result
            // string.
            configId = params[1];
            URL url1;
            try {
                url1 = new URL(config_url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "exception";
            }

            HttpURLConnection httpURLConnection = null;
            try {
                httpURLConnection = (HttpURLConnection) url1.openConnection();
                httpURLConnection.setReadTimeout(READ_TIMEOUT);
                httpURLConnection.setConnectTimeout(CONNECTION_TIMEOUT);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                outputStream = httpURLConnection.getOutputStream();
                bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                Log.i("INFO", "doInBackground1 Live Exam: " + params[1]);
                String post_data = "";
                // The configuration is requested by its id in a single form field named "id".
                post_data = URLEncoder.encode("id", "UTF-8") + "=" + URLEncoder.encode(configId, "UTF-8");

                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            }

            try {
                int response_code = httpURLConnection.getResponseCode();
                if (response_code == HttpURLConnection.HTTP_OK) {
                    BufferedReader bufferedReader = null;
                    // Get server response
                    inputStream = httpURLConnection.getInputStream();
                    bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String tempOutputString;
                    while ((tempOutputString = bufferedReader.readLine()) != null) {
                        stringBuilder.append(tempOutputString + "\n");
                    }
                    bufferedReader.close();
                    inputStream.close();
                    httpURLConnection.disconnect();
                    return stringBuilder.toString().trim();
                } else {
                    return "exception";
                }

            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            } finally {
                httpURLConnection.disconnect();
            }
        }  else if (type.equals("saveliveexamresult")) {
            URL url1;
            try {
                url1 = new URL(saveliveexamresult_url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "exception";
            }

            HttpURLConnection httpURLConnection = null;
            try {
                // Concatenates the four subject answer strings in the order maths, physics,
                // chemistry, biology. When they are built as in
                // liveExamReviewArrangeQuestionsSubjectwise, every entry begins with ";", so the
                // result reads as one ";"-separated list.
                String finalResult = ((RalraVel) context.getApplicationContext()).getLiveExamMathsAnsweredQuetionary() + ((RalraVel) context.getApplicationContext()).getLiveExamPhysicsAnsweredQuetionary() + ((RalraVel) context.getApplicationContext()).getLiveExamChemistryAnsweredQuetionary() + ((RalraVel) context.getApplicationContext()).getLiveExamBioAnsweredQuetionary();
                httpURLConnection = (HttpURLConnection) url1.openConnection();
                httpURLConnection.setReadTimeout(READ_TIMEOUT);
                httpURLConnection.setConnectTimeout(CONNECTION_TIMEOUT);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                outputStream = httpURLConnection.getOutputStream();
                bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

                // Sends the user, live exam id and name, the joined answers and twelve counters,
                // which are three per subject for four subjects. Each int is turned into text with
                // Integer.toString before encoding.
                String post_data = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(((RalraVel) context.getApplicationContext()).getUserId_2(), "UTF-8") + "&" +
                        URLEncoder.encode("liveexamid", "UTF-8") + "=" + URLEncoder.encode(((RalraVel) context.getApplicationContext()).getLiveExamId(), "UTF-8") + "&" +
                        URLEncoder.encode("liveexamname", "UTF-8") + "=" + URLEncoder.encode(((RalraVel) context.getApplicationContext()).getLiveExamName(), "UTF-8") + "&" +
                        URLEncoder.encode("result", "UTF-8") + "=" + URLEncoder.encode(finalResult, "UTF-8") + "&" +
                        URLEncoder.encode("mathscorrect", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(((RalraVel) context.getApplicationContext()).getLiveExamMathsCorrectlyAnsweredCount()), "UTF-8") + "&" +
                        URLEncoder.encode("mathswrong", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(((RalraVel) context.getApplicationContext()).getLiveExamMathsWronglyAnsweredCount()), "UTF-8") + "&" +
                        URLEncoder.encode("mathsunattempted", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(((RalraVel) context.getApplicationContext()).getLiveExamMathsUnattemptedCount()), "UTF-8") + "&" +
                        URLEncoder.encode("physicscorrect", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(((RalraVel) context.getApplicationContext()).getLiveExamPhysicsCorrectlyAnsweredCount()), "UTF-8") + "&" +
                        URLEncoder.encode("physicswrong", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(((RalraVel) context.getApplicationContext()).getLiveExamPhysicsWronglyAnsweredCount()), "UTF-8") + "&" +
                        URLEncoder.encode("physicsunattempted", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(((RalraVel) context.getApplicationContext()).getLiveExamPhysicsUnattemptedCount()), "UTF-8") + "&" +
                        URLEncoder.encode("chemistrycorrect", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(((RalraVel) context.getApplicationContext()).getLiveExamChemistryCorrectlyAnsweredCount()), "UTF-8") + "&" +
                        URLEncoder.encode("chemistrywrong", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(((RalraVel) context.getApplicationContext()).getLiveExamChemistryWronglyAnsweredCount()), "UTF-8") + "&" +
                        URLEncoder.encode("chemistryunattempted", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(((RalraVel) context.getApplicationContext()).getLiveExamChemistryUnattemptedCount()), "UTF-8") + "&" +
                        URLEncoder.encode("biocorrect", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(((RalraVel) context.getApplicationContext()).getLiveExamBioCorrectlyAnsweredCount()), "UTF-8") + "&" +
                        URLEncoder.encode("biowrong", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(((RalraVel) context.getApplicationContext()).getLiveExamBioWronglyAnsweredCount()), "UTF-8") + "&" +
                        URLEncoder.encode("biounattempted", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(((RalraVel) context.getApplicationContext()).getLiveExamBioUnattemptedCount()), "UTF-8");

                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            }

            try {
                int response_code = httpURLConnection.getResponseCode();
                if (response_code == HttpURLConnection.HTTP_OK) {
                    BufferedReader bufferedReader = null;
                    // Get server response
                    inputStream = httpURLConnection.getInputStream();
                    // Read as ISO-8859-1 and joined without separators, the same way as the "save"
                    // branch; the handler compares the trimmed text with "success" and "already
                    // exist".
                    bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                    String line = "";
                    while ((line = bufferedReader.readLine()) != null) {
                        result += line;
                    }
                    bufferedReader.close();
                    inputStream.close();
                    httpURLConnection.disconnect();
                    Log.i("INFO", "doInBackground: result is" + result);
                    return result;
                } else {
                    return "exception";
                }

            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            } finally {
                httpURLConnection.disconnect();
            }
        } else if (type.equals("retrievesecretquestion")) {
            URL url1;
            try {
                // The user id is stored before the request is sent, because the answer check,
                // password update and mail request started later from the dialogs all reuse it.
                userId = params[1];
                url1 = new URL(passwordmanagement_url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "exception";
            }

            HttpURLConnection httpURLConnection = null;
            try {
                httpURLConnection = (HttpURLConnection) url1.openConnection();
                httpURLConnection.setReadTimeout(READ_TIMEOUT);
                httpURLConnection.setConnectTimeout(CONNECTION_TIMEOUT);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                outputStream = httpURLConnection.getOutputStream();
                bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

                // The operation field repeats params[0], so the same password management endpoint
                // can tell this lookup from the other operations sent to it.
                String post_data = URLEncoder.encode("operation", "UTF-8") + "=" + URLEncoder.encode(params[0], "UTF-8") + "&" +
                        URLEncoder.encode("userid", "UTF-8") + "=" + URLEncoder.encode(params[1], "UTF-8");
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            }

            try {
                int response_code = httpURLConnection.getResponseCode();
                if (response_code == HttpURLConnection.HTTP_OK) {
                    BufferedReader bufferedReader = null;
                    // Get server response
                    inputStream = httpURLConnection.getInputStream();
                    bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String tempOutputString;
                    while ((tempOutputString = bufferedReader.readLine()) != null) {
                        stringBuilder.append(tempOutputString + "\n");
                    }
                    bufferedReader.close();
                    inputStream.close();
                    httpURLConnection.disconnect();
                    return stringBuilder.toString().trim();
                } else {
                    return "exception";
                }
            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            } finally {
                httpURLConnection.disconnect();
            }
        } else if(type.equals("fetchindividualexams")){
            URL url1;
            try {
                url1 = new URL(pumarks_url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "exception";
            }

            HttpURLConnection httpURLConnection = null;
            try {
                httpURLConnection = (HttpURLConnection) url1.openConnection();
                httpURLConnection.setReadTimeout(READ_TIMEOUT);
                httpURLConnection.setConnectTimeout(CONNECTION_TIMEOUT);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                outputStream = httpURLConnection.getOutputStream();
                bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

                String post_data = URLEncoder.encode("operation", "UTF-8") + "=" + URLEncoder.encode(params[0], "UTF-8") + "&" +
                        URLEncoder.encode("userid", "UTF-8") + "=" + URLEncoder.encode(((RalraVel) context.getApplicationContext()).getStudentDetails().get("StudentUserId"), "UTF-8");
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            }

            try {
                int response_code = httpURLConnection.getResponseCode();
                if (response_code == HttpURLConnection.HTTP_OK) {
                    BufferedReader bufferedReader = null;
                    // Get server response
                    inputStream = httpURLConnection.getInputStream();
                    bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String tempOutputString;
                    while ((tempOutputString = bufferedReader.readLine()) != null) {
                        stringBuilder.append(tempOutputString + "\n");
                    }
                    bufferedReader.close();
                    inputStream.close();
                    httpURLConnection.disconnect();
                    return stringBuilder.toString().trim();
                } else {
                    return "exception";
                }
            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            } finally {
                httpURLConnection.disconnect();
            }
        }

        // Reached by "imagefile" and by any type that no branch matches. The "imagefile" handler
        // never reads the result, and an unmatched type matches no handler either.
        return null;
    }

    /**
     * Runs on the UI thread before doInBackground. setCanceledOnTouchOutside(false) stops a tap
     * outside the wait dialog from closing it while the request runs.
     */
    @Override
    protected void onPreExecute() {
        pd = new ProgressDialog(context);
        pd.setMessage("Please wait...");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
    }

    /**
     * Runs on the UI thread with the string from doInBackground and picks its handler by the type
     * field. Several handlers chain another task or open another screen.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The wait dialog is closed before any handler runs, so a chained task shows its own fresh
        // dialog.
        if (pd.isShowing()) pd.dismiss();

        // The "save" branch returns a string on each of its return paths, so trim can be called on
        // the result here.
        if (type.equals("save")) {

            Log.i("INFO", "After Saving: Result is " + result);
            if (result.trim().equals("exception"))
                Toast.makeText(context, "Server connection lost. Check your Internet Connection...", Toast.LENGTH_LONG).show();
            else {
                if (result.trim().equals("success")) {
                    Toast.makeText(context, "Data saved successfully...", Toast.LENGTH_LONG).show();
                    // Only assignment mode goes on to the chapter-wise results screen. The current
                    // activity is finished afterwards whatever the outcome.
                    if (((RalraVel) context.getApplicationContext()).getExamMode().equals("assignment"))
                        context.startActivity(new Intent(context, result_chapterwise.class));
                } else
                    Toast.makeText(context, "Save unsuccessful. Verify your internet connection.", Toast.LENGTH_LONG).show();
            }
            ((Activity) context).finish();
        } else if (type.trim().equals("imagefile")) {
            // This is the last step of the live exam load. Live and live-review modes open the
            // exam preview, and other modes fetch the saved answers with BackgroundWorker before
            // going on.
            if (((RalraVel) context.getApplicationContext()).getExamMode().trim().equals("live") || ((RalraVel) context.getApplicationContext()).getExamMode().trim().equals("liveexamreview")) {
                Intent intent = new Intent(context, exam_preview.class);
                context.startActivity(intent);
            } else {
                BackgroundWorker backgroundWorker = new BackgroundWorker(context);
                backgroundWorker.execute("savedanswers");
            }
        } else if (type.trim().equals("liveexam")) {
            Log.i("INFO", "BackgroundWorker : liveexam: result is" + result);
            if (result.trim().equals("exception"))
                Toast.makeText(context, "Server connection lost. Check your Internet Connection...", Toast.LENGTH_SHORT).show();
            else {
                ((RalraVel) context.getApplicationContext()).setSelectedQuetionary(result);
                // In review mode the subject-wise papers are cleared and the exam is marked not
                // started before the answers are arranged, so that the preview splits the new
                // paper again.
                if (((RalraVel) context.getApplicationContext()).getExamMode().equals("liveexamreview")) {
                    // exam_preview splits the questions by subject again only when the exam is not started
                    ((RalraVel) context.getApplicationContext()).setIsExamStarted(false);
                    ((RalraVel) context.getApplicationContext()).setSelectedLiveExamMathsQuetionary("");
                    ((RalraVel) context.getApplicationContext()).setSelectedLiveExamPhysicsQuetionary("");
                    ((RalraVel) context.getApplicationContext()).setSelectedLiveExamChemistryQuetionary("");
                    ((RalraVel) context.getApplicationContext()).setSelectedLiveExamBioQuetionary("");
                    ((RalraVel) context.getApplicationContext()).setReviewLiveExamSelectedQuetionary(result);
                    // Rebuilds the four per-subject answer strings and counts from the fetched
                    // paper and the stored review answers.
                    liveExamReviewArrangeQuestionsSubjectwise(result, ((RalraVel) context.getApplicationContext()).getReviewLiveExamAnsweredQuetionary());
                }
                // A new instance is needed because an AsyncTask can run only once; it downloads
                // the images of the paper just stored.
                BackgroundWorker1 backgroundWorker = new BackgroundWorker1(context);
                backgroundWorker.execute("imagefile");
            }
        } else if (type.trim().equals("fetchindividualexams")){
            Log.i("INFO", "BackgroundWorker : liveexam: result is" + result);
            if (result.trim().equals("exception"))
                Toast.makeText(context, "Server connection lost. Check your Internet Connection...", Toast.LENGTH_SHORT).show();
            else {
                // The mark list is stored as raw server text under the single key
                // "StudentExamList" for student_marklist to parse.
                HashMap<String,String> marksHashMap = new HashMap<String, String>();
                marksHashMap.put("StudentExamList",result);
                ((RalraVel) context.getApplicationContext()).setPUMarks(marksHashMap);
                Intent intent = new Intent(context, student_marklist.class);
                context.startActivity(intent);
            }
        } else if (type.trim().equals("retrievesecretquestion")) {
            // On a valid reply, builds the secret question dialog. The OK button checks the answer
            // on the server, and the "forgot" link asks the server to mail the question.
            if (result.trim().equals("exception"))
                Toast.makeText(context, "Server connection lost. Check your Internet Connection...", Toast.LENGTH_SHORT).show();
            else {
                LayoutInflater li = LayoutInflater.from(context);
                // Inflated with a null parent because the view is handed to the dialog builder,
                // which places it inside the dialog.
                final View promptsView = li.inflate(R.layout.alertdialog_forgetpassword, null);

                Log.i("INFO", "secret question response received");
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setView(promptsView);

                TextView secretQuestion = (TextView) promptsView.findViewById(R.id.textViewSecretQuestion);
                TextView forgotSecretQuestion = (TextView) promptsView.findViewById(R.id.textViewForgotSecretQuestion);

                forgotSecretQuestion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendEmailWithSecretQuestion(storedEmail);
                    }
                });

                // Only the first element of "server_response" is read. If parsing fails, the
                // dialog is still shown with the question text left unset.
                try {
                    myJsonObject = new JSONObject(result);
                    myJsonArray = myJsonObject.getJSONArray("server_response");
                    JO = myJsonArray.getJSONObject(0);
                    storedSecretQuestion = JO.getString("SecretQuestion");
                    Log.i("INFO", "Secret Question is :" + storedSecretQuestion);
                    // The server reports an unknown user as the text "null" in SecretQuestion. The
                    // method then returns before the dialog is shown.
                    if (storedSecretQuestion.equals("null")) {
                        Toast.makeText(context, "Entered User Name is incorrect. Please try with valid User Name", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    secretQuestion.setText("Secret Question: " + storedSecretQuestion);
                    storedEmail = JO.getString("EmailId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                final EditText secretAnswer = (EditText) promptsView.findViewById(R.id.editTextSecretAnswer);

     /*
     * setPositiveButton(android.R.string.ok, null) is added for "Ok" button.
     * After creating dialog, onShow() of OnShowListener is called and
     * "Ok" button is set to Button class object.
     * setOnClickListener is set to "Ok" button.
     * The server checks the secret answer (it is sent again with the new password):
     * 1. if secret answer is correct, the password update dialog is shown
     * 2. if secret answer is not correct, an error is set on the EditText.
     */
                alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
                // The dialog is created before the listener so that the listener can capture it
                // and dismiss it after a correct answer.
                final AlertDialog d = alertDialogBuilder.create();

                // Sends "checksecretanswer" with the stored user id and the typed answer. The
                // reply hook of this BackgroundWorker subclass receives the server text.
                final View.OnClickListener myListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The answer is read when OK is clicked and kept in the field so that
                        // updatePassword can send it again with the new password.
                        givenSecretAnswer = secretAnswer.getText().toString();
                        new BackgroundWorker(context) {
                            @Override
                            protected void reply(String result) {
                        // Any reply other than exactly "success" only sets an error on the field
                        // and leaves the dialog open for another try.
                        if (!result.equals("success")) {
                            secretAnswer.setError("Entered answer do not match with stored answer");
                        } else {
                            // The second dialog opens before this one closes, and the keyboard is
                            // hidden using the answer field's window token.
                            updatePassword();
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(secretAnswer.getWindowToken(), 0);
     /* Dismiss AlertDialog */
                            d.dismiss();
                        }
                            }
                        }.execute("checksecretanswer", userId, givenSecretAnswer);
                    }
                };

                // The button exists only after show, so the listener is attached here. Because it
                // replaces the default OK handler, a wrong answer does not close the dialog.
                d.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
                        b.setOnClickListener(myListener);
                    }
                });
                d.show();
            }
        } else if(type.equals("config")){
            if (result.trim().equals("exception"))
                Toast.makeText(context, "Server connection lost. Check your Internet Connection...", Toast.LENGTH_SHORT).show();
            else {
                // The config reply uses the same {"server_response":[...]} shape, and only its
                // first entry is read.
                try {
                    String JsonChapters = result;
                    myJsonObject = new JSONObject(JsonChapters);
                    myJsonArray = myJsonObject.getJSONArray("server_response");
                    JSONObject JO = myJsonArray.getJSONObject(0);
                    // For "CurrentExam", Parameter1 to Parameter4 hold the live exam id, name,
                    // start time and end time, and Parameter5 holds the server's current time.
                    if(configId.equals("CurrentExam")) {
                        ((RalraVel)context.getApplicationContext()).setLiveExamId(JO.getString("Parameter1"));
                        ((RalraVel)context.getApplicationContext()).setLiveExamName(JO.getString("Parameter2"));
                        ((RalraVel)context.getApplicationContext()).setLiveExamStartTime(JO.getString("Parameter3"));
                        ((RalraVel)context.getApplicationContext()).setLiveExamEndTime(JO.getString("Parameter4"));
                        // The server time must have at least 11 characters. Its character at index
                        // 10 is replaced with "T", so "yyyy-MM-dd HH:mm:ss" becomes
                        // "yyyy-MM-ddTHH:mm:ss" and fits the format below.
                        String serverdate = JO.getString("Parameter5");
                        String serverdateformatted = serverdate.substring(0,10) + "T" + serverdate.substring(11);
                        Log.i("INFO","staticLiveExamEndTime is " + ((RalraVel)context.getApplicationContext()).getLiveExamEndTime());
                        Date currentDate = new Date();
                        Log.i("INFO","currentDate is " + currentDate.toString());
                        Date serverDate = null;
                        Date eventEndDate = null;
                        // Both times are parsed with this one pattern in the device's default
                        // zone. The stored end time must already use the "T" form.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        try {
                            serverDate = dateFormat.parse(serverdateformatted);
                            Log.i("INFO","server time is " + serverDate.toString());
                            eventEndDate = dateFormat.parse(((RalraVel)context.getApplicationContext()).getLiveExamEndTime());
                        }
                        catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // If the server time is past the exam end, no exam is offered. Otherwise
                        // the device clock minus the server clock is stored in milliseconds; a
                        // device 5 seconds ahead gives 5000. The timer screen opens next.
                        if(serverDate.after(eventEndDate))
                            Toast.makeText(context,"Sorry, No exam is sheduled at the moment..",Toast.LENGTH_SHORT).show();
                        else {
                            ((RalraVel) context.getApplicationContext()).setTimeDifferenceBetweenServerAndDevice(currentDate.getTime() - serverDate.getTime());
                            // The timer activity starts only when the exam has not yet ended by
                            // server time.
                            Intent intent = new Intent(context, timer.class);
                            context.startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if(type.equals("saveliveexamresult")){
            if (result.trim().equals("exception"))
                Toast.makeText(context, "Server connection lost. Check your Internet Connection...", Toast.LENGTH_SHORT).show();
            else {
                // Three outcomes are told apart: "success", "already exist" for a second attempt,
                // and any other text, which is shown as a failed save.
                if (result.trim().equals("success"))
                    Toast.makeText(context, "Your answers are saved. Check out Results section for Results...", Toast.LENGTH_LONG).show();
                else if(result.trim().equals("already exist"))
                    Toast.makeText(context, "Sorry, you have already attempted the exam and saved your answers... No more attemps are allowed", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(context, "Save unsuccessful. Verify your internet connection.", Toast.LENGTH_SHORT).show();
            }
            // Whatever the outcome, the live exam values in the shared state are cleared before
            // the activity finishes, so the next exam starts from empty.
            exm_launcher exmLauncher = new exm_launcher();
            exmLauncher.clearLiveExamGlobalVariables(context);
            ((Activity)context).finish();
        }
    }

    /**
     * Shows the new-password dialog after a correct secret answer. The OK handler validates both
     * fields and sends the change, and the dialog stays open until the input is accepted.
     */
    private void updatePassword(){

        // get alertdialog_updatepassword view
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.alertdialog_updatepassword, null);

        final EditText enterNewPassword = (EditText) promptsView.findViewById(R.id.editTextEnterNewPassword);
        final EditText reEnterNewPassword = (EditText) promptsView.findViewById(R.id.editTextReEnterNewPassword);

        // set alertdialog_updatepassword to alertdialog builder
        alert.setView(promptsView);

        /*
         * setPositiveButton(android.R.string.ok, null) is added for "Ok" button.
         * After creating dialog, onShow() of OnShowListener is called and
         * "Ok" button is set to Button class object.
         * setOnClickListener is set to "Ok" button.
         * 1. if the passwords match and are long enough, the new password is sent
         * 2. otherwise an error is set on the EditText.
         */
        alert.setPositiveButton(android.R.string.ok, null);
        final AlertDialog d = alert.create();
        View.OnClickListener myListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The two fields are compared after trimming. The length check uses the untrimmed
                // text of the first field, and the trimmed value is the one sent.
                if (!enterNewPassword.getText().toString().trim().equals(reEnterNewPassword.getText().toString().trim()))
                    reEnterNewPassword.setError("Passwords do not match");
                else if (enterNewPassword.getText().length() < 6)
                    enterNewPassword.setError("Password should be of minimum 6 characters");
                else {
                    BackgroundWorker backgroundWorker = new BackgroundWorker(context);
                    // Parameter order is operation, user id, new password and then the secret
                    // answer that was already accepted, sent again with the change.
                    backgroundWorker.execute("updatepassword", userId, enterNewPassword.getText().toString().trim(), givenSecretAnswer);
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(reEnterNewPassword.getWindowToken(), 0);
                    // Dismissed only on valid input. The earlier branches only set errors, so the
                    // user can correct the fields.
                    d.dismiss();
                }
            }
        };

        d.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(myListener);
            }
        });
        d.show();
    }

    /**
     * An address needs more than one character to count as set; an empty or one-character value
     * only shows the toast.
     */
    private void sendEmailWithSecretQuestion(String storedEmail){
        if(storedEmail.length() > 1) {
            // The server mails the secret question and its answer to the registered address
            new BackgroundWorker(context).execute("mailsecretquestion", userId);
        }
        else{
            Toast.makeText(context,"Sorry, you don't have valid email set on your profile.",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Splits the stored answers of a reviewed live exam by subject. Each answer entry starts with
     * a 6-character question id, and its seventh character is "N" for an unanswered question. For
     * example, ";123456A;654321N" gives the entries "123456A" and "654321N". For a maths question
     * 123456, "123456A" is appended to the maths string and counted. For 654321 the "N" entry
     * matches no branch, so it is rebuilt as "654321N" plus its CorrectAnswer.
     */
    private void liveExamReviewArrangeQuestionsSubjectwise(String selectedQuestionary, String answeredQuestionary) {
        String liveExamMathsAnswered = "", liveExamPhysicsAnswered = "", liveExamChemistryAnswered = "", liveExamBioAnswered = "";
        int liveExamMathsAnsweredCount = 0, liveExamPhysicsAnsweredCount = 0, liveExamChemistryAnsweredCount = 0, liveExamBioAnsweredCount = 0;
        Log.i("INFO", "selectedQuestionary is " + selectedQuestionary);
        Log.i("INFO", "answeredQuestionary is " + answeredQuestionary);
        // substring(1) drops the leading separator before splitting on ";". Every entry must then
        // be at least 7 characters long for the id and flag checks below.
        String[] answers = answeredQuestionary.substring(1).split(";");
        List<String> answersList = new ArrayList<String>(Arrays.asList(answers));
        try {
            myJsonObject = new JSONObject(selectedQuestionary);
            myJsonArray = myJsonObject.getJSONArray("server_response");
            // The paper decides the order and the set of entries: every question in it produces
            // exactly one entry in its subject's string. Entries for questions not in the paper
            // are dropped.
            for (int i = 0; i < myJsonArray.length(); i++) {
                JSONObject JO = myJsonArray.getJSONObject(i);
                String questionId = JO.getString("QuestionId");
                boolean isQuestionFound = false;
                for (String question : answersList) {
                        // An entry whose id matches but whose flag is "N" satisfies no branch, so
                        // the search goes on, and the question may end up treated as unanswered.
                        if (questionId.equals(question.substring(0, 6))) {
                            Log.i("INFO","question.substring(6,7) is " + question.substring(6,7));
                            if (JO.getString("Subject").equals("M") && !question.substring(6, 7).equals("N")) {
                                liveExamMathsAnswered = liveExamMathsAnswered + ";" + question;
                                liveExamMathsAnsweredCount++;
                                isQuestionFound = true;
                                break;
                            } else if (JO.getString("Subject").equals("P") && !question.substring(6, 7).equals("N")) {
                                liveExamPhysicsAnswered = liveExamPhysicsAnswered + ";" + question;
                                liveExamPhysicsAnsweredCount++;
                                isQuestionFound = true;
                                break;
                            } else if (JO.getString("Subject").equals("C") && !question.substring(6, 7).equals("N")) {
                                liveExamChemistryAnswered = liveExamChemistryAnswered + ";" + question;
                                liveExamChemistryAnsweredCount++;
                                isQuestionFound = true;
                                break;
                            } else if (JO.getString("Subject").equals("B") && !question.substring(6, 7).equals("N")) {
                                liveExamBioAnswered = liveExamBioAnswered + ";" + question;
                                liveExamBioAnsweredCount++;
                                isQuestionFound = true;
                                break;
                            }
                        }
                    }
                    // Unanswered or missing questions are recorded as id + "N" + correct answer,
                    // so the review can still show the right option. They are not added to the
                    // answered counts.
                    if (!isQuestionFound) {
                        if (JO.getString("Subject").equals("M")) {
                            liveExamMathsAnswered = liveExamMathsAnswered + ";" + JO.getString("QuestionId") + "N" + JO.getString("CorrectAnswer");
                        } else if (JO.getString("Subject").equals("P")) {
                            liveExamPhysicsAnswered = liveExamPhysicsAnswered + ";" + JO.getString("QuestionId") + "N" + JO.getString("CorrectAnswer");
                        } else if (JO.getString("Subject").equals("C")) {
                            liveExamChemistryAnswered = liveExamChemistryAnswered + ";" + JO.getString("QuestionId") + "N" + JO.getString("CorrectAnswer");
                        } else if (JO.getString("Subject").equals("B")) {
                            liveExamBioAnswered = liveExamBioAnswered + ";" + JO.getString("QuestionId") + "N" + JO.getString("CorrectAnswer");
                        }
                    }
                }
                ((RalraVel)context.getApplicationContext()).setLiveExamMathsTotalAnsweredCount(liveExamMathsAnsweredCount);
                // Only answered entries are counted, while the stored strings hold every question
                // of the subject. Both are written only if the whole paper parsed without a JSON
                // error.
                Log.i("INFO","PhysicsTotalAnsweredCount: " + liveExamPhysicsAnsweredCount);
                ((RalraVel)context.getApplicationContext()).setLiveExamPhysicsTotalAnsweredCount(liveExamPhysicsAnsweredCount);
                ((RalraVel)context.getApplicationContext()).setLiveExamChemistryTotalAnsweredCount(liveExamChemistryAnsweredCount);
                ((RalraVel)context.getApplicationContext()).setLiveExamBioTotalAnsweredCount(liveExamBioAnsweredCount);

                ((RalraVel)context.getApplicationContext()).setLiveExamMathsAnsweredQuetionary(liveExamMathsAnswered);
                ((RalraVel)context.getApplicationContext()).setLiveExamPhysicsAnsweredQuetionary(liveExamPhysicsAnswered);
                ((RalraVel)context.getApplicationContext()).setLiveExamChemistryAnsweredQuetionary(liveExamChemistryAnswered);
                ((RalraVel)context.getApplicationContext()).setLiveExamBioAnsweredQuetionary(liveExamBioAnswered);

            } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only calls the parent method; publishProgress is never called here, so nothing reaches this
     * method.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }
}
