/*
 * The caller sets startTime, waitTime, listener and showPending, then calls loadAd. onLoaded
 * dismisses any loading dialog, then either counts a failure or schedules DelayedShowTask.
 */
package app.ui.service;

import android.os.Handler;
import android.os.Looper;

import app.ui.dialog.LoadingDialogFragment;

import c.d.b.c.a.InterstitialAd;
import c.d.b.c.a.d_2;

/**
 * Loads an interstitial ad behind the loading dialog and shows it once loaded, when a show is
 * pending.
 */
public class InterstitialController implements InterstitialAd.Listener {

    public interface InterstitialListener {
        boolean isFinishing();
    }

    public InterstitialListener listener;

    public long startTime;

    /**
     * The least time from startTime to the ad being shown.
     */
    public long waitTime;

    public InterstitialAd interstitialAd = new InterstitialAd();

    public boolean showPending;

    public LoadingDialogFragment loadingDialog;

    /**
     * It only ever increases in the code shown, and a failed load also drops any pending show.
     */
    public int failCount;

    /**
     * Failed loads needed before a tap loads again; 0 loads on every tap.
     */
    public int loadThreshold;

    public InterstitialController() {
        interstitialAd.listener = this;
    }

    public void loadAd() {
        interstitialAd.load(new d_2.a_2().a());
    }

    @Override
    public void onLoaded(boolean loaded) {
        if (loadingDialog != null) {
            loadingDialog.dismissIfAttached();
        }
        if (!loaded) {
            failCount++;
            showPending = false;
        } else if (showPending) {
            // A load with no pending show leaves the ad loaded and shows nothing.
            showPending = false;
            // Waits out whatever remains of waitTime. With waitTime 800 and a load 300 ms after
            // startTime, the ad shows 500 ms later; past 800 ms the delay is 0.
            long delay = Math.max(0L, waitTime - (System.currentTimeMillis() - startTime));
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedShowTask(this), delay);
        }
    }
}
