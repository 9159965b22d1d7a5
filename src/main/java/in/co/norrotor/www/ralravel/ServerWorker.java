package in.co.norrotor.www.ralravel;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * What the workers share, as BackgroundWorker1 does it for each of its types: the progress
 * dialog, and a url-encoded POST of operation=type plus one named field per parameter, answering
 * the reply or "exception" on I/O failure or a non-200 reply.
 */
public abstract class ServerWorker extends AsyncTask<String, Integer, String> {
    public static final String SERVER = "https://exam-server.example/demont/";
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;

    protected Context context;
    protected String type;
    private ProgressDialog pd;

    public ServerWorker(Context ctx) {
        context = ctx;
    }

    protected RalraVel app() {
        return (RalraVel) context.getApplicationContext();
    }

    @Override
    protected String doInBackground(String... params) {
        type = params[0];
        Log.i("INFO", "doInBackground: Started. type is:" + type);
        return request(params);
    }

    /** Runs params[0] (the type) on the server; answers the reply, or null for a type it has not. */
    protected abstract String request(String[] params);

    /** Handles a reply that is not "exception". */
    protected abstract void reply(String result);

    /** POSTs operation=type and the given name, value pairs to SERVER + php. */
    protected String post(String php, String... namesAndValues) {
        return postOperation(type, php, namesAndValues);
    }

    /** POSTs operation=operation and the given name, value pairs to SERVER + php. */
    protected String postOperation(String operation, String php, String... namesAndValues) {
        try {
            StringBuilder post_data = new StringBuilder(URLEncoder.encode("operation", "UTF-8") + "=" + URLEncoder.encode(operation, "UTF-8"));
            for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
                post_data.append("&").append(URLEncoder.encode(namesAndValues[i], "UTF-8")).append("=")
                        .append(URLEncoder.encode(namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1], "UTF-8"));
            }
            return send(SERVER + php, post_data.toString());
        } catch (IOException e) {
            e.printStackTrace();
            return "exception";
        }
    }

    /** POSTs the url-encoded post_data to url; the reply, or "exception". */
    protected String send(String url, String post_data) {
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setReadTimeout(READ_TIMEOUT);
            httpURLConnection.setConnectTimeout(CONNECTION_TIMEOUT);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            OutputStream outputStream = httpURLConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            bufferedWriter.write(post_data);
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();

            if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return "exception";
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"));
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line).append("\n");
            }
            bufferedReader.close();
            return result.toString().trim();
        } catch (IOException e) {
            e.printStackTrace();
            return "exception";
        } finally {
            if (httpURLConnection != null) httpURLConnection.disconnect();
        }
    }

    @Override
    protected void onPreExecute() {
        if (!app().getShowWaitingWindow()) {
            app().setShowWaitingWindow(true);
            return;
        }
        pd = new ProgressDialog(context);
        pd.setMessage("Please wait...");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (pd != null && pd.isShowing()) pd.dismiss();
        if (result == null)
            return;
        if (result.trim().equals("exception"))
            Toast.makeText(context, "Server connection lost. Check your Internet Connection...", Toast.LENGTH_LONG).show();
        else
            reply(result.trim());
    }
}
