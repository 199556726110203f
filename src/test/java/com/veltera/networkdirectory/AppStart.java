/*
 * Walks the app screen by screen as a user would, starting with the launch intent's activity.
 * After each step it drains background work and the looper's timed messages, then follows the
 * activity the current one asked for, or returns to the one below when the current one finishes. A
 * deque of controllers mirrors the activity stack: the top is paused and stopped before a new one
 * is pushed, and it is restarted once it is uncovered. The walk ends when a screen settles with
 * nothing more to start, or when an intent leaves the app. show logs and draws each screen it
 * reaches.
 */
package com.veltera.networkdirectory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.content.BackgroundWork;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Starts the app as a user does, with Robolectric as its host: the launcher activity that the manifest
 * names, then each activity the app asks for in turn, with the main looper and the loaders run between
 * them. Prints each screen it reaches and draws it to target/screens/. Not part of the test run:
 * README, "Start the app".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private final File screens = new File("target/screens");
    /**
     * Counts the drawn screens so the files sort in visit order, e.g. 01-, 02-.
     */
    private int screenCount;

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Deque<ActivityController<? extends Activity>> backStack = new ArrayDeque<>();
        Intent next = launch;
        // Goes on while an activity has been asked for, or while one remains to go back to.
        while (next != null || !backStack.isEmpty()) {
            if (next != null) {
                if (!backStack.isEmpty()) {
                    backStack.peek().pause().stop();
                }
                // The class is loaded by name from the component, which is why component-less
                // intents are stopped further down before they could reach this line.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
                backStack.push(controller);
                show(controller.get(), "started");
            } else {
                ActivityController<? extends Activity> controller = backStack.peek();
                controller.restart().start().resume();
                show(controller.get(), "back to");
            }
            // The first drain finishes work begun at creation before the clock is moved; the
            // second finishes work that the timed steps began.
            BackgroundWork.finish();
            // Lets the app's timed steps run: the 3 s splash and the menu that opens after 0.5 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            BackgroundWork.finish();
            Activity current = backStack.peek().get();
            next = shadowOf(current).getNextStartedActivity();
            // An intent with no component is meant for another app, such as a call or a map, so
            // the walk stops there.
            if (next != null && next.getComponent() == null) {
                System.out.println("Leaving the app: " + next);
                return;
            }
            // A finishing activity is popped and destroyed; on the next pass any activity it
            // started goes on top, or else the one below resumes.
            if (current.isFinishing()) {
                backStack.pop().pause().stop().destroy();
            } else if (next == null) {
                show(current, "settled on");
                return;
            }
        }
    }

    /**
     * A showing dialog covers the activity, so its window is drawn instead and the file name gets
     * "-dialog". Idling first lets pending layout run. The size is clamped to at least 1 because
     * Bitmap.createBitmap rejects a zero width or height.
     */
    private void show(Activity activity, String how) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean onDialog = dialog != null && dialog.isShowing();
        String name = activity.getClass().getSimpleName() + (onDialog ? "-dialog" : "");
        System.out.println("Screen " + how + ": " + name);
        shadowOf(Looper.getMainLooper()).idle();
        View view = (onDialog ? dialog.getWindow() : activity.getWindow()).getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++screenCount, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  drawn to " + file);
    }
}
