/*
 * Shows one system message passed in the "data" intent extra and reports it to the server as read.
 * initData fills the title, time, body and link fields from that extra and sends the read report,
 * and initAction wires the back control.
 */
package com.raldenex.ryfitpro.activity.info;

import android.view.View;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.http.INetworkResult;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.chronocloudprojectlibs.http.NetworkRequests;
import com.raldenex.ryfitpro.dto.querytips.QueryTipsDataList;
import com.raldenex.ryfitpro.dto.querytips.SubmitTipsReadReq;
import com.raldenex.ryfitpro.dto.querytips.SubmitTipsReadRsp;

import java.util.List;

public class SystemMessageDetailActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_system_message_detail);
	}

	@Override
	protected void initData() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.info_system_message_detail);
		// The extra is required: without it data is null and the first getter call below throws.
		QueryTipsDataList data = (QueryTipsDataList) getIntent().getSerializableExtra("data");
		((TextView) findViewById(R.id.tv_content_title)).setText(data.getTipsTitle());
		((TextView) findViewById(R.id.tv_content_time)).setText(data.getTipsDate());
		((TextView) findViewById(R.id.tv_content)).setText(data.getTipsContent());
		((TextView) findViewById(R.id.tv_content_url)).setText(getString(R.string.info_system_message_hd)+data.getTipsWeburl());

		/**
		 * 上报已读
		 */
		SubmitTipsReadReq req = new SubmitTipsReadReq();
		// An empty session id is sent when none is stored in shared preferences.
		req.setSessionId(SharePreferencesUtil.getString(mContext, "session_id", ""));
		req.setIdList(data.getId());
		req.setActionType("1");
		// The read report is fire-and-forget, because both callbacks are empty. A failure is
		// neither shown nor retried, and the screen stays as it is either way.
		NetworkRequests<SubmitTipsReadReq, SubmitTipsReadRsp> nr = new NetworkRequests<SubmitTipsReadReq, SubmitTipsReadRsp>(mContext, "https://api.example:8089/app/user/submitTipsRead.htm", req, new SubmitTipsReadRsp(), new INetworkResult<SubmitTipsReadRsp>() {

			@Override
			public void success(SubmitTipsReadRsp result, List<SubmitTipsReadRsp> resultList) {
			}

			@Override
			public void error(String errorMsg) {

			}
		});
		nr.start(false);
	}

	@Override
	protected void initAction() {
		findViewById(R.id.rl_left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// rl_left is the only view registered with this listener, so every other id falls through
		// to the default branch.
		switch (v.getId()) {
			case R.id.rl_left:
				onBackPressed();
				break;

			default:
				break;
		}
	}

}
