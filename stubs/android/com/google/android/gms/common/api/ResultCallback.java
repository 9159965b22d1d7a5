// Stand-in for Play services' ResultCallback (not served): receives a result on the main thread.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {

    void onResult(R result);
}
