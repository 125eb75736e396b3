/*
 * Lists the user's orders and lets a swipe-menu action close one. initData binds MyOrderAdapter to
 * mOrderList and requests the orders; the success callback appends them to that same list and
 * refreshes the adapter, while a failure shows the message and finishes the screen.
 * onMenuItemClick sends a close request for the order at the swiped position and, on success,
 * removes that entry from mOrderList.
 */
package com.raldenex.ryfitpro.activity.info;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.http.INetworkResult;
import com.raldenex.chronocloudprojectlibs.http.NetworkRequests;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.adapter.MyOrderAdapter;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.ryfitpro.dto.req.OcloseOrderReq;
import com.raldenex.ryfitpro.dto.req.OmyOrderReq;
import com.raldenex.ryfitpro.dto.rsp.OmyOrderRsp;
import com.raldenex.ryfitpro.dto.rsp.PublicRsp;
import com.raldenex.ryfitpro.util.ToastUtil;
import com.raldenex.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单信息
 */
public class DingDanActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener {

    private MyOrderAdapter mOrderAdapter;
    /**
     * Backing list shared with mOrderAdapter; every change to it is followed by
     * notifyDataSetChanged so the list view redraws.
     */
    private List<OmyOrderRsp.OrderListEntity> mOrderList;
    private SwipeMenuListView mSmlContent;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_ding_dan);
        mSmlContent = (SwipeMenuListView)findViewById(R.id.sml_content);
    }

    @Override
    protected void initData() {
        ((TextView)findViewById(R.id.tv_title)).setText(R.string.info_dd_title);
        mOrderList = new ArrayList<>();
        mOrderAdapter = new MyOrderAdapter(mContext, mOrderList);
        mSmlContent.setAdapter(mOrderAdapter);
        // The adapter is attached before the request starts, so results only need appending to
        // mOrderList.
        requestOrderData();
    }

    /**
     * 获取订单信息
     */
    private void requestOrderData() {
        OmyOrderReq reqDto = new OmyOrderReq();
        reqDto.setSessionId(SharePreferencesUtil.getString(mContext,"session_id",""));
        NetworkRequests<OmyOrderReq, OmyOrderRsp> request = new NetworkRequests<>(mContext,
                "https://api.example:8089/app//user/o_myOrder.htm", reqDto, new OmyOrderRsp(), new INetworkResult<OmyOrderRsp>() {
            @Override
            public void success(OmyOrderRsp result, List<OmyOrderRsp> resultList) {
                // A null result, a null list or an empty list leaves the displayed orders
                // unchanged.
                if (result != null && result.getOrderList() != null && result.getOrderList().size() > 0) {
                    mOrderList.addAll(result.getOrderList());
                    mOrderAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(String errorMsg) {
                ToastUtil.show(mContext,errorMsg);
                // A failed load closes the screen after showing the server's message.
                finish();
            }
        });
        request.start();
    }

    @Override
    protected void initAction() {
        findViewById(R.id.rl_left).setOnClickListener(this);
        mSmlContent.setOnItemClickListener(this);
        // The swipe-menu listener is set on the adapter and uses mOrderAdapter, which initData
        // creates, so initData must have run first.
        mOrderAdapter.setOnMenuItemClickListener(this);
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 关闭订单信息
     * @param position  点击的位置
     */
    @Override
    public boolean onMenuItemClick(final int position, int index) {
        OcloseOrderReq reqDto = new OcloseOrderReq();
        reqDto.setSessionId(SharePreferencesUtil.getString(mContext,"session_id",""));
        // The order id comes from the entry at the swiped position; the order type is always sent
        // as "0".
        reqDto.setOrderId(mOrderList.get(position).getOrderId());
        reqDto.setOrderType("0");
        NetworkRequests<OcloseOrderReq,PublicRsp> requests = new NetworkRequests<>(mContext,
                "https://api.example:8089/app//user/o_closeOrder.htm", reqDto, new PublicRsp(), new INetworkResult<PublicRsp>() {
            @Override
            public void success(PublicRsp result, List<PublicRsp> resultList) {
                // Removes by the index captured when the menu was tapped, then redraws the list.
                mOrderList.remove(position);
                mOrderAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(String errorMsg) {
                ToastUtil.show(mContext,errorMsg);
            }
        });
        requests.start(true);
        return false;
    }
}
