/*
 * One shared single-thread executor runs every task in submission order, so a task sees the
 * effects of all earlier tasks. run pairs the background work with a main-thread follow-up.
 */
package app.font.core.support.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks one after another on a background thread.
 */
public class TaskDispatcher {

    public static TaskDispatcher instance;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized TaskDispatcher getInstance() {
        if (instance == null) {
            instance = new TaskDispatcher();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public void run(final Object o, final TaskCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // An exception here ends the task without posting onFinish.
                final Object result = callback.execute(o);
                // This is posted even when run is called from the main thread, so onFinish always
                // comes later and never inline.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish(result);
                    }
                });
            }
        });
    }
}
