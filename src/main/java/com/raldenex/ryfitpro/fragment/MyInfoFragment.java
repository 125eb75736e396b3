/*
 * Profile tab that shows the user's name, account line, round avatar and unread-notice badge, and
 * sends taps to profile sub-screens. Profile data comes from the LoginDataInfoSingle cache and the
 * badge comes from QueryTipsUtil; each reloads when its matching sub-screen returns through
 * onActivityResult. Changing the avatar runs as a chain: the TakePhoto popup calls takePhone or
 * takePicture, and the result goes to a crop step. The cropped bitmap is then scaled and uploaded
 * through Display, and on success updateMemInfo saves the new path on the server, then updates the
 * cached profile and the avatar.
 */
package com.raldenex.ryfitpro.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.http.INetworkResult;
import com.raldenex.chronocloudprojectlibs.http.ImagesLoader;
import com.raldenex.chronocloudprojectlibs.util.CommonMethod;
import com.raldenex.chronocloudprojectlibs.util.LogManager;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.activity.info.DingDanActivity;
import com.raldenex.ryfitpro.activity.info.ModifyInfoActivity;
import com.raldenex.ryfitpro.activity.info.MyAttentionActivity;
import com.raldenex.ryfitpro.activity.info.MyDeviceListActivity;
import com.raldenex.ryfitpro.activity.info.MyMeasureDataActivity;
import com.raldenex.ryfitpro.activity.info.SystemMessageActivity;
import com.raldenex.ryfitpro.activity.more.MoreActivity;
import com.raldenex.chronocloudprojectlibs.base.BaseFragment;
import com.raldenex.chronocloudprojectlibs.http.NetworkRequests;
import com.raldenex.ryfitpro.dto.logindata.LoginDataRsp;
import com.raldenex.ryfitpro.dto.querytips.QueryTipsRsp;
import com.raldenex.ryfitpro.dto.updatememInfo.UpdateMemInfoReq;
import com.raldenex.ryfitpro.dto.updatememInfo.UpdateMemInfoRsp;
import com.raldenex.ryfitpro.util.Display;
import com.raldenex.ryfitpro.util.LoginDataInfoSingle;
import com.raldenex.ryfitpro.util.QueryTipsUtil;
import com.raldenex.ryfitpro.util.ToastUtil;
import com.raldenex.ryfitpro.view.TakePhoto;

import java.io.File;
import java.util.List;

/**
 * 名称：MyInfoFragment.java <br>
 * 描述：个人信息的fragment之类 <br>
 * 
 */
public class MyInfoFragment extends BaseFragment implements View.OnClickListener,
		TakePhoto.IPhotoAndPicture, Display.IQiNiu {
	/** 头像 **/
	private ImageView mImgHead;
	/** 客户的姓名 **/
	private TextView mTvCname;
	/** 账号 **/
	private TextView mTvUser;
	/** 消息个数 **/
	private TextView mTvNewsNumber;

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_my_info, null);
		mTvCname = (TextView) view.findViewById(R.id.tv_cname);
		mTvUser = (TextView) view.findViewById(R.id.tv_user);
		mImgHead = (ImageView) view.findViewById(R.id.img_head);
		mTvNewsNumber = (TextView) view.findViewById(R.id.tv_news_number);
		// All eight clickable areas share this fragment as their listener; onClick dispatches on
		// the view id.
		view.findViewById(R.id.ll_edit).setOnClickListener(this);
		view.findViewById(R.id.rl_news).setOnClickListener(this);
		view.findViewById(R.id.img_head).setOnClickListener(this);
		view.findViewById(R.id.ll_record).setOnClickListener(this);
		view.findViewById(R.id.ll_equipment).setOnClickListener(this);
		view.findViewById(R.id.ll_order).setOnClickListener(this);
		view.findViewById(R.id.ll_follow).setOnClickListener(this);
		view.findViewById(R.id.ll_more).setOnClickListener(this);
		return view;
	}

	@Override
	protected void initData() {
		loginData();
		queryTips();
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_head:
			// The popup is shown at the bottom of this fragment's root view; the user's choice
			// comes back through takePhone or takePicture.
			TakePhoto popTakePicture = new TakePhoto(mContext, this);
			popTakePicture.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.rl_news:
			// Request code 1001 must match the onActivityResult case that re-queries the badge
			// after the notices screen closes.
			startActivityForResult(new Intent(mContext,
					SystemMessageActivity.class),
					1001);
			animation(ActivityAnimation.PUSH_LEFT);
			break;
		case R.id.ll_edit:
			// Request code 1000 must match the onActivityResult case that reloads the profile
			// after editing.
			startActivityForResult(
					new Intent(mContext, ModifyInfoActivity.class),
					1000);
			animation(ActivityAnimation.PUSH_LEFT);
			break;
		case R.id.ll_record:
			startActivity(new Intent(mContext, MyMeasureDataActivity.class));
			break;
		case R.id.ll_follow:
			startActivity(new Intent(mContext, MyAttentionActivity.class));
			break;
		case R.id.ll_equipment:
			startActivity(new Intent(mContext, MyDeviceListActivity.class));
			break;
		case R.id.ll_order:
			startActivity(DingDanActivity.class, ActivityAnimation.PUSH_LEFT);
			break;
		case R.id.ll_more:
			startActivity(MoreActivity.class, ActivityAnimation.PUSH_LEFT);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 1000 and 1001 reload whatever the result code is, so backing out of either screen
		// still refreshes.
		switch (requestCode) {
		case 1000:
			loginData();
			LogManager.i("loginData");
			break;
		case 1001:
			queryTips();
			break;
		case TakePhoto.TAKE_PHOTO_REQ:
			// The camera result carries no data here; the photo is read from the fixed file
			// "pro.jpg" in TakePhoto.MFILE, so the capture intent from Display.takePhone has to
			// write there.
			if (resultCode == Activity.RESULT_OK) {
				File file = new File(TakePhoto.MFILE,
						"pro.jpg");
				Uri  uri=Uri.fromFile(file);
				startCutPicture(uri);
			}
			break;
		case TakePhoto.TAKE_PHOTO_CUT_PICTURE_REQ:
			if (resultCode == Activity.RESULT_OK && data != null) {
				// The crop activity returns the image as a Bitmap under the "data" extra, which
				// Display.bitmapScale scales with 80 before upload.
				Bundle extras = data.getExtras();
				Bitmap bt = extras.getParcelable("data");
				bt = Display.bitmapScale(bt, 80);
				Display.uploadQiNiu(getActivity(), bt,
						this);
			}
			break;
		case TakePhoto.TAKE_PICTURE_REQ:
			if (data != null && resultCode == Activity.RESULT_OK) {
				// A gallery pick returns a URI in data, which goes straight to cropping.
				startCutPicture(data.getData());
			}
			break;
		}
		// The base class still receives every result, including the codes handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 名称：loginData <br>
	 * 描述：获取个人信息的数据 </br>
	 */
	private void loginData() {
		LoginDataInfoSingle.getInstance().getLoginDataRsp(mContext,
				new LoginDataInfoSingle.ILoginDataInfoSingle() {

					@Override
					public void backInfo(LoginDataRsp loginDataRsp) {
						// A non-empty user type hides the account line. Otherwise the line shows
						// the account prefix plus the stored "login_user", or only the prefix when
						// nothing is stored.
						if (!CommonMethod.isNull(loginDataRsp.getUserType()))
							mTvUser.setVisibility(View.GONE);
						else
							mTvUser.setText(getString(R.string.my_acount_start)
									+ SharePreferencesUtil.getString(mContext,
											"login_user", ""));
						mTvCname.setText(Display
								.getStringName(loginDataRsp.getNickName()));
						setImageView(loginDataRsp.getPhotoPath());
					}
				});

	}

	/**
	 * 名称：setImageView <br>
	 * 描述：设置固定大小的头像 </br>
	 * 
	 * @param url
	 */
	protected void setImageView(String url) {
		// A null or empty URL leaves the current image unchanged. Otherwise defal_head is passed
		// as the loader's default image, and the callback replaces the image with a round version
		// of the loaded bitmap.
		if (!CommonMethod.isNull(url)) {
			ImagesLoader.getInstance().loadImages(mImgHead,
					url, R.drawable.defal_head, new ImagesLoader.ImageCallback() {
						@Override
						public void callbackBitmap(Bitmap bm) {
							mImgHead.setImageBitmap(Display.getRoundBitmap(bm,
									mContext));
						}
					});
		}
	}

	@Override
	public void takePhone() {
		startActivityForResult(Display.takePhone(),
				TakePhoto.TAKE_PHOTO_REQ);
	}

	@Override
	public void takePicture() {
		startActivityForResult(Display.takePicture(),
				TakePhoto.TAKE_PICTURE_REQ);
	}

	/**
	 * 名称：startCutPicture <br>
	 * 描述：开始切图 </br>
	 * 
	 * @param uri
	 */
	private void startCutPicture(Uri uri) {
		// A null URI is only logged, so the avatar flow ends without any message to the user.
		if (uri != null)
			startActivityForResult(Display.startCutPicture(uri),
					TakePhoto.TAKE_PHOTO_CUT_PICTURE_REQ);
		else
			LogManager.i("startCutPicture  uri is null");
	}

	@Override
	public void onQiNiuSuccess(String qiNiuUrl) {
		LogManager.i(qiNiuUrl);
		// The uploaded image's URL becomes the new photo path sent to the server.
		updateMemInfo(qiNiuUrl);
	}

	@Override
	public void onQiNiuError(String qiNiuError) {
		LogManager.i("qiNiuError    " + qiNiuError);
		ToastUtil.show(mContext, R.string.generic_error);
	}

	/**
	 * 名称：updateMemInfo <br>
	 * 描述：修改用户的信息 </br>
	 * 
	 * @param photoPath
	 */
	private void updateMemInfo(final String photoPath) {
		UpdateMemInfoReq updateMemInfoReq = new UpdateMemInfoReq();
		updateMemInfoReq.setPhotoPath(photoPath);
		// The session id comes from preferences and is an empty string when none is stored.
		updateMemInfoReq.setSessionId(SharePreferencesUtil.getString(mContext,
				"session_id", ""));

		new NetworkRequests<UpdateMemInfoReq, UpdateMemInfoRsp>(getActivity(),
				"https://api.example:8089/app/user/updateMemInfo.htm",
				updateMemInfoReq, new UpdateMemInfoRsp(),
				new INetworkResult<UpdateMemInfoRsp>() {

					@Override
					public void success(UpdateMemInfoRsp result,
							List<UpdateMemInfoRsp> resultList) {
						// The cache and the avatar change only after the server accepts the path;
						// on error only a toast appears and the old avatar stays.
						LoginDataInfoSingle.getInstance().getLoginDataRsp()
								.setPhotoPath(photoPath);
						setImageView(photoPath);
					}

					@Override
					public void error(String errorMsg) {
						ToastUtil.show(mContext, errorMsg);
					}
				}).start(true);
	}

	/**
	 * 名称：queryTips <br>
	 * 描述：查询提醒 </br>
	 */
	protected void queryTips() {
		QueryTipsUtil.Query(mContext, "10", "1", new QueryTipsUtil.IQueryTipsUtil() {

			@Override
			public void success(QueryTipsRsp result,
					List<QueryTipsRsp> resultList) {
				// The badge shows the count text unless it is empty or "0". For example, "3" shows
				// 3, while "0" hides the badge, and INVISIBLE keeps its layout space.
				if (!CommonMethod.isNull(result.getNoRead())
						&& !result.getNoRead().equals("0")) {
					mTvNewsNumber.setVisibility(View.VISIBLE);
					mTvNewsNumber.setText(result.getNoRead());
				} else
					mTvNewsNumber.setVisibility(View.INVISIBLE);
			}

			@Override
			public void error(String errorMsg) {
				ToastUtil.show(mContext, errorMsg);
			}
		});
	}

}
