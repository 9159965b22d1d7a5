// Stand-in for Play services' DriveApi (not served): new contents are an in-memory buffer, handed
// to the callback once the client is connected; the opener and creator are intents for the Drive
// picker screens, which the caller starts with startIntentSenderForResult.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class DriveApi {

    public interface DriveContentsResult extends Result {

        DriveContents getDriveContents();
    }

    DriveApi() {
    }

    /** Succeeds only on a connected client. */
    public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) {
        final Status status = new Status(client.isConnected() ? Status.SUCCESS : Status.API_NOT_CONNECTED);
        final DriveContents contents = status.isSuccess() ? new DriveContents() : null;
        return new PendingResult<DriveContentsResult>(new DriveContentsResult() {
            @Override
            public Status getStatus() {
                return status;
            }

            @Override
            public DriveContents getDriveContents() {
                return contents;
            }
        });
    }

    public OpenFileActivityBuilder newOpenFileActivityBuilder() {
        return new OpenFileActivityBuilder();
    }

    public CreateFileActivityBuilder newCreateFileActivityBuilder() {
        return new CreateFileActivityBuilder();
    }
}
