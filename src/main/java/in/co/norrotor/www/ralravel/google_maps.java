/*
 * Shows a tracked vehicle's current position on a map and refreshes it by polling a web service.
 * onCreate asks for the map and sends one request at once. When the map is ready, a Runnable on a
 * Handler repeats the request, at a rate that depends on whether a position has been drawn yet.
 * Each request runs in an AsyncTask that posts XML naming the vehicle and returns the response
 * body or an error marker. onPostExecute parses the JSON, then either places the camera and a
 * marker the first time or moves both. Polling stops in onStop and on back press and starts again
 * in onResume.
 */
package in.co.norrotor.www.ralravel;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class google_maps extends Activity implements OnMapReadyCallback {
    /**
     * True until a position has been drawn. It sets the poll interval and decides whether
     * onPostExecute creates the marker or moves it. onResume sets it back to true.
     */
    private boolean launchedFirstTime=true;
    GoogleMap liveMap;
    MarkerOptions marker;
    Marker myMarker;
    CameraPosition cameraPosition;
    LatLng latLng;
    JSONArray myJsonArray;
    JSONObject myJsonObject;
    /**
     * Holds the last parsed position. It stays 0.0, 0.0 until a response parses.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    private boolean isVehicleTraceable=true;
    /**
     * Created in countDownStart, so it stays null until the map is ready. onResume, onStop and
     * onBackPressed check for that.
     */
    private Handler handler;
    private Runnable runnable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_maps);
        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called back later on the main thread, and liveMap is null until then.
        mapFragment.getMapAsync(this);
        // One request goes out straight away, before the map or polling exist, so its result may
        // arrive while liveMap is still null.
        new ApiSimulator().executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                new Void[] {
                });

    }
    @Override
    public void onMapReady(GoogleMap googleMap) {

        liveMap=googleMap;

        // Polling begins only once there is a map to draw on.
        countDownStart();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Resetting this makes the next successful response recentre and re-add the marker as on
        // first launch. Polling runs at the one-second rate until then.
        launchedFirstTime=true;
        // Polling that onStop removed starts again
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        }
    }
    /* Polls the vehicle location, every second until the first position is shown, then every five seconds */
    public void countDownStart() {
        // Each call makes a new Handler and Runnable, replacing any earlier pair.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {

                // The next run is scheduled before the request, so the loop continues even when
                // this run finds no connection. The interval is chosen from launchedFirstTime at
                // that moment.
                if(launchedFirstTime){
                    handler.postDelayed(this, 1000);
                }else{
                    handler.postDelayed(this, 5000);
                }
                if(StaticVariables.isConnectedToInternet(getApplicationContext())) {
                    // Each request runs on the shared thread pool, so a slow response does not hold
                    // back the next poll, and responses can arrive in any order.
                    new ApiSimulator().executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            new Void[]{
                            });
                }else {
                    Toast.makeText(getApplicationContext(),"Sorry, Your device is not connected to internet..",Toast.LENGTH_SHORT).show();
                }
            }
        };

        // A zero delay runs the first poll on the next pass of the main looper.
        handler.postDelayed(runnable, 0);
    }
    @Override
    public void onBackPressed(){

        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        // The callbacks are removed before finishing, so no more requests are queued.
        finish();
    }
    @Override
    public void onStop()
    {
        super.onStop();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }
    /**
     * Returns the raw response body on HTTP 200, "nottracing" on any other status, or "exception"
     * when building, sending or reading the request fails. The result is never null, so
     * onPostExecute can call equals on it.
     */
    private class ApiSimulator extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(@NonNull Void... params) {
            String finalResult = "";
            StringBuilder sb = new StringBuilder();
            StringBuilder sb1 = new StringBuilder();
            // The request names one vehicle in an XML row set. The same XML is sent as the iXml
            // query parameter and as the POST body.
            sb.append("<ROWSET><ROW>");
            sb.append("<plate_number>");
            sb.append("KA37A7623");
            sb.append("</plate_number>");
            sb.append("</ROW></ROWSET>");

            try {

                Uri builtUri = Uri.parse("http://app.avlview.com/api/getvehiclecurrentlocation").buildUpon()
                        .appendQueryParameter("iXml", sb.toString())
                        .build();
                HttpEntity mEntity = new StringEntity(sb.toString());


                HttpClient httpclient = new DefaultHttpClient();
                URI juri = new URI(builtUri.toString());
                HttpPost httppost = new HttpPost(juri);

                httppost.setHeader("Content-Type", "application/json");
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("apiKey", "YOUR_API_KEY");

                httppost.setEntity(mEntity);
                HttpResponse response = httpclient.execute(httppost);
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == HttpStatus.SC_OK) {
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        BufferedReader br = new BufferedReader(new InputStreamReader(entity.getContent()));

                        String line;
                        // Lines are joined without separators, which JSON parsing does not need.
                        while ((line = br.readLine()) != null) {
                            sb1.append(line);
                        }
                    } else {
                        sb1.append("");
                        Log.i("INFO", "sb1 is empty" + sb1.toString());
                    }
                } else {
                    finalResult = "nottracing";
                    return finalResult;


                }

            } catch (Exception e) {
                e.printStackTrace();
                finalResult = "exception";
                return finalResult;
            }
            Log.i("INFO", "sb1 is " + sb1.toString());
            return sb1.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // These markers only add a toast. The parse below still runs on them.
            if (result.equals("exception")) {
                Toast.makeText(getApplicationContext(), "Sorry, Error occured while tracing the location. Please try again later...", Toast.LENGTH_SHORT).show();
            } else if (result.equals("nottracing")) {
                Toast.makeText(getApplicationContext(), "Sorry, your vehicle is not traceable at the moment. Please try again later..", Toast.LENGTH_SHORT).show();
            }

            // For "exception", "nottracing" or an empty body the parse throws and is caught. The
            // map is then left as it is, so nothing is drawn at 0.0, 0.0 before the first success.
            try {
                myJsonObject = new JSONObject(result);
                // Only a status of "200" yields a position, and only the first entry of
                // currentlocation is read. Its latitude and longitude come as strings and are
                // parsed to doubles.
                if (myJsonObject.getString("status").equals("200")) {
                    myJsonArray = myJsonObject.getJSONArray("currentlocation");
                    JSONObject JO = myJsonArray.getJSONObject(0);
                    latitude = Double.parseDouble(JO.getString("latitude"));
                    longitude = Double.parseDouble(JO.getString("longitude"));
                } else {
                    isVehicleTraceable = false;
                    Toast.makeText(getApplicationContext(), "Sorry, your vehicle is not traceable at the moment. Please try again later..", Toast.LENGTH_SHORT).show();
                    return;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            // The map may not be ready yet; the position is kept for the next update
            if (liveMap == null) {
                return;
            }

            // These map settings are applied again on every update that reaches this point.
            liveMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            liveMap.setTrafficEnabled(true);
            liveMap.setIndoorEnabled(true);
            liveMap.setBuildingsEnabled(true);
            liveMap.getUiSettings().setZoomControlsEnabled(true);

            // On the first drawing, the camera animates to zoom level 18 on the position, and a
            // rose-coloured marker is added and kept in myMarker.
            if(launchedFirstTime) {
                launchedFirstTime =false;
                latLng = new LatLng(latitude, longitude);
                cameraPosition = new CameraPosition.Builder().target(latLng).zoom(18).build();
                liveMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                marker = new MarkerOptions().position(latLng).title("School Bus");
                marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE));
                myMarker = liveMap.addMarker(marker);
            }else{
                // Later updates reuse the marker made by the first-time branch. The camera jumps
                // to the new point and animates back to zoom 18.
                latLng = new LatLng(latitude, longitude);
                liveMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                liveMap.animateCamera(CameraUpdateFactory.zoomTo(18));
                myMarker.setPosition(latLng);
            }
        }

    }
}
