/*
 * Shows a blood pressure and heart rate trend screen: it fetches readings for one of four date
 * modes and draws them in a curve chart and a line chart. initData starts with mode 1 and fetches.
 * The radio buttons in onClick change dateMode and fetch again, so dateMode is shared state read
 * by the request, by getTime when it builds axis labels, and by the charts. On success the
 * response list becomes label pairs, diastolic/systolic pairs and heart-rate values. The
 * heart-rate min/max pair decides whether the charts or the no-data text is shown.
 */
package com.raldenex.ryfitpro.activity.health;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.http.INetworkResult;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.chronocloudprojectlibs.http.NetworkRequests;
import com.raldenex.ryfitpro.dto.physiquedata.BloodPressureReq;
import com.raldenex.ryfitpro.dto.physiquedata.BloodPressureRsp;
import com.raldenex.ryfitpro.view.CurveDatagramView;
import com.raldenex.ryfitpro.view.LineDatagramView;

import java.util.ArrayList;
import java.util.List;

/**
 * 血压变化页
 */
public class BloodPressure extends BaseActivity implements View.OnClickListener {

	private CurveDatagramView mCurveView;
	private LineDatagramView mLineView;
	private TextView mTV_title;
	private TextView mTV_nodata;
	private RelativeLayout mRL_back;
	private RadioButton mRBtn_week;
	private RadioButton mRBtn_month;
	private RadioButton mRBtn_year;
	private RadioButton mRBtn_new;
	/**
	 * Ranges from 1 to 4 and is set by initData and onClick. It is sent to the server as dtype and
	 * also picks the label format in getTime.
	 */
	private int dateMode;
	/**
	 * Written into the first label column when a point shares its date group with the previous
	 * label, in place of repeating that group.
	 */
	private final String same = "-1";

	@Override
	protected void initView() {
		// The layout must be set before the findViewById calls below, or every lookup finds no
		// view.
		setContentView(R.layout.activity_health_bloodpressure);
		mCurveView = (CurveDatagramView) findViewById(R.id.curveview_physique);
		mLineView = (LineDatagramView) findViewById(R.id.lineview_blood);
		mTV_title = (TextView) findViewById(R.id.tv_title);
		mRL_back = (RelativeLayout) findViewById(R.id.rl_left);
		mTV_nodata = (TextView) findViewById(R.id.tv_bloodpressure_nodata);
		mRBtn_new = (RadioButton) findViewById(R.id.rb_blood_new);
		mRBtn_week = (RadioButton) findViewById(R.id.rb_blood_week);
		mRBtn_month = (RadioButton) findViewById(R.id.rb_blood_month);
		mRBtn_year = (RadioButton) findViewById(R.id.rb_blood_year);
		super.initView();
	}

	@Override
	protected void initData() {
		dateMode = 1;
		mTV_title.setText(R.string.blood_trend);
		mRBtn_new.setChecked(true);
		getNetData();
		super.initData();
	}

	/**
	 * 请求网络数据
	 */
	private void getNetData() {
		String sId = SharePreferencesUtil.getString(this,
				"session_id", "");
		BloodPressureReq req = new BloodPressureReq();
		req.setSessionId(sId);
		req.setDtype(dateMode);
		
		// 初始化网络请求引擎
				NetworkRequests<BloodPressureReq, BloodPressureRsp> requests = new NetworkRequests<BloodPressureReq, BloodPressureRsp>(
						BloodPressure.this, "https://health-api.example:8089/ryfit/user/mapBPData.htm", req, new BloodPressureRsp(),
						new INetworkResult<BloodPressureRsp>() {

							@Override
							public void success(BloodPressureRsp result,
									List<BloodPressureRsp> resultList) {
								// All four conversions read the same data list, so index i in
								// time, blood and heart is the same reading, except in mode 3,
								// where getTime thins the labels.
								String[][] time=getTime(result.getDataList());
								String[][] blood=getBloodPoint(result.getDataList());
								List<String> heart=getHeartPoint(result.getDataList());
								String[] heartMaxMin=getHeartMaxMin(result);

								// Only the case where both heart-rate bounds are null counts as no
								// data. Then the line chart is hidden and the curve cleared
								// instead of being fed the arrays.
								if(heartMaxMin[0]==null&&heartMaxMin[1]==null){
									mTV_nodata.setText(getResources().getString(
											R.string.no_data));
									mTV_nodata.setVisibility(View.VISIBLE);
									mLineView.setVisibility(View.GONE);
									mCurveView.clearData();
								}else{
									mTV_nodata.setVisibility(View.GONE);
									mLineView.setVisibility(View.VISIBLE);
									mCurveView.setData(time, blood, dateMode);
									mLineView.setHeartData(heart, heartMaxMin, dateMode);
								}
							}

							@Override
							public void error(String errorMsg) {
								// On failure the curve is cleared and the message shown, but the
								// line chart keeps whatever visibility it had.
								mCurveView.clearData();
								mTV_nodata.setText("当前网络不可用");
								mTV_nodata.setVisibility(View.VISIBLE);
							}
						});
		requests.start(true);
	}
	
	@Override
	protected void initAction() {
		mRL_back.setOnClickListener(this);
		mRBtn_new.setOnClickListener(this);
		mRBtn_week.setOnClickListener(this);
		mRBtn_month.setOnClickListener(this);
		mRBtn_year.setOnClickListener(this);
		super.initAction();
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			// Each radio button maps to one dateMode by its id (new 1, week 2, month 3, year 4)
			// and refetches. The back area closes the screen.
			switch (v.getId()) {
			case R.id.rb_blood_new:
				dateMode=1;
				getNetData();				
				break;
				
			case R.id.rb_blood_week:
				dateMode=2;
				getNetData();
				break;
				
			case R.id.rb_blood_month:
				dateMode=3;
				getNetData();
				break;
				
			case R.id.rb_blood_year:
				dateMode=4;
				getNetData();
				break;
				
			case R.id.rl_left:
				finish();
				break;

			default:
				break;
			}
		}

	}
	
	/**
	 * 获取心跳数据
	 * @param list
	 * @return
	 */
	private List<String> getHeartPoint(List<BloodPressureRsp.Data> list){
		// Keeps input order and returns null, not an empty list, when there are no readings.
		if(list.size()>0){
			List<String> list1=new ArrayList<String>();
			for (int i = 0; i < list.size(); i++) {
				list1.add(list.get(i).getHr());
			}
			return list1;
		}
		return null;
	}
	
	/**
	 * 获取血压值
	 * @param list
	 * @return
	 */
	private String[][] getBloodPoint(List<BloodPressureRsp.Data> list){
		if(list.size()>0){
			// Column 0 holds dbp and column 1 holds sbp for each reading, in input order.
			String[][] stringBP=new String[list.size()][2];
			for (int i = 0; i < list.size(); i++) {
				stringBP[i][0]=list.get(i).getDbp();
				stringBP[i][1]=list.get(i).getSbp();
			}
			return stringBP;
		}
		return null;
	}
	
	/**
	 * 获取日期
	 * 
	 * @param list
	 * @return
	 */
	private String[][] getTime(List<BloodPressureRsp.Data> list) {
		
		if (list.size() > 0) {
			String[][] temp1= new String[list.size()][2];
			// list1 stores each reading's grouping key at the same index, so list1.get(i-1) is
			// always the previous reading's key.
			List<String> list1 = new ArrayList<String>();
			String checkdate;
			String yy;
			String mm;
			for (int i = 0; i < list.size(); i++) {
				checkdate = list.get(i).getCheckdate();
				// These fixed offsets assume checkdate begins with yyyy-mm-dd. Mode 1 also reads
				// hh:mm at offsets 11 to 16.
				yy = checkdate.substring(0, 4);
				mm = checkdate.substring(5, 7);
				switch (dateMode) {
				case 1:// "yyyy-mm-dd hh24:mi:ss"

						String date = checkdate.substring(0, 10);
						String md = checkdate.substring(5, 10);// 得到  mm-dd
						String time = checkdate.substring(11, 16); //xx:xx 时间
						// Mode 1 groups by full day, so two readings on one day give [mm-dd,
						// hh:mm] and then [-1, hh:mm].
						if (i==0) {
							list1.add(date);
							temp1[i][0]=md;
							temp1[i][1]=time; 
						} else {
							if (date.equalsIgnoreCase(list1.get(i-1))) {								
								list1.add(date);
								temp1[i][0]=same;
								temp1[i][1]=time; 
							} else {
								list1.add(date);
								temp1[i][0]=md;
								temp1[i][1]=time; 
							}
						}
					break;
				case 2:// "yyyy-mm-dd"7
						// 重复的"yyyy-mm"
						String ym = checkdate.substring(0, 7);
					String dd = checkdate.substring(8, 10);
					// Mode 2 groups by year-month and labels month and day. A later reading in the
					// same month gets -1 instead of the month.
					if (i==0) {
						list1.add(ym);
						temp1[i][0]=mm;
						temp1[i][1]=dd; 
					} else {
						if (ym.equals(list1.get(i-1))) {
							list1.add(ym);
							temp1[i][0]=same;
							temp1[i][1]=dd; 
						} else {
							list1.add(ym);
							temp1[i][0]=mm;
							temp1[i][1]=dd; 
						}
					}
					break;
				case 3:// "yyyy-mm-dd"31
						// 重复的"yyyy-mm"
					String d = checkdate.substring(8, 10);
					String ym2 = checkdate.substring(0, 7);
						// Mode 3 keeps month and day for every reading. Repeated months are
						// collapsed only after the thinning below.
						list1.add(ym2);
					temp1[i][0]=mm;
					temp1[i][1]=d; 
					break;
				case 4:// "yyyy-mm"12

						String y = checkdate.substring(0, 4);
						// Mode 4 groups by year and labels year and month.
						if(i==0){
							list1.add(y);
							temp1[i][0]=yy;
							temp1[i][1]=mm; 
						}else{
							if (y.equals(list1.get(i-1))) {
								list1.add(y);
								temp1[i][0]=same;
								temp1[i][1]=mm; 
							} else {
								list1.add(y);
								temp1[i][0]=yy;
								temp1[i][1]=mm; 
							}
						}
					break;
				default:
					break;
				}
			}
			if (dateMode == 3) {
				//将七日取点
				String[][] temp=new String[(temp1.length+6)/7][2];
				int p=0;
				for (int x = temp1.length - 1; x >= 0;) {
					temp[p][0]=temp1[x][0];
					temp[p][1]=temp1[x][1];
					p++;
					x -= 7;
				}
				
				//倒序排列并去重复
				int q=0;
				int front=0;
				
				String[][] templast=new String[temp.length][2];
				// Walks the sample backwards to restore ascending order. Each month is compared
				// with row front, the last row that kept a real month, so months 03, 03, 04 become
				// 03, -1, 04.
				for (int j = temp.length - 1; j >= 0; j--) {
					if (j == temp.length - 1) {
						templast[q][0]=temp[j][0];
						templast[q][1]=temp[j][1];
					} else if (temp[j][0].equals(templast[front][0])) {
						templast[q][0]=same;
						templast[q][1]=temp[j][1];
					} else {
						templast[q][0]=temp[j][0];
						templast[q][1]=temp[j][1];
						front=q;
					}
					q++;
				}
				return templast;
			}
			return temp1;
		}
		return null;
	}
	
	/**
	 * 获取心率最小最大值
	 * @param rsp
	 * @return
	 */
	private String[] getHeartMaxMin(BloodPressureRsp rsp){
		// Index 0 is the minimum and index 1 the maximum heart rate. success treats both being
		// null as no data.
		return new String[]{rsp.getMinhr(),rsp.getMaxhr()};
	}
	
	@Override
	protected void onDestroy() {
		mCurveView.clearData();
		super.onDestroy();
	}

}
