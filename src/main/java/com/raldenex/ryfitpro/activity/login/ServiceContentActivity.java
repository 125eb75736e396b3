/*
 * Shows the service terms opened from the clickable phrase on the registration screen. The phrase
 * is reused as the title, a WebView loads the terms from a fixed remote page, and rl_left closes
 * the screen with a right-push animation.
 */
package com.raldenex.ryfitpro.activity.login;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.raldenex.ryfitpro.R;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;

/**
 * 网络协议服务条款界面
 */
public class ServiceContentActivity extends BaseActivity implements View.OnClickListener {
    
    private WebView mWvContent;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_service_content);
        mWvContent = (WebView) findViewById(R.id.wv_content);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.service_content_click);
        // Content comes from the network, so the page stays blank without a connection.
        mWvContent.loadUrl("https://api.example:8089/ryfit-jt/serve.html");
    }

    @Override
    protected void initAction() {
        findViewById(R.id.rl_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_left:
            finishActivity(ActivityAnimation.PUSH_RIGHT);
            break;

        default:
            break;
        }
    }
}
