// Stand-in for Play services' BitmapDescriptorFactory (not served): default marker icons by hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    /** Hue in degrees on the colour wheel. */
    public static final float HUE_ROSE = 330.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
