/*
 * onComplete reads preloadQueue, not the queue passed to it.
 */
package app.ui.task;

import app.ui.service.billing.PurchaseTask;

import c.a.a.a.j;

/**
 * Runs when the product details are in: launches the purchase, whose answer ends taskQueue, and
 * ends resultQueue with the launch, or with the details' error.
 */
public class ChainedTask implements AsyncTaskQueue.Callback {

    public final AsyncTaskQueue preloadQueue;

    public final AsyncTaskQueue taskQueue;

    public final PurchaseTask purchaseTask;

    public final AsyncTaskQueue resultQueue;

    public ChainedTask(AsyncTaskQueue preloadQueue, AsyncTaskQueue taskQueue, PurchaseTask purchaseTask,
                       AsyncTaskQueue resultQueue) {
        this.preloadQueue = preloadQueue;
        this.taskQueue = taskQueue;
        this.purchaseTask = purchaseTask;
        this.resultQueue = resultQueue;
    }

    @Override
    public void onComplete(AsyncTaskQueue queue) {
        // A failed details load ends resultQueue with the same error and never launches the
        // purchase.
        if (preloadQueue.error != null) {
            resultQueue.complete(null, preloadQueue.error);
            return;
        }
        // The launch is requested before resultQueue completes, so callbacks on resultQueue run
        // after the store flow was asked for, with taskQueue left to its answer.
        purchaseTask.launch((j) preloadQueue.result, taskQueue);
        resultQueue.complete(preloadQueue.result, null);
    }
}
