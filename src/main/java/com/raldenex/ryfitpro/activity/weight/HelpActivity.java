/*
 * Shows a help web page in a WebView and picks the page from the "from" string extra.
 */
package com.raldenex.ryfitpro.activity.weight;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldenex.ryfitpro.R;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;

public class HelpActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout rlLeft;
	private WebView webView;
	private String fromId;
	private String url;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_help);
		rlLeft = (RelativeLayout) findViewById(R.id.rl_left);
		webView = (WebView) findViewById(R.id.tv_content);
	}

	@Override
	protected void initData() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(R.string.help_title);
		fromId = getIntent().getExtras().getString("from");
		
		// "0" loads the weight page and "2" loads its own page. Every other value, including the
		// "1" that MeasureActivity sends for blood pressure, falls to the last branch.
		if("0".equals(fromId)){
			// 体指
			url = "https://docs.example:8089/ryfit-jt/weight.html";
			webView.loadUrl(url);
		}else if("2".equals(fromId)){
			url = "https://docs.example:8089/ryfit-jt/vastrend.html";
			webView.loadUrl(url);
		}else{
			// 血压计
			url = "https://docs.example:8089/ryfit-jt/vasmeter.html";
			webView.loadUrl(url);
		}
	}

	@Override
	protected void initAction() {
		rlLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_left :
			// The back area is the only click handled, and it just closes this screen.
			finish();
			break;
		}
	}
}
