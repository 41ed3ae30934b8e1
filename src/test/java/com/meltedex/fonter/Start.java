/*
 * Drives the app under Robolectric and asserts nothing. It resolves the package's launch intent to
 * an activity class and sets it up. It then advances the main looper so the launcher can start its
 * next activity, and builds that one too. Last, it sets up the keyboard service and binds its
 * input view to a detached EditText's input connection. Each stage goes through show, which prints
 * the visible texts via the recursive print and renders the view to a PNG, so each view must
 * already have a non-zero size.
 */
package com.meltedex.fonter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.meltedex.fonter.keyboard.AppKeyboardInputService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The app's start, with Robolectric as the phone: the launcher screen, the screen it routes to
 * after 3 s, and the keyboard's input view, each printed as its texts and drawn to target/*.png.
 * Run by the README's start command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // open reads the component of this intent, so the package must have a launcher activity;
        // otherwise the intent is null and open throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity first = open(launch);
        show("1-launch", first, first.getWindow().getDecorView());
        // Moves the main looper's clock three seconds ahead so work the launch screen posted with
        // a delay runs. getNextStartedActivity then returns the intent its startActivity recorded,
        // or null if nothing was started, in which case open throws.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Activity next = open(shadowOf(first).getNextStartedActivity());
        // One more second lets work the second screen posts on setup run before it is printed and
        // drawn.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        show("2-after-3s", next, next.getWindow().getDecorView());
        AppKeyboardInputService service = Robolectric.setupService(AppKeyboardInputService.class);
        // The EditText is never attached to a window; it only supplies an input connection for
        // bindKeyboard.
        View input = Base.bindKeyboard(service, new EditText(app).onCreateInputConnection(new EditorInfo()));
        // The input view sits in no window, so nothing lays it out: it is measured at the
        // display's exact width and at whatever height it asks for, then placed at the origin so
        // show gets a non-zero bitmap size.
        input.measure(View.MeasureSpec.makeMeasureSpec(app.getResources().getDisplayMetrics().widthPixels,
                View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        input.layout(0, 0, input.getMeasuredWidth(), input.getMeasuredHeight());
        show("3-keyboard", service, input);
    }

    /**
     * The intent must carry an explicit component whose class is an Activity; setup() then runs
     * create, start, postCreate, resume and visible, so the decor view is laid out before show.
     */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void show(String name, Context shown, View view) throws Exception {
        System.out.println("== " + name + ": " + shown.getClass().getSimpleName());
        print(view);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws FileNotFoundException.
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   drawn to " + file);
    }

    /**
     * A depth-first walk in child order; an invisible or gone view returns before its children, so
     * its whole subtree is skipped. Buttons and edit fields are TextViews too, so their non-empty
     * texts print.
     */
    public static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
