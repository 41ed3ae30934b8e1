/*
 * Base for activities; k wraps the platform fragment manager in a new i on every call.
 */
package app.ui.base;

import android.app.Activity;
import android.view.Window;

import b.m.a.i;

public class BaseActivity extends Activity {

    /**
     * Called after super.onCreate and before setContentView: the screens show no title bar.
     */
    public void prepareWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public i k() {
        return new i(getFragmentManager());
    }
}
