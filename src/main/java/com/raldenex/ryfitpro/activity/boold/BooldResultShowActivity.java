/*
 * Shows one blood pressure record passed in the intent as a BloodPressureBean: the readings, the
 * time, a BarChartPanel of high and low pressure, and the chosen mood. initChangeView reads the
 * bean and marks the mood. initData then builds the chart from the parsed pressures, and
 * initAction wires the back button and the mood group. Picking a mood marks it through clickMood
 * and sends its index, with the record's hid, to the server through updateBPM.
 */
package com.raldenex.ryfitpro.activity.boold;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.ryfitpro.db.dao.BloodPressureBean;
import com.raldenex.ryfitpro.dto.booldpressure.updatebpm.UpdateBPMReq;
import com.raldenex.ryfitpro.dto.booldpressure.updatebpm.UpdateBPMRsp;
import com.raldenex.ryfitpro.util.NetReqUtils;
import com.raldenex.ryfitpro.util.StringUtils;
import com.raldenex.ryfitpro.view.booldpressureview.BarChartPanel;

import java.util.List;

public class BooldResultShowActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout rlLeft;
	private LinearLayout xuya_layout;
	/**
	 * Extra key shared with the manual record screen, which stores the BloodPressureBean under it.
	 */
	public static final String PRESSURE_BEAN = "pressureBean";
	private TextView mTvHighPressure;
	private TextView mTvLowPressure;
	private TextView mTvHeartRate;
	private TextView mTvTime;
	private TextView tv_title;
	/**
	 * Integer copies of the pressures, parsed in initChangeView and handed to the bar chart in
	 * initData.
	 */
	private int mHighPressure;
	private int mLowPressure;
	private RadioGroup mRgMood;
	/**
	 * Radio button ids in mood index order, 0 to 4, matching the order of mood_list on the manual
	 * record screen.
	 */
	int[] moodId = { R.id.rb_v_happy, R.id.rb_happy, R.id.rb_mild,
			R.id.rb_n_happy, R.id.rb_v_n_happy };
	private BarChartPanel mDrawView;
	private BloodPressureBean pressureBean;
	private String mTestType;
	private ImageView bodyfat_left_image;
	 private ImageView bodyfat_ques_right_image;

	@Override
	protected void initView() {
		setContentView(R.layout.fragment_boold_measure_result);

		mTvHighPressure = (TextView) findViewById(R.id.tv_hight_perssure);
		mTvLowPressure = (TextView) findViewById(R.id.tv_low_perssure);
		mTvHeartRate = (TextView) findViewById(R.id.tv_heart_rate);
		mRgMood = (RadioGroup) findViewById(R.id.rg_mood);
		xuya_layout = (LinearLayout) findViewById(R.id.xuya_layout);
		mTvTime = (TextView) findViewById(R.id.bodyfat_title_time_tv);
		mTvTime.setVisibility(View.VISIBLE);
		rlLeft = (RelativeLayout) findViewById(R.id.rl_left);
		bodyfat_left_image = (ImageView) findViewById(R.id.bodyfat_left_image);
		tv_title = (TextView) findViewById(R.id.tv_title);
		bodyfat_ques_right_image = (ImageView) findViewById(R.id.bodyfat_ques_right_image);
		bodyfat_ques_right_image.setVisibility(View.GONE);

	}

	@Override
	protected void initData() {
		super.initData();
		// Must run before the chart is built, because it fills mHighPressure and mLowPressure,
		// which the BarChartPanel constructor receives.
		initChangeView();
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int wwidth = displaymetrics.widthPixels;

		// Chart sizing: step is 10 percent of the screen width. On a screen 1080 px wide, step is
		// 108 and the minimum height becomes 1080 - 324 + 40 = 796 px.
		int step = (int) (wwidth * 0.1);
		int zLine = (wwidth - step) / 8;

		int space = zLine / 15;

		int zhong = zLine - space;
		mDrawView = new BarChartPanel(this, xuya_layout, mHighPressure,
				mLowPressure);
		mDrawView.setMinimumHeight(wwidth - step * 3 + 40);
		mDrawView.setMinimumWidth(wwidth);
		xuya_layout.addView(mDrawView);
	}

	private void initChangeView() {
		tv_title.setText(getString(R.string.blood_details));
		pressureBean = (BloodPressureBean) getIntent().getSerializableExtra(
				PRESSURE_BEAN);
		mTvHighPressure.setText(pressureBean.getHighPressure());
		mTvLowPressure.setText(pressureBean.getLowPressure());
		mTvHeartRate.setText(pressureBean.getHeartRate());
		mTvTime.setText(pressureBean.getTestTime());

		// Both pressures must be integer strings; otherwise Integer.valueOf throws
		// NumberFormatException.
		mHighPressure = Integer.valueOf(pressureBean.getHighPressure());
		mLowPressure = Integer.valueOf(pressureBean.getLowPressure());

		mTestType = pressureBean.getTestType();
		// For test type "0" the mood index is parsed and used to index moodId directly. For other
		// types an empty mood leaves the buttons unmarked. The icon differs between the two
		// branches.
		if ("0".equals(mTestType)) {
			clickMood(moodId[Integer.valueOf(pressureBean.getMoodType())]);
			bodyfat_left_image.setImageResource(R.drawable.sc_shouhuise);
		} else {
			if (!StringUtils.isEmpty(pressureBean.getMoodType())) {
				clickMood(moodId[Integer.valueOf(pressureBean.getMoodType())]);
			}
			bodyfat_left_image.setImageResource(R.drawable.ks_xueyai);
		}

	}

	@Override
	protected void initAction() {
		super.initAction();
		rlLeft.setOnClickListener(this);
		mRgMood.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				clickMood(checkedId);
				// the server expects the mood index, not the view id
				int faceFlag = -1;
				for (int i = 0; i < moodId.length; i++) {
					if (moodId[i] == checkedId) {
						faceFlag = i;
					}
				}
				updateBPM(faceFlag);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_left:
			finish();
			break;

		default:
			break;
		}
	}

	/** 更新单条血压测量数据 */
	private void updateBPM(int faceFlag) {
		UpdateBPMReq bpmReq = new UpdateBPMReq();
		bpmReq.setSessionId(SharePreferencesUtil.getString(mContext,
				"session_id", ""));
		System.out.println("sc========pressureBean.getHid()====="
				+ pressureBean.getHid());
		// The hid identifies which stored measurement the new face flag applies to.
		bpmReq.setHid(pressureBean.getHid());
		bpmReq.setFaceFlag(String.valueOf(faceFlag));

		NetReqUtils.updateBPM(mContext, bpmReq, false,
				new NetReqUtils.UpdateBPMInterFace() {

					@Override
					public void success(UpdateBPMRsp result,
							List<UpdateBPMRsp> resultList) {
						System.out.println("sc======更新单条血压测量数据==成功=");
					}

					@Override
					public void error(String errorMsg) {
						System.out.println("sc======更新单条血压测量数据==失败="
								+ errorMsg);
					}
				});
	}

	private void clickMood(int clickId) {

		// Greys out and disables every mood button, then restores the colour, checked state and
		// clickability only for clickId. An id outside moodId leaves all five buttons grey and
		// disabled.
		for (int id : moodId) {
			((RadioButton) findViewById(id)).setTextColor(getResources()
					.getColor(R.color.gray_b3));
			findViewById(id).setClickable(false);
			if (clickId == id) {
				((RadioButton) findViewById(id)).setTextColor(getResources()
						.getColor(R.color.gray_66));
				((RadioButton) findViewById(id)).setChecked(true);
				// Once the group listener is attached, setChecked triggers onCheckedChanged only
				// when the selection actually changes, so re-marking the current mood sends no
				// update.
				findViewById(id).setClickable(true);
			}

		}
	}

}
