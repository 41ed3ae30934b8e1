/*
 * The singleton is set by LibraryInitializer, and getInstance returns null before that. record
 * replaces any earlier purchase, so the last one recorded wins.
 */
package app.ui.service.billing;

import app.billing.model.PurchaseInfo;

import org.json.JSONObject;

/**
 * Keeps this install's purchase, as the store reports it.
 */
public class BillingManager {

    public static BillingManager instance;

    public String accountKey;

    public PurchaseInfo purchaseInfo;

    public static BillingManager getInstance() {
        return instance;
    }

    /**
     * The key the store files this app's purchases under: its package name.
     */
    public String getAccountKey() {
        return accountKey;
    }

    public boolean isPurchased() {
        // Returns false before any record, without a null error.
        return purchaseInfo != null && purchaseInfo.active;
    }

    public void record(JSONObject purchase) {
        PurchaseInfo info = new PurchaseInfo();
        info.active = true;
        info.orderId = purchase.optString("orderId");
        // The opt getters never throw on missing keys; a missing autoRenewing reads as false.
        info.autoRenewing = purchase.optBoolean("autoRenewing");
        info.token = purchase.optString("purchaseToken");
        purchaseInfo = info;
    }
}
