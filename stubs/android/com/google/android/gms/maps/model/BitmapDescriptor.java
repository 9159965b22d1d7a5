// Stand-in for Play services' BitmapDescriptor (not served): a marker icon, here only its hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
