/*
 * Tests the keyboard input service against the try-it screen. bind builds UseKbdActivity, focuses
 * its et field, sets up a service subclass, binds the input view to the field's input connection
 * and adds it to the activity so it is laid out. press finds a key by its first code and taps its
 * centre, so committed text lands in the field. The assertions then read the field, the radio
 * group of sets and the keyboard's shift and mode. Each test calls bind itself, after the drain
 * that runs before every test.
 */
package com.meltedex.fonter.keyboard;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;

import c.d.b.c.b.l.e_2;

import com.meltedex.fonter.Base;
import com.meltedex.fonter.R;
import com.meltedex.fonter.UseKbdActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

public class KeyboardTest extends Base {

    /**
     * Counts hideWindow calls instead of hiding the window, so a test can check that the hide
     * button reached the service.
     */
    public static class Service extends AppKeyboardInputService {
        int hidden;

        @Override
        public void hideWindow() {
            hidden++;
        }
    }

    Service service;
    View input;
    AppKeyboardView keyboard;
    EditText field;

    /** The try-it screen's field, with the input view shown below it. */
    void bind() throws Exception {
        // Reports window focus to the activity before the field takes focus and hands out its
        // input connection.
        Activity activity = Robolectric.buildActivity(UseKbdActivity.class).setup().windowFocusChanged(true).get();
        field = activity.findViewById(R.id.et);
        field.requestFocus();
        service = Robolectric.setupService(Service.class);
        input = bindKeyboard(service, field.onCreateInputConnection(new EditorInfo()));
        // Adding the input view to the activity's content is what gets it measured and laid out.
        // The idle that follows runs that pass, so keyboardView has a size before press draws it.
        activity.addContentView(input, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ShadowLooper.idleMainLooper();
        keyboard = service.keyboardView;
    }

    @Before
    public void start() throws Exception {
        drain();
    }

    Keyboard.Key key(int code) {
        // Takes the first key whose primary code matches. get() throws NoSuchElementException when
        // the shown keyboard has no such key, so a wrong code fails the test right here.
        return keyboard.getKeyboard().getKeys().stream().filter(k -> k.codes[0] == code).findFirst().get();
    }

    /** Taps each key of the shown keyboard in turn, drawing it after each, as a phone does. */
    void press(int... codes) {
        for (int code : codes) {
            Keyboard.Key key = key(code);
            // Down and up at the key's centre, 20 ms apart, make a plain tap rather than a long
            // press.
            float x = key.x + key.width / 2f, y = key.y + key.height / 2f;
            long t = SystemClock.uptimeMillis();
            keyboard.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            keyboard.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
            // Needs the keyboard laid out by bind, since createBitmap throws on a zero width or
            // height.
            keyboard.draw(new Canvas(Bitmap.createBitmap(keyboard.getWidth(), keyboard.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    @Test
    public void oneButtonPerSetFirstAppliedAndChoosingSwitches() throws Exception {
        bind();
        // Three sets give three radio buttons. The first is checked and applied at bind, which is
        // why the set starts as circle before any choice.
        assertEquals(3, service.typeRadioGroup.getChildCount());
        RadioButton second = (RadioButton) service.typeRadioGroup.getChildAt(1);
        assertEquals("𝐁𝐨𝐥𝐝", second.getText().toString());
        assertTrue(((RadioButton) service.typeRadioGroup.getChildAt(0)).isChecked());
        assertEquals("circle", keyboard.currentKeysBean.dataKey);
        second.setChecked(true);
        assertEquals("bold", keyboard.currentKeysBean.dataKey);
    }

    @Test
    public void setsNotLoadedYetAreLoadedThroughTheDispatcher() throws Exception {
        // With e_2.keysBeans replaced by an empty list, the extra drain after bind comes before
        // the count. The same three buttons and the small set must then still appear.
        e_2.keysBeans = new ArrayList<>();
        bind();
        drain();
        assertEquals(3, service.typeRadioGroup.getChildCount());
        ((RadioButton) service.typeRadioGroup.getChildAt(2)).setChecked(true);
        assertEquals("small", keyboard.currentKeysBean.dataKey);
    }

    @Test
    public void letterKeysCommitTheSetsCharacters() throws Exception {
        bind();
        // Shift lasts for one key only. In the circle set, code 0 gives ⓐ; shift and then code 1
        // give Ⓑ. Switching sets keeps the text already committed, so the field ends as ⓐⒷ𝐜𝐃ᴇ with
        // shift off.
        press(0, -1, 1);
        ((RadioButton) service.typeRadioGroup.getChildAt(1)).setChecked(true);
        press(2, -1, 3);
        ((RadioButton) service.typeRadioGroup.getChildAt(2)).setChecked(true);
        press(-1, 4);
        assertEquals("ⓐⒷ𝐜𝐃ᴇ", field.getText().toString());
        assertFalse(keyboard.shifted);
    }

    @Test
    public void symbolPagesCycleWithShiftAndAbcReturns() throws Exception {
        bind();
        // -103 opens the symbol pages, and key -1 there shows the page number. Code 0 on page 1
        // commits "1", and shift steps to 2/6. Four more steps reach 6/6, where codes 0 and 4
        // commit the two emoji, and one more wraps back to 1/6. -102 then returns to mode 0.
        press(-103, 0, -1);
        assertEquals("2/6", key(-1).label.toString());
        press(-1, -1, -1, -1);
        assertEquals("6/6", key(-1).label.toString());
        press(0, 4, -1);
        assertEquals("1/6", key(-1).label.toString());
        press(-102);
        assertEquals(0, keyboard.mode);
        assertEquals("1😀😭", field.getText().toString());
    }

    @Test
    public void numberKeysAndControls() throws Exception {
        bind();
        int[] pickers = countPickers();
        // -2 opens the number page, whose codes 0 to 15 commit "1234567890,-@.&^". After -102
        // brings the letters back, the remaining keys add only ",." and a newline. The idle lets
        // posted work run, after which exactly one picker must have been counted.
        press(-2);
        for (int code = 0; code < 16; code++) {
            press(code);
        }
        press(-102, 44, 46, 54, 95, -4, -105);
        ShadowLooper.idleMainLooper();
        assertEquals("1234567890,-@.&^,.\n", field.getText().toString());
        assertEquals(1, pickers[0]);
        // The hide button must reach hideWindow once, which the Service subclass counts.
        input.findViewById(R.id.kbg_hidden).performClick();
        assertEquals(1, service.hidden);
    }

    @Test
    public void enterInASingleLineFieldReachesItsEditorActionOnRelease() throws Exception {
        bind();
        List<Integer> actions = new ArrayList<>();
        field.setSingleLine();
        // Records the action of each KeyEvent handed to the field's editor-action listener.
        field.setOnEditorActionListener((v, id, event) -> actions.add(event.getAction()));
        press(-4);
        // Lets any work the enter key posted run before the check. A single-line field must then
        // get both the down and the up event, in that order.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP), actions);
    }
}
