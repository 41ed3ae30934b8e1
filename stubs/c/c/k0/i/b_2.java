package c.c.k0.i;

import android.app.Application;

/**
 * Stand-in for the analytics SDK's start call under its shrunk name; no analytics service can be
 * reached here, so nothing is sent.
 */
public class b_2 {

    public static void k(Application application) {
    }
}
