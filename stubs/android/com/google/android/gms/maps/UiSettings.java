// Stand-in for Play services' UiSettings (not served): the map draws no controls, so the setting
// is not kept.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
