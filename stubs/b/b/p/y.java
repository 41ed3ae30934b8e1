package b.b.p;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the support library's text view under its shrunk name.
 */
public class y extends TextView {

    public y(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
