/*
 * Callers add callbacks and one party calls complete. Callbacks then run, in the order added, on
 * the thread that completed the queue, or on the adding thread when they are added afterwards.
 * TaskQueueCallback links two queues so that a failed result queue ends a task queue with the
 * logged error.
 */
package app.ui.task;

import app.ui.service.billing.ErrorHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A result that arrives once, with error set when it failed. Callbacks added before it arrives are
 * queued and dispatched on completion; those added after are dispatched at once.
 */
public class AsyncTaskQueue<T> {

    public interface Callback {
        void onComplete(AsyncTaskQueue queue);
    }

    public long startTime;

    /**
     * Guards completed and callbacks together, so complete and addCallback see one consistent
     * state.
     */
    public final Object lock = new Object();

    public boolean completed;

    public final List<Callback> callbacks = new ArrayList<>();

    public T result;

    public Exception error;

    /**
     * Called when the first callback is queued; nothing else needs to start.
     */
    public void onStarted() {
    }

    public boolean isCompleted() {
        synchronized (lock) {
            return completed;
        }
    }

    public void dispatch(List<Callback> list) {
        for (Callback callback : list) {
            callback.onComplete(this);
        }
    }

    public void addCallback(Callback callback) {
        if (!isCompleted()) {
            // The first callback stamps startTime and calls onStarted; later ones leave both
            // alone.
            if (startTime == 0L) {
                startTime = System.currentTimeMillis();
                onStarted();
            }
            boolean added = false;
            synchronized (lock) {
                // Rechecked under the lock because complete may have run since isCompleted
                // returned false. Without this check, a callback added after complete copied the
                // list would never run.
                if (!completed) {
                    callbacks.add(callback);
                    added = true;
                }
            }
            // Not added means complete won, so the callback runs now with the stored result.
            if (!added && isCompleted()) {
                dispatch(Collections.singletonList(callback));
            }
        } else {
            dispatch(Collections.singletonList(callback));
        }
    }

    /**
     * Sets the result, or the error when it failed; only the first call counts.
     */
    public void complete(T result, Exception error) {
        List<Callback> queued;
        synchronized (lock) {
            // A second complete, such as a store answer after a cancel, returns here without
            // changing result or error.
            if (completed) {
                return;
            }
            this.result = result;
            this.error = error;
            completed = true;
            // The list is copied and cleared under the lock and dispatched outside it. Callbacks
            // therefore run without holding lock, and any addCallback they make dispatches at
            // once.
            queued = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        dispatch(queued);
    }

    /**
     * Hands the result queue's failure on to the task queue; a success is left to the purchase.
     */
    public static class TaskQueueCallback implements Callback {

        public final AsyncTaskQueue resultQueue;

        public final AsyncTaskQueue taskQueue;

        public final ErrorHandler errorHandler;

        public TaskQueueCallback(AsyncTaskQueue resultQueue, AsyncTaskQueue taskQueue, ErrorHandler errorHandler) {
            this.resultQueue = resultQueue;
            this.taskQueue = taskQueue;
            this.errorHandler = errorHandler;
        }

        @Override
        public void onComplete(AsyncTaskQueue queue) {
            // Reads resultQueue, not the queue passed in. With no error it does nothing and leaves
            // taskQueue to be completed by the purchase's answer.
            if (resultQueue.error != null) {
                taskQueue.complete(null, errorHandler.handle(resultQueue.error));
            }
        }
    }
}
