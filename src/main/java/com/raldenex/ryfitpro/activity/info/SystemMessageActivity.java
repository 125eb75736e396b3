/*
 * Shows a paged list of system messages with pull-down refresh, pull-up loading, swipe-to-delete
 * and tap-to-open. queryTips() clears the adapter and loads page 1, while queryTips(int) appends a
 * later page. Both take the current page from the server reply and turn off further loading once
 * it reaches the page count. The inner adapter owns the message list and builds swipe rows with a
 * delete menu. It passes menu clicks to the listener set in initAction, which calls delete to
 * remove the message on the server and then from the list. Leaving the screen always returns
 * RESULT_OK.
 */
package com.raldenex.ryfitpro.activity.info;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.http.INetworkResult;
import com.raldenex.chronocloudprojectlibs.util.CommonMethod;
import com.raldenex.chronocloudprojectlibs.util.LogManager;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.chronocloudprojectlibs.http.NetworkRequests;
import com.raldenex.ryfitpro.dto.querytips.QueryTipsDataList;
import com.raldenex.ryfitpro.dto.querytips.QueryTipsRsp;
import com.raldenex.ryfitpro.dto.querytips.SubmitTipsReadReq;
import com.raldenex.ryfitpro.dto.querytips.SubmitTipsReadRsp;
import com.raldenex.ryfitpro.util.QueryTipsUtil;
import com.raldenex.ryfitpro.util.ToastUtil;
import com.raldenex.ryfitpro.view.MyDownAndUpRefreshView;
import com.raldenex.swipemenulistview.SwipeMenuLayout;
import com.raldenex.swipemenulistview.SwipeMenuListView;
import com.raldenex.swipemenulistview.SwipeMenuView;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageActivity extends BaseActivity implements
	View.OnClickListener, MyDownAndUpRefreshView.OnRefreshListener {

    private SwipeMenuListView mSmlContent;
    private MyDownAndUpRefreshView mFrameLayout;
    private MyAdapter mMyAdapter;
    /**
     * Holds the last page number the server reported; a footer refresh asks for the page after it.
     */
    private int mCurrentPage = 0;

    @Override
    protected void initView() {
	setContentView(R.layout.activity_system_message);
	mSmlContent = (SwipeMenuListView) findViewById(R.id.sml_list);
	mFrameLayout = (MyDownAndUpRefreshView) findViewById(R.id.pfl_content);
    }

    @Override
    protected void initData() {
	mMyAdapter = new MyAdapter();
	((TextView) findViewById(R.id.tv_title))
		.setText(R.string.info_system_message);
	mSmlContent.setVisibility(View.VISIBLE);
	findViewById(R.id.tv_empty).setVisibility(View.GONE);
	mSmlContent.setAdapter(mMyAdapter);
	queryTips();
    }

    protected void queryTips() {
	// Clearing before the request empties the list while the reload is in flight, so the reply's
	// rows become the whole list.
	mMyAdapter.clearData();
	// Asks for 20 items from page 1, with both values passed as strings.
	QueryTipsUtil.Query(mContext, "20", "1", new QueryTipsUtil.IQueryTipsUtil() {

	    @Override
	    public void success(QueryTipsRsp result,
		    List<QueryTipsRsp> resultList) {
		// Integer.parseInt throws NumberFormatException if the reply carries a non-numeric page or
		// page count.
		mCurrentPage = Integer.parseInt(result.getCurPage(), 10);
		mFrameLayout.onHeaderRefreshComplete();
		// With curPage 3 and pageCount 3, loading more is turned off; with curPage 2 of 3, it
		// stays on.
		if (Integer.parseInt(result.getCurPage()) >= Integer.parseInt(result.getPageCount())) {
		    mFrameLayout.setNoDataToLoading(true);
		} else {
		    mFrameLayout.setNoDataToLoading(false);
		}
		if (CommonMethod.isNull(result.getDataList()) || result.getDataList().size() == 0) {
		    findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
		} else {
		    mMyAdapter.setDataList(result.getDataList());
		}
	    }

	    @Override
	    public void error(String errorMsg) {
		mFrameLayout.onHeaderRefreshComplete();
		ToastUtil.show(mContext, errorMsg);
		findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
	    }
	});
	// The refresh listener is attached each time a full reload starts, so pull gestures reach
	// onHeaderRefresh and onFooterRefresh.
	mFrameLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initAction() {
	mMyAdapter.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
	    @Override
	    public boolean onMenuItemClick(int position, int index) {
		LogManager.i("position  --->  " + position + "   index ------> "
			+ index);

		switch (index) {
		// The index is compared with the delete view's id, so only that menu entry triggers a
		// delete; the listener returns false in every case.
		case R.id.tv_delete:
		    delete(position);
		    break;
		default:
		    break;
		}
		return false;
	    }
	});
	mSmlContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view,
		    int position, long id) {
		// Taps during a refresh are ignored because a header refresh clears the adapter, so the
		// tapped position may not match any item.
		if (!mFrameLayout.isRefreshing()) {
		    Intent intent = new Intent(mContext,
			    SystemMessageDetailActivity.class);
		    intent.putExtra("data", mMyAdapter.getItem(position));
		    // Opening a message marks it as read
		    mMyAdapter.getItem(position).setIsread("1");
		    mMyAdapter.notifyDataSetChanged();
		    startActivity(intent, ActivityAnimation.PUSH_LEFT);
		}
	    }
	});
	findViewById(R.id.rl_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.rl_left:
	    onBackPressed();
	    break;
	default:
	    break;
	}
    }

    @Override
    public void onBackPressed() {
	// RESULT_OK is set before the default back handling, so the caller gets it whether the user
	// presses back or taps rl_left.
	setResult(RESULT_OK);
	super.onBackPressed();
    }

    /**
     * Keeps its own list of messages. setDataList appends rather than replaces, so a full reload
     * depends on clearData running first.
     */
    class MyAdapter extends BaseAdapter implements
	    SwipeMenuView.OnSwipeItemClickListener {

	private SwipeMenuListView.OnMenuItemClickListener onMenuItemClickListener;
	private List<QueryTipsDataList> mData = new ArrayList<QueryTipsDataList>();

	@Override
	public int getCount() {
	    return mData.size();
	}

	@Override
	public QueryTipsDataList getItem(int position) {
	    return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
	    return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    SwipeMenuLayout layout = null;
	    ViewHolder vh;

	    if (convertView == null || convertView instanceof SwipeMenuLayout) {
		// Each row pairs the message content view with a delete menu inside a SwipeMenuLayout that
		// uses the list's open and close interpolators, which means parent must be a
		// SwipeMenuListView. The holder is stored as the tag and the position on the layout, so
		// menu clicks can report which row they came from.
		vh = new ViewHolder();

		View cv = vh.CreateContentView(getLayoutInflater());
		SwipeMenuView mv = vh.CreateMenuView(getLayoutInflater());
		mv.setOnSwipeItemClickListener(this);

		SwipeMenuListView listView = (SwipeMenuListView) parent;

		layout = new SwipeMenuLayout(cv, mv, listView.getCloseInterpolator(),
			listView.getOpenInterpolator());
		layout.setPosition(position);
		layout.setTag(vh);

	    } else {
		layout = (SwipeMenuLayout) convertView;
		// A reused row first closes any open menu, so a swiped-open state does not carry over to a
		// different message.
		layout.closeMenu();
		layout.setPosition(position);
		vh = (ViewHolder) convertView.getTag();
	    }

	    vh.tvContentTitle.setText(mData.get(position).getTipsTitle());
	    vh.tvContent.setText(mData.get(position).getTipsContent());
	    vh.tvContentTime.setText(mData.get(position).getTipsDate());
	    // Read messages are shown in a lighter grey
	    boolean isRead = mData.get(position).getIsread().equals("1") ;
	    // getString on a colour resource gives its text form, which Color.parseColor turns back
	    // into a colour int.
	    int color = isRead ? Color.parseColor(getString(R.color.color_9c9c9c)) : Color.parseColor(getString(R.color.color_666666)) ;
	    vh.tvContentTitle.setTextColor(color);
	    vh.tvContentTime.setTextColor(color);
	    vh.tvContent.setTextColor(color);
	    return layout;
	}

	@Override
	public void onItemClick(SwipeMenuView view, int index) {
	    // The listener is optional; when none is set, the menu still closes.
	    if (onMenuItemClickListener != null) {
		onMenuItemClickListener.onMenuItemClick(view.getPosition(),
			index);
	    }
	    // The menu view's parent is the SwipeMenuLayout built in getView, and its menu is animated
	    // shut after every click.
	    SwipeMenuLayout parent = (SwipeMenuLayout) view.getParent();
	    parent.smoothCloseMenu();
	}

	public void setOnMenuItemClickListener(
		SwipeMenuListView.OnMenuItemClickListener onMenuItemClickListener) {
	    this.onMenuItemClickListener = onMenuItemClickListener;
	}

	public void setDataList(List<QueryTipsDataList> data) {
	    // Appends the new page's items after the existing ones, so page 2 follows page 1 in order.
	    mData.addAll(data);
	    notifyDataSetChanged();
	}

	public void removeItem(int position) {
	    LogManager.i("removeItem ---> " + mData.size());
	    mData.remove(position);
	    notifyDataSetChanged();
	    // Removing the last item shows the empty-state view.
	    if (mData.size() == 0) {
	        findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
	    }
	}

	public void clearData() {
	    mData.clear();
	    notifyDataSetChanged();
	}

    }

    /**
     * CreateContentView must run before binding, because it fills the three text fields that
     * getView writes to; CreateMenuView only fills tvDelete.
     */
    public class ViewHolder {
	public TextView tvContentTitle;
	public TextView tvContentTime;
	public TextView tvContent;
	public TextView tvDelete;

	public View CreateContentView(LayoutInflater li) {
	    View v = li.inflate(R.layout.item_system_message, null);
	    tvContentTitle = (TextView) v.findViewById(R.id.tv_content_title);
	    tvContentTime = (TextView) v.findViewById(R.id.tv_content_time);
	    tvContent = (TextView) v.findViewById(R.id.tv_content);
	    return v;
	}

	public SwipeMenuView CreateMenuView(LayoutInflater li) {
	    SwipeMenuView swipeMenuView = (SwipeMenuView) li.inflate(
		    R.layout.item_menu_delete, null);
	    tvDelete = (TextView) swipeMenuView.findViewById(R.id.tv_delete);
	    return swipeMenuView;
	}

    }

    private void delete(final int position) {
	SubmitTipsReadReq req = new SubmitTipsReadReq();
	req.setSessionId(SharePreferencesUtil.getString(mContext,
		"session_id", ""));
	// Only this one message's id is sent, in the id-list field.
	req.setIdList(mMyAdapter.getItem(position).getId());
	// Action type 2 deletes the message
	req.setActionType("2");
	NetworkRequests<SubmitTipsReadReq, SubmitTipsReadRsp> requests = new NetworkRequests<SubmitTipsReadReq, SubmitTipsReadRsp>(
		mContext, "https://api-test.example:8089/ryfit/user/submitTipsRead.htm", req,
		new SubmitTipsReadRsp(),
		new INetworkResult<SubmitTipsReadRsp>() {

		    @Override
		    public void success(SubmitTipsReadRsp result,
			    List<SubmitTipsReadRsp> resultList) {

			// The row is removed only after the server confirms, using the position captured when
			// delete was called; on error the list stays as it is.
			mMyAdapter.removeItem(position);

		    }

		    @Override
		    public void error(String errorMsg) {
			ToastUtil.show(mContext, errorMsg);
		    }
		});
	requests.start(true);
    }

    /**
     * Unlike queryTips(), this keeps the current rows, appends the requested page, and ends the
     * footer refresh instead of the header one.
     */
    protected void queryTips(int page) {
	QueryTipsUtil.Query(mContext, "20", Integer.toString(page), new QueryTipsUtil.IQueryTipsUtil() {

	    @Override
	    public void success(QueryTipsRsp result,
		    List<QueryTipsRsp> resultList) {
		mCurrentPage = Integer.parseInt(result.getCurPage(), 10);
		mFrameLayout.onFooterRefreshComplete();
		if (Integer.parseInt(result.getCurPage()) >= Integer.parseInt(result.getPageCount())) {
		    mFrameLayout.setNoDataToLoading(true);
		} else {
		    mFrameLayout.setNoDataToLoading(false);
		}
		if (CommonMethod.isNull(result.getDataList()) || result.getDataList().size() == 0) {
		    findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
		} else {
		    mMyAdapter.setDataList(result.getDataList());
		}
	    }

	    @Override
	    public void error(String errorMsg) {
		mFrameLayout.onFooterRefreshComplete();
		ToastUtil.show(mContext, errorMsg);
		findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
	    }
	});
    }

    @Override
    public void onFooterRefresh(MyDownAndUpRefreshView view) {
	// Asks for the page after the last one reported, for example page 2 after a reply with curPage
	// 1.
	queryTips(mCurrentPage+1);
    }

    @Override
    public void onHeaderRefresh(MyDownAndUpRefreshView view) {
	queryTips();
    }

    @Override
    public boolean getContentOnTouch() {
	// Reports the list's own touch state back to the refresh view through its listener interface.
	return mSmlContent.getOnTouch();
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	// Both refresh states are ended on destroy, so the refresh view is left with no refresh still
	// in progress.
	mFrameLayout.onFooterRefreshComplete();
	mFrameLayout.onHeaderRefreshComplete();
    }

}
