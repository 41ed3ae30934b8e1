/*
 * Dialog fragment that shows a progress view, centered at wrap-content size with no dimming. The
 * layout resource id is kept across recreation through the saved-state bundle. onCancel hands
 * cancellation to an optional listener. The cancelable flag is copied to the dialog each time
 * onStart runs, so callers set both fields before the fragment starts.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import b.m.a.c_2;

import com.meltedex.fonter.R;

@SuppressLint("ValidFragment")
public class LoadingDialogFragment extends c_2 {

    public DialogInterface.OnCancelListener cancelListener;

    /**
     * Copied to the dialog in onStart, so a change made after that only takes effect at the next
     * start.
     */
    public boolean cancelable = true;

    public int layoutResId = R.layout.dlg_progress;

    public TextView messageView;

    public LoadingDialogFragment() {
        this.d = 0;
        this.e = R.style.CustomDialog;

    }

    /**
     * Returns without calling a when the fragment is detached, is being removed, or has no
     * fragment manager.
     */
    public void dismissIfAttached() {
        if (this.isDetached() || this.isRemoving()) {
            return;
        }
        if (this.getFragmentManager() == null) {
            return;
        }

        a(true, false);
    }

    @Override
    public void onStart() {
        // Runs before super.onStart; when i holds no dialog, no window setup happens.
        Dialog dialog = this.i;
        if (dialog != null) {
            dialog.setCancelable(this.cancelable);
            // Touches outside the dialog never cancel it, whatever cancelable says.
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            display.getMetrics(dm);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            // An empty ColorDrawable replaces the window background and dimAmount 0 removes
            // dimming, so only the inflated layout shows over the screen.
            window.setBackgroundDrawable(new ColorDrawable());
            layoutParams.dimAmount = 0.0f;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.AppBaseLoadingTheme);
        }
        super.onStart();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 for a missing key, so 0 is treated as absent and the field's
        // default layout stays.
        if (savedInstanceState != null) {
            int layoutResId = savedInstanceState.getInt("LAYOUT_RES_ID");
            if (layoutResId != 0) {
                this.layoutResId = layoutResId;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes any view with the progress_dialog_root id already in the container before
        // inflating, so creating the view again does not stack a second copy.
        if (container != null) {
            View root = container.findViewById(R.id.progress_dialog_root);
            if (root != null) {
                container.removeView(root);
            }
        }
        View view = inflater.inflate(layoutResId, container, false);
        // Null when the chosen layout has no progress_dialog_text view.
        messageView = view.findViewById(R.id.progress_dialog_text);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("LAYOUT_RES_ID", layoutResId);
        super.onSaveInstanceState(outState);
    }
}
