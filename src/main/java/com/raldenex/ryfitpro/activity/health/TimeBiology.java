/*
 * Shows a blood-pressure rhythm progress screen. On start it requests the user's check records
 * with the stored session id and counts the records whose status is "1" into progress. It then
 * passes the statuses and start times, both reordered, to a dot view. The same pass checks for
 * five unmeasured records in a row, which clears isContinuous. Tapping the progress circle opens
 * the rhythm screen only when progress has reached STANDARD and no such gap was found, and a
 * tooltip dialog appears when progress equals COMPLETE.
 */
package com.raldenex.ryfitpro.activity.health;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.http.INetworkResult;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.activity.weight.HelpActivity;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.chronocloudprojectlibs.http.NetworkRequests;
import com.raldenex.ryfitpro.dto.physiquedata.TimeBiologyReq;
import com.raldenex.ryfitpro.dto.physiquedata.TimeBiologyRsp;
import com.raldenex.ryfitpro.view.DotView;
import com.raldenex.ryfitpro.view.ProgressCircleView;
import com.raldenex.ryfitpro.view.TooltipDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* @ClassName: TimeBiology 
* @Description: 时间生物
 */
public class TimeBiology extends BaseActivity implements View.OnClickListener
{
	// 进度圆圈
	private ProgressCircleView mCircleView;
	//小点
	private DotView mDotView; 
	//进度
	private TextView mTV_progress, mTV_title, mTV_state;

	private RelativeLayout mRL_back;
	//监测完之后提示对话框
	private TooltipDialog dialog;
	/**
	 * Count of records with status "1". initData resets it to 0 and afterwards only getState
	 * increments it, so it must be zero before each fetch.
	 */
	private int progress;
	//进度
	private final int STANDARD = 28;
	/**
	 * Progress value that marks the full set of records; reaching exactly this count stores the
	 * "complete" preference and shows the tooltip.
	 */
	private final int COMPLETE = 48;
	//帮助
	private ImageView mIV_help;
	//时间点
	private List<String> mList_begintime;
	//状态
	private List<String> mList_state;
	//是否是连续
	private boolean isContinuous;

	@Override
	protected void initView()
	{
		setContentView(R.layout.activity_health_timebiology);
		mCircleView = (ProgressCircleView) findViewById(R.id.pcv_timebiology);
		mDotView = (DotView) findViewById(R.id.dv_timebiology);
		mTV_progress = (TextView) findViewById(R.id.tv_timebiology_progress);
		mTV_title = (TextView) findViewById(R.id.tv_title);
		mTV_state = (TextView) findViewById(R.id.tv_timebiology_state);
		mIV_help = (ImageView) findViewById(R.id.iv_timebiology_help);
		mRL_back = (RelativeLayout) findViewById(R.id.rl_left);
		super.initView();
	}

	@Override
	protected void initData()
	{
		mTV_title.setText(getResources().getString(R.string.time_biology_analysis_bloodpressure));
		progress = 0;
		isContinuous = true;
		mList_begintime = new ArrayList<String>();
		mList_state = new ArrayList<String>();
		getNetData();
		super.initData();
	}

	private void getNetData()
	{
		// 获取session_id
		String sId = SharePreferencesUtil.getString(TimeBiology.this, "session_id", "");
		// 创建参数实体类
		TimeBiologyReq req = new TimeBiologyReq();
		// 设置参数
		req.setSessionId(sId);
		// 调用网络请求类，获取血压节律
		NetworkRequests<TimeBiologyReq, TimeBiologyRsp> timeNet = new NetworkRequests<TimeBiologyReq, TimeBiologyRsp>(
				TimeBiology.this, "https://server.example:8089/ryfit/user/analyzerBaseCheck.htm", req, new TimeBiologyRsp(),
				new INetworkResult<TimeBiologyRsp>()
				{
					@Override
					public void success(TimeBiologyRsp result, List<TimeBiologyRsp> resultList)
					{
						
						// getState must run before the progress text is set, because getState is
						// what increments progress.
						mList_state = getState(result.getDataList());
						mList_begintime = getTime(result.getDataList());
						mTV_progress.setText(progress + "");
						mCircleView.setProgeress(progress);
						mDotView.setData(mList_begintime, mList_state);
						mDotView.invalidate();

					}

					@Override
					public void error(String errorMsg)
					{
						// A failed request shows zero progress and marks the data as not
						// continuous, so tapping the circle does nothing.
						progress = 0;
						mTV_progress.setText(progress + "");
						mCircleView.setProgeress(progress);
						isContinuous = false;
					}
				});
		timeNet.start(true);
	}
	
	@Override
	protected void initAction()
	{
		mCircleView.setOnClickListener(this);
		mRL_back.setOnClickListener(this);
		mIV_help.setOnClickListener(this);

		super.initAction();
	}

	@Override
	public void onClick(View v)
	{
		if (v != null)
		{
			switch (v.getId())
			{
				case R.id.rl_left:
					finish();
					break;

				case R.id.pcv_timebiology:
					// Both conditions are needed: for example, 30 measured records still block
					// navigation if five unmeasured ones ran in a row.
					if (progress>=STANDARD&&isContinuous)
					{
						startActivity(new Intent(TimeBiology.this, BloodPressureRhythm.class));
						animation(ActivityAnimation.PUSH_LEFT);
					}
					break;

				case R.id.iv_timebiology_help:
					// Reuses the intent that started this screen, so its extras go along to the
					// help page together with from = "2".
					Intent intent = getIntent();
					intent.setClass(TimeBiology.this, HelpActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("from", "2");
					intent.putExtras(bundle);
					startActivity(intent);
					break;

				default:
					break;
			}
		}

	}

	private List<String> getState(List<TimeBiologyRsp.Data> list)
	{
		List<String> mList = new ArrayList<String>();

		// An empty list leaves progress, isContinuous and the state text untouched and returns an
		// empty list.
		if (list.size() > 0)
		{
			int k = 0;
			for (int i = 0; i < list.size(); i++)
			{
				if ("1".equals(list.get(i).getStatus()))
				{
					// k counts consecutive non-"1" statuses and is reset by each measured record;
					// for statuses 1,0,0,0,0,0 it reaches 5 on the sixth record.
					progress++;
					k = 0;
				}
				else
				{
					// 连续5个点未测量则视为不连续
					if (++k == 5)
					{
						isContinuous=false;
					}
				}
			}
			// 从第17个点开始重新排列
			for (int i = 17; i < list.size(); i++)
			{
				mList.add(list.get(i).getStatus());
			}
			// The two loops rotate the list so it starts at index 17 and wraps around; with 48
			// records the output is indices 17..47 followed by 0..16. getTime uses the same order,
			// which keeps statuses and times aligned in the dot view.
			for (int i = 0; i < 17; i++)
			{
				mList.add(list.get(i).getStatus());
			}
			// Below STANDARD the label asks the user to keep measuring; at or above it the label
			// offers the analysis.
			if (progress<STANDARD)
			{
				mTV_state.setText(getResources().getString(R.string.complete_progress));
			}
			else
			{
				mTV_state.setText(getResources().getString(R.string.view_analysis));
			}
			showDialog();
			return mList;
		}
		else
		{
			return mList;
		}
		
	}

	private void showDialog()
	{
		// The check uses equality, so the dialog appears only when progress is exactly COMPLETE.
		if (progress==COMPLETE)
		{
			SharePreferencesUtil.addBoolean(this, "complete", true);
			dialog = new TooltipDialog(TimeBiology.this, new TooltipDialog.ITooltipDialog()
			{
				@Override
				public void close()
				{
					dialog.dismiss();
				}
			});
			// Non-cancelable, so the dialog closes only through its close callback.
			dialog.setCancelable(false);
			dialog.show();
		}
		
	}
	
	private List<String> getTime(List<TimeBiologyRsp.Data> dataList) 
	{
		List<String> mList = new ArrayList<String>();
		if (dataList.size()>0)
		{
			// 从第17个点开始重新排列，时间格式化为HH:mm
			for (int i = 17; i < dataList.size(); i++)
			{
				String time = dataList.get(i).getTimeBegin();
				// Inserts a colon after the first two characters, so "0830" becomes "08:30";
				// timeBegin needs at least two characters.
				String newTime=time.substring(0, 2)+":"+time.substring(2);
				mList.add(newTime);
			}
			for (int i = 0; i < 17; i++)
			{
				String time = dataList.get(i).getTimeBegin();
				String newTime=time.substring(0, 2)+":"+time.substring(2);
				mList.add(newTime);
			}
			return mList;
		}
		else
		{
			return mList;
		}
		
	}
}
