/*
 * Robolectric runner base for the app tests. It drains background work, binds the keyboard
 * service, counts input-method picker openings and resets shared static state after every test.
 */
package com.meltedex.fonter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;

import android.inputmethodservice.InputMethodService;

import app.font.core.support.task.TaskDispatcher;

import c.a.a.a.StoreClient;
import c.d.b.c.a.InterstitialAd;
import c.d.b.c.f.a.q42;

import com.android.internal.view.IInputMethodManager;
import com.meltedex.fonter.keyboard.AppKeyboardInputService;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public abstract class Base {

    /** Lets the background tasks end, then runs what they posted to the main thread. */
    public static void drain() throws Exception {
        // TaskDispatcher has one thread, so the empty task finishes only after all earlier tasks.
        // Idling the main looper afterwards then runs the onFinish calls they posted.
        TaskDispatcher.getInstance().executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Binds the keyboard service to an input connection and makes its input view, as a phone
     * does. A phone gives the service a context of its own, so its views belong to it; Robolectric
     * gives it the application's, so its inflater is set to the service's context first.
     */
    public static <T extends AppKeyboardInputService> View bindKeyboard(T service, InputConnection ic) {
        ReflectionHelpers.setField(service, "mInflater", LayoutInflater.from(service).cloneInContext(service));
        View input = service.onCreateInputView();
        ((InputMethodService.InputMethodImpl) service.onCreateInputMethodInterface())
                .bindInput(new InputBinding(ic, null, 0, 0));
        // The input is bound first, so onStartInputView runs with ic already attached.
        service.onStartInputView(new EditorInfo(), false);
        return input;
    }

    /** Counts the openings of the input-method picker at the system service that opens it. */
    public static int[] countPickers() {
        Class<?> invoker = ReflectionHelpers.loadClass(Base.class.getClassLoader(),
                "android.view.inputmethod.IInputMethodManagerGlobalInvoker");
        // The real service is kept so the proxy can forward every call to it.
        Object service = ReflectionHelpers.callStaticMethod(invoker, "getService");
        // An array lets the lambda raise the count and the caller read it later through count[0].
        int[] count = {0};
        ReflectionHelpers.setStaticField(invoker, "sServiceCache", Proxy.newProxyInstance(Base.class.getClassLoader(),
                new Class<?>[] {IInputMethodManager.class}, (proxy, method, args) -> {
                    // Only picker requests are counted; the call still reaches the real service.
                    if (method.getName().equals("showInputMethodPickerFromClient")) {
                        count[0]++;
                    }
                    return method.invoke(service, args);
                }));
        return count;
    }

    /**
     * These static fields outlive a test. Resetting them means each test starts with no products
     * or purchases, approval off, and served and shown at 0.
     */
    @After
    public void resetStandIns() {
        StoreClient.products.clear();
        StoreClient.purchases.clear();
        StoreClient.approve = false;
        q42.served = 0;
        InterstitialAd.shown = 0;
    }
}
