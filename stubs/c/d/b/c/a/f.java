package c.d.b.c.a;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ads SDK's banner view under its shrunk name; no ad service can be reached
 * here, so the view stays empty.
 */
public class f extends View {

    public String adUnitId;

    public e_2 adSize;

    public f(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(e_2 adSize) {
        this.adSize = adSize;
    }

    /**
     * Loads an ad for the request; none is served.
     */
    public void a(d_2 request) {
    }
}
