/*
 * Screen that walks the user through setup and purchase. updateButtonState sets the button
 * backgrounds and texts, plus the settingsEnabled and bottomEnabled gates that onClick checks,
 * based on whether e_2.B reports true and whether BillingManager reports a purchase (registered).
 * When not registered, the subscribe button wires a chain of AsyncTaskQueue stages for the
 * purchase; when registered, it opens UseKbdActivity. Taps on the bottom text alternate between
 * interstitial attempts and opening UseKbdActivity. Returning from the input method settings
 * reruns the state update, and a handler message swaps the animated background 500 ms after
 * creation.
 */
package com.meltedex.fonter;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import b.m.a.c_2;
import b.m.a.i;

import c.a.a.a.j;
import c.d.b.c.b.l.e_2;
import c.d.b.c.f.a.q42;

import app.PurchaseListener;
import app.ui.base.BaseActivity;
import app.ui.dialog.LoadingDialogFragment;
import app.ui.service.DelayedShowTask;
import app.ui.service.InterstitialController;
import app.ui.service.billing.BillingManager;
import app.ui.service.billing.ErrorHandler;
import app.ui.service.billing.LoadListener;
import app.ui.service.billing.PreloadTask;
import app.ui.service.billing.PurchaseTask;
import app.ui.service.billing.ResponseCallback;
import app.ui.service.billing.ResultTask;
import app.ui.service.billing.SkuManager;
import app.ui.task.AsyncTaskQueue;
import app.ui.task.AsyncTaskQueue.TaskQueueCallback;
import app.ui.task.ChainedTask;
import app.ui.util.StringEncoder;

import com.meltedex.fonter.foundation.app.AppApplication;
import com.meltedex.fonter.foundation.widget.FontTextView;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class CostActivity extends BaseActivity implements View.OnClickListener, InterstitialController.InterstitialListener {

    /**
     * Identifies the input method settings result in onActivityResult.
     */
    private static final int REQUEST_CODE = 100;
    /**
     * Set once from BillingManager.isPurchased in onCreate and not refreshed anywhere else in this
     * class.
     */
    public boolean registered;
    public FontTextView tipsText;
    public FontTextView bottomText;
    public FontTextView btnSetting;
    public FontTextView btnSbsOrStart;
    /**
     * Gate for the subscribe/start button, written by updateButtonState from e_2.B or the force
     * flag.
     */
    public boolean settingsEnabled;
    /**
     * Gate for bottom-text taps; set true only when updateButtonState fills in the unregistered
     * purchase hint.
     */
    public boolean bottomEnabled;

    public ImageView imageView;

    public GifImageView gifView;

    public Handler delayHandler;

    /**
     * Counts accepted bottom-text taps; reset to 0 on every third one.
     */
    public int clickCount;

    /**
     * When delayed is true, uses the on_off drawable with a(2f); otherwise uses chat_gif with
     * a(1f). The drawable becomes gifView's background. On IOException the stack trace is printed
     * and the background stays as it was.
     */
    public final void refreshGif(boolean delayed) {
        int resid;
        if (delayed) {
            resid = R.drawable.on_off;
        } else {
            resid = R.drawable.chat_gif;
        }

        try {
            e.a.a.c_2 gifDrawable = new e.a.a.c_2(getResources(), resid);
            if (delayed) {
                gifDrawable.a(2f);
            } else {
                gifDrawable.a(1f);
            }

            gifView.setBackground(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_setting:
                // Settings open only while e_2.B reports false; the result comes back under
                // REQUEST_CODE.
                if (!e_2.B(CostActivity.this)) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
                    startActivityForResult(intent, REQUEST_CODE);
                }
                break;
            case R.id.btn_sbs_or_start: {
                // Ignored until updateButtonState has set settingsEnabled.
                if (!settingsEnabled) return;
                if (!registered) {
                    BillingManager billingManager = BillingManager.getInstance();
                    SkuManager skuManager = SkuManager.instance;
                    // userId stays null when cacheName is empty. Otherwise it is "A:" plus the
                    // unpadded, unwrapped Base64 of StringEncoder's bytes for cacheName with its
                    // hyphens removed.
                    String appId = billingManager.getAccountKey();
                    String cacheName = AppApplication.instance.cacheName;
                    String userId = null;
                    if (!TextUtils.isEmpty(cacheName)) {
                        cacheName = cacheName.replace("-", "");
                        userId = "A:" + Base64.encodeToString(StringEncoder.encode(cacheName), Base64.NO_PADDING | Base64.NO_WRAP);
                    }

                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppApplication.instance);
                    // channelParams is "C:" plus the unpadded Base64 of the stored adChannel,
                    // which FirstActivity writes from the ~channel value; the literal "NULL" is
                    // used until then.
                    String channel = preferences.getString("adChannel", "NULL");
                    String channelParams = "C:" + Base64.encodeToString(channel.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP);

                    AsyncTaskQueue taskQueue = new AsyncTaskQueue<>();

                    final LoadingDialogFragment dlg = new LoadingDialogFragment();
                    AsyncTaskQueue preloadQueue = skuManager.loadSkuDetails("fonter.new.cn");

                    // The loading dialog's cancel goes to LoadListener along with the SKU preload
                    // queue, and ResponseCallback on that queue later receives the same dialog.
                    DialogInterface.OnCancelListener cancelListener = new LoadListener(skuManager, preloadQueue);
                    dlg.cancelListener = cancelListener;

                    i fragmentManager = CostActivity.this.k();
                    try {
                        // Any exception from d is swallowed, so the queue wiring below still runs.
                        dlg.d(fragmentManager, "");
                    } catch (Exception e) {
                    }

                    preloadQueue.addCallback(new ResponseCallback(skuManager, dlg));
                    PreloadTask preloadTask = new PreloadTask(skuManager);

                    // queue the preload step, or run it at once when the queue has already completed
                    if (!taskQueue.isCompleted()) {
                        // startTime 0 marks a queue not yet started, so onStarted is called only
                        // on the first enqueue.
                        if (taskQueue.startTime == 0L) {
                            taskQueue.startTime = System.currentTimeMillis();
                            taskQueue.onStarted();
                        }
                        boolean added = false;
                        // completed is read again under the lock because the queue may finish
                        // after isCompleted returned false; in that case the task is dispatched
                        // directly rather than left unrun.
                        synchronized (taskQueue.lock) {
                            if (!taskQueue.completed) {
                                taskQueue.callbacks.add(preloadTask);
                                added = true;
                            }
                        }
                        if (!added && taskQueue.isCompleted()) {
                            taskQueue.dispatch(Collections.singletonList(preloadTask));
                        }
                    } else {
                        taskQueue.dispatch(Collections.singletonList(preloadTask));
                    }

                    PurchaseTask purchaseTask = new PurchaseTask(skuManager, CostActivity.this, appId, userId, channelParams);
                    AsyncTaskQueue resultQueue = new AsyncTaskQueue<>();
                    // After ResponseCallback, preloadQueue also gets ChainedTask, which holds the
                    // preload queue, taskQueue, the purchase step and resultQueue. resultQueue
                    // reports to TaskQueueCallback along with taskQueue and an ErrorHandler.
                    // ResultTask and PurchaseListener are added to taskQueue after PreloadTask.
                    ChainedTask checkTask = new ChainedTask(preloadQueue, taskQueue, purchaseTask, resultQueue);
                    preloadQueue.addCallback(checkTask);
                    ErrorHandler errorHandler = new ErrorHandler(skuManager);
                    TaskQueueCallback queueCallback = new TaskQueueCallback(resultQueue, taskQueue, errorHandler);
                    resultQueue.addCallback(queueCallback);

                    ResultTask resultTask = new ResultTask(billingManager);

                    taskQueue.addCallback(resultTask);
                    PurchaseListener purchaseListener = new PurchaseListener(CostActivity.this);
                    taskQueue.addCallback(purchaseListener);
                    // Returns so the unregistered path never falls through to opening
                    // UseKbdActivity.
                    return;
                }
                // Registered users whose settingsEnabled is set go straight to UseKbdActivity.
                Intent intent = new Intent(CostActivity.this, UseKbdActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.tv_bottom:
                if (!bottomEnabled) return;
                // The last accepted tap time is stored as a view tag. A tap within 800 ms of it is
                // dropped without updating the tag or the count, so the window always runs from
                // the last accepted tap.
                Long tag = (Long) v.getTag(R.id.v_f_c);
                if (tag != null && System.currentTimeMillis() - tag < 800) {
                    // repeated tap within 800 ms, ignore
                } else {
                    v.setTag(R.id.v_f_c, System.currentTimeMillis());
                    // Every third accepted tap opens UseKbdActivity and resets the count. Taps one
                    // and two, four and five, and so on try an interstitial instead.
                    if (++clickCount % 3 == 0) {
                        clickCount = 0;
                        Intent intent = new Intent(CostActivity.this, UseKbdActivity.class);
                        startActivity(intent);
                    } else {
                        // A new controller is built for each tap, with this activity as its
                        // listener and a zero wait time.
                        InterstitialController controller = new InterstitialController();
                        controller.listener = CostActivity.this;
                        controller.startTime = System.currentTimeMillis();
                        controller.waitTime = 0L;
                        q42 ad = controller.interstitialAd.a;
                        // loaded is false when ad.e is null, or when k0 throws RemoteException,
                        // which is logged through e_2.K1.
                        boolean loaded;
                        try {
                            if (ad.e != null) {
                                loaded = ad.e.k0();
                            } else {
                                loaded = false;
                            }
                        } catch (RemoteException e) {
                            e_2.K1("#008 Must be called on the main UI thread.", e);
                            loaded = false;
                        }
                        if (loaded) {
                            DelayedShowTask delayedShowTask = new DelayedShowTask(controller);
                            Handler handler=new Handler(Looper.getMainLooper());
                            // Posting to the main looper with zero delay runs DelayedShowTask
                            // after this click handler returns.
                            handler.postDelayed(delayedShowTask,0);
                        } else {
                            // Otherwise showPending is set and the controller's loading dialog is
                            // created if absent and passed to d. loadAd is called only once
                            // failCount has reached loadThreshold, and failCount is reset first.
                            controller.showPending = true;

                            if (controller.loadingDialog == null) {
                                controller.loadingDialog = new LoadingDialogFragment();
                            }

                            c_2 dialogFragment = controller.loadingDialog;

                            i fm = CostActivity.this.k();
                            try {
                                dialogFragment.d(fm, "");
                            } catch (Exception e) {

                            }
                            if (controller.failCount >= controller.loadThreshold) {
                                controller.failCount = 0;
                                controller.loadAd();
                            }
                        }


                    }
                }
                break;
        }
    }

    /**
     * forceEnabled forces the enabled state regardless of e_2.B. When enabled and registered, the
     * texts and bottomEnabled are left as they were.
     */
    public final void updateButtonState(boolean forceEnabled) {
        boolean result = e_2.B(CostActivity.this);
        if (forceEnabled) result = true;
        // When enabled, the settings button gets the disabled background and the start button the
        // enabled one; otherwise it is the reverse.
        if (result) {
            btnSetting.setBackgroundResource(R.drawable.btn_disable);
            btnSbsOrStart.setBackgroundResource(R.drawable.btn_enable);
        } else {
            btnSetting.setBackgroundResource(R.drawable.btn_enable);
            btnSbsOrStart.setBackgroundResource(R.drawable.btn_disable);
        }

        settingsEnabled = result;

        if (!result) {
            tipsText.setText(R.string.step_1);
            bottomText.setText(R.string.step_11);
            bottomEnabled = false;
        } else if (!registered) {
            Map<String, j> skuDetails = SkuManager.instance.skuDetails;
            // The "89" in step_2 is replaced by fonter.new.cn's price string from skuDetails, or
            // by the fixed fallback when the map is null.
            tipsText.setText(getResources().getString(R.string.step_2).replace("89", skuDetails != null ? skuDetails.get("fonter.new.cn").b.optString("price") : "$199.99"));
            String t1 = getString(R.string.step_22);
            String t2 = getString(R.string.step_22_end);
            // t1 takes the first color over [0, s) and t2 the second over [s, e). With t1 of 10
            // chars and t2 of 4, s is 10 and e is 14, the full length.
            int s = t1.length();
            int e = t2.length() + s;
            SpannableStringBuilder spBuilder = new SpannableStringBuilder(t1 + t2);
            ForegroundColorSpan color1 = new ForegroundColorSpan(Color.parseColor("#999999"));
            ForegroundColorSpan color2 = new ForegroundColorSpan(Color.parseColor("#04AA5B"));
            spBuilder.setSpan(color1, 0, s, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spBuilder.setSpan(color2, s, e, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            bottomText.setText(spBuilder);

            bottomEnabled = true;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Registered users move on only when e_2.B now holds, and this screen finishes; otherwise
        // nothing changes. Unregistered users get the forced-enabled state and the chat_gif
        // animation.
        if (requestCode == REQUEST_CODE) {
            if (registered) {
                if (e_2.B(CostActivity.this)) {
                    Intent intent = new Intent(CostActivity.this, UseKbdActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                updateButtonState(true);
                refreshGif(false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareWindow();
        setContentView(R.layout.activity_cost);
        BillingManager billingManager = BillingManager.getInstance();
        registered = billingManager.isPurchased();
        tipsText = findViewById(R.id.tv_tips1);
        bottomText = findViewById(R.id.tv_bottom);
        bottomText.setOnClickListener(this);
        imageView = findViewById(R.id.img_view);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        // width is e_2.r minus e_2.k(this, 70f), and height keeps the 1542:927 proportion using
        // integer math, so a width of 927 gives a height of 1542.
        int width = e_2.r(this) - e_2.k(this, 70f);
        layoutParams.height = width * 1542 / 927;
        layoutParams.width = width;
        imageView.setLayoutParams(layoutParams);
        btnSetting = findViewById(R.id.btn_setting);
        btnSetting.setOnClickListener(this);
        btnSbsOrStart = findViewById(R.id.btn_sbs_or_start);
        btnSbsOrStart.setOnClickListener(this);
        // The button label is chosen here from registered and is not changed later.
        if (registered) {
            btnSbsOrStart.setText(R.string.btn2_start);
        } else {
            btnSbsOrStart.setText(R.string.btn2_txt);
        }

        gifView = findViewById(R.id.gif_img);
        ConstraintLayout.LayoutParams gifParams = (ConstraintLayout.LayoutParams) gifView.getLayoutParams();
        int gifWidth = e_2.r(this);
        // gifWidth is e_2.r plus e_2.k(this, 30f), and the height keeps 1497:1074, so a width of
        // 1074 gives 1497.
        gifWidth += e_2.k(this, 30f);
        int gifHeight = gifWidth * 1497 / 1074;
        gifParams.width = gifWidth;
        gifParams.height = gifHeight;
        gifView.setLayoutParams(gifParams);
        // Passing false lets e_2.B decide the initial state.
        updateButtonState(false);
        delayHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                refreshGif(true);
            }
        };
        // After 500 ms, handleMessage switches the background to on_off through refreshGif(true);
        // any message value triggers it.
        delayHandler.sendEmptyMessageDelayed(1, 500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the pending message so refreshGif cannot run after the activity is destroyed.
        delayHandler.removeCallbacksAndMessages(null);
    }
}
