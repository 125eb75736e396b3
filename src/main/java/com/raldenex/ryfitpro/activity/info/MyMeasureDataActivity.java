/*
 * Shows the user's health measurement history as a paged, swipeable list, opens a result screen
 * for a tapped record and deletes records through a swipe menu. Records come from a query for
 * weight, blood-pressure and body-scale data, from a fixed start date up to now, ten per page.
 * Footer refresh appends the next page; header refresh clears the list and reloads page 1. Both
 * the tap and the delete handlers choose their branch by the first non-null history part, checked
 * in the order WH, BP, BS, BG, TP. A successful delete removes the row at the swiped position.
 */
package com.raldenex.ryfitpro.activity.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.http.INetworkResult;
import com.raldenex.chronocloudprojectlibs.http.NetworkRequests;
import com.raldenex.chronocloudprojectlibs.util.MUtils;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.activity.bodyfat.BodyFatResultShowActivity;
import com.raldenex.ryfitpro.activity.boold.BooldResultShowActivity;
import com.raldenex.ryfitpro.adapter.RyFitAdapter;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.ryfitpro.db.dao.BloodPressureBean;
import com.raldenex.ryfitpro.dto.bodyfat.querybsdata.QueryBSDataRsp;
import com.raldenex.ryfitpro.dto.req.DeleteBPReq;
import com.raldenex.ryfitpro.dto.req.DeleteDataReq;
import com.raldenex.ryfitpro.dto.req.QueryHealthDataReq;
import com.raldenex.ryfitpro.dto.rsp.PublicRsp;
import com.raldenex.ryfitpro.dto.rsp.QueryHealthDataRsp;
import com.raldenex.ryfitpro.dto.rsp.QueryHealthDataRsp.DataListEntity;
import com.raldenex.ryfitpro.util.ToastUtil;
import com.raldenex.ryfitpro.view.MyDownAndUpRefreshView;
import com.raldenex.ryfitpro.view.MyDownAndUpRefreshView.OnRefreshListener;
import com.raldenex.swipemenulistview.SwipeMenuListView;
import com.raldenex.swipemenulistview.SwipeMenuView;
import com.raldenex.swipemenulistview.SwipeMenuView.OnSwipeItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的测量数据
 */
public class MyMeasureDataActivity extends BaseActivity implements OnClickListener,OnRefreshListener,OnSwipeItemClickListener,OnItemClickListener{
	private MyDownAndUpRefreshView mRlv;
	private SwipeMenuListView mLvData;
	/**
	 * Rows in list order; both item-click handlers look up their row here by position.
	 */
	private List<DataListEntity> mListData;
	private RyFitAdapter adapter;
	/**
	 * 1-based page to request. It is raised before a footer request and lowered again by the error
	 * handler when that request fails.
	 */
	private int pageNumber =1;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_measure_data_list);
		mRlv = (MyDownAndUpRefreshView) findViewById(R.id.rlv);
		mLvData = (SwipeMenuListView) findViewById(R.id.lv_attention_list);
	}

	@Override
	protected void initData() {
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(R.string.my_record);
		mListData = new ArrayList<DataListEntity>();
		// This activity, which implements the swipe-item listener that triggers deletes, is passed
		// to the adapter.
		adapter = new RyFitAdapter(mContext, mListData,this);
		mLvData.setAdapter(adapter);
		requestMeassureData();
	}
	private void requestMeassureData() {
		QueryHealthDataReq req = new QueryHealthDataReq();
		req.setSessionId(SharePreferencesUtil.getString(mContext, "session_id", ""));
		// The range runs from a fixed early start to the value of MUtils.getDate(null, null), so
		// the query spans stored history up to that end.
		req.setBeginDate("2000-01-01 00:00:01");
		req.setEndDate(MUtils.getDate(null, null));
		// Type flags: BP, BS and WH are requested with 1, and BG and TP are left out with 0.
		req.setIsBG("0");
		req.setIsBP("1");
		req.setIsBS("1");
		req.setIsTP("0");
		req.setIsWH("1");
		req.setPageNumber(String.valueOf(pageNumber));
		req.setPageSize("10");
		NetworkRequests<QueryHealthDataReq, QueryHealthDataRsp> request = 
				new NetworkRequests<QueryHealthDataReq,QueryHealthDataRsp>(mContext, "https://api.example:8089/ryfit/user/queryHealthData.htm", req, new QueryHealthDataRsp(), new INetworkResult<QueryHealthDataRsp>() {
			
			@Override
			public void success(QueryHealthDataRsp result, List<QueryHealthDataRsp> resultList) {
				if(result != null && result.getDataList() != null){
					// Footer loading is switched off only on the last page (for example page 3 of
					// 3); page 2 of 3 leaves it unchanged. Header refresh switches it back on.
					if(result.getCurPage() == result.getPageCount()){
						mRlv.setIsFooterLoad(false);
					}
					// Rows are appended; header refresh clears the list before asking for page 1.
					mListData.addAll(result.getDataList());
					adapter.notifyDataSetChanged();
				}
				mRlv.onFooterRefreshComplete();
				mRlv.onHeaderRefreshComplete();
			}
			
			@Override
			public void error(String errorMsg) {
				ToastUtil.show(mContext, errorMsg);
				// Both indicators also end on failure, so the spinner does not stay open.
				mRlv.onFooterRefreshComplete();
				mRlv.onHeaderRefreshComplete();
				// 这一页没取到，下次上拉再取它
				if(pageNumber > 1){
					pageNumber--;
				}
			}
		});
		request.start();
	}
	@Override
	protected void initAction() {
		mRlv.setOnRefreshListener(this);
		mLvData.setOnItemClickListener(this);
		findViewById(R.id.rl_left).setOnClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The first non-null history part decides the screen: WH and BS open the body-fat result,
		// BP opens the blood-pressure result, and BG and TP rows open nothing.
		DataListEntity data = mListData.get(position);
		// Filled and sent by the WH and BS branches. WH copies source, weight, fat, height, date
		// and id; BS also copies the body-composition fields.
		QueryBSDataRsp result = new QueryBSDataRsp();
		if(data.getHisWH() != null){
			Intent intent = new Intent(mContext, BodyFatResultShowActivity.class);
			result.setDfrom(data.getHisWH().getDfrom());
			result.setWeight(data.getHisWH().getWeight());
			result.setFat(data.getHisWH().getFat());
			result.setHeight(data.getHisWH().getHeight());
			result.setCheckdate(data.getCheckTime());
			result.setHid(data.getHisWH().getHid());
			Bundle extras = new Bundle();
			extras.putSerializable("queryBSDataRsp", result);
			intent.putExtras(extras);
			startActivity(intent);
		}else if(data.getHisBP() != null){
			BloodPressureBean pressureBean = new BloodPressureBean();
			// Values arrive as numeric strings and are truncated to whole numbers, so "128.7"
			// becomes "128". A non-numeric string throws NumberFormatException here.
			pressureBean.setHighPressure(String.valueOf((int)Double.parseDouble(data.getHisBP().getSbp())));
			pressureBean.setHeartRate(String.valueOf((int)Double.parseDouble(data.getHisBP().getHr())));
			pressureBean.setLowPressure(String.valueOf((int)Double.parseDouble(data.getHisBP().getDbp())));
			pressureBean.setTestTime(data.getCheckTime());
			pressureBean.setTestType(data.getHisBP().getDfrom());
			// The mood flag goes through the same double-to-int truncation.
			pressureBean.setMoodType(String.valueOf((int)Double.parseDouble(data.getHisBP().getFaceFlag())));
			pressureBean.setHid(data.getHisBP().getHid());
			
			Intent intent = new Intent(mContext, BooldResultShowActivity.class);
			Bundle extras = new Bundle();
			extras.putSerializable("pressureBean", pressureBean);
			intent.putExtras(extras);
			startActivity(intent);
		}else if(data.getHisBS() != null){
			Intent intent = new Intent(mContext, BodyFatResultShowActivity.class);
			result.setDfrom(data.getHisBS().getDfrom());
			result.setWeight(data.getHisBS().getWeight());
			result.setFat(data.getHisBS().getFat());
			result.setHeight(data.getHisBS().getHeight());
			result.setCheckdate(data.getCheckTime());
			result.setBmi(data.getHisBS().getBmi());
			result.setBodyage(data.getHisBS().getBodyage());
			result.setBone(data.getHisBS().getBone());
			result.setMetabolism(data.getHisBS().getMetabolism());
			result.setMuscle(data.getHisBS().getMuscle());
			result.setOffalfat(data.getHisBS().getOffalfat());
			result.setSkinfat(data.getHisBS().getSkinfat());
			result.setWater(data.getHisBS().getWater());
			result.setHid(data.getHisBS().getHid());
			Bundle extras = new Bundle();
			extras.putSerializable("queryBSDataRsp", result);
			intent.putExtras(extras);
			startActivity(intent);
		}else if(data.getHisBG() != null){
			
		}else if(data.getHisTP() != null){
			
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rl_left:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean getContentOnTouch() {
		// Reports the swipe list's touch state to BaseActivity.
		return  mLvData.getOnTouch();
	}

	@Override
	public void onItemClick(SwipeMenuView view, int index) {
		// view.getPosition() gives the row index in mListData, and the same value is passed on as
		// the index to remove.
		DataListEntity data = mListData.get(view.getPosition());
		if(data.getHisWH() != null){
			// WH records are deleted through deleteData with test type 0 and BS records with type
			// 1; BP records go through deleteBp by hid. BG and TP rows are left alone.
			deleteData(data.getHisWH().getHid(),view.getPosition(),"0");
		}else if(data.getHisBP() != null){
			deleteBp(data.getHisBP().getHid(),view.getPosition());
		}else if(data.getHisBS() != null){
			deleteData(data.getHisBS().getHid(), view.getPosition(), "1");
		}else if(data.getHisBG() != null){
			
		}else if(data.getHisTP() != null){
			
		}
	}
	/**
	 * On success, removes the row at the index captured when the swipe happened. The index is not
	 * checked again, so it relies on the list not having shifted in the meantime.
	 */
	private void deleteData(String dataId,final int index,final String testType){
		DeleteDataReq req = new DeleteDataReq();
		req.setSessionId(SharePreferencesUtil.getString(mContext, "session_id", ""));
		req.setTestType(testType);
		req.setDataId(dataId);
		new NetworkRequests<DeleteDataReq, PublicRsp>(mContext, "https://api.example:8089/ryfit//user/deleteData.htm", req, new PublicRsp(), new INetworkResult<PublicRsp>() {

			@Override
			public void success(PublicRsp result, List<PublicRsp> resultList) {
				mListData.remove(index);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void error(String errorMsg) {
				// On failure the row stays and only the message is shown.
				ToastUtil.show(mContext, errorMsg);
			}
		}).start(true);
	}
	/**
	 * Blood-pressure records use their own delete request, keyed by hid alone with no test type.
	 */
	private void deleteBp(String hid,final int index){
		DeleteBPReq req = new DeleteBPReq();
		req.setSessionId(SharePreferencesUtil.getString(mContext, "session_id", ""));
		req.setHid(hid);
		new NetworkRequests<DeleteBPReq, PublicRsp>(mContext, "https://api.example:8089/ryfit//user/deleteBP.htm", req, new PublicRsp(), new INetworkResult<PublicRsp>() {
			
			@Override
			public void success(PublicRsp result, List<PublicRsp> resultList) {
				mListData.remove(index);
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void error(String errorMsg) {
				ToastUtil.show(mContext, errorMsg);
			}
		}).start(true);
	}
	@Override
	public void onFooterRefresh(MyDownAndUpRefreshView view) {
		// The page is raised before the request; the error handler lowers it again if this page
		// fails.
		pageNumber++;
		requestMeassureData();
	}
	@Override
	public void onHeaderRefresh(MyDownAndUpRefreshView view) {
		// Footer loading is switched back on because the last-page check may have turned it off.
		// The list is then emptied and the adapter notified before page 1 is requested.
		mRlv.setIsFooterLoad(true);
		mListData.clear();
		adapter.notifyDataSetChanged();
		pageNumber = 1;
		requestMeassureData();
	}
}
