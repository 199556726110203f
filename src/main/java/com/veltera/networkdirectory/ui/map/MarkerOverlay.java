package com.veltera.networkdirectory.ui.map;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one marker per added point. Items are built from the list only when populateItems() is
 * called, so points added afterwards stay hidden until it is called again.
 */
public class MarkerOverlay extends ItemizedOverlay<OverlayItem> {
	
	private List<OverlayItem> markers;
	private MarkerTapCallback callback;
	private boolean pinch = false;
	
	public MarkerOverlay(Drawable marker, MarkerTapCallback callback) {
        // boundCenterBottom anchors the drawable's bottom centre on the point, so the pin's tip
        // marks the location.
        super(boundCenterBottom(marker));
        this.markers = new ArrayList<OverlayItem>();
        this.callback = callback;
        // Populated empty at once, so the map can draw and tap it before the first populateItems().
        populate();
    }
	
    @Override
    protected OverlayItem createItem(int i) {
        // The index follows insertion order, and the tap callback uses that same index to look up
        // its own data list.
        return markers.get(i);
    }
    
    @Override
    public int size() {
    	return markers.size();
    }
    
    public void addItem(GeoPoint point) {
		OverlayItem item = new OverlayItem(point, "", "");
		this.markers.add(item);
	}

    public void populateItems() {
    	// ItemizedOverlay calls size() and createItem() only from populate(), so it must run after
    	// every batch of addItem() calls.
    	populate();
	}

    @Override 
    protected boolean onTap(int index) {
    	// Returning false lets the tap pass on to the map while a pinch is in progress.
    	boolean result = false;
    	// used to avoid click events when the map is zoomed
    	if(!pinch) {
    		callback.onTap(index);    		
    		result = true;
    	}
    	
    	return result;
    }
    
    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    	// shadows are never drawn
    	super.draw(canvas, mapView, false);
    }
    
    /**
     * Tracks whether the current gesture is a two finger "pinch", so that
     * taps are ignored while the user adjusts the zoom of the MapView.
     */
	@Override
	public boolean onTouchEvent(MotionEvent e, MapView mapView) {
		// get the number of fingers
		int totalNumberOfFingers = e.getPointerCount();
		// reset pinch in every new motion event
		if (e.getAction() == MotionEvent.ACTION_DOWN) pinch = false;
		// if more than one finger is detected and that the user is trying
		// to move the map with two fingers then no click event is expected
		// (as this will be triggered by etc. zooming).
		if (e.getAction() == MotionEvent.ACTION_MOVE && totalNumberOfFingers == 2) pinch = true;
		
		// The state is only recorded here. Returning super's result keeps panning and zooming
		// working as usual.
		return super.onTouchEvent(e, mapView);
	}
}
