/*
 * Robolectric tests of app start and of the splash, try-it and main screens. The helpers change
 * state the app reads. enableKeyboard writes the enabled input methods setting. purchase adds a
 * reported purchase and reruns SdkInitializer so that BillingManager records it. splash builds the
 * launcher intent with optional link data.
 */
package com.meltedex.fonter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.font.core.support.init.sdk.SdkInitializer;
import app.font.core.support.startup.StartupCallback;
import app.ui.service.billing.BillingManager;
import app.ui.service.billing.SkuManager;

import c.a.a.a.StoreClient;
import c.d.b.c.a.InterstitialAd;
import c.d.b.c.a.f;
import c.d.b.c.b.l.e_2;

import com.meltedex.fonter.foundation.app.AppApplication;
import com.meltedex.fonter.foundation.widget.FontTextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowLooper;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class AppTest extends Base {

    /**
     * These are the same default preferences that StartupCallback writes cacheName into and that
     * the tests read adChannel from.
     */
    static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(AppApplication.instance);
    }

    /** What this app's keyboard being switched on in the phone's settings looks like. */
    static void enableKeyboard() {
        // The value has the package followed by a slash, which is what e_2.B looks for.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ENABLED_INPUT_METHODS, "com.meltedex.fonter/.keyboard.AppKeyboardInputService");
    }

    static void purchase() throws Exception {
        // There is no autoRenewing key, so the recorded purchase has autoRenewing false. Base
        // clears this list after each test.
        StoreClient.purchases.add(new JSONObject().put("orderId", "GPA.1").put("purchaseToken", "t"));
        SdkInitializer.init(AppApplication.instance);
    }

    @Test
    public void appStartReadiesEveryPartAndKeepsTheInstallId() throws Exception {
        // Lets anything the app queued on TaskDispatcher at start finish and post its results
        // before they are read.
        drain();
        AppApplication app = AppApplication.instance;
        assertSame(RuntimeEnvironment.getApplication(), app);
        // keys.json holds three sets, and all of them parsed.
        assertEquals(3, e_2.q().size());
        // Parsing and reprinting the id proves cacheName is a UUID in canonical form.
        assertEquals(app.cacheName, UUID.fromString(app.cacheName).toString());
        assertFalse(BillingManager.getInstance().isPurchased());
        assertEquals("com.meltedex.fonter", BillingManager.getInstance().getAccountKey());
        assertNotNull(SkuManager.instance);
        assertNotNull(d.a.b.d_2.i());
        assertTrue(InterstitialAd.started);
        String id = app.cacheName;
        // A second run finds the stored id and keeps it.
        new StartupCallback().execute(app);
        assertEquals(id, app.cacheName);
        purchase();
        assertTrue(BillingManager.getInstance().isPurchased());
    }

    static ActivityController<FirstActivity> splash(String uri) {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.meltedex.fonter").setData(uri == null ? null : Uri.parse(uri));
        // The launcher entry must be FirstActivity; a null uri leaves the intent without data.
        assertEquals(FirstActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FirstActivity.class, intent).setup();
    }

    static String routed(Activity activity) {
        // Advances the main clock by three seconds so the splash's delayed routing can fire. Null
        // means nothing was started.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void splashStoresTheLinksChannelAndRoutesAfterThreeSeconds() throws Exception {
        // The value of the link's ~channel query should reach the adChannel preference.
        ActivityController<FirstActivity> first = splash("fonter://open?~channel=abc");
        drain();
        assertEquals("abc", preferences().getString("adChannel", null));
        // At 2.9 s nothing has started yet; routed then adds three more seconds.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(first.get()).getNextStartedActivity());
        assertEquals(CostActivity.class.getName(), routed(first.get()));
        // The splash finishes itself once it routes.
        assertTrue(first.get().isFinishing());

        enableKeyboard();
        // With the keyboard on but no purchase, the splash still routes to the setup screen.
        assertEquals(CostActivity.class.getName(), routed(splash(null).get()));
        purchase();
        // Purchase plus keyboard routes to try-it; this link carries an empty channel.
        assertEquals(UseKbdActivity.class.getName(), routed(splash("fonter://open?~channel=").get()));
        drain();
        // The empty channel leaves the stored abc in place.
        assertEquals("abc", preferences().getString("adChannel", null));
    }

    @Test
    public void leavingTheSplashBeforeThreeSecondsCancelsTheRouting() throws Exception {
        ActivityController<FirstActivity> first = splash(null);
        // Paused and stopped before three seconds, no route fires, and with no link no channel is
        // stored.
        first.pause().stop();
        assertNull(routed(first.get()));
        drain();
        assertNull(preferences().getString("adChannel", null));
    }

    @Test
    public void tryItScreenOpensThePickerAndShowsTheImageToNonSubscribers() {
        // Installed before the screen is built, so every picker opening is counted.
        int[] pickers = countPickers();
        Activity activity = Robolectric.buildActivity(UseKbdActivity.class).setup().get();
        activity.findViewById(R.id.btn_tst).performClick();
        // One tap gives one picker opening.
        assertEquals(1, pickers[0]);
        View image = activity.findViewById(R.id.img);
        assertEquals(View.VISIBLE, image.getVisibility());
        int width = e_2.r(activity);
        assertEquals(width, image.getLayoutParams().width);
        // The height keeps the 1125 by 855 ratio using integer division: width 1080 gives 923400 /
        // 1125, so 820.
        assertEquals(width * 855 / 1125, image.getLayoutParams().height);
        // Non-subscribers get no banner child.
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.layout_ads)).getChildCount());

        TextView hint = activity.findViewById(R.id.hint_tv);
        EditText field = activity.findViewById(R.id.et);
        field.setText("ⓐ");
        // Any text hides the hint, and clearing the field brings back hint_txt.
        assertEquals("", hint.getText().toString());
        field.setText("");
        assertEquals(activity.getString(R.string.hint_txt), hint.getText().toString());
    }

    @Test
    public void tryItScreenGivesSubscribersTheBanner() throws Exception {
        purchase();
        Activity activity = Robolectric.buildActivity(UseKbdActivity.class).setup().get();
        LinearLayout ads = activity.findViewById(R.id.layout_ads);
        // For a subscriber the first child of layout_ads is an f, and the image is gone.
        assertTrue(ads.getChildAt(0) instanceof f);
        assertEquals(View.GONE, activity.findViewById(R.id.img).getVisibility());
    }

    @Test
    public void mainScreenAndFontTextViewFonts() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen's content view holds exactly one child.
        assertEquals(1, ((ViewGroup) main.findViewById(android.R.id.content)).getChildCount());
        Activity cost = Robolectric.buildActivity(CostActivity.class).setup().get();
        // The button and the tip use different font files, checked by family name.
        assertEquals("cu_ti.ttf", font(cost.findViewById(R.id.btn_setting)));
        assertEquals("xi_ti.ttc", font(cost.findViewById(R.id.tv_tips1)));
    }

    static String font(FontTextView view) {
        Typeface typeface = view.getTypeface();
        // Reads the family name that Robolectric's typeface shadow recorded for the view's
        // typeface.
        return ((ShadowLegacyTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
    }
}
