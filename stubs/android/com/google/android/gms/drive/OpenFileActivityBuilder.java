// Stand-in for Play services' OpenFileActivityBuilder (not served): an IntentSender for the Drive
// file picker (action "com.google.android.gms.drive.action.PICK_FILE", extra "mimeTypes"). The
// picker answers with a DriveId in the "response_drive_id" extra.
package com.google.android.gms.drive;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.api.GoogleApiClient;

public final class OpenFileActivityBuilder {

    private String[] mimeTypes = new String[0];

    OpenFileActivityBuilder() {
    }

    public OpenFileActivityBuilder setMimeType(String[] mimeTypes) {
        this.mimeTypes = mimeTypes.clone();
        return this;
    }

    public IntentSender build(GoogleApiClient client) {
        Intent intent = new Intent("com.google.android.gms.drive.action.PICK_FILE");
        intent.putExtra("mimeTypes", mimeTypes);
        return PendingIntent.getActivity(client.getContext(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).getIntentSender();
    }
}
