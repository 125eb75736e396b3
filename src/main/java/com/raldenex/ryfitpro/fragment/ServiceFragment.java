/*
 * Shows a paged list of service offerings in three categories chosen by radio buttons. The
 * selected category is held in item (0 to 2) and sent as supply type item + 1. Switching category
 * or pulling down clears the list and reloads page one, while pulling up appends the next page.
 * The latest request is kept so that a new one cancels it. Tapping a row opens ServiceHomepage
 * with that row's supply id.
 */
package com.raldenex.ryfitpro.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.http.INetworkResult;
import com.raldenex.chronocloudprojectlibs.http.NetworkRequests;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.activity.service.ServiceHomepage;
import com.raldenex.ryfitpro.adapter.ServiceAdapter;
import com.raldenex.chronocloudprojectlibs.base.BaseFragment;
import com.raldenex.ryfitpro.dto.req.SquerySupplyReq;
import com.raldenex.ryfitpro.dto.rsp.SquerySupplyRsp;
import com.raldenex.ryfitpro.util.ToastUtil;
import com.raldenex.ryfitpro.view.MyDownAndUpRefreshView;

import java.util.ArrayList;
import java.util.List;

public class ServiceFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, MyDownAndUpRefreshView.OnRefreshListener {

	private ListView mLV_show;
	private RadioButton mRbBloodPressure;
	private RadioButton mRbReduceWeight;
	private RadioButton mRbBloodSugar;
	private LinearLayout mLL_line;
	private ImageView mIvLine1;
	private ServiceAdapter adapter;
	/**
	 * Resolved once in initData: blue marks the selected tab's underline and gray marks the
	 * others.
	 */
	private int blue;
	private int gray;
	// 标记项的位置
	private int item;
	private TextView mTV_title;
	private MyDownAndUpRefreshView mRlv;
	private List<SquerySupplyRsp.DataListEntity> mDataListEntities;
	/**
	 * The 1-based page to request. It is reset on each category switch or pull-down and
	 * decremented again when a page load fails.
	 */
	private int pageNumber = 1;
	private NetworkRequests<SquerySupplyReq, SquerySupplyRsp> mRequest;

	@Override
	protected View initView(LayoutInflater inflater) {
		// 获取布局文件
		View view = inflater.inflate( R.layout.fragment_service, null );
		// INVISIBLE, so the left title-bar area keeps its space.
		view.findViewById( R.id.rl_left ).setVisibility( View.INVISIBLE );
		mLV_show = (ListView) view.findViewById( R.id.lv_activity_service_content );
		mTV_title = (TextView) view.findViewById( R.id.tv_title );
		mRbBloodPressure = (RadioButton) view.findViewById( R.id.rb_blood_pressure );
		mRbReduceWeight = (RadioButton) view.findViewById( R.id.rb_reduce_weight );
		mRbBloodSugar = (RadioButton) view.findViewById( R.id.rb_blood_sugar );
		mLL_line = (LinearLayout) view.findViewById( R.id.ll_line );
		mIvLine1 = (ImageView) view.findViewById( R.id.iv_line1 );
		mRlv = (MyDownAndUpRefreshView) view.findViewById( R.id.rlv );
		// Wired here rather than in initAction, together with the view lookups.
		mRlv.setOnRefreshListener( this );
		return view;
	}

	@Override
	protected void initData() {
		mDataListEntities = new ArrayList<SquerySupplyRsp.DataListEntity>();
		adapter = new ServiceAdapter( mContext, mDataListEntities );
		blue = getResources().getColor( R.color.color_51d1e5 );
		gray = getResources().getColor( R.color.color_efefef );
		mTV_title.setText( R.string.service );
		mLV_show.setAdapter( adapter );
		// The blood-pressure tab starts selected with item 0, which is sent as supply type "1".
		// Only the first underline is colored here; the others keep their layout color until
		// changeLineColor runs.
		mRbBloodPressure.setChecked( true );
		mIvLine1.setBackgroundColor( blue );
		item = 0;
		requestData();
	}

	private void requestData() {
		SquerySupplyReq reqDto = new SquerySupplyReq();
		reqDto.setSessionId( SharePreferencesUtil.getString( mContext, "session_id", "" ) );
		reqDto.setPageSize( "10" );
		reqDto.setPageNumber( "" + pageNumber );
		// Category to 1-based supply type: item 0 sends "1", item 2 sends "3".
		reqDto.setSupplyType( "" + ( item + 1 ) );
		NetworkRequests<SquerySupplyReq, SquerySupplyRsp> request = new NetworkRequests<SquerySupplyReq, SquerySupplyRsp>( mContext,  "https://health-api.example:8089/ryfit//user/s_querySupply.htm" , reqDto, new SquerySupplyRsp(), new INetworkResult<SquerySupplyRsp>() {
			@Override
			public void success(SquerySupplyRsp result, List<SquerySupplyRsp> resultList) {
				// An empty or missing page leaves the footer state unchanged, but the adapter
				// refresh and both completion calls below still run.
				if ( result != null && result.getDataList() != null && result.getDataList().size() > 0 ) {
					mDataListEntities.addAll( result.getDataList() );
					// The footer is re-enabled on other pages because a category switch does not
					// reset it; for example, curPage 2 of 2 turns it off.
					if ( result.getCurPage() == result.getPageCount() ) {
						mRlv.setIsFooterLoad( false );
					}else{
						mRlv.setIsFooterLoad( true );
					}
				}
				adapter.notifyDataSetChanged();
				mRlv.onHeaderRefreshComplete();
				mRlv.onFooterRefreshComplete();
			}

			@Override
			public void error(String errorMsg) {
				// 加载更多失败时退回页码，下次重新加载这一页
				if ( pageNumber > 1 ) {
					pageNumber--;
				}
				mRlv.onHeaderRefreshComplete();
				mRlv.onFooterRefreshComplete();
				ToastUtil.show( mContext, errorMsg );
			}
		});
		// 取消上一个请求，它的结果不再属于当前的类别和页
		if ( mRequest != null ) {
			mRequest.cancel();
		}
		mRequest = request;
		request.start();
	}

	@Override
	protected void initAction() {
		mRbBloodPressure.setOnClickListener( this );
		mRbReduceWeight.setOnClickListener( this );
		mRbBloodSugar.setOnClickListener( this );
		mLV_show.setOnItemClickListener( this );
	}

	@Override
	public void onClick(View v) {
		if ( v == null )
			return;

		switch ( v.getId() ) {
			// Each tab resets the page and clears the rows before requesting, so the old
			// category's rows disappear at once.
			case R.id.rb_blood_pressure:
				item = 0;
				changeLineColor( item );
				pageNumber = 1;
				mDataListEntities.clear();
				adapter.notifyDataSetChanged();
				requestData();
				break;
			case R.id.rb_reduce_weight:
				item = 1;
				changeLineColor( item );
				pageNumber = 1;
				mDataListEntities.clear();
				adapter.notifyDataSetChanged();
				requestData();
				break;
			case R.id.rb_blood_sugar:
				item = 2;
				changeLineColor( item );
				pageNumber = 1;
				mDataListEntities.clear();
				adapter.notifyDataSetChanged();
				requestData();
				break;

			default:
				break;
		}
	}

	/**
	 * Assumes the children of mLL_line are in the same order as the tabs, so child i underlines
	 * category i.
	 */
	private void changeLineColor(int item) {
		for ( int i = 0; i < mLL_line.getChildCount(); i++ ) {
			if ( i == item )
				mLL_line.getChildAt( i ).setBackgroundColor( blue );
			else
				mLL_line.getChildAt( i ).setBackgroundColor( gray );
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent( getActivity(), ServiceHomepage.class );
		// The position indexes mDataListEntities directly.
		intent.putExtra( "SupplyId", mDataListEntities.get( position ).getSupplyId() );
		startActivity( intent );
	}

	@Override
	public boolean getContentOnTouch() {
		// Always false, unlike RyFitFragment, which passes through its list's touch state.
		return false;
	}

	@Override
	public void onHeaderRefresh(MyDownAndUpRefreshView view) {
		// Keeps the current category and reloads it from page one.
		mDataListEntities.clear();
		adapter.notifyDataSetChanged();
		pageNumber = 1;
		requestData();
	}

	@Override
	public void onFooterRefresh(MyDownAndUpRefreshView view) {
		// Appends the next page of the current category.
		pageNumber++;
		requestData();
	}
}
