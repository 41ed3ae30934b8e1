/*
 * Input method service that inflates the keyboard layout, fills a radio group with one button per
 * key set and passes the chosen set to the keyboard view. Key sets come from e_2.q(). If that list
 * is empty, e_2.G runs through the task dispatcher and the buttons are built in onFinish. A
 * checked button's child index is used directly as the index into keysBeans, so the group's
 * children must match the list one to one and in order.
 */
package com.meltedex.fonter.keyboard;

import android.inputmethodservice.InputMethodService;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.font.core.model.KeysBean;
import app.font.core.support.task.TaskCallback;
import app.font.core.support.task.TaskDispatcher;

import c.d.b.c.b.l.e_2;

import com.meltedex.fonter.R;
import com.meltedex.fonter.foundation.app.AppApplication;

import java.util.List;

public class AppKeyboardInputService extends InputMethodService {

    public AppKeyboardView keyboardView;
    public RadioGroup typeRadioGroup;
    public List<KeysBean> keysBeans;

    /**
     * Appends one radio button per key set in list order, so child i stands for keysBeans index i,
     * and pushes the first set to the keyboard view. Each call adds a full set of buttons to
     * whatever the group already holds.
     */
    public final void addTypeButtons() {
        for (int i = 0; i < keysBeans.size(); ++i) {
            RadioButton button = (RadioButton) LayoutInflater.from(this).inflate(R.layout.view_radio_btn, null);
            int margin = e_2.k(this, 6.0f);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = margin;
            button.setText(keysBeans.get(i).name);
            button.setLayoutParams(params);
            if (i == 0) {
                keyboardView.setKeysBean(keysBeans.get(0));
            }
            typeRadioGroup.addView(button);
        }
        // With an empty list nothing is checked and no set is shown. In the immediate branch the
        // checked-change listener is not yet registered when this runs, which is why the loop sets
        // the first set on the view directly.
        if (keysBeans.size() > 0) {
            RadioButton button = (RadioButton) typeRadioGroup.getChildAt(0);
            button.setChecked(true);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public View onCreateCandidatesView() {
        return super.onCreateCandidatesView();
    }

    @Override
    public View onCreateInputView() {

        View view = getLayoutInflater().inflate(R.layout.layout_kbd_service, null);
        keyboardView = view.findViewById(R.id.keyboard);
        typeRadioGroup = view.findViewById(R.id.keyboard_type_rg);

        // Read first without loading; an empty list is taken to mean the key sets still have to be
        // loaded.
        this.keysBeans = e_2.q();
        if (keysBeans.size() == 0) {

            // Load the key sets in the background, then build the type buttons
            TaskDispatcher.getInstance().run(this, new TaskCallback() {
                @Override
                public Object execute(Object o) {
                    // Uses the application instance rather than the service as the context, then
                    // re-reads the list so the field holds the loaded sets.
                    e_2.G(AppApplication.instance);
                    keysBeans = e_2.q();
                    return null;
                }

                @Override
                public void onFinish(Object o) {
                    // Buttons are built only after keysBeans has been replaced; if the load still
                    // yields an empty list, no buttons appear.
                    reloadTypeButtons(AppKeyboardInputService.this);
                }
            });
        } else {
            addTypeButtons();
        }
        // Registered in both branches, so buttons built after a background load switch sets too.
        typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Position of the checked button among the group's children, used as the key set
                // index; for example, checking the third button selects keysBeans index 2.
                int index = group.indexOfChild(group.findViewById(checkedId));
                keyboardView.setKeysBean(keysBeans.get(index));
            }
        });

        view.findViewById(R.id.kbg_hidden).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideWindow();
            }
        });

        return view;
    }

    /**
     * Static helper called from the anonymous callback; it forwards to addTypeButtons on the given
     * service.
     */
    public static void reloadTypeButtons(AppKeyboardInputService service) {
        service.addTypeButtons();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        Log.i("--->", "onStartInput :" + restarting);
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {

        // On a fresh start with at least one key set, the group is shown and the view is reset to
        // the first set, which also clears shift and returns to letters.
        if (!restarting) {
            if (keysBeans.size() > 0) {
                typeRadioGroup.setVisibility(View.VISIBLE);
                keyboardView.setKeysBean(keysBeans.get(0));
            }
        }
    }
}
