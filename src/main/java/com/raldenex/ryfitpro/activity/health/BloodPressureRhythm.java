/*
 * Shows a blood-pressure rhythm screen: a Halberg index, a cardiovascular risk label, a text
 * notice, and a 48-slot curve of low and high pressure with heart rate. initData starts three
 * independent network requests, and each request's callback fills its own views. The chart
 * callback rotates the server lists, stores them in blood and heartRateList, picks a default slot
 * into timeIndex, and only then sets clickable. After that, onTouch reads the column centres that
 * onWindowFocusChanged put in pointX. It shows the touched slot while a finger is down and the
 * default slot once it is lifted.
 */
package com.raldenex.ryfitpro.activity.health;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.http.INetworkResult;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.activity.weight.HelpActivity;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.chronocloudprojectlibs.http.NetworkRequests;
import com.raldenex.ryfitpro.dto.physiquedata.ChronoDataReq;
import com.raldenex.ryfitpro.dto.physiquedata.ChronoDataRsp;
import com.raldenex.ryfitpro.dto.physiquedata.ChronoPromptReq;
import com.raldenex.ryfitpro.dto.physiquedata.ChronoPromptRsp;
import com.raldenex.ryfitpro.dto.physiquedata.MemberChartDataReq;
import com.raldenex.ryfitpro.dto.physiquedata.MemberChartDataRsp;
import com.raldenex.ryfitpro.util.StringUtils;
import com.raldenex.ryfitpro.util.ToastUtil;
import com.raldenex.ryfitpro.view.CurveDatagramView;
import com.raldenex.ryfitpro.view.YLineView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own touch listener for the chart axis view and its own click listener for the back
 * and help buttons.
 */
public class BloodPressureRhythm extends BaseActivity implements
		OnTouchListener, OnClickListener {
	private YLineView mYLineView;
	private RelativeLayout mRL_back;
	private ImageView mIV_help;
	private TextView mTV_title;
	private TextView mTV_haboge;
	private TextView mTV_criticality;
	private TextView mTV_highPressure;
	private TextView mTV_lowPressure;
	private TextView mTV_heart;
	private TextView mTV_introduction;
	private CurveDatagramView mCurveView;
	
	private final String NORMAL = "0";
	private final String LOW_RISK = "1";
	private final String MIDDLE_RISK = "2";
	private final String HIGH_RISK = "3";
	private final String VERY_HIGH_RISK = "4";
	//前台显示为固定住模式，还是点击模式
	private final int FIXED_MODE = 5;
	/**
	 * Number of chart columns, one per half-hour slot across a day.
	 */
	private final int RHYTHM = 48;
	private final String CARDIOVASCULAR_RISK = "8";
	
	private ArrayList<String> heartRateList;
	/**
	 * One row per slot: index 0 holds the low pressure and index 1 holds the high pressure, both
	 * as text.
	 */
	private String[][] blood;	
	/**
	 * Horizontal centre of each chart column in the axis view's coordinates, filled in
	 * onWindowFocusChanged.
	 */
	private List<Float> pointX;
	/**
	 * Stays false until chart data has arrived, so setText cannot index into a null blood array.
	 */
	private boolean clickable;
	private boolean isDown;
	/**
	 * Horizontal position of the latest down or move event.
	 */
	private float x;
	private float margin;
	private float textSize;
	private float bottomTextPadding;
	/**
	 * Slot shown when no finger is on the chart, chosen by getTime.
	 */
	private int timeIndex;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_health_bloodrhythm);
		mCurveView = (CurveDatagramView) findViewById(R.id.cv_rhythm);
		mTV_haboge = (TextView) findViewById(R.id.tv_rhythm_haboge);
		mTV_criticality = (TextView) findViewById(R.id.tv_rhythm_criticality);
		mTV_highPressure = (TextView) findViewById(R.id.tv_rhythm_hight_perssure);
		mTV_lowPressure = (TextView) findViewById(R.id.tv_rhythm_low_perssure);
		mTV_heart = (TextView) findViewById(R.id.tv_rhythm_heart_rate);
		mTV_introduction =(TextView) findViewById(R.id.tv_rhythm_introduction);
		mYLineView = (YLineView) findViewById(R.id.yline_rhythm);
		mTV_title = (TextView) findViewById(R.id.tv_title);
		mRL_back = (RelativeLayout) findViewById(R.id.rl_left);
		mIV_help = (ImageView) findViewById(R.id.iv_bloodrhythm_help);
		// The views are looked up before the base class continues, so later init steps can use
		// them.
		super.initView();
	}

	@Override
	protected void initData() {
		mTV_title.setText(getResources().getString(R.string.bloodpressure_rhythm_analysis));
		pointX  = new ArrayList<Float>();
		heartRateList = new ArrayList<String>();
		// margin and textSize are read here and used again in onWindowFocusChanged to lay out the
		// columns.
		margin = mYLineView.getMargin();
		textSize = mYLineView.getTextSize();
		clickable = false;
		isDown = false;
		getNetData();
		super.initData();
	}
	
	/**
	 * Sets timeIndex to the slot nearest the current time that has a heart rate other than "0". It
	 * looks backwards first, then forwards. If no such slot exists, timeIndex keeps its previous
	 * value.
	 */
	private void getTime(ArrayList<String> list) {
		int tempIndex = 0;
		Time t = new Time();
		t.setToNow();
		int hour = t.hour;
		int minute = t.minute;
		Log.e("low", hour+"  : "+minute);
		// map the current time to a half-hour slot, slots start at 08:00
		if(hour>7){
			// Example: at 10:50 the slot is (10-8)*2 = 4, and because 50 > 45 it becomes 5.
			tempIndex = (hour-8)*2;
			if(minute>45)
				tempIndex = tempIndex+1;
		}else{
			// Hours before 08:00 count back from slot 47. Example: at 03:30 the slot is 47-(7-3)*2
			// = 39, and because 30 < 45 it becomes 38.
			tempIndex = 47-(7-hour)*2;
			if(minute<45)
				tempIndex = tempIndex-1;
		}
		boolean exist = true;
		for(int i=tempIndex;i>=0;i--){
			if(!list.get(i).equals("0")){
				timeIndex = i;
				exist = false;
				break;
			}
		}
		// Reached only when nothing at or before tempIndex is non-zero, so the search moves
		// forward from the same slot.
		if(exist){
			for(int i=tempIndex;i<list.size();i++){
				if(!list.get(i).equals("0")){
					timeIndex = i;	
					return;
				}
			}
		}
 	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The axis view's width, minus both margins and the label width, is split into 48 equal
		// columns. Example: width 1000, margin 20, textSize 40 gives 920/48 ≈ 19.17 per column,
		// and the first centre falls at 20+40+9.58 ≈ 69.58.
		bottomTextPadding = (mYLineView.getWidth() - margin * 2-textSize)/RHYTHM;
		for (int i = 0; i < RHYTHM; i++) {
			pointX.add(margin + textSize + i * bottomTextPadding + bottomTextPadding/2);
		}
		super.onWindowFocusChanged(hasFocus);
	}
	
	@SuppressLint("SimpleDateFormat")
	private void getNetData() {
		// The stored session id is sent with all three requests. An empty string is used when none
		// is stored.
		String sessionId = SharePreferencesUtil.getString(this,
				"session_id", "");
		/**
		 * 昼夜哈伯格指数，心血管风险指数
		 */
		ChronoDataReq chronoDataReq = new ChronoDataReq();
		chronoDataReq.setSessionId(sessionId);
		NetworkRequests<ChronoDataReq, ChronoDataRsp> nr1 = new NetworkRequests<ChronoDataReq, ChronoDataRsp>(
				this, "https://app-server.example:8089/ryfit/user/analyzerLatestIndex.htm",chronoDataReq, new ChronoDataRsp(),
				new INetworkResult<ChronoDataRsp>() {
					@Override
					public void success(ChronoDataRsp result,
							List<ChronoDataRsp> resultList) {
						// The index is rounded half-up to a whole number, for example "63.5"
						// becomes 64. When the field is empty, haboge is null and the view shows
						// "--".
						BigDecimal haboge = StringUtils.isEmpty(result.getHalbergIndex()) ? null : new BigDecimal(result.getHalbergIndex()).setScale(0,BigDecimal.ROUND_HALF_UP);
						String halberg = String.valueOf(haboge);
						String cardiorisk = result.getCardioriskIndex();
						if(haboge!=null){
							mTV_haboge.setText(halberg);
						}else{
							mTV_haboge.setText("--");
						}
						if(cardiorisk!=null){
							// Risk codes "0" to "4" map to labels from normal up to very high. Any
							// other code, or null, shows "--".
							if (cardiorisk.equals(NORMAL)) {
								mTV_criticality.setText("正常");
							} else if (cardiorisk.equals(LOW_RISK)) {
								mTV_criticality.setText("低危");
							} else if (cardiorisk.equals(MIDDLE_RISK)) {
								mTV_criticality.setText("中危");
							} else if (cardiorisk.equals(HIGH_RISK)) {
								mTV_criticality.setText("高危");
							} else if (cardiorisk.equals(VERY_HIGH_RISK)) {
								mTV_criticality.setText("很高危");
							}else{
								mTV_criticality.setText("--");
							}
						}else{
							mTV_criticality.setText("--");
						}
						
					}

					@Override
					public void error(String errorMsg) {
						Log.e("fail", errorMsg);
						ToastUtil.show(getApplicationContext(), "网络连接错误");
						mTV_haboge.setText("--");
						mTV_criticality.setText("--");
					}
				});
		nr1.start();
		
		
		/**
		 * 血压节律预测
		 */
		
		ChronoPromptReq cpReq = new ChronoPromptReq();
		cpReq.setSessionId(sessionId);
		cpReq.setType(CARDIOVASCULAR_RISK);
		Calendar cal=Calendar.getInstance();//使用日历类
		// The notice request covers yesterday through today.
		cal.add(Calendar.DAY_OF_MONTH,-1);
		SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy-MM-dd");
		String beginDate=sDateFormat.format(cal.getTime());
		String endDate = sDateFormat.format(new Date());
		cpReq.setBeginDate(beginDate);
		cpReq.setEndDate(endDate);
		NetworkRequests<ChronoPromptReq, ChronoPromptRsp> nr = new NetworkRequests<ChronoPromptReq, ChronoPromptRsp>
		(this, "https://app-server.example:8089/ryfit/user/analyzerNotice.htm",cpReq, new ChronoPromptRsp(),
				new INetworkResult<ChronoPromptRsp>() {

					@Override
					public void success(ChronoPromptRsp result,
							List<ChronoPromptRsp> resultList) {
						// Only the second entry of the returned list is shown, and only when it
						// exists and has content.
						if(result.getDataList().size()>1&&result.getDataList().get(1).getContent()!=null){
							mTV_introduction.setText(result.getDataList().get(1).getContent());
						}
					}

					@Override
					public void error(String errorMsg) {
						
					}
				});
		nr.start();
		
		
		/**
		 * 获取图表数据
		 */
		MemberChartDataReq mcReq = new MemberChartDataReq();
		mcReq.setSessionId(sessionId);
		mcReq.setDateType("4");
		// The chart request uses a fixed start date and ends today.
		mcReq.setBeginDate("2000-01-01");
		mcReq.setEndDate(endDate);
		NetworkRequests<MemberChartDataReq, MemberChartDataRsp>	nss = new NetworkRequests<MemberChartDataReq, MemberChartDataRsp>
		(this, "https://app-server.example:8089/ryfit/user/analyzerPointData.htm",mcReq, new MemberChartDataRsp(),
				new INetworkResult<MemberChartDataRsp>() {

					@Override
					public void success(MemberChartDataRsp result,
							List<MemberChartDataRsp> resultList) {
						// With an empty list, the chart stays blank and clickable stays false.
						if(result.getDataList().size()==0){
							return;
						}
						heartRateList = getHeartRate(result.getDataList());
						List<Float> low = getLowPressure(result.getDataList());
						List<Float> high = getHighPressure(result.getDataList());
						// blood is filled before setRhythmData and getTime run, and clickable is
						// set last. This order ensures setText never reads a slot that has not
						// been filled.
						blood = getBloodPressure(low,high);
						mCurveView.setRhythmData(blood,FIXED_MODE);
						getTime(heartRateList);
						mYLineView.setTimeIndex(timeIndex);
						clickable = true;
						setText();
					}

					@Override
					public void error(String errorMsg) {
						
					}
				});
		nss.start();
	}

	/**
	 * Returns the heart rates rotated so that entry 16 comes first and entries 0 to 15 follow at
	 * the end. This needs at least 16 entries. If the server's 48 entries start at midnight,
	 * position 0 becomes 08:00, which matches the slot numbering in getTime.
	 */
	protected ArrayList<String> getHeartRate(List<MemberChartDataRsp.ChartData> dataList) {
		ArrayList<String> heartList = new ArrayList<String>();
		if (dataList.size() > 0) {
			for (int i = 16; i < dataList.size(); i++) {
				heartList.add(dataList.get(i).getHr());
			}
			for (int i = 0; i < 16; i++) {
				heartList.add(dataList.get(i).getHr());
			}
			return heartList;
		} else {
			return null;
		}
	}

	/**
	 * Uses the same rotation as getHeartRate, applied to the low (dbp) values. Each value must
	 * parse as a float.
	 */
	protected List<Float> getLowPressure(List<MemberChartDataRsp.ChartData> dataList) {
		List<Float> dbBloodList = new ArrayList<Float>();
		if (dataList.size() > 0) {
			for (int i = 16; i < dataList.size(); i++) {
				dbBloodList.add(Float.parseFloat(dataList.get(i)
						.getDbp()));
			}
			for (int i = 0; i < 16; i++) {
				dbBloodList.add(Float.parseFloat(dataList.get(i)
						.getDbp()));
			}
			return dbBloodList;
		} else {
			return null;
		}
	}

	/**
	 * Uses the same rotation, applied to the high (sbp) values.
	 */
	protected List<Float> getHighPressure(List<MemberChartDataRsp.ChartData> dataList) {
		List<Float> sbBloodList = new ArrayList<Float>();
		if (dataList.size() > 0) {
			for (int i = 16; i < dataList.size(); i++) {
				sbBloodList.add(Float.parseFloat(dataList.get(i)
						.getSbp()));
			}
			for (int i = 0; i < 16; i++) {
				sbBloodList.add(Float.parseFloat(dataList.get(i)
						.getSbp()));
			}
			return sbBloodList;
		} else {
			return null;
		}
	}
	
	/**
	 * Pairs the two lists slot by slot, so high must be at least as long as low. Floats become
	 * text such as "80.0".
	 */
	private String[][] getBloodPressure(List<Float> low, List<Float> high) {
		if (low.size() > 0) {
			String[][] blood = new String[low.size()][2];
			for (int i = 0; i < low.size(); i++) {
				blood[i][0] = low.get(i)+"";
				blood[i][1] = high.get(i)+"";
			}
			return blood;
		} else {
			return null;
		}
	}

	@Override
	protected void initAction() {
		mYLineView.setOnTouchListener(this);
		mRL_back.setOnClickListener(this);
		mIV_help.setOnClickListener(this);
		super.initAction();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Down and move events both record the finger position, and up returns the display to the
		// default slot.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isDown = true;
			x = event.getX();
			setText();
			break;
		case MotionEvent.ACTION_UP:
			isDown = false;
			setText();
			break;
		case MotionEvent.ACTION_MOVE:
			isDown = true;
			x = event.getX();
			setText();
			break;
		}
		// Returning false leaves the event for the view itself to handle as well.
		return false;
	}
	
	private void setText() {
		if(clickable){
			if (isDown) {
				for (int i = 0; i < pointX.size(); i++) {
					// Each column's band is its centre plus or minus half a column width. A touch
					// outside every band leaves the current values unchanged.
					if (x > pointX.get(i)-bottomTextPadding/2 && x < pointX.get(i)+bottomTextPadding/2) {
						mTV_highPressure.setText(blood[i][1]);
						mTV_lowPressure.setText(blood[i][0]);
						mTV_heart.setText(heartRateList.get(i));
						return;
					}
				}
			} else {
				// With no finger down, the slot chosen by getTime is shown.
				mTV_highPressure.setText(blood[timeIndex][1]);
				mTV_lowPressure.setText(blood[timeIndex][0]);
				mTV_heart.setText(heartRateList.get(timeIndex));
			}
		}
	}
	@Override
	public void onClick(View v) {
		if(v!=null){
			switch (v.getId()) {
			case R.id.iv_bloodrhythm_help:
				// The help screen reuses this activity's own intent and adds "from" = "2".
				Intent intent = getIntent();
				intent.setClass(this, HelpActivity.class);
				Bundle bundle = new Bundle();
	            bundle.putString("from", "2");
	            intent.putExtras(bundle);
				startActivity(intent);
				break;

			case R.id.rl_left:
				finish();
				break;
			default:
				break;
			}
		}
	}
}
