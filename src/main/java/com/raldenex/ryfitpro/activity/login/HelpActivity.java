/*
 * Shows a help page loaded into a WebView from a fixed server address, and closes with a
 * slide-right animation when the back control is tapped.
 */
package com.raldenex.ryfitpro.activity.login;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.raldenex.ryfitpro.R;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;

public class HelpActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void initView() {
		setContentView(R.layout.activity_help);
	}

	@Override
	protected void initData() {
		WebView wb = (WebView) findViewById(R.id.tv_content);
		wb.loadUrl("https://api.example:8089/app-jt/time.html");
		((TextView) findViewById(R.id.tv_title)).setText(R.string.help_title);
	}

	@Override
	protected void initAction() {
		findViewById(R.id.rl_left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// rl_left is the only view given this listener, so any click received here closes the
		// screen.
		finishActivity(ActivityAnimation.PUSH_RIGHT);
	}

}
