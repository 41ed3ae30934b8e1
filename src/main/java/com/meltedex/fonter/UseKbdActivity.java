/*
 * Screen for trying the keyboard: a button opens the system input method picker, and a text field
 * shows a hint only while it is empty. When BillingManager reports a purchase, an f view is built
 * and added to layout_ads; otherwise the img view is shown at a fixed proportion.
 */
package com.meltedex.fonter;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import c.d.b.c.a.d_2;
import c.d.b.c.a.e_2;
import c.d.b.c.a.f;

import app.ui.base.BaseActivity;
import app.ui.service.billing.BillingManager;

public class UseKbdActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareWindow();
        setContentView(R.layout.activity_use_kbd);
        findViewById(R.id.btn_tst).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                im.showInputMethodPicker();
            }
        });
        BillingManager billingManager = BillingManager.getInstance();

        boolean purchased = billingManager.isPurchased();
        if (purchased) {
            LinearLayout linearLayout = findViewById(R.id.layout_ads);
            // The f view gets an ad unit id and the e_2.j size, then a receives the request built
            // by d_2.a_2 before the view is added to layout_ads.
            f adView = new f(this);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView.setAdSize(e_2.j);
            d_2 adRequest = new d_2.a_2().a();
            adView.a(adRequest);
            linearLayout.addView(adView);
        } else {
            ImageView imageView = findViewById(R.id.img);
            imageView.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            // Height keeps 855:1125 of the e_2.r width using integer math, so a width of 1125
            // gives 855.
            int width = c.d.b.c.b.l.e_2.r(this);
            int height = width * 855 / 1125;
            layoutParams.width = width;
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);
        }

        EditText editText = findViewById(R.id.et);
        TextView tv = findViewById(R.id.hint_tv);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The new length is checked on every change, so clearing the field restores
                // hint_txt and any input hides it.
                if (s.length() == 0) {
                    tv.setText(R.string.hint_txt);
                } else {
                    tv.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
