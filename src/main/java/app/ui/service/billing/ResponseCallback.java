/*
 * Dismisses the dialog whether or not the load failed, so a failed or cancelled load never leaves
 * it showing.
 */
package app.ui.service.billing;

import app.ui.dialog.LoadingDialogFragment;
import app.ui.task.AsyncTaskQueue;

import c.a.a.a.j;

import java.util.Collections;

/**
 * The details' answer: the loading dialog goes, and details that came are kept by the SkuManager.
 */
public class ResponseCallback implements AsyncTaskQueue.Callback {

    public final SkuManager skuManager;

    public final LoadingDialogFragment dialog;

    public ResponseCallback(SkuManager skuManager, LoadingDialogFragment dialog) {
        this.skuManager = skuManager;
        this.dialog = dialog;
    }

    @Override
    public void onComplete(AsyncTaskQueue queue) {
        dialog.dismissIfAttached();
        if (queue.error == null) {
            // On success, result holds the j the store answered with.
            j details = (j) queue.result;
            // A new single-entry map keyed by the details' productId replaces any earlier map.
            skuManager.skuDetails = Collections.singletonMap(details.b.optString("productId"), details);
        }
    }
}
