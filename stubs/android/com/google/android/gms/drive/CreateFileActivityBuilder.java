// Stand-in for Play services' CreateFileActivityBuilder (not served): an IntentSender for the Drive
// "save file" screen (action "com.google.android.gms.drive.action.CREATE_FILE") carrying the new
// file in the extras "title", "mimeType" and "contents" (the bytes written to the DriveContents).
package com.google.android.gms.drive;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.api.GoogleApiClient;

public final class CreateFileActivityBuilder {

    private MetadataChangeSet metadata;
    private DriveContents contents;

    CreateFileActivityBuilder() {
    }

    public CreateFileActivityBuilder setInitialMetadata(MetadataChangeSet metadata) {
        this.metadata = metadata;
        return this;
    }

    public CreateFileActivityBuilder setInitialDriveContents(DriveContents contents) {
        this.contents = contents;
        return this;
    }

    public IntentSender build(GoogleApiClient client) {
        Intent intent = new Intent("com.google.android.gms.drive.action.CREATE_FILE");
        if (metadata != null) {
            intent.putExtra("title", metadata.getTitle());
            intent.putExtra("mimeType", metadata.getMimeType());
        }
        if (contents != null) {
            intent.putExtra("contents", contents.toByteArray());
        }
        return PendingIntent.getActivity(client.getContext(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).getIntentSender();
    }
}
