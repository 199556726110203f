/*
 * Runs the splash screen and the main activity under Robolectric. The tests check when the splash
 * hands off, when the download screen is launched, the sliding menu's rows and content swapping,
 * the two-step back key, and the 24-hour rule for offering an update again. Every test begins with
 * TestSupport.newProcess(). Tests that expect the main list call storeExport on the application
 * before startMain. The one that stores nothing sees the download screen started instead. The main
 * looper only runs delayed posts when a test idles it, so each timing check advances it by a
 * chosen amount.
 */
package com.veltera.networkdirectory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.veltera.networkdirectory.R;
import com.veltera.networkdirectory.TestSupport;
import com.veltera.networkdirectory.ui.office.OfficeListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
    }

    @Test
    public void splashShowsThreeSecondsThenOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // List equality means the splash content must hold exactly one text, the app title, with
        // nothing extra.
        assertEquals(List.of("Network Directory"), TestSupport.texts(splash.findViewById(android.R.id.content)));
        // 2900 ms is 100 ms short of three seconds, so no activity may have been started yet; this
        // pins the lower edge of the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // 2900 + 200 = 3100 ms passes the three-second mark, so the delayed start of MainActivity
        // has run and the splash has finished itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingTheSplashEarlyOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back is pressed and the activity is torn down before the delay ends.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Four seconds is past the three-second delay, so a start that was still posted would show
        // up in the assertion below; null means it was dropped, not just delayed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void nothingStoredOpensTheDownloadAtOnce() {
        // No storeExport call here, so the download screen is already started during the main
        // activity's setup.
        MainActivity main = TestSupport.startMain().get();

        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(DownloadNetworkDirectoryActivity.class.getName(), download.getComponent().getClassName());
        // The false default of getBooleanExtra means a missing extra fails this check just as a
        // false one does.
        assertTrue(download.getBooleanExtra(DownloadNetworkDirectoryActivity.DOWNLOAD_IMMEDIATE_KEY, false));
    }

    @Test
    public void mainOpensWithTheMenuAndTheFirstList() throws Exception {
        TestSupport.storeExport(RuntimeEnvironment.getApplication());
        MainActivity main = TestSupport.startMain().get();

        assertTrue(main.getSlidingMenu().isBehindShowing());
        // Five rows in this order; index 1, Offices, is the row the next test clicks.
        assertEquals(List.of("Customer services", "Offices", "Ports", "Contacts", "Map"),
                TestSupport.texts(main.findViewById(R.id.fragmentSlideMenu)));
        ListView list = (ListView) main.findViewById(R.id.listViewNetworkDirectoryItem);
        // This count is tied to the data storeExport writes; changing that data changes the
        // expected number.
        assertEquals(4, list.getAdapter().getCount());
        // Stored and up to date (no service answers): no download screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void pickingAMenuRowSwapsTheContentAndHighlightsTheRow() throws Exception {
        TestSupport.storeExport(RuntimeEnvironment.getApplication());
        MainActivity main = TestSupport.startMain().get();
        ViewGroup rows = (ViewGroup) main.findViewById(R.id.layoutMenuItemList);

        // The click goes to the layoutSlideMenuItem view inside row 1, and settle() runs before
        // the fragment manager is read.
        rows.getChildAt(1).findViewById(R.id.layoutSlideMenuItem).performClick();
        TestSupport.settle();

        Fragment offices = main.getSupportFragmentManager().findFragmentById(R.id.layoutmainContent);
        assertTrue(offices instanceof OfficeListFragment);
        assertFalse(main.getSlidingMenu().isBehindShowing());
        // A selected row has the dark blue background and a visible bar; an unselected row has the
        // logo blue and an INVISIBLE bar, not GONE.
        int selected = main.getResources().getColor(R.color.wss_dark_blue);
        int normal = main.getResources().getColor(R.color.wss_logo_blue);
        assertEquals(normal, ((ColorDrawable) rows.getChildAt(0).getBackground()).getColor());
        assertEquals(selected, ((ColorDrawable) rows.getChildAt(1).getBackground()).getColor());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.layoutMenuItemSelectedBar).getVisibility());
        assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.layoutMenuItemSelectedBar).getVisibility());

        // Back on a row shown before, its own list comes back, not a second one.
        rows.getChildAt(0).findViewById(R.id.layoutSlideMenuItem).performClick();
        // Row 0 and then row 1 are clicked with one settle after both; assertSame needs the very
        // same fragment instance that row 1 showed before.
        rows.getChildAt(1).findViewById(R.id.layoutSlideMenuItem).performClick();
        TestSupport.settle();
        assertSame(offices, main.getSupportFragmentManager().findFragmentById(R.id.layoutmainContent));
    }

    @Test
    public void backOpensTheMenuAndThenLeaves() throws Exception {
        TestSupport.storeExport(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> controller = TestSupport.startMain();
        MainActivity main = controller.get();
        // The menu starts open, so it is closed first to give the first back press something to
        // open.
        main.toggle();
        assertFalse(main.getSlidingMenu().isBehindShowing());

        // With the menu closed, back opens it and the activity stays.
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(main.getSlidingMenu().isBehindShowing());
        assertFalse(main.isFinishing());

        // With the menu open, the second back finishes the activity.
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aDeclinedUpdateIsOfferedAgainAfterTwentyFourHours() {
        long hour = 3600000L;
        // No stored decline date means the prompt is shown.
        assertTrue(MainActivity.shouldPromptForNewUpdate(null));
        // 23 h 59 min is one minute under 24 h, so no prompt; the one-minute margins on both sides
        // keep the test off the exact boundary.
        assertFalse(MainActivity.shouldPromptForNewUpdate(new Date(System.currentTimeMillis() - 23 * hour - 59 * 60000L)));
        // 24 h 1 min is past the limit, so the prompt comes back.
        assertTrue(MainActivity.shouldPromptForNewUpdate(new Date(System.currentTimeMillis() - 24 * hour - 60000L)));
    }
}
