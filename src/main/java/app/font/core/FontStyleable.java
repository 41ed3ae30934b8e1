/*
 * Holds the one-attribute array for reading myFont, whose value is at index 0.
 */
package app.font.core;

import com.meltedex.fonter.R;

public class FontStyleable {

    public static final int[] myFont = {R.attr.myFont};
}
