/*
 * Shows a paged list of followed service entries fetched from the server, and opens a service
 * homepage for a tapped row. initData creates an empty row list, binds it to a ServiceAdapter and
 * requests page 1. Pulling up raises pageNumber and appends the next page. Pulling down resets to
 * page 1 and clears the rows first. Each successful reply appends its rows, notifies the adapter
 * and ends both refresh indicators.
 */
package com.raldenex.ryfitpro.activity.info;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.http.INetworkResult;
import com.raldenex.chronocloudprojectlibs.http.NetworkRequests;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.activity.service.ServiceHomepage;
import com.raldenex.ryfitpro.adapter.ServiceAdapter;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.ryfitpro.dto.req.SqueryMyAttInfoReq;
import com.raldenex.ryfitpro.dto.rsp.SquerySupplyRsp;
import com.raldenex.ryfitpro.dto.rsp.SquerySupplyRsp.DataListEntity;
import com.raldenex.ryfitpro.util.ToastUtil;
import com.raldenex.ryfitpro.view.MyDownAndUpRefreshView;
import com.raldenex.ryfitpro.view.MyDownAndUpRefreshView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注
 */
public class MyAttentionActivity extends BaseActivity implements OnRefreshListener,AdapterView.OnItemClickListener,OnClickListener{
	private MyDownAndUpRefreshView mRlv;
	private ListView mLvData;
	/**
	 * Rows in list order; onItemClick looks up the tapped row here by its position.
	 */
	private  List<DataListEntity> mDataListEntities;
	private ServiceAdapter adapter;
	/**
	 * 1-based page sent with each request. Footer refresh raises it and header refresh resets it
	 * to 1.
	 */
	private int pageNumber = 1;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_attention);
		mRlv = (MyDownAndUpRefreshView) findViewById(R.id.rlv);
		mLvData = (ListView) findViewById(R.id.lv_attention_list);
	}

	@Override
	protected void initData() {
		TextView title = (TextView)  findViewById(R.id.tv_title);
		title.setText(R.string.my_follow);
		
		// The list and adapter must exist before requestAttentionList runs, because its success
		// callback appends to the list and notifies the adapter.
		mDataListEntities = new ArrayList<DataListEntity>();
		adapter = new ServiceAdapter(mContext, mDataListEntities);
		mLvData.setAdapter(adapter);
		requestAttentionList();

	}

	private void requestAttentionList() {
		SqueryMyAttInfoReq reqDto = new SqueryMyAttInfoReq();
		reqDto.setSessionId(SharePreferencesUtil.getString(mContext, "session_id", ""));
		// Ten rows per page, so a pageNumber of 3 asks for the third block of ten.
		reqDto.setPageSize("10");
		reqDto.setPageNumber(String.valueOf(pageNumber));
		NetworkRequests<SqueryMyAttInfoReq, SquerySupplyRsp> request = new NetworkRequests<SqueryMyAttInfoReq,SquerySupplyRsp>(mContext,"https://api.example:8089/ryfit//user/s_queryMyAttInfo.htm", reqDto, new SquerySupplyRsp(), new INetworkResult<SquerySupplyRsp>() {
			
			@Override
			public void success(SquerySupplyRsp result, List<SquerySupplyRsp> resultList) {
				
				if(result != null){
					if(result.getDataList() != null && result.getDataList().size() > 0){
						// When the reply reports the current page equal to the page count (for
						// example page 4 of 4), footer loading is switched off. Any earlier page
						// switches it back on.
						if(result.getCurPage() == result.getPageCount()){
							mRlv.setIsFooterLoad(false);
						}else{
							mRlv.setIsFooterLoad(true);
						}
						
						// Rows are appended rather than replaced. Header refresh clears the list
						// beforehand, so page 1 is not shown twice.
						mDataListEntities.addAll(result.getDataList());
						adapter.notifyDataSetChanged();
						
					}
				}
				// Both indicators end on every successful reply, even an empty or null one, so
				// neither spinner stays open.
				mRlv.onHeaderRefreshComplete();
				mRlv.onFooterRefreshComplete();
			}
			
			@Override
			public void error(String errorMsg) {
				ToastUtil.show(mContext, errorMsg);
				// A failed request shows the message and closes the screen, so nothing is retried
				// here.
				finish();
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
		Intent intent = new Intent(mContext,ServiceHomepage.class);
		// Passes the row's supply id under the key SupplyId for the homepage.
		intent.putExtra("SupplyId", mDataListEntities.get(position).getSupplyId());
		startActivity(intent);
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
		return false;
	}

	@Override
	public void onFooterRefresh(MyDownAndUpRefreshView view) {
		// The page is advanced before the request is made. A failed request closes the activity.
		pageNumber++;
		requestAttentionList();
	}

	@Override
	public void onHeaderRefresh(MyDownAndUpRefreshView view) {
		// Resets to page 1 and empties the list, notifying the adapter before the request so old
		// rows disappear at once.
		pageNumber = 1;
		mDataListEntities.clear();
		adapter.notifyDataSetChanged();
		requestAttentionList();
	}

}
