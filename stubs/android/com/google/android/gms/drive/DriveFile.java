// Stand-in for Play services' DriveFile (not served): a file on Drive.
package com.google.android.gms.drive;

public interface DriveFile {
}
