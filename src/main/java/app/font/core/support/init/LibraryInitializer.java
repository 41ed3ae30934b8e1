/*
 * Creates fresh billing and SKU singletons and drops any earlier ones. It must run before
 * SdkInitializer, which records through BillingManager.getInstance().
 */
package app.font.core.support.init;

import android.app.Application;

import app.ui.service.billing.BillingManager;
import app.ui.service.billing.SkuManager;

public class LibraryInitializer {

    public static void init(Application application) {
        BillingManager.instance = new BillingManager();
        BillingManager.instance.accountKey = application.getPackageName();
        SkuManager.instance = new SkuManager();
    }
}
