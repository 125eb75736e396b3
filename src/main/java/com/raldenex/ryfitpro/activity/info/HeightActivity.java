/*
 * Lets the user pick a height in whole centimetres from a 100–220 picker, then saves it to the
 * server when the user leaves through the back control. initData reads the cached login data
 * through LoginDataInfoSingle, shows the stored height and positions the picker. The picker panel
 * is opened by rl_h and closed by cancel or OK, and OK copies the picked value into tv_height.
 * Leaving through rl_left sends tv_height's trimmed text in an UpdateMemInfoReq, and the activity
 * finishes with result 10006 on success or 10001 on failure.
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

public class HeightActivity extends BaseActivity implements View.OnClickListener {

	private MyPickerView mMpvHeight;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_height);
		mMpvHeight = (MyPickerView) findViewById(R.id.mpv_height);
		super.initView();
	}

	@Override
	protected void initData() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.info_height);
		// The picker is filled only inside this callback, so mMpvHeight has no data until the
		// login data is delivered.
		LoginDataInfoSingle.getInstance().getLoginDataRsp(mContext,
				new LoginDataInfoSingle.ILoginDataInfoSingle() {

					@Override
					public void backInfo(LoginDataRsp loginDataRsp) {
						((TextView) findViewById(R.id.tv_height))
								.setText(loginDataRsp.getHeight());
						initHeight(loginDataRsp.getHeight());

					}

				});
	}

	@Override
	protected void initAction() {
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_ok).setOnClickListener(this);
		findViewById(R.id.rl_left).setOnClickListener(this);
		findViewById(R.id.rl_h).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			findViewById(R.id.ll_height).setVisibility(View.GONE);
			findViewById(R.id.rl_height).setVisibility(View.GONE);
			break;
		case R.id.tv_ok:
			((TextView) findViewById(R.id.tv_height)).setText(mMpvHeight
					.getCurrent());
			findViewById(R.id.ll_height).setVisibility(View.GONE);
			findViewById(R.id.rl_height).setVisibility(View.GONE);
			break;
		case R.id.rl_h:
			findViewById(R.id.ll_height).setVisibility(View.VISIBLE);
			findViewById(R.id.rl_height).setVisibility(View.VISIBLE);
			break;
		case R.id.rl_left:
			// The displayed text is sent even when unchanged, so every exit through rl_left makes
			// a request.
			String height = ((TextView) findViewById(R.id.tv_height)).getText()
					.toString();
			updateMemInfo(height.trim());
			break;
		default:
			break;
		}
	}

	private void updateMemInfo(final String height) {
		UpdateMemInfoReq req = new UpdateMemInfoReq();
		req.setHeight(height);
		req.setSessionId(SharePreferencesUtil.getString(mContext,
				"session_id", ""));

		NetworkRequests<UpdateMemInfoReq, UpdateMemInfoRsp> request = new NetworkRequests<UpdateMemInfoReq, UpdateMemInfoRsp>(
				mContext, "https://api.example:8089/ryfit/user/updateMemInfo.htm", req,
				new UpdateMemInfoRsp(),
				new INetworkResult<UpdateMemInfoRsp>() {
					@Override
					public void success(UpdateMemInfoRsp result,
							List<UpdateMemInfoRsp> resultList) {
						// Keeps the cached login data in step with the server, so later reads of
						// it return the new height without a refetch.
						LoginDataInfoSingle.getInstance().getLoginDataRsp()
								.setHeight(height);
						// ModifyInfoActivity reloads on the request code alone, so 10006 and 10001
						// both lead to a refresh of its fields.
						setResult(10006);
						finishActivity(ActivityAnimation.PUSH_RIGHT);
					}

					@Override
					public void error(String errorMsg) {
						setResult(10001);
						finishActivity(ActivityAnimation.PUSH_RIGHT);
						ToastUtil.show(mContext, errorMsg);
					}
				});
		request.start(true);
	}

	private void initHeight(String height) {
		// Entries run "100", "101" … "220". The same list is rebuilt for each lookup below.
		mMpvHeight.setData(Arrays.asList(getHeightStr(220, 100)));
		mMpvHeight.setLabel("cm");
		int h;
		// Fall back to 170 cm when no height has been set yet
		if (height == null || height.equals(getString(R.string.reg_done_height))) {
			// With min 100, "170" sits at index 70.
			h = Arrays.asList(getHeightStr(220, 100)).indexOf("170");
		} else {
			// A stored value that is not a whole number from 100 to 220, for example "175.5", is
			// not in the list, and indexOf returns -1.
			h = Arrays.asList(getHeightStr(220, 100)).indexOf(height);
		}
		mMpvHeight.setCurrent(h);
	}

	/**
	 * Builds max - min + 1 decimal strings ascending from min. For (220, 100) that is 121 entries;
	 * a max below min - 1 gives a negative size and NegativeArraySizeException.
	 */
	private String[] getHeightStr(int max, int min) {
		String[] strArr = new String[max - min + 1];
		for (int i = 0; i < strArr.length; i++) {
			strArr[i] = Integer.toString(min + i);
		}
		return strArr;
	}
}
