/*
 * Connects a GoogleApiClient with the Drive API and file scope, and once connected runs an upload
 * or an open flow, chosen by the "operation" extra of the launching intent. Upload asks for new
 * Drive contents, opens a file chooser, copies the chosen file into fresh Drive contents with a
 * MIME type picked from its extension, and hands them to the Drive file creator screen. Open shows
 * the Drive file picker for a fixed list of MIME types and sends the picked file's web link to a
 * viewer. Every launched screen reports back through onActivityResult by request code, and
 * isFileOpened makes onResume close the activity after a return from the Drive picker.
 */
package ralravel.management;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.MetadataChangeSet;

import in.co.norrotor.www.ralravel.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An activity that uploads a chosen file to Google Drive or opens a file from it.
 */
public class googledrive extends AppCompatActivity
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "Google Drive Activity";
    private GoogleApiClient mGoogleApiClient;
    /**
     * The request codes are all distinct, so onActivityResult can tell which launched screen is
     * reporting back.
     */
    private static final int REQUEST_CODE_RESOLUTION = 1;
    private static final int REQUEST_CODE_CREATOR = 2;
    private static final int REQUEST_CODE_OPENER = 4;
    /**
     * Set from the Drive picker's result and used only to build the web link that is opened.
     */
    private DriveId mFileId;
    /**
     * Holds the chosen file decoded as a picture; the shared contents callback opens the chooser
     * only while this is null, and it is cleared after the chooser and creator results.
     */
    private Bitmap mBitmapToSave;
    public DriveFile file;
    /**
     * Read by driveContentsCallback when its result arrives: true takes the upload branch, false
     * the open branch.
     */
    private boolean fileOperation = false;
    /**
     * Once true, the next onResume finishes the activity.
     */
    private boolean isFileOpened = false;
    /**
     * Rebuilt on each upload inside saveFileToDrive's callback and then passed to the Drive file
     * creator as its initial metadata.
     */
    MetadataChangeSet metadataChangeSet = null;
    /**
     * Two entries filled by saveFileToDrive: the name without its last extension, then the
     * extension ("" when there is none).
     */
    String[] fileDetails;
    /**
     * Compared case-insensitively with "upload" and "download" in onConnected; any other value
     * starts neither flow.
     */
    String operation = "";
    private static final int CHOOSE_FILE_REQUESTCODE=5;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_googledrive);

        isFileOpened = false;

        // Code To stylize the Action Bars in the Management Sections

        android.support.v7.widget.Toolbar myToolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);

        myToolbar.setTitleTextColor(Color.WHITE);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("File Manager");
        }
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation button simply closes the activity.
                finish();
            }
        });
        // Code ends for Stylizing the action bars

        operation = getIntent().getStringExtra("operation");

        // The client is built only once per activity instance and registers this activity for both
        // connection callbacks.
        if (mGoogleApiClient == null) {
            // Create the API client and bind it to an instance variable.
            // We use this instance as the callback for connection and connection
            // failures.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Drive.API)
                    .addScope(Drive.SCOPE_FILE)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
        // Connect the client. Once connected, the requested operation starts.
        mGoogleApiClient.connect();

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("INFO", "onResume called");
        // onActivityResult runs before onResume, so a result from the Drive opener is handled
        // before this check closes the screen.
        if(isFileOpened){
            finish();
        }
    }

    @Override
    protected void onStop(){
        super.onStop();
        Log.i("INFO", "onStop called");

    }

    /**
     * Without a resolution the Play services error dialog is shown and nothing else happens; with
     * one, the resolution screen is launched and its result, under REQUEST_CODE_RESOLUTION, makes
     * onActivityResult connect again.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i(TAG, "GoogleApiClient connection failed: " + result.toString());
        if (!result.hasResolution()) {
            // show the localized error dialog.
            GoogleApiAvailability.getInstance().getErrorDialog(this,
                    result.getErrorCode(), 0).show();
            return;
        }
        try {
            result.startResolutionForResult(this, REQUEST_CODE_RESOLUTION);
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "Exception while starting resolution activity", e);
            // A failed launch of the resolution screen leaves the client unconnected, so neither
            // flow starts.
            Toast.makeText(getApplicationContext(), "Exception while starting resolution activity"+e.toString(), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * The requested flow starts here and not in onCreate, because every Drive call below needs a
     * connected client.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        Toast.makeText(getApplicationContext(), "Connected to Google Drive successfully..", Toast.LENGTH_SHORT).show();
        if (mGoogleApiClient != null)
        {
            // For example, "Upload" or "UPLOAD" also starts the upload flow, since the match
            // ignores case.
            if(operation.equalsIgnoreCase("upload"))
            {
                onClickCreateFile(null);
            }
            else if(operation.equalsIgnoreCase("download"))
            {
                 onClickOpenFile(null);
            }
        }
        else {
            Toast.makeText(getApplicationContext(), "Failed connecting to Google Drive..", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(TAG, "GoogleApiClient connection suspended");
    }

    /**
     * Starts the upload flow by requesting new Drive contents.
     */
    public void onClickCreateFile(View view) {
        // The flag is set before the request because the shared callback reads it only once the
        // result arrives.
        fileOperation = true;
        Drive.DriveApi.newDriveContents(mGoogleApiClient)
                .setResultCallback(driveContentsCallback);

    }

    /**
     * Starts the open flow by requesting new Drive contents.
     */
    public void onClickOpenFile(View view) {
        // Same contents request as the upload flow; the false flag is what sends the callback to
        // the Drive picker instead.
        fileOperation = false;
        Drive.DriveApi.newDriveContents(mGoogleApiClient)
                .setResultCallback(driveContentsCallback);

    }

    /**
     * Shared by both flows; an unsuccessful result does nothing, and neither branch uses the
     * contents it receives, since the upload later requests its own in saveFileToDrive.
     */
    final ResultCallback<DriveApi.DriveContentsResult> driveContentsCallback =
            new ResultCallback<DriveApi.DriveContentsResult>() {
                @Override
                public void onResult(DriveApi.DriveContentsResult result) {
                    if (result.getStatus().isSuccess()) {
                        if (fileOperation == true) {
                            // While a picture from an earlier choice is still held, a new contents
                            // result does not reopen the chooser.
                            if (mBitmapToSave == null) {
                            openFile("*/*");

                            }
                        } else {
                            OpenFileFromGoogleDrive();
                        }
                    }
                }
            };

    public void OpenFileFromGoogleDrive() {
            // Set before the picker opens, so returning from it closes the activity in onResume
            // whether or not a file was picked.
            isFileOpened = true;
        // The picker lists only files whose MIME type is in this array.
        IntentSender intentSender = Drive.DriveApi
                .newOpenFileActivityBuilder()
                .setMimeType(new String[] {"text/plain", "text/html","application/pdf","image/jpeg","image/png","image/gif","image/bmp","application/vnd.ms-excel","application/vnd.openxmlformats-officedocument.spreadsheetml.sheet","application/msword","application/zip","application/rar"})
                .build(mGoogleApiClient);
        try {
            startIntentSenderForResult(
                    intentSender, REQUEST_CODE_OPENER, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // A failed launch is only logged; isFileOpened stays true.
            Log.w(TAG, "Unable to send intent", e);
        }
    }

    /**
     * Handles the results of the resolution, the Drive opener and creator,
     * and the file chooser.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_RESOLUTION:
                // Runs for any result code of the resolution screen, and only when no connection
                // attempt is already under way.
                if (!mGoogleApiClient.isConnecting()) {
                    Toast.makeText(getApplicationContext(), "before connecting to google client..", Toast.LENGTH_SHORT).show();
                    mGoogleApiClient.connect();
                }
                break;
            case REQUEST_CODE_OPENER:
                if (resultCode == RESULT_OK) {
                    // The Drive picker returns the picked file's DriveId in the
                    // "response_drive_id" extra.
                    mFileId = data.getParcelableExtra(
                            "response_drive_id");
                    Log.e("file id", "" + mFileId.getResourceId());
                    String url = "https://drive.google.com/open?id=" + mFileId.getResourceId();
                    isFileOpened = true;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    // ACTION_VIEW hands the link to whichever app the system picks for it;
                    // onResume then closes this activity.
                    startActivity(i);

                }
                break;
            case REQUEST_CODE_CREATOR:
                // Called after a file is saved to Drive.
                Log.i("INFO", "REQUEST_CODE_CREATOR "+Integer.toString(resultCode));
                if (resultCode == RESULT_OK) {
                    Toast.makeText(getApplicationContext(), "File uploaded to google drive successfully..",Toast.LENGTH_SHORT).show();
                    // Clearing the held picture lets a later contents result open the chooser
                    // again.
                    mBitmapToSave = null;
                    finish();
                }
                break;
            case CHOOSE_FILE_REQUESTCODE:
                if (resultCode == RESULT_OK) {
                    Log.i(TAG, "file is choosen successfully and its path is "+ data.getData().getPath());
                    // The chosen file's URI is read and uploaded; the held picture is cleared
                    // right after the upload starts, while the callback keeps its own reference.
                    saveFileToDrive(data);
                    mBitmapToSave = null;
                }
                else if (resultCode == RESULT_CANCELED)
                {
                    // Cancelling the chooser ends the activity, since there is nothing to upload.
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;

        }
    }


    /**
     * Reads the chosen file into new Drive contents: picture extensions are decoded and
     * re-encoded, any other file is copied byte for byte, and both then open the Drive creator
     * screen with a MIME type taken from the extension.
     */
    private void saveFileToDrive(final Intent data) {
        // Start by creating a new contents, and setting a callback.
        // The extension is what follows the last dot, or "" when there is none.
        String fileName = data.getData().getLastPathSegment();
        int dot = fileName.lastIndexOf('.');
        // For "report.final.pdf" the last dot is at index 12, giving {"report.final", "pdf"}; for
        // "notes" there is no dot, giving {"notes", ""}.
        fileDetails = new String[]{dot < 0 ? fileName : fileName.substring(0, dot), dot < 0 ? "" : fileName.substring(dot + 1)};
        Log.i(TAG, "Creating new contents. File details of 0 is "+fileDetails[0] + "and 1 is" + fileDetails[1]);

        try {
            // Every chosen file is decoded as a picture; BitmapFactory returns null for data it
            // cannot decode, so a non-picture leaves this null.
            mBitmapToSave = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
        } catch (IOException e) {
            Log.i(TAG, "Unable to read the chosen file.");
        }
        // Captured in a final local so the callback keeps the picture after the field is cleared
        // in onActivityResult.
        final Bitmap image = mBitmapToSave;
        Drive.DriveApi.newDriveContents(mGoogleApiClient)
                .setResultCallback(new ResultCallback<DriveApi.DriveContentsResult>() {

                    @Override
                    public void onResult(DriveApi.DriveContentsResult result) {
                        // If the operation was not successful, we cannot do anything
                        // and must
                        // fail.
                        if (!result.getStatus().isSuccess()) {
                            Log.i(TAG, "Failed to create new contents.");
                            return;
                        }
                        // Otherwise, we can write our data to the new contents.
                        Log.i(TAG, "New contents created.");
                        // Get an output stream for the contents.
                        OutputStream outputStream = result.getDriveContents().getOutputStream();

                        // Only "jpg", "png", "bmp" and "gif", in any case, take the picture
                        // branch; every other extension is copied as raw bytes.
                        if (!fileDetails[1].equalsIgnoreCase("jpg") && !fileDetails[1].equalsIgnoreCase("png") && !fileDetails[1].equalsIgnoreCase("bmp") && !fileDetails[1].equalsIgnoreCase("gif"))
                        {
                            // Getting Input from file.

                            try {

                                InputStream fileInputStream = getContentResolver().openInputStream(data.getData());
                                // Copies in 1024-byte chunks until read returns -1 at the end of
                                // the stream.
                                byte[] buffer = new byte[1024];
                                int bytesRead = 0;
                                while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                                    outputStream.write(buffer, 0, bytesRead);
                                }

                                // The MIME type comes from the extension and the title is the full
                                // last path segment, extension included.
                                if (fileDetails[1].equalsIgnoreCase("xls")) {
                                    metadataChangeSet = new MetadataChangeSet.Builder()
                                            .setMimeType("application/vnd.ms-excel")
                                            .setTitle(data.getData().getLastPathSegment())
                                            .build();

                                } else if (fileDetails[1].equalsIgnoreCase("xlsx")) {
                                    metadataChangeSet = new MetadataChangeSet.Builder()
                                            .setMimeType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                                            .setTitle(data.getData().getLastPathSegment())
                                            .build();

                                } else if (fileDetails[1].equalsIgnoreCase("pdf")) {
                                    metadataChangeSet = new MetadataChangeSet.Builder()
                                            .setMimeType("application/pdf")
                                            .setTitle(data.getData().getLastPathSegment())
                                            .build();

                                } else if (fileDetails[1].equalsIgnoreCase("doc") || fileDetails[1].equalsIgnoreCase("docx")) {
                                    metadataChangeSet = new MetadataChangeSet.Builder()
                                            .setMimeType("application/msword")
                                            .setTitle(data.getData().getLastPathSegment())
                                            .build();

                                } else if (fileDetails[1].equalsIgnoreCase("zip")) {
                                    metadataChangeSet = new MetadataChangeSet.Builder()
                                            .setMimeType("application/zip")
                                            .setTitle(data.getData().getLastPathSegment())
                                            .build();

                                } else if (fileDetails[1].equalsIgnoreCase("rar")) {
                                    metadataChangeSet = new MetadataChangeSet.Builder()
                                            .setMimeType("application/rar")
                                            .setTitle(data.getData().getLastPathSegment())
                                            .build();

                                } else {
                                    metadataChangeSet = new MetadataChangeSet.Builder()
                                            .setMimeType("*/*")
                                            .setTitle(data.getData().getLastPathSegment())
                                            .build();
                                }

                            } catch (IOException e2) {

                                Log.i(TAG, "Unable to write file contents.");
                                Toast.makeText(getApplicationContext(), "Unable to upload the chosen file.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        else {
                            // A file that does not decode as a picture has nothing to upload.
                            if (image == null) {
                                Toast.makeText(getApplicationContext(), "Unable to upload the chosen file.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Converting bitmap into the arrays of bytes.
                            ByteArrayOutputStream bitmapStream = new ByteArrayOutputStream();
                            // The bytes written are always PNG-encoded, while the MIME type below
                            // still follows the extension; the quality value is ignored for PNG.
                            image.compress(Bitmap.CompressFormat.PNG, 100, bitmapStream);
                            byte[] bitmapBytes = bitmapStream.toByteArray();

                            // Write the bitmap data from it.
                            try {

                                outputStream.write(bitmapBytes);

                                // The four cases match the four extensions that lead into this
                                // branch, so one of them always assigns the metadata.
                                if (fileDetails[1].equalsIgnoreCase("jpg")) {
                                    metadataChangeSet = new MetadataChangeSet.Builder()
                                            .setMimeType("image/jpeg")
                                            .setTitle(data.getData().getLastPathSegment())
                                            .build();


                                } else if (fileDetails[1].equalsIgnoreCase("png")) {
                                    metadataChangeSet = new MetadataChangeSet.Builder()
                                            .setMimeType("image/png")
                                            .setTitle(data.getData().getLastPathSegment())
                                            .build();

                                } else if (fileDetails[1].equalsIgnoreCase("gif")) {
                                    metadataChangeSet = new MetadataChangeSet.Builder()
                                            .setMimeType("image/gif")
                                            .setTitle(data.getData().getLastPathSegment())
                                            .build();

                                } else if (fileDetails[1].equalsIgnoreCase("bmp")) {
                                    metadataChangeSet = new MetadataChangeSet.Builder()
                                            .setMimeType("image/bmp")
                                            .setTitle(data.getData().getLastPathSegment())
                                            .build();

                                }


                            } catch (IOException e) {
                                Log.i(TAG, "Unable to write file contents.");
                                Toast.makeText(getApplicationContext(), "Unable to upload the chosen file.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        // Create an intent for the Drive file creator, and start it.

                        IntentSender intentSender = Drive.DriveApi
                                .newCreateFileActivityBuilder()
                                .setInitialMetadata(metadataChangeSet)
                                .setInitialDriveContents(result.getDriveContents())
                                .build(mGoogleApiClient);
                        try {
                            startIntentSenderForResult(
                                    intentSender, REQUEST_CODE_CREATOR, new Intent(), 0, 0, 0);
                        } catch (IntentSender.SendIntentException e) {
                            // A failed launch is only logged; the activity stays open.
                            Log.i(TAG, "Failed to save the file to drive.");
                        }
                    }
                });

    }

    /**
     * Starts a chooser for one file, and the pick comes back under CHOOSE_FILE_REQUESTCODE.
     */
    public void openFile(String mimeType) {
        // this will open a file manager
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("file/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // mimeType goes only into this device-specific picker action, never into the generic one.
        Intent sIntent = new Intent("com.sec.android.app.myfiles.PICK_DATA");
        sIntent.putExtra("CONTENT_TYPE", mimeType);
        sIntent.addCategory(Intent.CATEGORY_DEFAULT);


        // check if this intent can be handled...
        Intent chooserIntent;
        // When some app on the device handles the specific picker action, the chooser leads with
        // it and still offers the generic intent; otherwise only the generic intent is offered.
        if (getPackageManager().resolveActivity(sIntent, 0) != null)
        {
            chooserIntent= Intent.createChooser(sIntent, "Select a file");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {intent});
        }
        else
        {
            chooserIntent = Intent.createChooser(intent, "Select file");
        }

        try
        {
            startActivityForResult(chooserIntent, CHOOSE_FILE_REQUESTCODE);
        }
        catch (ActivityNotFoundException ex)
        {
            // Shown when no app can take either intent; the activity then stays open with no
            // upload started.
            Toast.makeText(getApplicationContext(), "No suitable File Manager was found.", Toast.LENGTH_SHORT).show();
        }



    }


}
