// Stand-in for Play services' Result (not served): the outcome of a Play services call.
package com.google.android.gms.common.api;

public interface Result {

    Status getStatus();
}
