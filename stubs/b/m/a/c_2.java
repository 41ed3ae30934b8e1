package b.m.a;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Stand-in for the support library's dialog fragment under its shrunk name, on the framework's
 * DialogFragment: d is the style, e the theme, i the dialog it shows.
 */
public class c_2 extends DialogFragment {

    public int d;

    public int e;

    public Dialog i;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(d, e);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        i = super.onCreateDialog(savedInstanceState);
        return i;
    }

    /**
     * Dismisses; the first flag allows the loss of saved state.
     */
    public void a(boolean allowStateLoss, boolean fromOnDismiss) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    public void d(i manager, String tag) {
        show(manager.a, tag);
    }
}
