/*
 * Opens the map from the main activity's show-map button with a stored export. The tests check the
 * marker overlays for each layer, the layer check boxes, what a marker tap shows, the go-to path
 * back into the main activity, and the error shown without a network. openMap builds NDMapActivity
 * from the captured intent and calls BackgroundWork.finish() before reading the MapView. Taps are
 * sent as down and up touch events to the MapView, and its overlays turn them into marker hits.
 * The map's result is handed back to the main activity by hand.
 */
package com.veltera.networkdirectory.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.BackgroundWork;
import android.view.MotionEvent;
import android.widget.CheckBox;

import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.veltera.networkdirectory.R;
import com.veltera.networkdirectory.TestSupport;
import com.veltera.networkdirectory.ui.MainActivity;
import com.veltera.networkdirectory.ui.customerservice.CustomerServiceDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NDMapActivityTest {

    private MainActivity main;
    /**
     * Kept so that the map's result can be delivered to main against the same intent that started
     * it.
     */
    private Intent mapIntent;
    private NDMapActivity map;
    private MapView mapView;

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
        TestSupport.storeExport(RuntimeEnvironment.getApplication());
        main = TestSupport.startMain().get();
    }

    private void openMap() {
        main.findViewById(R.id.buttonShowMap).performClick();
        // The click must have started NDMapActivity; its intent is used both to build the map and
        // to return the result.
        mapIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(NDMapActivity.class.getName(), mapIntent.getComponent().getClassName());
        map = Robolectric.buildActivity(NDMapActivity.class, mapIntent).setup().get();
        BackgroundWork.finish();
        mapView = (MapView) map.findViewById(R.id.mapView);
    }

    private List<Integer> markerCounts() {
        List<Integer> counts = new ArrayList<>();
        // Only MarkerOverlay entries are counted, so each number is one layer's markers, in
        // overlay order.
        for (Overlay overlay : mapView.getOverlays()) {
            if (overlay instanceof MarkerOverlay) {
                counts.add(((MarkerOverlay) overlay).size());
            }
        }
        return counts;
    }

    /** A tap on the point, placed by the stand-in map's projection at the activity's zoom level 3. */
    private void tap(double latitude, double longitude) {
        // 256 × 2^3 / 360 = 2048 / 360 ≈ 5.69 pixels per degree. For 59.91, 10.75 this puts x at
        // width/2 + 61.2 and y at height/2 − 340.8 − 10.
        double pixelsPerDegree = 256 * Math.pow(2, 3) / 360.0;
        float x = (float) (mapView.getWidth() / 2 + longitude * pixelsPerDegree);
        // Moving 10 pixels up puts the touch inside a marker drawn above its point, rather than on
        // its lower edge.
        float y = (float) (mapView.getHeight() / 2 - latitude * pixelsPerDegree) - 10;
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same spot 50 ms apart means no movement, well inside the overlay's
        // tap slop.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void markersShowPerLayerAndTheCheckBoxesHideThem() {
        openMap();
        // Offices first, then customer services: those with coordinates only.
        assertEquals(List.of(2, 2), markerCounts());

        ((CheckBox) map.findViewById(R.id.checkBoxCustomerService)).setChecked(false);
        // Unchecking customer services removes that layer's overlay and leaves the two office
        // markers.
        assertEquals(List.of(2), markerCounts());
        ((CheckBox) map.findViewById(R.id.checkBoxOffices)).setChecked(false);
        // With both boxes unchecked, no marker overlay is left.
        assertEquals(List.of(), markerCounts());
        ((CheckBox) map.findViewById(R.id.checkBoxCustomerService)).setChecked(true);
        // Checking customer services again brings back only its own overlay; offices stay hidden.
        assertEquals(List.of(2), markerCounts());
    }

    @Test
    public void aTappedOfficeMarkerShowsTheOffice() {
        openMap();
        ((CheckBox) map.findViewById(R.id.checkBoxCustomerService)).setChecked(false);

        // With customer services hidden, a tap at this point can only hit an office marker.
        tap(59.91, 10.75);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Office: Oslo office", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void goToReturnsToTheMenuWhichOpensTheDetail() {
        openMap();
        // This point is under one pixel from the office point at zoom 3, so both markers lie under
        // the tap; with both layers shown, the customer service answers.
        tap(59.9, 10.7);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Customer services: Customer service Norway", shadowOf(dialog).getTitle().toString());

        // The positive button is the go-to action, and it finishes the map with a result.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(map.isFinishing());
        // The result is passed to main explicitly, with the intent that started the map, and
        // settle() then runs before the checks.
        shadowOf(main).receiveResult(mapIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        TestSupport.settle();

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.layoutmainContent) instanceof CustomerServiceDetailFragment);
        assertEquals("Customer service Norway", TestSupport.texts(main.findViewById(R.id.layoutmainContent)).get(0));
        // The detail fragment is showing and the menu is closed over it.
        assertFalse(main.getSlidingMenu().isBehindShowing());
    }

    @Test
    public void withoutANetworkAnErrorClosesTheMap() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the map is opened into its error path.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        openMap();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(map.getString(R.string.missing_network), shadowOf(dialog).getMessage().toString());
        // Confirming the missing-network message closes the map.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(map.isFinishing());
    }
}
