/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), a map renderer that no registry
 * serves and that is not rebuilt here: sets the MapView's zoom level and centre.
 */
package com.google.android.maps;

public class MapController {

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public int setZoom(int zoomLevel) {
        mapView.zoomLevel = Math.max(1, Math.min(21, zoomLevel));
        mapView.invalidate();
        return mapView.zoomLevel;
    }

    public void setCenter(GeoPoint point) {
        mapView.center = point;
        mapView.invalidate();
    }
}
