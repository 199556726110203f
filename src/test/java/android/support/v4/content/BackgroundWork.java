package android.support.v4.content;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs the main looper until the support loaders (ModernAsyncTask's own pool, which Robolectric does
 * not flush) and the AsyncTasks have finished and nothing is left to deliver.
 */
public final class BackgroundWork {

    private BackgroundWork() {
    }

    public static void finish() {
        ThreadPoolExecutor loaders = (ThreadPoolExecutor) ModernAsyncTask.THREAD_POOL_EXECUTOR;
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // A 30 s bound, so a task that never ends fails the test instead of hanging it.
        long deadline = System.currentTimeMillis() + 30000;
        // Three quiet passes in a row, about 10 ms apart, are needed because a delivered result
        // may start new work; any busy pass resets the count.
        for (int quiet = 0; quiet < 3;) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Background work did not finish");
            }
            // Results posted to the main looper are delivered before the pools are checked.
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = loaders.getActiveCount() > 0 || !loaders.getQueue().isEmpty()
                    || tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()
                    || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure instead of looping on.
                throw new AssertionError(e);
            }
        }
    }
}
