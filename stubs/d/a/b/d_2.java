package d.a.b;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the attribution SDK under its shrunk name; no attribution service can be reached
 * here. A session answers with the link data of the Uri it is handed: its query parameters.
 */
public class d_2 {

    public static d_2 instance;

    public interface f {
        void a(JSONObject params, d.a.b.f error);
    }

    public static d_2 h(Context context) {
        instance = new d_2();
        return instance;
    }

    public static d_2 i() {
        return instance;
    }

    public void o(f callback, Uri data, Activity activity) {
        JSONObject params = new JSONObject();
        if (data != null && data.isHierarchical()) {
            for (String name : data.getQueryParameterNames()) {
                try {
                    params.put(name, data.getQueryParameter(name));
                } catch (JSONException e) {
                }
            }
        }
        callback.a(params, null);
    }
}
