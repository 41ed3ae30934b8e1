/*
 * loadSkuDetails returns its queue at once, and the store's answer completes it later. If the
 * store answers synchronously, the queue completes before it is returned; AsyncTaskQueue then
 * dispatches callbacks added afterwards at once.
 */
package app.ui.service.billing;

import app.ui.task.AsyncTaskQueue;

import c.a.a.a.StoreClient;
import c.a.a.a.j;

import java.util.Map;

public class SkuManager {

    /**
     * Set by LibraryInitializer.
     */
    public static SkuManager instance;

    /**
     * Null until details for the product are in; ResponseCallback keeps them.
     */
    public Map<String, j> skuDetails;

    /**
     * Asks the store for the product's details; the queue fails when the store knows none.
     */
    public AsyncTaskQueue<j> loadSkuDetails(final String sku) {
        final AsyncTaskQueue<j> queue = new AsyncTaskQueue<>();
        StoreClient.querySkuDetails(sku, new StoreClient.Listener<j>() {
            @Override
            public void onAnswer(j details) {
                queue.complete(details, details == null ? new IllegalStateException("no details for " + sku) : null);
            }
        });
        return queue;
    }
}
