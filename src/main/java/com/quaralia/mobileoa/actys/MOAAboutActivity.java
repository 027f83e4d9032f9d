/*
 * Shows the about screen. It fills a title with the app name and version. It turns part of an
 * email resource string into a blue tappable link that opens a mail-app chooser. The two nav-style
 * rows route to an intro page and to an empty handler.
 */
package com.quaralia.mobileoa.actys;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.androidmobile.core.phoneutil.PhoneHelp;
import com.quaralia.mobileoa.action.MOAIntroAction;
import com.quaralia.zwxj.R;

/**
 * 关于我们
 *
 */
public class MOAAboutActivity extends MOABaseActivity {
    @InjectView(R.id.tv_initpage)
    TextView tvInitpage;
    @InjectView(R.id.tv_function)
    TextView tvFunction;
    @InjectView(R.id.email)
    TextView tvEmail;
    @InjectView(R.id.tv_appname)
    TextView tvAppname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getNbBar().setNBTitle("关于我们");
        // The injected text views are first touched after this call.
        setLayout(R.layout.moa_about_layout);
        // The title shows the app name, the version name from PhoneHelp and a fixed "(试运行)"
        // suffix, for example "AppName V1.2(试运行)".
        tvAppname.setText(getString(R.string.app_name) + " V"
                + PhoneHelp.getVersionName(this) + "(试运行)");
        tvEmail.setText(getEmailText());
        // Without LinkMovementMethod the ClickableSpan set in getEmailText would never receive
        // taps.
        tvEmail.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick(R.id.tv_initpage)
    public void onClickInitpage(View view) {
        MOAIntroAction.openIntroPage(getActivity());
    }

    @OnClick(R.id.tv_function)
    public void onClickFunction(View view) {
    }

    /**
     * 设置email
     * @return 带邮件链接的文本
     */
    private SpannableString getEmailText() {
        CharSequence text = getText(R.string.email);
        SpannableString spannable = new SpannableString(text);
        final int start = text.toString().indexOf("：") + 1;
        final int end = text.toString().indexOf("）");
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The mailto URI reuses the same start/end slice that the span covers, so the link
                // and the address sent always match.
                Uri uri = Uri.parse("mailto:" + text.toString().substring(start, end));
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                // createChooser makes the user pick a mail app even when one is the default.
                startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置超链接
        // The blue colour span covers exactly the clickable range, so only the address looks like
        // a link.
        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
