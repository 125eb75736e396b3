/*
 * Lets the user view and change their sex. The current value from the cached login data is shown
 * in the tv_sex label and preselected in a two-item picker. Tapping the label opens the picker
 * panels, and confirming copies the picker's choice into the label. Submitting sends the label's
 * value to the member-update service. On success the new code is stored in the cached login data
 * and the screen finishes with result 10004; on failure it finishes with 10001 and shows the
 * message.
 */
package com.raldenex.ryfitpro.activity.info;

import android.view.View;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.http.INetworkResult;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.chronocloudprojectlibs.http.NetworkRequests;
import com.raldenex.ryfitpro.dto.logindata.LoginDataRsp;
import com.raldenex.ryfitpro.dto.updatememInfo.UpdateMemInfoReq;
import com.raldenex.ryfitpro.dto.updatememInfo.UpdateMemInfoRsp;
import com.raldenex.ryfitpro.util.LoginDataInfoSingle;
import com.raldenex.ryfitpro.util.ToastUtil;
import com.raldenex.ryfitpro.view.MyPickerView;

import java.util.Arrays;
import java.util.List;

public class SexActivity extends BaseActivity implements View.OnClickListener {

    private MyPickerView mMpvSex;

    @Override
    protected void initView() {
	setContentView(R.layout.activity_sex);
	mMpvSex = (MyPickerView) findViewById(R.id.mpv_sex);
	super.initView();
    }

    @Override
    protected void initData() {
	((TextView) findViewById(R.id.tv_title)).setText(R.string.info_sex);
	// This order fixes the picker indices: index 0 is sex_nv and index 1 is sex_nan, which is what
	// the setCurrent calls below rely on.
	String[] sex = new String[] { getString(R.string.sex_nv), getString(R.string.sex_nan) };
	mMpvSex.setData(Arrays.asList(sex));
	LoginDataInfoSingle.getInstance().getLoginDataRsp(mContext,
		new LoginDataInfoSingle.ILoginDataInfoSingle() {
		    @Override
		    public void backInfo(LoginDataRsp loginDataRsp) {
			((TextView) findViewById(R.id.tv_sex))
				.setText("0".equals(loginDataRsp.getSex()) ? getString(R.string.sex_nv) : getString(R.string.sex_nan));
			// Only the exact string "0" selects index 0; any other code, null included, shows
			// sex_nan and selects index 1.
			if ("0".equals(loginDataRsp.getSex())) {
			    mMpvSex.setCurrent(0);
			} else {
			    mMpvSex.setCurrent(1);
			}

		    }
		});
    }

    @Override
    protected void initAction() {
	findViewById(R.id.tv_cancel).setOnClickListener(this);
	findViewById(R.id.tv_ok).setOnClickListener(this);
	findViewById(R.id.tv_sex).setOnClickListener(this);
	findViewById(R.id.rl_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	// Cancel hides the picker panels and leaves the label unchanged, so a later submit still sends
	// the earlier value.
	case R.id.tv_cancel:
	    findViewById(R.id.ll_sex).setVisibility(View.GONE);
	    findViewById(R.id.rl_sex).setVisibility(View.GONE);
	    break;
	case R.id.tv_ok:
	    findViewById(R.id.ll_sex).setVisibility(View.GONE);
	    findViewById(R.id.rl_sex).setVisibility(View.GONE);
	    ((TextView) findViewById(R.id.tv_sex)).setText(mMpvSex.getCurrent());
	    break;
	case R.id.tv_sex:
	    findViewById(R.id.ll_sex).setVisibility(View.VISIBLE);
	    findViewById(R.id.rl_sex).setVisibility(View.VISIBLE);
	    break;
	case R.id.rl_left:
	    String s = ((TextView) findViewById(R.id.tv_sex)).getText().toString().trim();
	    // "1" for male, "0" for female
	    final String sex = getString(R.string.sex_nan).equals(s) ? "1" : "0";
	    updateMemInfo(sex);
	    break;
	default:
	    break;
	}
    }

    private void updateMemInfo(final String sex) {
	UpdateMemInfoReq req = new UpdateMemInfoReq();
	req.setSex(sex);
	req.setSessionId(SharePreferencesUtil.getString(mContext,"session_id", ""));
	NetworkRequests<UpdateMemInfoReq, UpdateMemInfoRsp> requests = new NetworkRequests<UpdateMemInfoReq, UpdateMemInfoRsp>(
		mContext, "https://api-test.example:8089/ryfit/user/updateMemInfo.htm", req, new UpdateMemInfoRsp(),
		new INetworkResult<UpdateMemInfoRsp>() {

		    @Override
		    public void success(UpdateMemInfoRsp result,
			    List<UpdateMemInfoRsp> resultList) {
			// The cached login data is updated only after the server accepts the change; on error
			// it keeps the old code.
			LoginDataInfoSingle.getInstance().getLoginDataRsp().setSex(sex);
			setResult(10004);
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
