/*
 * Robolectric tests of the setup screen CostActivity. They cover the two steps and the settings
 * round trip, and the three purchase endings: failed details load, cancelled load and approved
 * purchase. They also cover the ad-backed free path, the guide image background, RemindDialog's
 * two forms and LoadingDialogFragment across recreation. Store products, approval and purchases
 * are set through StoreClient's static fields before the screen opens.
 */
package com.meltedex.fonter;

import static com.meltedex.fonter.AppTest.enableKeyboard;
import static com.meltedex.fonter.AppTest.purchase;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;

import app.ui.dialog.LoadingDialogFragment;
import app.ui.dialog.RemindDialog;
import app.ui.service.billing.BillingManager;
import app.ui.service.billing.SkuManager;

import c.a.a.a.StoreClient;
import c.a.a.a.j;
import c.d.b.c.a.InterstitialAd;
import c.d.b.c.f.a.q42;

import com.meltedex.fonter.foundation.app.AppApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class CostTest extends Base {

    /**
     * Product details JSON with a productId and a price; new j(PRODUCT) builds details from it.
     */
    static final String PRODUCT = "{\"productId\":\"fonter.new.cn\",\"price\":\"€4.99\"}";

    static CostActivity open() {
        return Robolectric.buildActivity(CostActivity.class).setup().get();
    }

    /**
     * Returns the class name of the next started activity, or null; each call consumes one.
     */
    static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Advances the main looper's clock so that posted delays of up to ms run.
     */
    static void idle(int ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** The input-method settings that the settings button opened, answered by the user's return. */
    static void backFromSettings(CostActivity cost) {
        // The settings must have been opened for result with request code 100. Delivering
        // RESULT_OK then runs the screen's onActivityResult.
        ShadowActivity.IntentForResult settings = shadowOf(cost).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(cost).getNextStartedActivity().getAction());
        assertEquals(100, settings.requestCode);
        shadowOf(cost).receiveResult(settings.intent, Activity.RESULT_OK, null);
    }

    static LoadingDialogFragment loading(Activity activity) {
        // Looks the dialog up by the tag it was shown under; null once it is dismissed.
        return (LoadingDialogFragment) activity.getFragmentManager().findFragmentByTag("");
    }

    @Test
    public void stepOneOpensTheSettingsAndTheirResultBringsStepTwo() {
        CostActivity cost = open();
        // Without the keyboard on, the screen opens in step one.
        assertEquals(cost.getString(R.string.step_1), cost.tipsText.getText().toString());
        assertEquals(cost.getString(R.string.step_11), cost.bottomText.getText().toString());
        cost.btnSbsOrStart.performClick();
        cost.bottomText.performClick();
        idle(1000);
        assertNull(ShadowDialog.getLatestDialog());
        // In step one the subscribe button and the bottom text do nothing: no dialog and no
        // started activity, even after a second.
        assertNull(started(cost));

        cost.btnSetting.performClick();
        backFromSettings(cost);
        // The settings result alone moves the screen to step two, even though the keyboard is
        // still off here.
        assertTrue(cost.settingsEnabled);
        // With no details loaded, the text shows $199.99.
        assertEquals("Unlock every font for $199.99 a year.", cost.tipsText.getText().toString());
        assertFalse(cost.isFinishing());
    }

    @Test
    public void aSubscriberBackFromTheSettingsWithTheKeyboardOnGoesToTryIt() throws Exception {
        purchase();
        CostActivity cost = open();
        // A recorded purchase turns the button into start as the screen opens.
        assertEquals(cost.getString(R.string.btn2_start), cost.btnSbsOrStart.getText().toString());
        cost.btnSetting.performClick();
        enableKeyboard();
        backFromSettings(cost);
        // A subscriber who comes back with the keyboard on skips step two and goes straight to
        // try-it, finishing this screen.
        assertEquals(UseKbdActivity.class.getName(), started(cost));
        assertTrue(cost.isFinishing());
    }

    @Test
    public void stepTwoShowsThePriceAndTheFreePathText() throws Exception {
        enableKeyboard();
        // Preset details supply the price shown below.
        SkuManager.instance.skuDetails = Collections.singletonMap("fonter.new.cn", new j(PRODUCT));
        CostActivity cost = open();
        cost.btnSetting.performClick();
        // With the keyboard already on, the settings button opens nothing for result.
        assertNull(shadowOf(cost).getNextStartedActivityForResult());
        assertEquals("Unlock every font for €4.99 a year.", cost.tipsText.getText().toString());
        Spanned bottom = (Spanned) cost.bottomText.getText();
        ForegroundColorSpan[] spans = bottom.getSpans(0, bottom.length(), ForegroundColorSpan.class);
        int split = cost.getString(R.string.step_22).length();
        // The bottom text has two spans: gray up to the length of step_22, then green from there
        // to the end.
        assertEquals(Color.parseColor("#999999"), spans[0].getForegroundColor());
        assertEquals(split, bottom.getSpanEnd(spans[0]));
        assertEquals(Color.parseColor("#04AA5B"), spans[1].getForegroundColor());
        assertEquals(split, bottom.getSpanStart(spans[1]));
        assertEquals(bottom.length(), bottom.getSpanEnd(spans[1]));
    }

    @Test
    public void purchaseWithTheStoreUnpaidEndsInTheWarning() {
        enableKeyboard();
        CostActivity cost = open();
        // No product is in StoreClient.products, so the details load fails.
        cost.btnSbsOrStart.performClick();
        idle(0);
        // The loading dialog is up as soon as the looper runs.
        assertTrue(loading(cost).i.isShowing());
        idle(1000);
        assertNull(loading(cost));
        RemindDialog remind = (RemindDialog) ShadowDialog.getLatestDialog();
        // The failure ends in the warning dialog; nothing is recorded and the button keeps its
        // subscribe text.
        assertTrue(remind.warning);
        assertFalse(BillingManager.getInstance().isPurchased());
        assertEquals(cost.getString(R.string.btn2_txt), cost.btnSbsOrStart.getText().toString());
    }

    @Test
    public void cancellingTheLoadingDialogCancelsTheLoad() throws Exception {
        enableKeyboard();
        // This time the product exists, so only the cancel can stop the purchase.
        StoreClient.products.put("fonter.new.cn", new j(PRODUCT));
        CostActivity cost = open();
        cost.btnSbsOrStart.performClick();
        idle(0);
        // Cancelling completes the load with CancellationException, and the store's later answer
        // is ignored.
        loading(cost).i.cancel();
        idle(1000);
        // No details are kept and no purchase is made, and the warning shows.
        assertNull(SkuManager.instance.skuDetails);
        assertTrue(StoreClient.purchases.isEmpty());
        assertTrue(((RemindDialog) ShadowDialog.getLatestDialog()).warning);
    }

    @Test
    public void approvedPurchaseCarriesTheIdsAndIsRecorded() throws Exception {
        // Drained first so cacheName is set, because the account id is built from it.
        drain();
        enableKeyboard();
        StoreClient.products.put("fonter.new.cn", new j(PRODUCT));
        StoreClient.approve = true;
        // Stores a channel for the purchase to carry.
        PreferenceManager.getDefaultSharedPreferences(AppApplication.instance).edit().putString("adChannel", "abc").commit();
        CostActivity cost = open();
        cost.btnSbsOrStart.performClick();
        idle(1000);
        JSONObject purchase = StoreClient.purchases.get(0);
        String id = AppApplication.instance.cacheName.replace("-", "");
        // The account id is A: plus the Base64 of cacheName without dashes, unpadded and on one
        // line.
        assertEquals("A:" + Base64.encodeToString(id.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING | Base64.NO_WRAP),
                purchase.getString("obfuscatedAccountId"));
        // The profile id carries a C: prefix.
        assertEquals("C:YWJj", purchase.getString("obfuscatedProfileId"));
        // ResponseCallback kept the loaded details under their productId.
        assertEquals("€4.99", SkuManager.instance.skuDetails.get("fonter.new.cn").b.getString("price"));
        // ResultTask recorded the same order the store made.
        assertEquals(purchase.getString("orderId"), BillingManager.getInstance().purchaseInfo.orderId);
        assertTrue(BillingManager.getInstance().isPurchased());
        // Success gives the subscriber message, not the warning, and turns the button into start.
        assertFalse(((RemindDialog) ShadowDialog.getLatestDialog()).warning);
        assertEquals(cost.getString(R.string.btn2_start), cost.btnSbsOrStart.getText().toString());
        cost.btnSbsOrStart.performClick();
        // Now the button opens try-it.
        assertEquals(UseKbdActivity.class.getName(), started(cost));
    }

    @Test
    public void freePathShowsAdsOnTapsOneAndTwoAndOpensTryItOnThree() throws Exception {
        enableKeyboard();
        CostActivity cost = open();
        // The first tap loads an ad behind the loading dialog. The dialog is gone within 100 ms,
        // and no ad is shown.
        cost.bottomText.performClick();
        idle(0);
        assertTrue(loading(cost).i.isShowing());
        idle(100);
        assertNull(loading(cost));
        assertEquals(0, InterstitialAd.shown);
        cost.bottomText.performClick();
        idle(0);
        // The second tap opens no loading dialog.
        assertNull(loading(cost));

        // The taps' 800 ms are counted on the wall clock.
        Thread.sleep(800);
        // With served set to 1 and 800 ms passed, the third tap ends in one shown ad and no screen
        // change.
        q42.served = 1;
        cost.bottomText.performClick();
        idle(100);
        assertEquals(1, InterstitialAd.shown);
        assertNull(started(cost));
        Thread.sleep(800);
        cost.bottomText.performClick();
        // A fourth tap 800 ms later opens try-it.
        assertEquals(UseKbdActivity.class.getName(), started(cost));
    }

    static int color(Drawable drawable) {
        // Only pixel (1, 1) of an 8 by 8 bitmap is sampled, so the result is the colour drawn at
        // the top-left of the 320 by 240 bounds.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 320, 240);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(1, 1);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gifShowsOnOffAfterHalfASecondAndChatBackFromTheSettings() {
        // Native graphics mode makes drawing produce real pixels. There is no background at first,
        // one colour after 500 ms, and another once the settings return.
        CostActivity cost = open();
        assertNull(cost.gifView.getBackground());
        idle(500);
        assertEquals(Color.parseColor("#FFF59D"), color(cost.gifView.getBackground()));
        cost.btnSetting.performClick();
        backFromSettings(cost);
        assertEquals(Color.parseColor("#BBDEFB"), color(cost.gifView.getBackground()));
    }

    @Test
    public void remindDialogWarnsOrOpensTheSubscriptionPage() {
        CostActivity cost = open();
        RemindDialog warning = new RemindDialog(cost);
        warning.warning = true;
        warning.show();
        // The warning form shows the warn icon and dlg_rf, and tapping its text leaves it open.
        assertEquals(R.mipmap.icon_warn, shadowOf(warning.closeView.getDrawable()).getCreatedFromResId());
        assertEquals(cost.getString(R.string.dlg_rf), warning.textView.getText().toString());
        warning.textView.performClick();
        assertTrue(warning.isShowing());

        RemindDialog message = new RemindDialog(cost);
        message.show();
        assertEquals(R.mipmap.icon_right, shadowOf(message.closeView.getDrawable()).getCreatedFromResId());
        String r1 = cost.getString(R.string.dlg_r1), r2 = cost.getString(R.string.dlg_r2);
        Spanned text = (Spanned) message.textView.getText();
        // The message form joins dlg_r1, dlg_r2 and dlg_r3 with spaces.
        assertEquals(r1 + " " + r2 + " " + cost.getString(R.string.dlg_r3), text.toString());
        UnderlineSpan underline = text.getSpans(0, text.length(), UnderlineSpan.class)[0];
        assertEquals(r1.length(), text.getSpanStart(underline));
        // The underline starts at the space before r2 and ends with r2: with an r1 of 5 characters
        // and an r2 of 3, it covers 5 to 9.
        assertEquals(r1.length() + 1 + r2.length(), text.getSpanEnd(underline));
        assertEquals(Color.parseColor("#04AA5B"), text.getSpans(0, text.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        message.textView.performClick();
        // Tapping the text opens the store's subscription page for the product and package, then
        // dismisses the dialog.
        assertEquals("https://play.google.com/store/account/subscriptions?sku=fonter.new.cn&package=com.meltedex.fonter",
                shadowOf(cost).getNextStartedActivity().getDataString());
        assertFalse(message.isShowing());
    }

    @Test
    public void loadingDialogKeepsItsLayoutAcrossRecreationAndForwardsCancel() {
        ActivityController<CostActivity> controller = Robolectric.buildActivity(CostActivity.class).setup();
        LoadingDialogFragment dialog = new LoadingDialogFragment();
        dialog.layoutResId = R.layout.dialog_remind;
        // layoutResId is set before showing, so the recreated fragment can be checked for it.
        dialog.d(controller.get().k(), "");
        idle(0);
        controller.recreate();
        LoadingDialogFragment restored = loading(controller.get());
        // Recreation builds a new fragment that still carries the layout id.
        assertNotSame(dialog, restored);
        assertEquals(R.layout.dialog_remind, restored.layoutResId);
        int[] cancels = {0};
        restored.cancelListener = d -> cancels[0]++;
        // Cancelling the restored dialog reaches the listener exactly once.
        restored.i.cancel();
        idle(0);
        assertEquals(1, cancels[0]);
    }
}
