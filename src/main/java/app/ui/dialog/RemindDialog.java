/*
 * Full-width, centered dialog with an icon and one line of text whose content depends on warning
 * when the dialog is shown. In warning mode it shows a fixed message. Otherwise it joins three
 * strings, colors and underlines the middle one, and a tap on the text opens the store's
 * subscription page for this package and dismisses the dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltedex.fonter.R;

public class RemindDialog extends Dialog implements View.OnClickListener {

    /**
     * Read on every show and every click, so set it before show to get the matching icon, text and
     * click behavior.
     */
    public boolean warning;

    public ImageView closeView;

    public TextView textView;

    public Context context;

    public RemindDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_remind);

        textView = findViewById(R.id.tv1);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

        this.getWindow().setAttributes(params);

        this.context = context;

        closeView = this.findViewById(R.id.dlg_top_close);
        textView = this.findViewById(R.id.tv);
        textView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps in warning mode are ignored and leave the dialog open.
        if (v.getId() == R.id.tv && !warning) {
            Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions?sku=fonter.new.cn&package="
                    + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            this.context.startActivity(intent);
            this.dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // The content is rebuilt after super.show on each call, so changing warning between shows
        // switches the text.
        if (warning) {
            closeView.setImageResource(R.mipmap.icon_warn);
            textView.setText(R.string.dlg_rf);
        } else {
            closeView.setImageResource(R.mipmap.icon_right);
            String s1 = context.getString(R.string.dlg_r1);
            String s2 = context.getString(R.string.dlg_r2);
            String s3 = context.getString(R.string.dlg_r3);

            SpannableString spStr = new SpannableString(s1 + " " + s2 + " " + s3);

            // The span starts at the space before s2 and ends after s2. With s1 "ab" and s2 "cd",
            // the text begins "ab cd", s is 2 and e is 5, so the span covers " cd".
            int s = s1.length();
            int e = s2.length() + s + 1;

            ForegroundColorSpan colorSp = new ForegroundColorSpan(Color.parseColor("#04AA5B"));
            UnderlineSpan uls = new UnderlineSpan();
            spStr.setSpan(colorSp, s, e, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spStr.setSpan(uls, s, e, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(spStr);
        }
    }
}
