/*
 * Shows a provider's profile and product list, and lets the user follow the provider and open a
 * chat. initData creates an empty list bound to the adapter, and requestData reads "SupplyId" and
 * fetches the provider. On success it fills the avatar, name, description and follow flag, builds
 * the type tags and appends the products. The isAttention field is shared by two handlers: the
 * follow request, which flips it after the server accepts, and the send-message button, which
 * opens ChatActivity only while it is true. Tapping a product opens ServiceDetails with the
 * product id and provider id, and a failed fetch closes the page.
 */
package com.raldenex.ryfitpro.activity.service;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.http.INetworkResult;
import com.raldenex.chronocloudprojectlibs.http.ImagesLoader;
import com.raldenex.chronocloudprojectlibs.http.NetworkRequests;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.activity.chat.ChatActivity;
import com.raldenex.ryfitpro.adapter.ServiceHomeAdapter;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.ryfitpro.dto.req.SattentionReq;
import com.raldenex.ryfitpro.dto.req.SquerySupplyInfoReq;
import com.raldenex.ryfitpro.dto.rsp.PublicRsp;
import com.raldenex.ryfitpro.dto.rsp.SquerySupplyInfoRsp;
import com.raldenex.ryfitpro.util.ToastUtil;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务商主页
 * 
 * 
 */
public class ServiceHomepage extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/** listview控件 **/
	private ListView mLV;
	/** 头部标题控件 **/
	private TextView mTvTitle;
	/** 服务商服务项目头像控件 **/
	private ImageView mIvHeader;
	/** 服务商服务项目名字 **/
	private TextView mTvServiceHomepageName;
	/** 关注 **/
	private TextView mTvSolicitude;
	/** 服务项目标签专区域 **/
	private LinearLayout mLlServiceHomepageTag;
	/** 服务商服务项目，简单描述的一句话 **/
	private TextView mTvDescribled;
	/** 发送信息 **/
	private TextView mTvHomepageSendsms;

	/** 根据接口获取列表数据集对象 **/
	private List<SquerySupplyInfoRsp.DataListEntity> dataList;
	/** 根据接口获取列表数据集adapter对象 **/
	private ServiceHomeAdapter adapter;

	/** 默认的关注状态是false **/
	private boolean isAttention = false;

	/** 服务商id **/
	private String supplyId = "";

	/**
	 * Singleton obtained in initData.
	 */
	private GotyeAPI api;

	@Override
	protected void initView() {

		setContentView(R.layout.activity_service_homepage);

		mLV = (ListView) findViewById(R.id.lv_service_homepage_content);

		mTvTitle = (TextView) findViewById(R.id.tv_title);

		mIvHeader = (ImageView) findViewById(R.id.iv_head);

		mTvServiceHomepageName = (TextView) findViewById(R.id.tv_service_homepage_name);

		mTvSolicitude = (TextView) findViewById(R.id.tv_solicitude);

		mLlServiceHomepageTag = (LinearLayout) findViewById(R.id.ll_service_homepage_tag);

		mTvDescribled = (TextView) findViewById(R.id.tv_describled);

		mTvHomepageSendsms = (TextView) findViewById(R.id.tv_homepage_sendsms);
	}

	@Override
	protected void initData() {

		api = GotyeAPI.getInstance();

		mTvTitle.setText(R.string.text_service_mainpage);

		// The adapter holds this same list object, so requestData appends into it and then calls
		// notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
		dataList = new ArrayList<SquerySupplyInfoRsp.DataListEntity>();

		adapter = new ServiceHomeAdapter(mContext, dataList);

		mLV.setAdapter(adapter);

		requestData();

	}

	/**
	 * 获取网络头部数据
	 */
	private void requestData() {

		SquerySupplyInfoReq reqDto = new SquerySupplyInfoReq();
		reqDto.setSessionId(SharePreferencesUtil.getString(mContext,
				"session_id", ""));

		// Stored in a field because the follow request, the chat user and the ServiceDetails extra
		// all read it later.
		supplyId = getIntent().getStringExtra("SupplyId");
		reqDto.setSupplyId(supplyId);

		NetworkRequests<SquerySupplyInfoReq, SquerySupplyInfoRsp> request = new NetworkRequests<SquerySupplyInfoReq, SquerySupplyInfoRsp>(
				mContext, "https://api.server.example:8089/app//user/s_querySupplyInfo.htm", reqDto,
				new SquerySupplyInfoRsp(),
				new INetworkResult<SquerySupplyInfoRsp>() {

					@Override
					public void success(SquerySupplyInfoRsp description,
							List<SquerySupplyInfoRsp> mListEntity) {
						// 加载网络头部图片
						ImagesLoader.getInstance()
								.loadImages(mIvHeader,
										description.getPhotoPath(),
										R.drawable.ic_launcher);

						// 设置文本信息
						mTvServiceHomepageName.setText(description
								.getSupplyName());
						mTvDescribled.setText(description.getDescribled());

						// 是否已经关注
						if (description.getIsAttention().equals("1")) {
							// Reached only for exactly "1"; any other value, such as "0", shows
							// the user as not following.
							isAttention = true;
						} else {
							isAttention = false;
						}

						// Redraws both buttons from the flag just set.
						initSolicitudeView();

						// 配置服务商标签
						initTypeView(description.getSupplyType());

						// Rows are appended to the list the adapter was built with, then the
						// adapter is told to refresh.
						dataList.addAll(description.getDataList());

						adapter.notifyDataSetChanged();

					}

					@Override
					public void error(String errorMsg) {
						ToastUtil.show(mContext, errorMsg);
						// The page closes after the toast, because there is no provider data to
						// show.
						finish();
					}
				});
		request.start();

	}

	@Override
	protected void initAction() {
		findViewById(R.id.rl_left).setOnClickListener(this);
		mLV.setOnItemClickListener(this);
		mTvSolicitude.setOnClickListener(this);
		mTvHomepageSendsms.setOnClickListener(this);
	}

	/**
	 * 初始化服务商类型标签
	 * 
	 * @param type
	 *            逗号分隔的类型编号
	 */
	private void initTypeView(String type) {

		// A null type leaves the tag area unchanged.
		if (type != null) {

			// Clears earlier tags so that a repeated call does not stack them.
			mLlServiceHomepageTag.removeAllViews();

			// For example, "1,3" gives two tags, blood pressure and blood sugar, while "2" takes
			// the single-tag branch. An unknown code still adds a tag with a background but no
			// text.
			if (type.contains(",")) {

				String[] types = type.split(",");

				for (String code : types) {
					TextView typeTv = new TextView(mContext);
					typeTv.setTextAppearance(mContext,
							R.style.service_type_style);

					if (code.equals("1")) {
						typeTv.setText(R.string.blood_pressure);
					} else if (code.equals("2")) {
						typeTv.setText(R.string.service_reduce_weight);
					} else if (code.equals("3")) {
						typeTv.setText(R.string.blood_sugar);
					}

					typeTv.setBackgroundResource(R.drawable.rounded_rectangle);
					mLlServiceHomepageTag.addView(typeTv);
					// The parameters are read after addView, because adding the view gives it
					// LinearLayout parameters; before that this cast would get null.
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) typeTv
							.getLayoutParams();
					layoutParams.rightMargin = mContext.getResources()
							.getDimensionPixelSize(R.dimen.dimen_15);
					typeTv.setLayoutParams(layoutParams);
				}

			} else {

				// Same tag construction for a single code with no comma.
				TextView typeTv = new TextView(mContext);
				typeTv.setTextAppearance(mContext, R.style.service_type_style);

				if (type.equals("1")) {
					typeTv.setText(R.string.blood_pressure);
				} else if (type.equals("2")) {
					typeTv.setText(R.string.service_reduce_weight);
				} else if (type.equals("3")) {
					typeTv.setText(R.string.blood_sugar);
				}

				typeTv.setBackgroundResource(R.drawable.rounded_rectangle);
				mLlServiceHomepageTag.addView(typeTv);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) typeTv
						.getLayoutParams();
				layoutParams.rightMargin = mContext.getResources()
						.getDimensionPixelSize(R.dimen.dimen_15);
				typeTv.setLayoutParams(layoutParams);

			}
		}
	}

	/**
	 * 初始化聊天左右按钮
	 */
	private void initSolicitudeView() {

		// Following shows the filled follow button and an active send button; not following greys
		// out the send button.
		if (isAttention) {

			// 已经关注的状态关注
			mTvSolicitude.setText(R.string.text_follow);
			mTvSolicitude
					.setBackgroundResource(R.drawable.solicitude_rounded_rectangle_true);

			// 已经关注的状态发送信息
			mTvHomepageSendsms.setText(R.string.text_send_message);
			mTvHomepageSendsms.setBackgroundColor(getResources().getColor(
					R.color.color_50d1e5));
			mTvHomepageSendsms.setTextColor(Color.WHITE);

		} else {

			// 没有关注的状态关注
			mTvSolicitude.setText(R.string.solicitude);
			mTvSolicitude
					.setBackgroundResource(R.drawable.solicitude_rounded_rectangle_false);

			// 没有关注的状态发送信息
			mTvHomepageSendsms.setText(R.string.no_send);
			mTvHomepageSendsms.setBackgroundColor(getResources().getColor(
					R.color.color_edecec));
			mTvHomepageSendsms.setTextColor(getResources().getColor(
					R.color.color_858585));
		}
	}

	@Override
	public void onClick(View v) {

		if (v != null) {
			switch (v.getId()) {
			case R.id.tv_solicitude: {
				// 关注网络接口请求
				attentionRequest();
				break;
			}
			case R.id.tv_homepage_sendsms: {

				// Chat opens only while following; otherwise the tap is ignored.
				if (isAttention) {

					// 发送对话
					Intent toChat = new Intent(mContext, ChatActivity.class);

					// The chat peer is built from the provider id.
					GotyeUser user = new GotyeUser(supplyId);
					toChat.putExtra("user", user);
					startActivity(toChat);
				}

				break;
			}
			case R.id.rl_left: {
				finish();
				break;
			}

			default:
				break;
			}
		}
	}

	/**
	 * 关注
	 */
	private void attentionRequest() {

		SattentionReq reqDto = new SattentionReq();

		reqDto.setSessionId(SharePreferencesUtil.getString(mContext,
				"session_id", ""));

		reqDto.setSupplyId(supplyId);

		String actionType = null;

		// "2" is sent while following and "1" while not, so each tap asks the server for the
		// opposite state.
		if (isAttention) {
			actionType = "2";
		} else {
			actionType = "1";
		}
		reqDto.setActionType(actionType);

		NetworkRequests<SattentionReq, PublicRsp> request = new NetworkRequests<SattentionReq, PublicRsp>(
				mContext, "https://api.server.example:8089/app//user/s_attention.htm", reqDto, new PublicRsp(),
				new INetworkResult<PublicRsp>() {

					@Override
					public void success(PublicRsp data,
							List<PublicRsp> mListEntity) {

						// The flag flips only after the server accepts, so on error the flag and
						// the buttons stay as they were.
						isAttention = !isAttention;

						initSolicitudeView();
					}

					@Override
					public void error(String errorMsg) {
						ToastUtil.show(mContext, errorMsg);
					}
				});

		request.start(true);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent(this, ServiceDetails.class);

		// position indexes dataList directly, since the list view has no header rows added here.
		intent.putExtra("productId", dataList.get(position).getProductId());

		intent.putExtra("SupplyId", supplyId);

		startActivity(intent);

		// Slide-in transition, applied after the new activity is started.
		animation(BaseActivity.ActivityAnimation.PUSH_LEFT);

	}

}
