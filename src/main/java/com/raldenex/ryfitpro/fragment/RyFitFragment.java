/*
 * Shows the user's weight, body-scale and blood-pressure history as a paged list, with an index
 * counter that animates up to its target. initView binds the views and initData creates mListData,
 * which the adapter shares, then loads page one; initAction wires the click handlers. A pull-down
 * clears the list and restarts from page one, and a pull-up asks for the next page; each reply is
 * appended to mListData. Each load also fetches login data and starts a background thread that
 * counts the shown index toward its target, sending one Handler message per step. Tapping a row
 * opens a result screen for that record's kind, and a swipe-menu tap deletes the record on the
 * server and then removes it from the list.
 */
package com.raldenex.ryfitpro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.http.INetworkResult;
import com.raldenex.chronocloudprojectlibs.http.NetworkRequests;
import com.raldenex.chronocloudprojectlibs.util.LogManager;
import com.raldenex.chronocloudprojectlibs.util.MUtils;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.activity.bodyfat.BodyFatResultShowActivity;
import com.raldenex.ryfitpro.activity.boold.BooldResultShowActivity;
import com.raldenex.ryfitpro.activity.health.TimeBiology;
import com.raldenex.ryfitpro.activity.weight.MeasureActivity;
import com.raldenex.ryfitpro.adapter.RyFitAdapter;
import com.raldenex.chronocloudprojectlibs.base.BaseFragment;
import com.raldenex.ryfitpro.broadcast.MyReceiver;
import com.raldenex.ryfitpro.db.dao.BloodPressureBean;
import com.raldenex.ryfitpro.dto.bodyfat.querybsdata.QueryBSDataRsp;
import com.raldenex.ryfitpro.dto.logindata.LoginDataRsp;
import com.raldenex.ryfitpro.dto.req.DeleteBPReq;
import com.raldenex.ryfitpro.dto.req.DeleteDataReq;
import com.raldenex.ryfitpro.dto.req.QueryHealthDataReq;
import com.raldenex.ryfitpro.dto.rsp.PublicRsp;
import com.raldenex.ryfitpro.dto.rsp.QueryHealthDataRsp;
import com.raldenex.ryfitpro.util.LoginDataInfoSingle;
import com.raldenex.ryfitpro.util.ToastUtil;
import com.raldenex.ryfitpro.view.MyDownAndUpRefreshView;
import com.raldenex.swipemenulistview.SwipeMenuListView;
import com.raldenex.swipemenulistview.SwipeMenuView;

import java.util.ArrayList;
import java.util.List;

public class RyFitFragment extends BaseFragment implements View.OnClickListener, MyDownAndUpRefreshView.OnRefreshListener, SwipeMenuView.OnSwipeItemClickListener {

	private SwipeMenuListView mLvData;
	/**
	 * Intent extra key for MeasureActivity; its value is MEASURE_WEIGHT or MEASURE_BOOLD_PRESSURE
	 * and picks the measurement to open.
	 */
	public static final String MEASURE_STATE = "measure_state";
	public static final int MEASURE_WEIGHT = 1;
	public static final int MEASURE_BOOLD_PRESSURE = 2;
	private LinearLayout mLlWeight;
	private LinearLayout mLlBloodPressure;
	private View view;
	private TextView mTvIndex;
	/**
	 * The value currently shown, advanced by the counting thread. mHarbergerIndex is the target
	 * parsed from login data. Neither is reset, so a later load resumes counting from the last
	 * shown value.
	 */
	private int oHarbergerIndex = 0;
	private int mHarbergerIndex = 0;
	private RyFitAdapter adapter;
	private LinearLayout mLlNoData;
	private MyDownAndUpRefreshView mRlv;
	/**
	 * Shared with the adapter, so every change here must be followed by notifyDataSetChanged.
	 */
	private List<QueryHealthDataRsp.DataListEntity> mListData;
	/**
	 * The 1-based page to request. Footer refresh increments it, and a failed load decrements it
	 * again.
	 */
	private int pageNumber = 1;
	/**
	 * The latest list request, kept so that the next load can cancel it.
	 */
	private NetworkRequests<QueryHealthDataReq, QueryHealthDataRsp> mRequest;

	/**
	 * Created with no Looper argument, so it runs on the thread that builds the fragment. The
	 * counting thread posts its values here, and msg.what is the number to display.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			mTvIndex.setText("" + msg.what);
			// 计数完成后，根据点击的通知类型跳转
			if (oHarbergerIndex == mHarbergerIndex) {
				// The notification jump fires only after the count has reached its target. Both
				// flags are static on MyReceiver and are cleared afterwards so the jump happens
				// once; an unlisted jumpId starts nothing but is still cleared.
				if (MyReceiver.jumpId != 0 && MyReceiver.IS_CLICK_NOTIFY) {
					Intent intent = null;
					switch (MyReceiver.jumpId) {
						case 30001:
							intent = new Intent(mContext, MeasureActivity.class);
							intent.putExtra(MEASURE_STATE, MEASURE_BOOLD_PRESSURE);
							startActivity(intent);
							break;
						case 30002:
							intent = new Intent(mContext, MeasureActivity.class);
							intent.putExtra(MEASURE_STATE, MEASURE_WEIGHT);
							startActivity(intent);
							break;
						case 31001:
						case 31002:
							intent = new Intent(mContext, TimeBiology.class);
							startActivity(intent);
							break;
					}
					MyReceiver.jumpId = 0;
					MyReceiver.IS_CLICK_NOTIFY = false;
				}
			}
		}
	};

	@Override
	protected View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_ryfit, null);
		mRlv = (MyDownAndUpRefreshView) view.findViewById(R.id.rlv);
		mTvIndex = (TextView) view.findViewById(R.id.tv_index);
		mLlWeight = (LinearLayout) view.findViewById(R.id.ll_weight);
		mLlBloodPressure = (LinearLayout) view.findViewById(R.id.ll_blood_pressure);
		mLlNoData = (LinearLayout) view.findViewById(R.id.ll_no_data);
		mLvData = (SwipeMenuListView) view.findViewById(R.id.lv_data);
		return view;
	}

	@Override
	protected void initData() {
		// The list must exist before the adapter, which is given this same instance. Passing this
		// makes the fragment the swipe-menu listener.
		mListData = new ArrayList<QueryHealthDataRsp.DataListEntity>();
		adapter = new RyFitAdapter( mContext, mListData, this );
		mLvData.setAdapter( adapter );
		requestMeassureData();
	}

	/**
	 * Queries the whole history from a fixed start date up to now. Only the BP, BS and WH kinds
	 * are flagged "1", and rows come 10 per page.
	 */
	private void requestMeassureData() {
		QueryHealthDataReq reqDto = new QueryHealthDataReq();
		reqDto.setSessionId( SharePreferencesUtil.getString( mContext, "session_id", "" ) );
		reqDto.setBeginDate( "2000-01-01 00:00:01" );
		reqDto.setEndDate( MUtils.getDate( null, null ) );
		reqDto.setIsBG( "0" );
		reqDto.setIsBP( "1" );
		reqDto.setIsBS( "1" );
		reqDto.setIsTP( "0" );
		reqDto.setIsWH( "1" );
		reqDto.setPageNumber( String.valueOf( pageNumber ) );
		reqDto.setPageSize( "10" );
		NetworkRequests<QueryHealthDataReq, QueryHealthDataRsp> request = new NetworkRequests<QueryHealthDataReq, QueryHealthDataRsp>( mContext, "https://health-api.example:8089/ryfit/user/queryHealthData.htm", reqDto, new QueryHealthDataRsp(), new INetworkResult<QueryHealthDataRsp>() {

			@Override
			public void success(QueryHealthDataRsp result, List<QueryHealthDataRsp> resultList) {
				// A non-null but empty dataList still takes this branch and shows the list views
				// rather than the empty placeholder.
				if ( result != null && result.getDataList() != null ) {
					mRlv.onFooterRefreshComplete();
					mRlv.onHeaderRefreshComplete();
					mListData.addAll( result.getDataList() );
					adapter.notifyDataSetChanged();
					isHaveData( true );

					// On the last page, for example curPage 3 of pageCount 3, footer loading is
					// turned off; a header refresh turns it back on.
					if ( result.getCurPage() == result.getPageCount() ) {
						mRlv.setIsFooterLoad( false );
					}
				} else {
					isHaveData( false );
				}
			}

			@Override
			public void error(String errorMsg) {
				// 加载更多失败时退回页码，下次重新加载这一页
				if ( pageNumber > 1 ) {
					pageNumber--;
				}
				mRlv.onFooterRefreshComplete();
				mRlv.onHeaderRefreshComplete();
				// The empty placeholder appears only when nothing has been loaded, so a failed
				// page load keeps the rows already shown.
				if ( mListData.size() == 0 )
					isHaveData( false );
				ToastUtil.show( mContext, errorMsg );
			}
		} );
		// 取消上一个请求，它的结果不再属于当前的列表
		if ( mRequest != null ) {
			mRequest.cancel();
		}
		// Stored before start so the next call can cancel it.
		mRequest = request;
		request.start();

		// 获取数据
		LoginDataInfoSingle.getInstance().getLoginDataRsp( mContext, new LoginDataInfoSingle.ILoginDataInfoSingle() {
			@Override
			public void backInfo(LoginDataRsp loginDataRsp) {
				try {
					// Parsed as a double, then truncated: "87.6" gives 87. On a
					// NumberFormatException the previous target stays, and setHarberger still
					// runs.
					mHarbergerIndex = (int) Double.parseDouble( loginDataRsp.getChronoIndex() );
					LogManager.i( "mHarbergerIndex --- >   " + mHarbergerIndex );
				} catch ( NumberFormatException e ) {
					e.printStackTrace();
				}
				setHarberger();
			}
		} );
	}

	private void setHarberger() {

		// Runs off the UI thread because it sleeps between steps; the visible updates go through
		// mHandler.
		new Thread( new Runnable() {

			@Override
			public void run() {
				// 刷新时可能还有上一次计数的线程在跑，一次只让一个线程计数
				synchronized ( RyFitFragment.this ) {
					// A target of 0 sends the current value once, so the text is set and the
					// notification check in the Handler can run.
					if ( mHarbergerIndex == 0 ) {
						mHandler.sendEmptyMessage( oHarbergerIndex );
					}

					// For example, shown 0 and target 50 sends 1 through 50 about 10 ms apart. The
					// last message equals the target and triggers the notification jump. If the
					// target is below the shown value, nothing is sent.
					while ( oHarbergerIndex < mHarbergerIndex ) {
						try {
							Thread.sleep( 10 );
						} catch ( InterruptedException e ) {
							e.printStackTrace();
						}
						oHarbergerIndex++;
						mHandler.sendEmptyMessage( oHarbergerIndex );
					}
				}
			}
		} ).start();
	}

	/**
	 * Switches between the list and the no-data placeholder. The refresh view is hidden too, so
	 * pull-down is unavailable while it is empty.
	 */
	private void isHaveData(boolean haveData) {
		if ( haveData ) {
			mRlv.setVisibility( View.VISIBLE );
			mLvData.setVisibility( View.VISIBLE );
			mLlNoData.setVisibility( View.GONE );
		} else {
			mRlv.setVisibility( View.GONE );
			mLvData.setVisibility( View.GONE );
			mLlNoData.setVisibility( View.VISIBLE );
		}
	}

	@Override
	protected void initAction() {
		mLlWeight.setOnClickListener( this );
		mLlBloodPressure.setOnClickListener( this );
		mRlv.setOnRefreshListener( this );
		mLvData.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The record kinds are checked in the order WH, BP, BS, and the first non-null one
				// decides the screen.
				QueryHealthDataRsp.DataListEntity item = mListData.get( position );

				QueryBSDataRsp queryDto = new QueryBSDataRsp();
				if ( item.getHisWH() != null ) {
					Intent intent = new Intent( mContext, BodyFatResultShowActivity.class );
					// Copies the WH fields into a QueryBSDataRsp, passed under "queryBSDataRsp" to
					// the body-fat screen.
					queryDto.setDfrom( item.getHisWH().getDfrom() );
					queryDto.setWeight( item.getHisWH().getWeight() );
					queryDto.setFat( item.getHisWH().getFat() );
					queryDto.setHeight( item.getHisWH().getHeight() );
					queryDto.setCheckdate( item.getCheckTime() );
					queryDto.setHid( item.getHisWH().getHid() );

					Bundle bundle = new Bundle();
					bundle.putSerializable( "queryBSDataRsp", queryDto );

					intent.putExtras( bundle );
					startActivity( intent );
				} else if ( item.getHisBP() != null ) {
					BloodPressureBean mPressureBean = new BloodPressureBean();
					// These fields must hold numeric text, or Double.parseDouble throws. Each
					// value is truncated to an int string, so "120.0" becomes "120".
					mPressureBean.setHighPressure( String.valueOf( (int) Double.parseDouble( item.getHisBP().getSbp() ) ) );
					mPressureBean.setHeartRate( String.valueOf( (int) Double.parseDouble( item.getHisBP().getHr() ) ) );
					mPressureBean.setLowPressure( String.valueOf( (int) Double.parseDouble( item.getHisBP().getDbp() ) ) );
					mPressureBean.setTestTime( item.getCheckTime() );
					mPressureBean.setTestType( item.getHisBP().getDfrom() );
					mPressureBean.setMoodType( (int) Double.parseDouble( item.getHisBP().getFaceFlag() ) + "" );
					mPressureBean.setHid( item.getHisBP().getHid() );
					Intent intent = new Intent( mContext, BooldResultShowActivity.class );
					Bundle bundle = new Bundle();
					bundle.putSerializable( "pressureBean", mPressureBean );
					intent.putExtras( bundle );
					startActivity( intent );
				} else if ( item.getHisBS() != null ) {
					// Uses the same DTO and key as the WH branch but fills the extra
					// body-composition fields.
					Intent intent = new Intent( mContext, BodyFatResultShowActivity.class );
					queryDto.setDfrom( item.getHisBS().getDfrom() );
					queryDto.setWeight( item.getHisBS().getWeight() );
					queryDto.setFat( item.getHisBS().getFat() );
					queryDto.setHeight( item.getHisBS().getHeight() );
					queryDto.setCheckdate( item.getCheckTime() );
					queryDto.setBmi( item.getHisBS().getBmi() );
					queryDto.setBodyage( item.getHisBS().getBodyage() );
					queryDto.setBone( item.getHisBS().getBone() );
					queryDto.setMetabolism( item.getHisBS().getMetabolism() );
					queryDto.setMuscle( item.getHisBS().getMuscle() );
					queryDto.setOffalfat( item.getHisBS().getOffalfat() );
					queryDto.setSkinfat( item.getHisBS().getSkinfat() );
					queryDto.setWater( item.getHisBS().getWater() );
					queryDto.setHid( item.getHisBS().getHid() );

					Bundle bundle = new Bundle();
					bundle.putSerializable( "queryBSDataRsp", queryDto );

					intent.putExtras( bundle );
					startActivity( intent );
				} else if ( item.getHisBG() != null ) {
				} else if ( item.getHisTP() != null ) {
				}
			}
		} );
	}

	@Override
	public void onClick(View v) {
		// Only the two measure tiles register this listener, and each adds the extra that selects
		// its measurement.
		Intent intent = new Intent( mContext, MeasureActivity.class );
		switch ( v.getId() ) {
			case R.id.ll_weight:
				intent.putExtra( MEASURE_STATE, MEASURE_WEIGHT );
				break;
			case R.id.ll_blood_pressure:
				intent.putExtra( MEASURE_STATE, MEASURE_BOOLD_PRESSURE );
				break;

			default:
				break;
		}
		startActivity( intent );
	}

	@Override
	public void onItemClick(SwipeMenuView view, int index) {

		// The menu button index is not read; the row comes from the menu view's position. WH rows
		// are deleted with test type "0", BS rows with "1", and BP rows through their own
		// endpoint.
		QueryHealthDataRsp.DataListEntity item = mListData.get( view.getPosition() );
		if ( item.getHisWH() != null ) {
			deleteData( item.getHisWH().getHid(), view.getPosition(), "0" );
		} else if ( item.getHisBP() != null ) {
			deleteBp( item.getHisBP().getHid(), view.getPosition() );
		} else if ( item.getHisBS() != null ) {
			deleteData( item.getHisBS().getHid(), view.getPosition(), "1" );
		} else if ( item.getHisBG() != null ) {
		} else if ( item.getHisTP() != null ) {
		}
	}

	/**
	 * The index is captured when the request is sent, and success removes that position. This
	 * assumes mListData has not shifted before the reply.
	 */
	private void deleteData(String dataId, final int index, String testType) {
		DeleteDataReq mDeleteData = new DeleteDataReq();
		mDeleteData.setSessionId( SharePreferencesUtil.getString( mContext, "session_id", "" ) );
		mDeleteData.setTestType( testType );
		mDeleteData.setDataId( dataId );
		NetworkRequests<DeleteDataReq, PublicRsp> request = new NetworkRequests<DeleteDataReq, PublicRsp>( mContext, "https://health-api.example:8089/ryfit//user/deleteData.htm", mDeleteData, new PublicRsp(), new INetworkResult<PublicRsp>() {
			@Override
			public void success(PublicRsp result, List<PublicRsp> resultList) {
				mListData.remove( index );// 除去你要删除的item
				adapter.notifyDataSetChanged();
			}

			@Override
			public void error(String errorMsg) {
				ToastUtil.show( mContext, errorMsg );
			}
		} );
		// Not stored in mRequest, so a later list load does not cancel a pending deletion.
		request.start( true );
	}

	/**
	 * Same flow as deleteData but sends the BP record's hid to the BP delete endpoint.
	 */
	private void deleteBp(String dataId, final int index) {
		DeleteBPReq mDeleteBP = new DeleteBPReq();
		mDeleteBP.setSessionId( SharePreferencesUtil.getString( mContext, "session_id", "" ) );
		mDeleteBP.setHid( dataId );;
		NetworkRequests<DeleteBPReq, PublicRsp> request = new NetworkRequests<DeleteBPReq, PublicRsp>( mContext, "https://health-api.example:8089/ryfit//user/deleteBP.htm", mDeleteBP, new PublicRsp(), new INetworkResult<PublicRsp>() {
			@Override
			public void success(PublicRsp result, List<PublicRsp> resultList) {
				mListData.remove( index );// 除去你要删除的item
				adapter.notifyDataSetChanged();
			}

			@Override
			public void error(String errorMsg) {
				ToastUtil.show( mContext, errorMsg );
			}
		} );
		request.start( true );
	}

	@Override
	public void onFooterRefresh(MyDownAndUpRefreshView view) {
		pageNumber++;
		requestMeassureData();
	}

	@Override
	public void onHeaderRefresh(MyDownAndUpRefreshView view) {
		// Turns footer loading back on and clears the rows before requesting, so page one replaces
		// the list instead of being appended.
		mRlv.setIsFooterLoad( true );
		mListData.clear();
		adapter.notifyDataSetChanged();
		pageNumber = 1;
		requestMeassureData();
	}

	@Override
	public boolean getContentOnTouch() {
		// Reports the swipe list's touch state to BaseFragment.
		return mLvData.getOnTouch();
	}
}
