/*
 * Text view that picks a bundled asset font from the myFont styleable attribute: value 1 loads
 * cu_ti.ttf, and any other value, including an absent attribute, loads xi_ti.ttc.
 */
package com.meltedex.fonter.foundation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import b.b.p.y;

import app.font.core.FontStyleable;

public class FontTextView extends y {

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, FontStyleable.myFont);
        // Index 0 is the first attribute of the styleable array; the default 0 sends a missing
        // attribute to the else branch.
        int fontId = typedArray.getInt(0, 0);
        // Recycled right after the one value is read, so the array is not touched again.
        typedArray.recycle();
        Typeface typeface;
        if (fontId == 1) {
            typeface = Typeface.createFromAsset(context.getAssets(), "cu_ti.ttf");
        } else {
            typeface = Typeface.createFromAsset(context.getAssets(), "xi_ti.ttc");
        }
        setTypeface(typeface);
    }
}
