/*
 * isFinishing is checked when the task runs, not when it is posted, because the screen may start
 * finishing during the delay. listener must be non-null by then.
 */
package app.ui.service;

/**
 * Shows the controller's loaded ad, unless its screen is going away.
 */
public class DelayedShowTask implements Runnable {

    public final InterstitialController controller;

    public DelayedShowTask(InterstitialController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (!controller.listener.isFinishing()) {
            controller.interstitialAd.show();
        }
    }
}
