/*
 * Shows the activity_main layout after prepareWindow, holding no state and no handlers.
 */
package com.meltedex.fonter;

import android.os.Bundle;

import app.ui.base.BaseActivity;

public class MainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareWindow();
        setContentView(R.layout.activity_main);
    }
}
