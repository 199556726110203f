/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), a map renderer that no registry
 * serves and that is not rebuilt here: a plain sea-coloured view with an equirectangular projection (256 pixels round the
 * world at zoom 0, doubled at each level) on which the overlays draw, which hands them its touches
 * and which one finger drags.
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
    private float lastX;
    private float lastY;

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

    private double pixelsPerDegree() {
        return 256 * Math.pow(2, zoomLevel) / 360.0;
    }

    Point toPixels(GeoPoint point) {
        double pixelsPerDegree = pixelsPerDegree();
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

    /**
     * The overlay drawn last, on top, gets the touch first; one that takes it ends the round. A touch
     * that no overlay takes drags the map with one finger.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        List<Overlay> topFirst = new ArrayList<Overlay>(overlays);
        for (int i = topFirst.size() - 1; i >= 0; i--) {
            if (topFirst.get(i).onTouchEvent(event, this)) {
                return true;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            double pixelsPerDegree = pixelsPerDegree();
            center = new GeoPoint(center.getLatitudeE6() + (int) ((event.getY() - lastY) / pixelsPerDegree * 1E6),
                    center.getLongitudeE6() - (int) ((event.getX() - lastX) / pixelsPerDegree * 1E6));
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
