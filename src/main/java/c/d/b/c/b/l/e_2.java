/*
 * Holds static helpers for screen size, dp conversion, keyboard detection and logging, plus the
 * key-set store. G parses keys.json into keysBeans and keysData, which q, o and s then read.
 */
package c.d.b.c.b.l;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import app.font.core.model.KeysBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The app's static helpers, and the key sets loaded from the keys.json asset.
 */
public class e_2 {

    public static List<KeysBean> keysBeans = new ArrayList<>();

    public static JSONObject keysData = new JSONObject();

    /**
     * Whether this app's keyboard is among the enabled input methods.
     */
    public static boolean B(Context context) {
        String ids = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS);
        // The trailing slash stops a package that merely starts with this name from matching:
        // com.x.a/ is not found in com.x.ab/.Svc.
        return ids != null && ids.contains(context.getPackageName() + "/");
    }

    public static int r(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int k(Context context, float dp) {
        // Rounds to nearest by adding 0.5 before truncating: 10 dp at density 2.75 gives 27.5 +
        // 0.5, so 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void G(Context context) {
        try (InputStream in = context.getAssets().open("keys.json")) {
            // The \A delimiter makes next() return the whole stream. An empty file makes next()
            // throw, and the catch below logs it.
            JSONObject data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            JSONArray sets = data.getJSONArray("sets");
            List<KeysBean> beans = new ArrayList<>();
            for (int i = 0; i < sets.length(); i++) {
                JSONObject set = sets.getJSONObject(i);
                KeysBean bean = new KeysBean();
                bean.name = set.getString("name");
                bean.dataKey = set.getString("dataKey");
                // getString and getBoolean throw on a missing or mistyped field, which fails the
                // whole load.
                bean.isArray = set.getBoolean("isArray");
                bean.hasShift = set.getBoolean("hasShift");
                beans.add(bean);
            }
            // Both are replaced only after every set has parsed, so a failed load keeps the
            // earlier data.
            keysData = data;
            keysBeans = beans;
        } catch (Exception e) {
            K1("key sets not loaded", e);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public static List<KeysBean> q() {
        return keysBeans;
    }

    public static JSONArray o(String key) {
        return keysData.optJSONArray(key);
    }

    public static String s(String key) {
        // Returns null, not a default text, when the key is absent.
        return keysData.optString(key, null);
    }

    public static void K1(String message, Throwable t) {
        Log.w("e_2", message, t);
    }
}
