/*
 * Only the first complete counts, so after a cancel the store's late answer is ignored. The
 * queue's callbacks see the CancellationException.
 */
package app.ui.service.billing;

import android.content.DialogInterface;

import app.ui.task.AsyncTaskQueue;

import java.util.concurrent.CancellationException;

/**
 * Cancelling the loading dialog cancels the pending details load.
 */
public class LoadListener implements DialogInterface.OnCancelListener {

    public final AsyncTaskQueue queue;

    /**
     * skuManager is not kept.
     */
    public LoadListener(SkuManager skuManager, AsyncTaskQueue queue) {
        this.queue = queue;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        queue.complete(null, new CancellationException("details load cancelled"));
    }
}
