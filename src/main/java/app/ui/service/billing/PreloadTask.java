/*
 * Both the constructor and onComplete ignore their arguments, so adding it to a queue has no
 * effect beyond being called.
 */
package app.ui.service.billing;

import app.ui.task.AsyncTaskQueue;

/**
 * The preload step queued first on the purchase: the details were loaded before the purchase
 * began, so nothing is left to do when it ends.
 */
public class PreloadTask implements AsyncTaskQueue.Callback {

    public PreloadTask(SkuManager skuManager) {
    }

    @Override
    public void onComplete(AsyncTaskQueue queue) {
    }
}
