/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), a map renderer that no registry
 * serves and that is not rebuilt here: a set of markers, one drawable each, drawn at their points; a tap (down and up without moving
 * far) on a marker calls onTap with its index.
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    private static final int TAP_SLOP = 20;

    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();
    private float downX;
    private float downY;

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    /** The marker's bottom centre is its point. */
    protected static Drawable boundCenterBottom(Drawable marker) {
        int width = marker.getIntrinsicWidth();
        int height = marker.getIntrinsicHeight();
        marker.setBounds(-width / 2, -height, width - width / 2, 0);
        return marker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /** Reads the items again through size() and createItem(). */
    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    protected boolean onTap(int index) {
        return false;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // The shadow flag is ignored and every item gets the default marker. The add-on draws a
        // separate shadow pass and uses each item's own marker.
        for (Item item : items) {
            Point point = mapView.toPixels(item.getPoint());
            canvas.save();
            canvas.translate(point.x, point.y);
            defaultMarker.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e, MapView mapView) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP
                && Math.abs(e.getX() - downX) < TAP_SLOP && Math.abs(e.getY() - downY) < TAP_SLOP) {
            Rect bounds = defaultMarker.getBounds();
            // The last drawn marker lies on top, so it is hit first.
            for (int i = items.size() - 1; i >= 0; i--) {
                Point point = mapView.toPixels(items.get(i).getPoint());
                if (bounds.contains((int) e.getX() - point.x, (int) e.getY() - point.y)) {
                    return onTap(i);
                }
            }
        }
        return false;
    }
}
