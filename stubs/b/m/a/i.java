package b.m.a;

import android.app.FragmentManager;

/**
 * Stand-in for the support library's fragment manager under its shrunk name: holds the
 * framework's FragmentManager.
 */
public class i {

    public final FragmentManager a;

    public i(FragmentManager a) {
        this.a = a;
    }
}
