/*
 * Splash screen that waits 3000 ms while resumed, then routes the user on and finishes itself.
 * Meanwhile onStart passes the launch intent's data, with a callback, to d_2's o. A non-empty
 * ~channel value from that callback is stored as the adChannel preference, which CostActivity
 * later encodes into its purchase parameters.
 */
package com.meltedex.fonter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import c.d.b.c.b.l.e_2;

import app.ui.base.BaseActivity;
import app.ui.service.billing.BillingManager;
import app.font.core.support.task.TaskDispatcher;

import com.meltedex.fonter.foundation.app.AppApplication;

import d.a.b.d_2;
import d.a.b.f;

import org.json.JSONObject;

public class FirstActivity extends BaseActivity {

    public Handler handler;

    /**
     * Goes to UseKbdActivity only when a purchase is recorded and e_2.B also holds; every other
     * case lands on CostActivity. finish removes the splash from the back stack.
     */
    public static void openNextScreen(FirstActivity firstActivity) {
        BillingManager bm = BillingManager.getInstance();
        boolean purchased = bm.isPurchased();
        Intent intent = new Intent();
        if (purchased && e_2.B(firstActivity)) {
            intent.setClass(firstActivity, UseKbdActivity.class);
        } else {
            intent.setClass(firstActivity, CostActivity.class);
        }

        firstActivity.startActivity(intent);
        firstActivity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareWindow();
        setContentView(R.layout.activity_first);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only what 1 navigates; any other message is ignored.
                if (msg.what == 1) {
                    FirstActivity.openNextScreen(FirstActivity.this);
                }
            }
        };
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replaces the stored intent so the getIntent().getData() read in onStart uses the newest
        // launch data.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume posts a fresh 3000 ms wait in place of any still pending. Since onStop clears
        // pending messages, leaving early cancels navigation and returning restarts the wait.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 3000);
    }

    @Override
    public void onStart() {
        super.onStart();
        d_2.i().o(new d_2.f() {
            @Override
            public void a(JSONObject channel, f session) {
                // An empty or missing ~channel leaves any earlier stored value in place; the write
                // goes through TaskDispatcher and uses commit.
                String channelName = channel.optString("~channel", "");
                if (!TextUtils.isEmpty(channelName)) {
                    TaskDispatcher.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            AppApplication app = AppApplication.instance;
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
                            preferences.edit().putString("adChannel", channelName).commit();
                        }
                    });

                }
            }
        }, getIntent().getData(), this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the pending navigation so it cannot fire while the activity is stopped.
        handler.removeCallbacksAndMessages(null);

    }
}
