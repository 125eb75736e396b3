/*
 * Lets the user edit their sign text. The field is filled from the cached login data, and input is
 * capped and filtered as it is typed. On start the field takes focus and the soft keyboard opens
 * after a short delay. Submitting sends the text to the member-update service. On success the new
 * text is written back into the cached login data and the screen finishes with result 10002; on
 * failure it finishes with 10001 and shows the server message.
 */
package com.raldenex.ryfitpro.activity.info;

import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.http.INetworkResult;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.chronocloudprojectlibs.http.NetworkRequests;
import com.raldenex.ryfitpro.dto.logindata.LoginDataRsp;
import com.raldenex.ryfitpro.dto.updatememInfo.UpdateMemInfoReq;
import com.raldenex.ryfitpro.dto.updatememInfo.UpdateMemInfoRsp;
import com.raldenex.ryfitpro.util.Display;
import com.raldenex.ryfitpro.util.LoginDataInfoSingle;
import com.raldenex.ryfitpro.util.ToastUtil;

import java.util.List;

public class MySignActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initView() {
	setContentView(R.layout.activity_my_sign);
    }

    @Override
    protected void initData() {
	((TextView) findViewById(R.id.tv_title)).setText(R.string.info_sign);
	LoginDataInfoSingle.getInstance().getLoginDataRsp(mContext, new LoginDataInfoSingle.ILoginDataInfoSingle() {

	    @Override
	    public void backInfo(LoginDataRsp loginDataRsp) {
		// A null or empty remark becomes an empty string, so both setText and the cursor placement
		// get a non-null value, and the cursor lands after the last character.
		String s = TextUtils.isEmpty(loginDataRsp.getRemark()) ? "" : loginDataRsp.getRemark();
		((EditText) findViewById(R.id.et_sign)).setText(s);
		((EditText) findViewById(R.id.et_sign)).setSelection(s.length());
	    }
	});
    }

    @Override
    protected void initAction() {
	// Limit the sign to 140 characters and strip emoji from the input
	((EditText) findViewById(R.id.et_sign)).setFilters(new InputFilter[] { new InputFilter.LengthFilter(140),new InputFilter() {
		
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			return Display.getStringToRemoveEmoji(source.subSequence(start, end).toString());
		}
	} });
	findViewById(R.id.tv_cancel).setOnClickListener(this);
	findViewById(R.id.tv_ok).setOnClickListener(this);
	findViewById(R.id.rl_left).setOnClickListener(this);
	((TextView)findViewById(R.id.et_sign)).setFocusable(true);
	((TextView)findViewById(R.id.et_sign)).setFocusableInTouchMode(true);
	((TextView)findViewById(R.id.et_sign)).requestFocus();
	// The keyboard opens 500 ms after the focus request above, so it is aimed at the sign field.
	new Handler().postDelayed(new Runnable() {
	    
	    @Override
	    public void run() {
		Display.openInputMethod((TextView)findViewById(R.id.et_sign));
	    }
	}, 500);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	// Both tv_cancel and tv_ok only hide the rl_sign panel and close the keyboard; neither changes
	// the text or sends anything.
	case R.id.tv_cancel:
	    findViewById(R.id.rl_sign).setVisibility(View.INVISIBLE);
	    Display.closeInputMethod(findViewById(R.id.et_sign));
	    break;
	case R.id.tv_ok:
	    findViewById(R.id.rl_sign).setVisibility(View.INVISIBLE);
	    Display.closeInputMethod(findViewById(R.id.et_sign));
	    break;
	case R.id.rl_left:
	    // The trimmed text is what gets sent, so input made only of whitespace counts as empty and
	    // shows an error toast instead of starting a request.
	    final String sign = ((EditText) findViewById(R.id.et_sign)).getText().toString().trim();
	    if (!TextUtils.isEmpty(sign)) {
		updateMemInfo(sign);
	    } else {
		ToastUtil.show(mContext, R.string.info_error3);
	    }
	    break;
	default:
	    break;
	}
    }

    private void updateMemInfo(final String sign) {
	UpdateMemInfoReq req = new UpdateMemInfoReq();
	req.setRemark(sign);
	// The session id is read from shared preferences and falls back to an empty string when none
	// is stored.
	req.setSessionId(SharePreferencesUtil.getString(mContext, "session_id", ""));
	NetworkRequests<UpdateMemInfoReq, UpdateMemInfoRsp> requests = new NetworkRequests<UpdateMemInfoReq, UpdateMemInfoRsp>(
		mContext, "https://api-test.example:8089/ryfit/user/updateMemInfo.htm", req, new UpdateMemInfoRsp(),
		new INetworkResult<UpdateMemInfoRsp>() {

		    @Override
		    public void success(UpdateMemInfoRsp result,
			    List<UpdateMemInfoRsp> resultList) {
			// The cache is changed only after the server accepts the update, so a later read such
			// as initData here shows the new sign without fetching it again.
			LoginDataInfoSingle.getInstance().getLoginDataRsp()
				.setRemark(sign);
			setResult(10002);
			finishActivity(ActivityAnimation.PUSH_RIGHT);
		    }

		    @Override
		    public void error(String errorMsg) {
			setResult(10001);
			finishActivity(ActivityAnimation.PUSH_RIGHT);
			ToastUtil.show(mContext, errorMsg);
		    }
		});
	requests.start(true);
    }

}
