/*
 * Android activity that charts the trend of one of ten body measurements over a chosen period. The
 * horizontal list sets `dataItem` and the radio buttons set `dateMode`, and each change calls
 * `getData`. `getData` sends a request to one of two endpoints, picked by `isTwo` and `isWeight`.
 * On success, `getItem` supplies the y-axis min/max, `getTime` the x-axis labels and `getPoint`
 * the values, and all of them feed `LineDatagramView`; otherwise a no-data or network message
 * replaces the chart. These fields are the only state shared between the click handlers and the
 * network callbacks.
 */
package com.raldenex.ryfitpro.activity.health;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.http.INetworkResult;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.adapter.HorizontalListAdapter;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.chronocloudprojectlibs.http.NetworkRequests;
import com.raldenex.ryfitpro.dto.physiquedata.DataRsp;
import com.raldenex.ryfitpro.dto.physiquedata.EightDataReq;
import com.raldenex.ryfitpro.dto.physiquedata.TwoDataReq;
import com.raldenex.ryfitpro.view.HorizontalListView;
import com.raldenex.ryfitpro.view.LineDatagramView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Physique extends BaseActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	private HorizontalListView mHorizontallv;
	private LineDatagramView mBaseDatagramView;
	/**
	 * `yMaxAndMin` is replaced with a fresh two-slot array on every `getItem` call, so it only
	 * holds the most recent response's range.
	 */
	private String[] mDataTitle, mDataIntroduction,yMaxAndMin;
	private int[] mImages_select, mImages_no_select;
	private HorizontalListAdapter mHorizontalAdapter;
	private TextView mTVDataTitle, mTVDataIntroduction, mTV_title,mTV_nodata;
	private ImageView mIV_left, mIV_right;
	private RadioButton mRBtn_new, mRBtn_week, mRBtn_month, mRBtn_year;
	private RelativeLayout mRLback;
	/**
	 * `dateMode` is 1 to 4 for the new, week, month and year buttons; `dataItem` is the selected
	 * list position (0 to 9) and indexes the title, introduction and icon arrays.
	 */
	private int blue, gray, dateMode,dataItem;
	/**
	 * `isTwo` is true for positions 0 and 4, which use the weight/fat endpoint; `isWeight` then
	 * chooses between those two.
	 */
	private boolean isFirst,isTwo,isWeight;
	/**
	 * `same` is written into a label's first column when its date group matches the previous
	 * label's group.
	 */
	private final String weight = "1",fat = "2",same = "-1";
	/**
	 * `getItem` accepts indices from `lower` inclusive up to `up` exclusive, i.e. 0 to 9, matching
	 * the ten icons.
	 */
	private final int up = 10,lower = 0;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_health_physique);
		mHorizontallv = (HorizontalListView) findViewById(R.id.horizontal_lv_option);
		mRBtn_new = (RadioButton) findViewById(R.id.rb_new);
		mRBtn_week = (RadioButton) findViewById(R.id.rb_week);
		mRBtn_month = (RadioButton) findViewById(R.id.rb_month);
		mRBtn_year = (RadioButton) findViewById(R.id.rb_year);

		mRLback = (RelativeLayout) findViewById(R.id.rl_left);
		mIV_left = (ImageView) findViewById(R.id.iv_physique_left);
		mIV_right = (ImageView) findViewById(R.id.iv_physique_right);
		mTV_title = (TextView) findViewById(R.id.tv_title);
		mTVDataTitle = (TextView) findViewById(R.id.tv_physique_content_title);
		mTVDataIntroduction = (TextView) findViewById(R.id.tv_physique_introduction);

		mBaseDatagramView = (LineDatagramView) findViewById(R.id.bdv_physique);
		mTV_nodata = (TextView) findViewById(R.id.tv_physique_nodata);
		super.initView();
	}

	@Override
	protected void initData() {
		mTV_title.setText(R.string.physique_trend);
		// Starts on period 1, consistent with `rb_new` being checked below.
		dateMode = 1;
		blue = this.getResources().getColor(R.color.color_1999be);
		gray = this.getResources().getColor(R.color.color_9c9c9d);
		mDataTitle = this.getResources().getStringArray(
				R.array.health_data_title);
		mDataIntroduction = this.getResources().getStringArray(
				R.array.health_data_introduction);
		// Both icon arrays are index-aligned with `mDataTitle` and with the switch cases in
		// `getItem` and `getPoint`, so a new measurement must be added at the same index
		// everywhere.
		mImages_select = new int[] { R.drawable.jk_tizhong,
				R.drawable.jk_neizangzhifang, R.drawable.jk_pixiazhifang,
				R.drawable.jk_shuifenhanliang, R.drawable.jk_tizhi,
				R.drawable.jk_jiroubi, R.drawable.jk_guliang,
				R.drawable.jk_daixielv, R.drawable.jk_bmi,
				R.drawable.jk_shentinianling };

		mImages_no_select = new int[] { R.drawable.jk_tizhong_1,
				R.drawable.jk_neizangzhifang_1, R.drawable.jk_pixiazhifang_1,
				R.drawable.jk_shuifenhanliang_1, R.drawable.jk_tizhi_1,
				R.drawable.jk_jiroubi_1, R.drawable.jk_guliang_1,
				R.drawable.jk_daixielv_1, R.drawable.jk_bmi_1,
				R.drawable.jk_shentinianling_1 };

		mHorizontalAdapter = new HorizontalListAdapter(getApplicationContext(),
				mImages_select, mImages_no_select, mDataTitle, blue, gray);
		mRBtn_new.setChecked(true);
		mTVDataTitle.setText(mDataTitle[0]);
		mTVDataIntroduction.setText(mDataIntroduction[0]);
		// The initial flags describe item 0: weight, fetched from the two-measure endpoint.
		isFirst = true;
		isTwo = true;
		isWeight = true;
		dataItem = 0;
		getData();
		super.initData();
	}

	private void getData() {
		mTV_nodata.setVisibility(View.GONE);
		// An absent session id is sent as an empty string; no check is made here.
		String sId = SharePreferencesUtil.getString(Physique.this,"session_id", "");
		if (isTwo) {
			TwoDataReq dr = new TwoDataReq();
			dr.setSessionId(sId);
			dr.setDtype(dateMode);
			// `wf` is "1" for weight and "2" for fat.
			if(isWeight){
				dr.setWf(weight);
			}else{
				dr.setWf(fat);
			}
			NetworkRequests<TwoDataReq, DataRsp> nr = new NetworkRequests<TwoDataReq, DataRsp>(
					this, "https://api.example:8089/ryfit/user/mapWFData.htm", dr, new DataRsp(),
					new INetworkResult<DataRsp>() {

						@Override
						public void success(DataRsp result,
								List<DataRsp> resultList) {
							String[] item = null; String[][] time = null;
							List<String> list = null;
							item = getItem(dataItem,result);
							time = getTime(result.getDataList());
							list = getPoint(result.getDataList());
							// `getItem` leaves both slots null when either min or max is missing
							// or `dataItem` is out of range, so this is the no-data case.
							if(item[0]==null&&item[1]==null){
								mBaseDatagramView.setVisibility(View.GONE);
								mTV_nodata.setText(getResources().getString(R.string.no_data));
								mTV_nodata.setVisibility(View.VISIBLE);
							}else{
								mBaseDatagramView.setVisibility(View.VISIBLE);
								mTV_nodata.setVisibility(View.GONE);
								mBaseDatagramView.setListData(time, item,dateMode,list,dataItem);
							}
						}

						@Override
						public void error(String errorMsg) {
							// On failure the chart is cleared and hidden, and the network message
							// is shown instead.
							mBaseDatagramView.clearData();
							mTV_nodata.setText("当前网络不可用");
							mTV_nodata.setVisibility(View.VISIBLE);
							mBaseDatagramView.setVisibility(View.GONE);
							Log.e("fail",errorMsg);
						}
					});
			nr.start(true);
		} else {
			// Every position other than 0 and 4 goes to this endpoint, which sends no `wf` field.
			EightDataReq dr = new EightDataReq();
			dr.setSessionId(sId);
			dr.setDtype(dateMode);
			NetworkRequests<EightDataReq, DataRsp> nr = new NetworkRequests<EightDataReq, DataRsp>(this, "https://api.example:8089/ryfit/user/mapBSData.htm", dr, new DataRsp(),
							new INetworkResult<DataRsp>() {

								@Override
								public void success(DataRsp result,
										List<DataRsp> resultList) {
									// Only this callback skips a null result; the one above
									// dereferences it directly.
									if(result!=null){
										String[] item = null; String[][] time = null;
										List<String> list = null;
										item = getItem(dataItem,result);
										time = getTime(result.getDataList());
										list = getPoint(result.getDataList());
										if(item[0]==null&&item[1]==null){
											mBaseDatagramView.setVisibility(View.GONE);
											mTV_nodata.setText(getResources().getString(R.string.no_data));
											// This looks up the same view as `mTV_nodata`.
											findViewById(R.id.tv_physique_nodata).setVisibility(View.VISIBLE);
										}else{
											findViewById(R.id.tv_physique_nodata).setVisibility(View.GONE);
											mBaseDatagramView.setVisibility(View.VISIBLE);
											mBaseDatagramView.setListData(time, item,dateMode,list,dataItem);
										}
									}
								}

								@Override
								public void error(String errorMsg) {
									mBaseDatagramView.clearData();
									mTV_nodata.setText("当前网络不可用");
									mTV_nodata.setVisibility(View.VISIBLE);
								}
							});
			nr.start(true);
		}
	}

	@Override
	protected void initAction() {
		mHorizontallv.setAdapter(mHorizontalAdapter);
		mHorizontallv.setOnItemClickListener(this);
		mRBtn_new.setOnClickListener(this);
		mRBtn_week.setOnClickListener(this);
		mRBtn_month.setOnClickListener(this);
		mRBtn_year.setOnClickListener(this);
		mRLback.setOnClickListener(this);
		mIV_left.setOnClickListener(this);
		mIV_right.setOnClickListener(this);
		super.initAction();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Once the user picks an item, the adapter is told the first-selection state no longer
		// applies.
		isFirst = false;
		mHorizontalAdapter.setFirstSelectItem(isFirst);
		mTVDataTitle.setText(mDataTitle[position]);
		mTVDataIntroduction.setText(mDataIntroduction[position]);
		mHorizontalAdapter.setSelectItem(position);
		dataItem = position;
		// Example: tapping position 4 sets `isTwo` true and `isWeight` false, so `getData` sends
		// `wf` "2"; position 3 sets `isTwo` false and uses the other endpoint.
		if(position==0||position==4){
			isTwo = true;
			if(position==0){
				isWeight = true;
			}else{
				isWeight = false;
			}
		}else{
			isTwo = false;
		}
		// The request is asynchronous, so the list highlight refreshes before the chart data
		// arrives.
		getData();
		mHorizontalAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
			case R.id.rb_new:
				dateMode = 1;
				getData();
				break;
			case R.id.rb_week:
				dateMode = 2;
				getData();
				break;
			case R.id.rb_month:
				dateMode = 3;
				getData();
				break;
			case R.id.rb_year:
				dateMode = 4;
				getData();
				break;
			case R.id.iv_physique_left:
				mHorizontallv.setSelection(0);
				break;
			case R.id.iv_physique_right:
				if (mHorizontallv != null) {
					// Scrolls the list by one full view width to reveal later items.
					int positionX = mHorizontallv.getWidth();
					mHorizontallv.scrollTo(positionX);
				}
				break;
			case R.id.rl_left:
				this.finish();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Pulls the min/max pair for measurement `i` out of the response and returns it as [min, max]
	 * strings for the y-axis.
	 */
	private String[] getItem(int i, DataRsp eRsp){
		yMaxAndMin = new String[2];
		if(i >= lower && i < up){
			String min = "",max = "";
			switch (i) {
			case 0:
				min = eRsp.getMinweight();
				max = eRsp.getMaxweight();
				break;
			case 1:
				min = eRsp.getMinoffalfat();
				max = eRsp.getMaxoffalfat();
				break;
			case 2:
				min = eRsp.getMinskinfat();
				max = eRsp.getMaxskinfat();
				break;
			case 3:
				min = eRsp.getMinwater();
				max = eRsp.getMaxwater();
				break;
			case 4:
				min = eRsp.getMinfat();
				max = eRsp.getMaxfat();
				break;
			case 5:
				min = eRsp.getMinmuscle();
				max = eRsp.getMaxmuscle();
				break;
			case 6:
				min = eRsp.getMinbone();
				max = eRsp.getMaxbone();
				break;
			case 7:
				min = eRsp.getMinmetabolism();
				max = eRsp.getMaxmetabolism();
				break;
			case 8:
				min = eRsp.getMinbmi();
				max = eRsp.getMaxbmi();
				break;
			case 9:
				min = eRsp.getMinbodyage();
				max = eRsp.getMaxbodyage();
				break;
			default:
				break;
			}
			if(min!=null&&max!=null){
				// Items 7 and 9 pass through unformatted; the others are reformatted to one
				// decimal, e.g. "63.456" becomes "63.5". A non-numeric string here throws
				// NumberFormatException.
				if(i!=7&&i!=9){
					DecimalFormat df = new DecimalFormat(".0");
					String yMin = df.format(Double.parseDouble(min));
					String yMax = df.format(Double.parseDouble(max));	
					yMaxAndMin[0] = yMin;
					yMaxAndMin[1] = yMax;							
				}else{
					yMaxAndMin[0] = min;
					yMaxAndMin[1] = max;
				}
			}
		}
		return yMaxAndMin;
	}
	
	/**
	 * Builds one two-string label per entry, [group, detail], from a check date laid out as year
	 * at 0–4, month at 5–7, day at 8–10 and time at 11–16. The group is replaced by `same` when it
	 * repeats the previous entry's group. Returns null for an empty list.
	 */
	private String[][] getTime(List<DataRsp.BodyData> list){
		if(list.size()>0){
			String[][] temp = null,temp1 = new String[list.size()][2];
			List<String> dateList = new ArrayList<String>();
			String date = null,checkdate=null,md=null,ym=null,y=null,time = null,yy,mm,d,dd; 
			for(int i = 0;i<list.size();i++){
				// Entries from the two-measure endpoint expose the date through `getCheckDate`,
				// the others through `getCheckdate`.
				if(dataItem==0||dataItem==4){
					checkdate = list.get(i).getCheckDate();
				}else{
					checkdate = list.get(i).getCheckdate();
				}
				yy = checkdate.substring(0, 4);
				mm = checkdate.substring(5, 7);
				switch (dateMode) {
				case 1:
					date = checkdate.substring(0, 10);
					md = checkdate.substring(5, 10);
					time = checkdate.substring(11, 16);
					if(i==0){
						dateList.add(date);
						temp1[i][0] = md;
						temp1[i][1] = time;
					}else{
						// `dateList` gains exactly one entry per loop pass, so index i-1 is always
						// the previous entry's group; two readings on one day give [md, time] then
						// ["-1", time].
						if(date.equalsIgnoreCase(dateList.get(i-1))){
							dateList.add(date);
							temp1[i][0] = same;
							temp1[i][1] = time;
						}else{
							dateList.add(date);
							temp1[i][0] = md;
							temp1[i][1] = time;
						}
					}
					break;
				case 2:
					ym = checkdate.substring(0, 7);
					dd = checkdate.substring(8, 10);
					if(i==0){
						dateList.add(ym);
						temp1[i][0] = mm;
						temp1[i][1] = dd;
					}else{
						if(ym.equals(dateList.get(i-1))){
							dateList.add(ym);
							temp1[i][0] = same;
							temp1[i][1] = dd;					
						}else{
							dateList.add(ym);
							temp1[i][0] = mm;
							temp1[i][1] = dd;
						}
					}
					break;
				// Month mode does no grouping here; its labels are thinned and grouped after the
				// loop.
				case 3:
					d = checkdate.substring(8, 10);
					ym = checkdate.substring(0, 7);
					dateList.add(ym);
					temp1[i][0] = mm;
					temp1[i][1] = d;
					break;
				case 4:
					y = checkdate.substring(0, 4);
					if(i==0){
						dateList.add(y);
						temp1[i][0] = yy;
						temp1[i][1] = mm;
					}else{
						if(y.equals(dateList.get(i-1))){
							dateList.add(y);
							temp1[i][0] = same;
							temp1[i][1] = mm;					
						}else{
							dateList.add(y);
							temp1[i][0] = yy;
							temp1[i][1] = mm;
						}
					}
					break;

				// An unknown mode leaves this row's slots null.
				default:
					dateList.clear();
					break;
				}
			}
			if (dateMode!=3) {
				return temp1;
			} else {
				// month view: take every 7th label from the end, then mark repeated months
				temp = new String[(temp1.length + 6) / 7][2];
				int j = 0;
				for (int k = temp1.length -1; k >= 0; k -= 7) {
					temp[j][0] = temp1[k][0];
					temp[j][1] = temp1[k][1];
					j++;
				}
				temp1 = new String[temp.length][2];
				j = 0;
				int tl = 0;
				// Walks the sampled labels from oldest to newest so the output runs in
				// chronological order.
				for(int m = temp.length-1;m >= 0;m--){
					if(m==temp.length-1){
						temp1[j][0] = temp[m][0];
						temp1[j][1] = temp[m][1];
						j++;
					}else{
						// The comparison is against `tl`, the last row that actually showed a
						// month, not the previous row, because intermediate rows may already hold
						// `same`.
						if(temp[m][0].equals(temp1[tl][0])){
							temp1[j][0] = same;
							temp1[j][1] = temp[m][1];
						}else{
							temp1[j][0] = temp[m][0];
							temp1[j][1] = temp[m][1];
							tl = j;
						}
						j++;
					}
				}			
			}
			return temp1;
		}else{
			return null;
		}
	}

	/**
	 * Returns the selected measurement's value for every entry, in response order, as the chart's
	 * points. This list is not thinned in month mode, so it can be longer than the labels from
	 * `getTime`. Returns null for an empty list.
	 */
	private List<String> getPoint(List<DataRsp.BodyData> list){
		if(list.size()>0){
			List<String> list1 = new ArrayList<String>();
			for(int i = 0;i<list.size();i++){
				switch (dataItem) {
				case 0:
					list1.add(list.get(i).getWeight());
					break;
				case 1:
					list1.add(list.get(i).getOffalfat());
					break;
				case 2:
					list1.add(list.get(i).getSkinfat());
					break;
				case 3:
					list1.add(list.get(i).getWater());
					break;
				case 4:
					list1.add(list.get(i).getFat());
					break;
				case 5:
					list1.add(list.get(i).getMuscle());
					break;
				case 6:
					list1.add(list.get(i).getBone());
					break;
				case 7:
					list1.add(list.get(i).getMetabolism());
					break;
				case 8:
					list1.add(list.get(i).getBmi());
					break;
				case 9:
					list1.add(list.get(i).getBodyage());
					break;
				// An out-of-range `dataItem` adds nothing, so the list comes back empty rather
				// than null.
				default:
					break;
				}
			}
			return list1;
		}else{
			return null;
		}
	
	}
}
