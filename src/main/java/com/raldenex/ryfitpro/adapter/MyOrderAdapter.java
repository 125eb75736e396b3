/*
 * Shows a user's orders in a swipe-menu list, wrapping each row's content and menu in a
 * SwipeMenuLayout. getView fills in the order number, the trimmed order time, the first product's
 * name, description and image, the decrypted price and a pay-state label. Tapping the state label
 * for states 0 and 2 opens PayActivity with the order id, product name and decrypted price.
 * Swipe-menu taps arrive in onItemClick, which forwards the row and menu index to the registered
 * listener and then closes the menu. The parent must be a SwipeMenuListView, because getView casts
 * it to one to get the interpolators.
 */
package com.raldenex.ryfitpro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raldenex.chronocloudprojectlibs.http.ImagesLoader;
import com.raldenex.chronocloudprojectlibs.util.Des3;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.activity.service.PayActivity;
import com.raldenex.ryfitpro.dto.rsp.OmyOrderRsp;
import com.raldenex.swipemenulistview.SwipeMenuLayout;
import com.raldenex.swipemenulistview.SwipeMenuListView;
import com.raldenex.swipemenulistview.SwipeMenuView;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter implements SwipeMenuView.OnSwipeItemClickListener{
	/** Context */
	private Context mContext;
	/** 布局 */
	private LayoutInflater mInflater;
	/** 订单列表 */
	private List<OmyOrderRsp.OrderListEntity> mOrderList;
	/** 回调 */
	private SwipeMenuListView.OnMenuItemClickListener onMenuItemClickListener;

	public MyOrderAdapter(Context context, List<OmyOrderRsp.OrderListEntity> mDataList) {
		mContext=context;
		mOrderList=mDataList;
		mInflater=LayoutInflater.from(mContext);
	}


	@Override
	public int getCount() {
		return mOrderList.size();
	}

	@Override
	public Object getItem(int position) {
		return mOrderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		SwipeMenuLayout layout;
		// Only a SwipeMenuLayout is reused. Any other recycled view is discarded and a new layout
		// is built.
		if (convertView == null || !(convertView instanceof SwipeMenuLayout)) {
			vh = new ViewHolder();
			//加载布局
			View contentView = vh.CreateContentView(mInflater);
			//加载菜单
			SwipeMenuView menuView = vh.CreateMenuView(mInflater);
			menuView.setOnSwipeItemClickListener(this);
			SwipeMenuListView listView = (SwipeMenuListView) parent;
			layout = new SwipeMenuLayout(contentView, menuView,listView.getCloseInterpolator(), listView.getOpenInterpolator());
			// The position is stored on every bind, including reuse, so the menu reports the row
			// it currently shows.
			layout.setPosition(position);
			layout.setTag(vh);
		} else {
			layout = (SwipeMenuLayout) convertView;
			// A reused row is closed first so that it does not appear with the previous row's menu
			// open.
			layout.closeMenu();
			layout.setPosition(position);
			vh = (ViewHolder) layout.getTag();
		}

		final OmyOrderRsp.OrderListEntity orderListEntity = mOrderList.get(position);


		vh.tvDDNumber.setText(mContext.getString(R.string.text_order_number)+orderListEntity.getOrderId()) ;
		// Everything from the last colon onward is cut off, so a time ending in 12:30:45 is shown
		// as 12:30.
		vh.tvDDTime.setText(orderListEntity.getOrderTime().substring(0,orderListEntity.getOrderTime().lastIndexOf(":")));
		// Only the first product is shown, so each order needs a non-empty product list.
		vh.tvDDName.setText(orderListEntity.getProductList().get(0).getProductName());
		vh.tvDDContent.setText(orderListEntity.getProductList().get(0).getProductDepict());

		ImagesLoader.getInstance().loadImages(vh.imgDD,orderListEntity.getProductList().get(0).getProductPhotoPath() , R.drawable.ic_launcher);
		try {
			// The discount amount is decrypted with Des3 and then parsed. A failure in either step
			// is caught, and the price text keeps whatever it showed before. A zero price shows
			// the free string; a price of 25 shows "¥:25.0", because the double is concatenated as
			// is.
			double price = Double.parseDouble(Des3.decode(orderListEntity.getDiscountAmt(), "B69C8C6C6445CA7CB5C26F095FFAA93022D1D95B2EAE04OKD398I"));
			if (price==0) {
				vh.tvDDMoney.setText(R.string.free);
			}else {
				vh.tvDDMoney.setText("¥:" + price);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		final Integer orderstate= Integer.parseInt(orderListEntity.getPayStatus());
		// The colour is reset on every bind because state 0 switches to a highlight colour that a
		// recycled row would otherwise keep. States outside 0 to 4 keep the previous text.
		vh.tvDDState.setTextColor(mContext.getResources().getColor(R.color.color_666666));
		switch (orderstate) {
			case 0:
				vh.tvDDState.setText(R.string.text_order_state0);
				vh.tvDDState.setTextColor(mContext.getResources().getColor(R.color.color_52d0e6));
				break;
			case 1:
				vh.tvDDState.setText(R.string.text_order_state1);
				break;
			case 2:
				vh.tvDDState.setText(R.string.text_order_state2);
				break;
			case 3:
				vh.tvDDState.setText(R.string.text_order_state3);
				break;
			case 4:
				vh.tvDDState.setText(R.string.text_order_state4);
				break;
		}

		// A new listener replaces the old one on every bind. It captures this row's state and
		// order, so the click acts on the row as it is currently shown.
		vh.tvDDState.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (orderstate){
					case 0:
					case 2:
						Intent intent=new Intent(mContext, PayActivity.class);
						intent.putExtra("orderNumber",orderListEntity.getOrderId());
						intent.putExtra("productName",orderListEntity.getProductList().get(0).getProductName());
						try {
							// If decryption fails here, the price extra is left out but
							// PayActivity is still started.
							intent.putExtra("producPrice",Des3.decode(orderListEntity.getDiscountAmt(), "B69C8C6C6445CA7CB5C26F095FFAA93022D1D95B2EAE04OKD398I"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						mContext.startActivity(intent);break;
				}
			}
		});

		return layout;
	}


	@Override
	public void onItemClick(SwipeMenuView view, int position) {
		// With no listener set, a menu tap only closes the menu. Otherwise the listener gets the
		// row position from the menu view and the index of the tapped menu item.
		if (onMenuItemClickListener!=null){
			onMenuItemClickListener.onMenuItemClick(view.getPosition(),position);
		}
		// The menu view's parent is the SwipeMenuLayout built in getView.
		SwipeMenuLayout layout=(SwipeMenuLayout) view.getParent();
		layout.smoothCloseMenu();
	}

	/**
	 * 自定义回调接口
	 * @param onMenuItemClickListener
	 */
	public void setOnMenuItemClickListener(SwipeMenuListView.OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
	}
}
