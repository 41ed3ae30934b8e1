/*
 * Keyboard view that switches among three XML keyboards (letters, symbols, numbers), and both
 * draws and commits per-key text looked up from string-keyed data. The mode field picks the
 * lookup: 0 uses the current key set's dataKey with a -0 or -1 shift suffix, 1 uses a token built
 * by a_2.o from page, and 2 uses a fixed 16-character string. Fixed codes such as shift, mode
 * change, done, 44, 46, 54, 95 and several negative values get icons or fixed labels and act as
 * actions or fixed text before any lookup. onDraw and the listener's onKey repeat the same
 * code-to-text rules, so a key types what it shows. onDraw builds previewKeysBean, which onKey
 * reads in symbol mode.
 */
package com.meltedex.fonter.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import app.font.core.model.KeysBean;

import c.a.c.a.a_2;
import c.d.b.c.b.l.e_2;

import com.meltedex.fonter.R;

import org.json.JSONArray;

public class AppKeyboardView extends KeyboardView {

    public Keyboard numberKeyboard;
    public Keyboard letterKeyboard;
    public Keyboard symbolKeyboard;
    /**
     * Toggled by shift only when the current set has hasShift; when true, the -1 data suffix is
     * chosen.
     */
    public boolean shifted;
    /**
     * 0 letters, 1 symbols, 2 numbers; set together with setKeyboard in onKey and reset to 0 by
     * setKeysBean.
     */
    public int mode;
    /**
     * Symbol page from 0 to 5, advanced by shift in symbol mode and wrapped by modulo 6; switching
     * modes or sets leaves it as is.
     */
    public int page = 0;

    public KeysBean currentKeysBean;
    /**
     * Rebuilt on every symbol-mode onDraw and read by onKey in symbol mode; it stays null until
     * such a draw has happened.
     */
    public KeysBean previewKeysBean;

    /**
     * Choosing a set always returns to the unshifted letter keyboard; page is not reset.
     */
    public void setKeysBean(KeysBean keysBean) {
        this.currentKeysBean = keysBean;
        shifted = false;
        mode = 0;
        setKeyboard(letterKeyboard);
        invalidate();
    }

    public AppKeyboardView(Context context, AttributeSet set) {
        super(context, set);
        // All three keyboards are built once and reused; switching modes only swaps which one is
        // attached.
        numberKeyboard = new Keyboard(context, R.xml.xml_fonter_number);
        letterKeyboard = new Keyboard(context, R.xml.xml_fonter_xyz);
        symbolKeyboard = new Keyboard(context, R.xml.xml_fonter_symbol);

        System.out.println("log:" + "init number Keyboard data" + " & letter keyboard data");

        // Starts on letters, matching the default mode 0.
        setKeyboard(letterKeyboard);
        setOnKeyboardActionListener(new KeyActionListener());

    }

    /**
     * Changes only sticky shift keys of the given keyboard. In mode 1 the label shows the page
     * 1-based out of six, e.g. page 2 gives "3/6"; in mode 0 the icon reflects shifted. In mode 2
     * the key is left unchanged.
     */
    public static void updateKeyLabels(AppKeyboardView view, Keyboard keyboard) {

        Resources resources = view.getContext().getResources();

        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.sticky) {
                if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                    if (view.mode == 1) {
                        key.label = (view.page + 1) + "/6";
                    } else if (view.mode == 0) {
                        key.icon = resources.getDrawable(view.shifted ? R.mipmap.key_shift_down : R.mipmap.key_shift_normal);
                    }
                }
            }
        }
    }

    /**
     * Stretches the drawable over the key's whole rectangle and copies the key's current drawable
     * state, so selector drawables show presses; keys with code 0 keep the default state.
     */
    public final void drawKeyIcon(int resId, Canvas canvas, Keyboard.Key key) {
        Drawable drawable = getContext().getResources().getDrawable(resId);
        int[] drawableState = key.getCurrentDrawableState();
        if (key.codes[0] != 0) {
            drawable.setState(drawableState);
        }
        int left = key.x;
        int top = key.y;
        int right = key.width + key.x;
        int bottom = key.height + key.y;
        drawable.setBounds(left, top, right, bottom);
        drawable.draw(canvas);
    }

    /**
     * Draws str centred in the key with a bold paint; color -1 means the keys_color resource.
     * Nothing is drawn when the key has no XML label, even if str is not empty.
     */
    public final void drawKeyLabel(Canvas canvas, Keyboard.Key key, String str, int color) {

        Rect textRect = new Rect();
        textRect.set(key.x, key.y, key.x + key.width, key.y + key.height);

        Paint textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
        // Converts 14sp to pixels and truncates after adding 0.5; for example, scaledDensity 3.0
        // gives (int) 42.5 = 42.
        textPaint.setTextSize((int) (14.f * scaledDensity + 0.5f));
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(color == -1 ? getResources().getColor(R.color.keys_color)  : color);

        if (key.label != null) {
            // textRect is overwritten with the text's own bounds. The baseline is placed half the
            // text height below the key's centre; for a key at y 100 with height 60 and text 20
            // high, it lands at 140.
            textPaint.getTextBounds(str, 0, str.length(), textRect);
            canvas.drawText(str, key.x + key.width / 2, key.y + key.height / 2 + textRect.height() / 2, textPaint);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (Keyboard.Key key : getKeyboard().getKeys()) {
            int code = key.codes[0];
            // The shift icon is only assigned here, outside symbol mode; this loop itself draws
            // nothing for shift.
            if (code == Keyboard.KEYCODE_SHIFT) {
                if (mode != 1) {
                    key.icon = getResources().getDrawable(shifted ? R.mipmap.key_shift_down : R.mipmap.key_shift_normal);
                }
            } else if (code == -101) {
                drawKeyIcon(R.drawable.keyboard_select_switch, canvas, key);
            } else if (code == -105) {
                drawKeyIcon(R.drawable.slt_key_setting, canvas, key);
            } else if (code == -103) {
                drawKeyIcon(R.drawable.slt_key_type_syb, canvas, key);
            } else if (code == -102) {
                // nothing is drawn for this key
            } else if (code == Keyboard.KEYCODE_MODE_CHANGE) {
                drawKeyIcon(R.drawable.slt_key_type_num, canvas, key);
            } else if (code == Keyboard.KEYCODE_DONE) {
                drawKeyIcon(R.drawable.slt_key_enter, canvas, key);
            } else if (code == 44) {
                // Comma and period use the press colour instead of keys_color.
                int color = getResources().getColor(R.color.key_press_color);
                drawKeyLabel(canvas, key, ",", color);
            } else if (code == 46) {
                int color = getResources().getColor(R.color.key_press_color);
                drawKeyLabel(canvas, key, ".", color);
            } else if (code == 95) {
                drawKeyIcon(R.drawable.kbd_delete, canvas, key);
            } else if (code == 54) {
                //空格
                Drawable drawable = getContext().getResources().getDrawable(R.mipmap.key_space);
                int[] drawableState = key.getCurrentDrawableState();
                if (key.codes[0] != 0) {
                    drawable.setState(drawableState);
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                BitmapFactory.decodeResource(getResources(), R.mipmap.key_space, options);
                int keyHeight = key.height;
                int keyWidth = key.width;

                int iconWidth = options.outWidth;
                int top = key.y;
                int bottom = top + keyHeight;
                // The space icon keeps its natural width and is centred horizontally while
                // stretched to the key's height; for example, key width 300 and icon width 200
                // give a margin of 100 and a left offset of 50.
                int margin = Math.abs(keyWidth - iconWidth);

                int left = key.x + margin / 2;
                int right = left + iconWidth;
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(canvas);
            } else if (mode != 2) {
                if (mode == 1) {
                    // A fresh preview set is built on every symbol-mode draw, with a token from
                    // a_2.o("a-", page). Pages 0 and 1 read a string, and pages 2 to 5 read a JSON
                    // array.
                    KeysBean previewKeysBean = new KeysBean();
                    String token = a_2.o("a-", page);
                    if (page > 1) {
                        previewKeysBean.isArray = true;
                    }
                    previewKeysBean.dataKey = token;
                    this.previewKeysBean = previewKeysBean;

                    String keyText = "";
                    if (this.previewKeysBean.isArray) {
                        JSONArray data = e_2.o(token);
                        // The code is an index into the array; codes past the end are shown as the
                        // character with that code, e.g. 65 shows "A".
                        if (code < data.length() && code >= 0) {
                            try {
                                keyText = data.getString(code);
                            } catch (Exception e) {
                            }
                        } else {
                            keyText = String.valueOf((char) code);
                        }
                    } else {
                        String text = e_2.s(token);
                        if ((code < text.length()) && (code >= 0)) {
                            keyText = text.substring(code, code + 1);
                        } else {
                            keyText = String.valueOf((char) code);
                        }
                    }

                    // A failed array read leaves keyText empty, and this check then skips drawing.
                    if (!TextUtils.isEmpty(keyText)) {
                        drawKeyLabel(canvas, key, keyText, -1);
                    }
                } else {
                    // Negative codes get no text in letter mode. The suffix is -1 only when the
                    // set has shift and it is on, e.g. dataKey "x" gives "x-1".
                    if (code >= 0) {
                        boolean isArray = this.currentKeysBean.isArray;

                        String dataKey;
                        if (this.currentKeysBean.hasShift) {
                            if (this.shifted) {
                                dataKey = this.currentKeysBean.dataKey + "-1";
                            } else {
                                dataKey = this.currentKeysBean.dataKey + "-0";
                            }
                        } else {
                            dataKey = this.currentKeysBean.dataKey + "-0";
                        }

                        String keyText = "";

                        if (isArray) {
                            JSONArray data = e_2.o(dataKey);
                            if (code < data.length() && code >= 0) {
                                try {
                                    keyText = data.getString(code);
                                } catch (Exception e) {
                                }
                            } else {
                                keyText = String.valueOf((char) code);
                            }
                        } else {
                            String text = e_2.s(dataKey);
                            if ((code < text.length()) && (code >= 0)) {
                                keyText = text.substring(code, code + 1);
                            } else {
                                keyText = String.valueOf((char) code);
                            }
                        }

                        drawKeyLabel(canvas, key, keyText, -1);
                    }
                }
            } else {
                // Codes 0 to 15 each pick one character of the fixed string, e.g. code 10 gives
                // ","; onKey uses the same string.
                if (code < 16 && code >= 0) {
                    String keyText = "1234567890,-@.&^".substring(code, code + 1);
                    drawKeyLabel(canvas, key, keyText, -1);
                } else if (code == -105) {
                    drawKeyIcon(R.drawable.slt_key_setting, canvas, key);
                }
            }

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // A drag turns key previews off, as a press does in the listener; nothing in this class
        // turns them back on.
        if (me.getAction() == MotionEvent.ACTION_MOVE) {
            setPreviewEnabled(false);
        }
        return super.onTouchEvent(me);
    }


    /**
     * Handles presses for the outer view. It reads and changes the outer mode, page and shifted
     * fields and commits text through the service's current input connection. The swipe, release
     * and text callbacks do nothing.
     */
    public class KeyActionListener implements OnKeyboardActionListener {
        public void swipeRight() {
        }

        public void swipeLeft() {
        }

        public void swipeUp() {
        }

        public void swipeDown() {
        }

        public void onPress(int primaryCode) {

            setPreviewEnabled(false);
        }

        public void onRelease(int primaryCode) {
        }

        public void onKey(int primaryCode, int[] keyCodes) {
            // Casts the view's context to AppKeyboardInputService, so the view works only inside
            // that service.
            InputMethodService ims = (AppKeyboardInputService) getContext();
            InputConnection ic = ims.getCurrentInputConnection();

            String keyText = "";

            // In symbol mode shift turns the page, e.g. page 5 wraps to 0. Otherwise it toggles
            // case, but only for sets with hasShift; for other sets the press is ignored.
            if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                if (mode == 1) {
                    page = (page + 1) % 6;
                    updateKeyLabels(AppKeyboardView.this, symbolKeyboard);
                } else {
                    if (!currentKeysBean.hasShift) {
                        return;
                    }
                    shifted = !shifted;
                    updateKeyLabels(AppKeyboardView.this, letterKeyboard);
                }
                // Redraws every key so onDraw rebuilds the labels for the new page or case.
                invalidateAllKeys();

            } else if (primaryCode == -105) {
                ((InputMethodManager) ims.getSystemService(Context.INPUT_METHOD_SERVICE)).showInputMethodPicker();

            } else if (primaryCode == -102) {
                // Each mode switch attaches a different keyboard and sets the matching mode;
                // shifted and page are kept.
                setKeyboard(letterKeyboard);
                mode = 0;

            } else if (primaryCode == -103) {
                setKeyboard(symbolKeyboard);
                mode = 1;

            } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
                setKeyboard(numberKeyboard);
                mode = 2;

            } else if (primaryCode == Keyboard.KEYCODE_DONE) {
                // Enter is sent as a down and up pair so the editor receives a full key press.
                ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

            } else if (primaryCode == 44) {
                keyText = ",";
                ic.commitText(keyText, 1);

            } else if (primaryCode == 46) {
                keyText = ".";
                ic.commitText(keyText, 1);

            } else if (primaryCode == 54) {
                keyText = " ";
                ic.commitText(keyText, 1);

            } else if (primaryCode == 95) {
                Log.i("--->", "click delete key");
                try {
                    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } catch (Exception e) {
                }
            } else {

                if (mode == 2) {
                    // Same fixed string and indexing as number-mode drawing.
                    keyText = "1234567890,-@.&^".substring(primaryCode, primaryCode + 1);
                    ic.commitText(keyText, 1);
                    return;
                }

                JSONArray data = null;

                if (mode == 1) {

                    // Requires a symbol-mode onDraw to have run first, since only onDraw builds
                    // previewKeysBean; its token is that of the page last drawn.
                    String dataKey = previewKeysBean.dataKey;
                    boolean isArray = previewKeysBean.isArray;
                    if (isArray) {
                        data = e_2.o(dataKey);

                        // An index inside the array commits that entry; past the end, the
                        // character with the code's value is committed instead.
                        if (primaryCode < data.length()) {
                            try {
                                ic.commitText(data.getString(primaryCode), 1);
                            } catch (Exception e) {
                            }
                            return;
                        } else {
                            keyText = String.valueOf((char) primaryCode);
                        }
                    } else {
                        String text = e_2.s(dataKey);
                        if (primaryCode < text.length()) {
                            keyText = text.substring(primaryCode, primaryCode + 1);
                        } else {
                            keyText = String.valueOf((char) primaryCode);
                        }
                    }
                    ic.commitText(keyText, 1);

                } else {
                    String key = "";
                    boolean isArray = currentKeysBean.isArray;

                    // hasShift is not checked here, yet the suffix matches onDraw, because shifted
                    // can only become true for sets with shift and setKeysBean clears it.
                    if (shifted) {
                        key = currentKeysBean.dataKey + "-1";
                    } else {
                        key = currentKeysBean.dataKey + "-0";
                    }

                    if (isArray) {
                        data = e_2.o(key);
                        Log.i("--->", "key:" + key + ";d:" + data);
                    } else {
                        // Negative codes in string sets commit nothing, matching onDraw, which
                        // shows no text for them.
                        if (primaryCode <= -1) {
                            return;
                        }

                        String text = e_2.s(key);

                        if (text != null && primaryCode < text.length()) {
                            keyText = text.substring(primaryCode, primaryCode + 1);
                        } else {
                            keyText = String.valueOf((char) primaryCode);
                        }
                        ic.commitText(keyText, 1);
                        return;
                    }

                    // A null array or an index past the end falls through to committing the code's
                    // own character, e.g. code 97 gives "a".
                    if (data != null && primaryCode < data.length()) {
                        try {
                            ic.commitText(data.getString(primaryCode), 1);
                        } catch (Exception e) {
                        }
                        return;
                    }
                    keyText = String.valueOf((char) primaryCode);
                    ic.commitText(keyText, 1);
                }
            }
        }

        public void onText(CharSequence text) {
        }
    }
}
