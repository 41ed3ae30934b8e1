/*
 * Only a queue without error is recorded, and its result must then be the store's purchase
 * JSONObject, or the cast fails.
 */
package app.ui.service.billing;

import app.ui.task.AsyncTaskQueue;

import org.json.JSONObject;

/**
 * Records a purchase that went through.
 */
public class ResultTask implements AsyncTaskQueue.Callback {

    public final BillingManager billingManager;

    public ResultTask(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    @Override
    public void onComplete(AsyncTaskQueue queue) {
        if (queue.error == null) {
            billingManager.record((JSONObject) queue.result);
        }
    }
}
