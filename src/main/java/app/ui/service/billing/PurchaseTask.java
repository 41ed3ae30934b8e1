/*
 * Holds the activity and the three ids that are passed to the store. launch hands them, with the
 * product details, to StoreClient.launchBillingFlow and turns the store's answer into the end of
 * the given queue.
 */
package app.ui.service.billing;

import android.app.Activity;

import app.ui.task.AsyncTaskQueue;

import c.a.a.a.StoreClient;
import c.a.a.a.j;

import org.json.JSONObject;

/**
 * Opens the store's purchase flow for the product, carrying the user and channel ids.
 */
public class PurchaseTask {

    public final Activity activity;

    public final String appId;

    public final String userId;

    public final String channelParams;

    /**
     * skuManager is accepted but not kept.
     */
    public PurchaseTask(SkuManager skuManager, Activity activity, String appId, String userId, String channelParams) {
        this.activity = activity;
        this.appId = appId;
        this.userId = userId;
        this.channelParams = channelParams;
    }

    /**
     * The store's answer ends queue: with the purchase, or failed when none was made.
     */
    public void launch(j details, final AsyncTaskQueue queue) {
        StoreClient.launchBillingFlow(activity, details, appId, userId, channelParams, new StoreClient.Listener<JSONObject>() {
            @Override
            public void onAnswer(JSONObject purchase) {
                // A null answer completes the queue with an IllegalStateException, so listeners
                // that check only error see a failure; result is null as well.
                queue.complete(purchase, purchase == null ? new IllegalStateException("not purchased") : null);
            }
        });
    }
}
