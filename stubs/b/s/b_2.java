package b.s;

import android.app.Application;

/**
 * Stand-in for the support library's application base under its shrunk name.
 */
public class b_2 extends Application {
}
