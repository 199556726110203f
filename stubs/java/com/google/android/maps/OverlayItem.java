/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), a map renderer that no registry
 * serves and that is not rebuilt here: one marked point.
 */
package com.google.android.maps;

public class OverlayItem {

    private final GeoPoint point;

    /**
     * Title and snippet are dropped here, unlike the add-on's OverlayItem, which keeps them for
     * getTitle() and getSnippet().
     */
    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
    }

    public GeoPoint getPoint() {
        return point;
    }
}
