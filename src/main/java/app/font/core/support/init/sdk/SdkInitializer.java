/*
 * Each reported purchase goes through BillingManager.record, which replaces the previous one, so
 * the last reported purchase is the one kept. BillingManager.instance must already exist.
 */
package app.font.core.support.init.sdk;

import android.app.Application;

import app.ui.service.billing.BillingManager;

import c.a.a.a.StoreClient;
import c.d.b.c.a.InterstitialAd;

import org.json.JSONObject;

public class SdkInitializer {

    /**
     * Restores the purchases the store reports and starts the ads SDK.
     */
    public static void init(Application application) {
        for (JSONObject purchase : StoreClient.queryPurchases()) {
            BillingManager.getInstance().record(purchase);
        }
        InterstitialAd.initialize(application);
    }
}
