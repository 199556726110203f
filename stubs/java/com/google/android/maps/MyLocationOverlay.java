/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), a map renderer that no registry
 * serves and that is not rebuilt here: the device's location; no location fix ever comes here, so the first-fix task never runs.
 */
package com.google.android.maps;

import android.content.Context;

public class MyLocationOverlay extends Overlay {

    public MyLocationOverlay(Context context, MapView mapView) {
    }

    /** No location provider answers here. */
    public boolean enableMyLocation() {
        return false;
    }

    public void disableMyLocation() {
    }

    public boolean runOnFirstFix(Runnable runnable) {
        return false;
    }
}
