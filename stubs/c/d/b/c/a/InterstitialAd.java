package c.d.b.c.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.d.b.c.f.a.q42;

/**
 * Stand-in for the ads SDK's interstitial ad; no ad service can be reached here. A load gets an
 * ad only once the SDK is started and a test's own call has put one in q42.served; otherwise it
 * fails. The answer comes on the main thread a moment later.
 */
public class InterstitialAd {

    public static boolean started;

    public static int shown;

    public final q42 a = new q42();

    public Listener listener;

    public interface Listener {
        void onLoaded(boolean loaded);
    }

    public static void initialize(Context context) {
        started = true;
    }

    public void load(d_2 request) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean loaded = started && q42.served > 0;
                if (loaded) {
                    q42.served--;
                    a.e = new q42.Ad();
                }
                listener.onLoaded(loaded);
            }
        }, 100);
    }

    /**
     * Displays nothing, unlike a real SDK's full-screen interstitial; it only clears the loaded ad
     * and counts the call.
     */
    public void show() {
        a.e = null;
        shown++;
    }
}
