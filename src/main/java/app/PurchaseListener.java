/*
 * Called with the finished purchase queue, it reads only the queue's error. No error marks the
 * activity registered and relabels its button to start. The dialog is built first so its warning
 * flag is set before show.
 */
package app;

import app.ui.dialog.RemindDialog;
import app.ui.task.AsyncTaskQueue;

import com.meltedex.fonter.CostActivity;
import com.meltedex.fonter.R;

/**
 * Shows the purchase's end on the setup screen: a subscriber's message, or a warning.
 */
public class PurchaseListener implements AsyncTaskQueue.Callback {

    public final CostActivity activity;

    public PurchaseListener(CostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(AsyncTaskQueue queue) {
        RemindDialog dialog = new RemindDialog(activity);
        dialog.warning = queue.error != null;
        if (!dialog.warning) {
            activity.registered = true;
            activity.btnSbsOrStart.setText(R.string.btn2_start);
        }
        dialog.show();
    }
}
