/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), a map renderer that no registry
 * serves and that is not rebuilt here: a plain sea-coloured view with an equirectangular projection (256 pixels round the
 * world at zoom 0, doubled at each level) on which the overlays draw and which hands them its touches.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

    int zoomLevel = 1;
    GeoPoint center = new GeoPoint(0, 0);
    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(170, 211, 223));
    }

    /** The stand-in draws no zoom controls. */
    public void setBuiltInZoomControls(boolean on) {
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    Point toPixels(GeoPoint point) {
        double pixelsPerDegree = 256 * Math.pow(2, zoomLevel) / 360.0;
        int x = getWidth() / 2 + (int) ((point.getLongitudeE6() - center.getLongitudeE6()) / 1E6 * pixelsPerDegree);
        int y = getHeight() / 2 - (int) ((point.getLatitudeE6() - center.getLatitudeE6()) / 1E6 * pixelsPerDegree);
        return new Point(x, y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this, false);
        }
    }

    /** The overlay drawn last, on top, gets the touch first; one that takes it ends the round. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        List<Overlay> topFirst = new ArrayList<Overlay>(overlays);
        for (int i = topFirst.size() - 1; i >= 0; i--) {
            if (topFirst.get(i).onTouchEvent(event, this)) {
                return true;
            }
        }
        return event.getAction() == MotionEvent.ACTION_DOWN;
    }
}
