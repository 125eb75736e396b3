/*
 * Shows the about-us web page in a WebView under a fixed title; the back control closes the screen
 * with a push-right animation.
 */
package com.raldenex.ryfitpro.activity.more;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.ryfitpro.R;

/**
 * 关于我们：公司网址页面
 */
public class AboutUsWebActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initView() {
        setContentView(R.layout.aboutus_wangzhi_webview);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.wangzhi);
        ((WebView) findViewById(R.id.aboutus_webview)).loadUrl("https://docs.example:8089/ryfit-jt/aboutus.html");
    }

    @Override
    protected void initAction() {
        // This is the only view given this listener, so onClick only needs to check rl_left.
        findViewById(R.id.rl_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_left) {
            finishActivity(ActivityAnimation.PUSH_RIGHT);
        }
    }
}
