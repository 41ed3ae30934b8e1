package c.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the billing library's product details under its shrunk name: b is the store's
 * JSON for the product (productId, price).
 */
public class j {

    public final JSONObject b;

    public j(String json) throws JSONException {
        this.b = new JSONObject(json);
    }
}
