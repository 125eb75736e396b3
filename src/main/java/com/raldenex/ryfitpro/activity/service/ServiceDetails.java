/*
 * Shows one product of a provider and lets the user order it. initData reads the "productId" extra
 * and queries the product. The success callback fills the text views, stores the discounted price
 * and the purchase flag in fields, and builds one pager page per comma-separated photo URL. The
 * buy button sends an order only while the flag is 0. On a successful order, a zero price marks
 * the product bought on this screen, and any other price opens PayActivity with the new order id.
 */
package com.raldenex.ryfitpro.activity.service;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.http.INetworkResult;
import com.raldenex.chronocloudprojectlibs.http.ImagesLoader;
import com.raldenex.chronocloudprojectlibs.http.NetworkRequests;
import com.raldenex.chronocloudprojectlibs.util.Des3;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.ryfitpro.dto.req.OsubmitOrderReq;
import com.raldenex.ryfitpro.dto.req.SqueryProductInfoReq;
import com.raldenex.ryfitpro.dto.rsp.OsubmitOrderRsp;
import com.raldenex.ryfitpro.dto.rsp.SqueryProductInfoRsp;
import com.raldenex.ryfitpro.util.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务详情页面
 * 
 * 
 */
public class ServiceDetails extends BaseActivity {

	/** 金额加密用的密钥 **/
	private static final String PASSWORD_KEY = "YOUR_DES3_KEY";

	/** ViewPager控件 **/
	private ViewPager mViewPager;
	/** 提示服务商图片一页有多少张的控件 **/
	private TextView mTvServiceDetailsPagerNum;
	/** 解析xml文件布局的工具类 **/
	private LayoutInflater inflater;
	/** 存对应页面布局的集合 **/
	private List<View> pageViews;
	/** 对应页面数据适配器 **/
	private MyViewPagerAdapter viewPagerAdapter;
	/** 服务项目名称 **/
	private TextView mTvPName;
	/** 原价 **/
	private TextView mTvOPrice;
	/** 折后价格 **/
	private TextView mTvFPrice;
	/** 免费一个字 **/
	private TextView mTvFreeOne;
	/** 服务项目详情 **/
	private TextView mTvDetail;
	/** 购买控件 **/
	private TextView mTvServiceDetailBuy;
	/** 接口中获取的项目详情数据集对象 **/
	private SqueryProductInfoRsp mProductInfo;
	/** 接口传值，购买状态 0:未购买 1:已购买 **/
	private int existBuy;
	/** 服务详情项目id **/
	private String productId;

	/** 服务项目价格 **/
	private double price;

	@Override
	protected void initView() {

		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.activity_service_details);

		// Kept for initPhotos, which inflates one item_photos view per photo.
		inflater = LayoutInflater.from(mContext);

		mViewPager = (ViewPager) findViewById(R.id.vp_service_details_showpic);

		mTvServiceDetailsPagerNum = (TextView) findViewById(R.id.tv_service_details_pager_num);

		mTvPName = (TextView) findViewById(R.id.tv_p_name);

		mTvOPrice = (TextView) findViewById(R.id.tv_o_price);

		mTvFPrice = (TextView) findViewById(R.id.tv_f_price);

		mTvFreeOne = (TextView) findViewById(R.id.tv_free_one);

		mTvDetail = (TextView) findViewById(R.id.tv_detail);

		mTvServiceDetailBuy = (TextView) findViewById(R.id.tv_service_details_buy);

	}

	@Override
	protected void initData() {

		((TextView) findViewById(R.id.tv_title)).setText(R.string.text_detail);

		// ServiceHomepage puts this extra in the intent together with "SupplyId", which
		// submitOrder reads later.
		productId = getIntent().getStringExtra("productId");

		queryProductInfo();

	}

	/**
	 * 获取服务商项目详情
	 * 
	 */
	private void queryProductInfo() {

		// Session id comes from shared preferences; an empty string is sent if none is stored.
		SqueryProductInfoReq reqDto = new SqueryProductInfoReq();
		reqDto.setSessionId(SharePreferencesUtil.getString(mContext,
				"session_id", ""));
		reqDto.setProductId(productId);

		NetworkRequests<SqueryProductInfoReq, SqueryProductInfoRsp> request = new NetworkRequests<SqueryProductInfoReq, SqueryProductInfoRsp>(
				mContext, "https://api.server.example:8089/app//user/s_queryProductInfo.htm", reqDto,
				new SqueryProductInfoRsp(), new INetworkResult<SqueryProductInfoRsp>() {

					@Override
					public void success(SqueryProductInfoRsp rsp,
							List<SqueryProductInfoRsp> mListEntity) {

						// Kept in a field because submitOrder later reads the amount, discount
						// amount and name from it.
						mProductInfo = rsp;

						mTvPName.setText(mProductInfo.getProductName());
						mTvOPrice.setText(getString(R.string.original_price)
								+ "￥" + mProductInfo.getAmount());
						mTvDetail.setText("     "
								+ mProductInfo.getProductDepict());
						// The discount amount decides free versus paid here and in the order
						// callback; text that is not a number throws NumberFormatException.
						price = Double.parseDouble(mProductInfo
								.getDiscountAmt());

						// "1" means already bought and "0" not bought; the buy click handler
						// checks this value.
						existBuy = Integer.parseInt(mProductInfo
								.getExistBuy());

						// price and existBuy must be assigned before this call, because isExistBuy
						// reads both.
						isExistBuy();

						initPhotos();

					}

					// Failures are ignored, so the views keep their layout defaults.
					@Override
					public void error(String errorMsg) {

					}
				});

		request.start(true);

	}

	private void initPhotos() {

		// An empty photo string sets no adapter and shows a fixed "1/1" counter.
		if (mProductInfo.getPhotos().length() > 0) {

			// For example, "a.jpg,b.jpg" gives two pages and the counter "1/2".
			String[] photos = mProductInfo.getPhotos().split(",");

			pageViews = new ArrayList<View>();

			for (String photo : photos) {
				View view = inflater.inflate(R.layout.item_photos, null);
				// The URL is stored on the view so that instantiateItem can load the image when
				// the page is created.
				view.setTag(photo);
				pageViews.add(view);
			}

			viewPagerAdapter = new MyViewPagerAdapter(pageViews);
			mViewPager.setAdapter(viewPagerAdapter);

			mTvServiceDetailsPagerNum.setText(1 + "/" + pageViews.size());

		} else {
			mTvServiceDetailsPagerNum.setText("1/1");
		}

	}

	/**
	 * 是否存在免费或者收费
	 */
	private void isExistBuy() {
		// 价格为0表示免费

		if (price == 0) {
			// Exact comparison with zero, so a discount of "0" or "0.00" parses to 0.0 and shows
			// as free.
			mTvFPrice.setText(R.string.free);
			mTvFreeOne.setVisibility(View.VISIBLE);

			// Only the free branch changes the buy button, greying it out with the bought text.
			if (existBuy == 1) {
				// 已购买
				mTvServiceDetailBuy.setText(R.string.text_eixst_buy);
				mTvServiceDetailBuy.setTextColor(getResources().getColor(
						R.color.color_858585));
				mTvServiceDetailBuy
						.setBackgroundResource(R.color.color_edecec);
			}

		} else {
			// Double concatenation prints a decimal, so 100 shows as "￥100.0" and 99.5 as "￥99.5".
			mTvFPrice.setText("￥" + price);
			mTvFreeOne.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	protected void initAction() {
		findViewById(R.id.rl_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();

					}
				});

		mTvServiceDetailBuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 购买状态为1不能再购买
				if (existBuy == 0) {
					// Runs only while existBuy is 0, so taps on a bought product do nothing.
					submitOrder();
				}
			}
		});

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// position is zero-based, so page 0 of 3 shows "1/3".
				mTvServiceDetailsPagerNum.setText((position + 1) + "/"
						+ pageViews.size());

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	/**
	 * 提交订单（购买服务）
	 */
	private void submitOrder() {

		OsubmitOrderReq reqDto = new OsubmitOrderReq();

		reqDto.setSessionId(SharePreferencesUtil.getString(mContext,
				"session_id", ""));
		// One unit of one product.
		reqDto.setTotalQuantity("1");
		// Provider id passed in by the launching activity.
		reqDto.setSupplyerId(getIntent().getStringExtra("SupplyId"));
		// Des3.encode can throw. On an exception the stack trace is printed and the request below
		// is still sent with whatever fields were set before the failure.
		try {
			reqDto.setTotalAmount(Des3.encode(mProductInfo.getAmount(),
					PASSWORD_KEY));
			reqDto.setTotalDiscountAmt(Des3.encode(
					mProductInfo.getDiscountAmt(), PASSWORD_KEY));

			// A list with one entry, serialized to a JSON string with Gson.
			List<OsubmitOrderReq.Product> mListProduct = new ArrayList<OsubmitOrderReq.Product>();
			OsubmitOrderReq.Product product = new OsubmitOrderReq.Product();
			product.setProductId(productId);
			product.setProAmount(Des3.encode(mProductInfo.getAmount(),
					PASSWORD_KEY));
			product.setProDiscountAmt(Des3.encode(
					mProductInfo.getDiscountAmt(), PASSWORD_KEY));
			product.setProQuantity("1");
			mListProduct.add(product);
			reqDto.setProductList(new Gson().toJson(mListProduct));
		} catch (Exception e) {
			e.printStackTrace();
		}

		NetworkRequests<OsubmitOrderReq, OsubmitOrderRsp> request = new NetworkRequests<OsubmitOrderReq, OsubmitOrderRsp>(
				mContext, "https://api.server.example:8089/app//user/o_submitOrder.htm", reqDto,
				new OsubmitOrderRsp(), new INetworkResult<OsubmitOrderRsp>() {

					@Override
					public void success(OsubmitOrderRsp data,
							List<OsubmitOrderRsp> mListEntity) {

						// Free products are marked bought locally and the button is redrawn. Paid
						// products go to PayActivity, which pays for the returned order id.
						if (price == 0) {
							existBuy = 1;

							isExistBuy();

						} else {

							Intent intent = new Intent(mContext, PayActivity.class);
							intent.putExtra("orderNumber", data.getOrderId());
							intent.putExtra("productName",
									mProductInfo.getProductName());
							// Key spelled "producPrice"; the receiving activity must read the same
							// key.
							intent.putExtra("producPrice",
									mProductInfo.getDiscountAmt());
							mContext.startActivity(intent);

						}

					}

					@Override
					public void error(String errorMsg) {
						// Shows the server's message; existBuy stays 0, so the button can be
						// tapped again.
						ToastUtil.show(mContext, errorMsg);
					}
				});

		request.start(true);

	}

	/**
	 * 页面适配器
	 */
	class MyViewPagerAdapter extends PagerAdapter {

		/**
		 * The same list instance built in initPhotos; its views are reused across instantiate and
		 * destroy calls, not recreated.
		 */
		private List<View> mPageViews;

		public MyViewPagerAdapter(List<View> pageViews) {
			mPageViews = pageViews;
		}

		@Override
		public int getCount() {
			return mPageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page is keyed by its own view, which instantiateItem returns.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the prebuilt view; it stays in the list so it can be added again.
			container.removeView(mPageViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = mPageViews.get(position);

			ImageView imageView = (ImageView) view.findViewById(R.id.iv_photo);

			// Loads the tagged URL with the launcher icon as placeholder, each time the page is
			// instantiated.
			ImagesLoader.getInstance().loadImages(imageView,
					(String) view.getTag(), R.drawable.ic_launcher);

			container.addView(view);

			return view;
		}

	}

}
