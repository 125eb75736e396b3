/*
 * Shows a product name and price taken from intent extras and lets the user pick one of two
 * payment channels. The choice, the order number and the price then go to PayClient.pay. channel
 * holds the choice between clicks, and the two tick images mirror it.
 */
package com.raldenex.ryfitpro.activity.service;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.payment.PayClient;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.util.ToastUtil;

/**
 * 在线支付：显示服务项目和价格，选支付宝或微信支付后交给支付 SDK；
 * 未支付时提示并留在本页（订单仍待支付），已支付时提示并关闭
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

	/** 支付宝选中标记 **/
	private ImageView mIvAlipay;
	/** 微信选中标记 **/
	private ImageView mIvWechat;
	/** 选中的支付方式，默认支付宝 **/
	private String channel = PayClient.ALIPAY;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_pay);
		mIvAlipay = (ImageView) findViewById(R.id.iv_alipay);
		mIvWechat = (ImageView) findViewById(R.id.iv_wechat);
	}

	@Override
	protected void initData() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.text_online_pay);
		((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("productName"));
		((TextView) findViewById(R.id.tv_price)).setText("￥" + getIntent().getStringExtra("producPrice"));
	}

	@Override
	protected void initAction() {
		findViewById(R.id.rl_left).setOnClickListener(this);
		mIvAlipay.setOnClickListener(this);
		mIvWechat.setOnClickListener(this);
		findViewById(R.id.tv_pay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_alipay:
		case R.id.iv_wechat:
			// Both icons share one case; comparing v with the fields picks the channel and leaves
			// exactly one tick selected.
			channel = v == mIvAlipay ? PayClient.ALIPAY : PayClient.WECHAT;
			mIvAlipay.setImageResource(v == mIvAlipay ? R.drawable.fw_xuanzhong : R.drawable.fw_weixuanzhong);
			mIvWechat.setImageResource(v == mIvWechat ? R.drawable.fw_xuanzhong : R.drawable.fw_weixuanzhong);
			break;
		case R.id.tv_pay:
			// The extra key "producPrice" is used for both display and payment, so the sender must
			// use exactly this spelling, as with "orderNumber"; a true result is treated as paid.
			if (PayClient.pay(channel, getIntent().getStringExtra("orderNumber"), getIntent().getStringExtra("producPrice"))) {
				// 已支付
				ToastUtil.show(mContext, R.string.text_order_state1);
				finish();
			} else {
				// 未支付，订单仍待支付
				ToastUtil.show(mContext, R.string.text_order_state0);
			}
			break;
		case R.id.rl_left:
			finish();
			break;
		default:
			break;
		}
	}
}
