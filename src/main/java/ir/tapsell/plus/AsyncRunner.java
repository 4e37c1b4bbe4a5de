package ir.tapsell.plus;

import android.os.Handler;
import android.os.Looper;

/**
 * Queues a task to run later on the main thread.
 */
public class AsyncRunner {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void run(Runnable task) {
        // Returns before the task runs, even when called on the main thread.
        handler.post(task);
    }
}
