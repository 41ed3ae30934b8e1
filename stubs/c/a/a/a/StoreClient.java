package c.a.a.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the billing library's store client; no store can be reached here. It knows no
 * product and approves no purchase: only a test's own call puts a product in products or sets
 * approve. Answers come on the main thread a moment later, as the store's do.
 */
public class StoreClient {

    public static final Map<String, j> products = new HashMap<>();

    public static final List<JSONObject> purchases = new ArrayList<>();

    public static boolean approve;

    public interface Listener<T> {
        void onAnswer(T answer);
    }

    public static void querySkuDetails(String sku, Listener<j> listener) {
        answer(listener, products.get(sku));
    }

    /**
     * Answers the purchase's JSON when approved, null when not.
     */
    public static void launchBillingFlow(Activity activity, j details, String packageName, String accountId,
                                         String profileId, Listener<JSONObject> listener) {
        JSONObject purchase = null;
        if (approve) {
            try {
                purchase = new JSONObject().put("productId", details.b.optString("productId"))
                        .put("packageName", packageName).put("orderId", "GPA." + (purchases.size() + 1))
                        .put("purchaseToken", UUID.randomUUID().toString()).put("autoRenewing", true)
                        .put("obfuscatedAccountId", accountId).put("obfuscatedProfileId", profileId);
            } catch (JSONException e) {
            }
            purchases.add(purchase);
        }
        answer(listener, purchase);
    }

    public static List<JSONObject> queryPurchases() {
        return purchases;
    }

    public static <T> void answer(final Listener<T> listener, final T answer) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAnswer(answer);
            }
        }, 100);
    }
}
