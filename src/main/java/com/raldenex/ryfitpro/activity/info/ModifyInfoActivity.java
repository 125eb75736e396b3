/*
 * Shows the member's profile from the cached login data and sends each row to its own editing
 * activity, refreshing every field when one returns. Each editor is started with a request code
 * from 10001 to 10007, and onActivityResult reloads for those codes whatever the result code. The
 * head row runs a separate photo flow. TakePhoto's popup calls back takePhone or takePicture, and
 * the camera or gallery result goes to the system cropper. The cropped bitmap is then scaled and
 * uploaded through Display.uploadQiNiu, and the returned URL is saved with UpdateMemInfoReq before
 * the new head image is shown. Leaving returns result 1000.
 */
package com.raldenex.ryfitpro.activity.info;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.http.INetworkResult;
import com.raldenex.chronocloudprojectlibs.http.ImagesLoader;
import com.raldenex.chronocloudprojectlibs.util.CommonMethod;
import com.raldenex.chronocloudprojectlibs.util.LogManager;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.chronocloudprojectlibs.http.NetworkRequests;
import com.raldenex.ryfitpro.dto.logindata.LoginDataRsp;
import com.raldenex.ryfitpro.dto.updatememInfo.UpdateMemInfoReq;
import com.raldenex.ryfitpro.dto.updatememInfo.UpdateMemInfoRsp;
import com.raldenex.ryfitpro.util.Display;
import com.raldenex.ryfitpro.util.LoginDataInfoSingle;
import com.raldenex.ryfitpro.util.ToastUtil;
import com.raldenex.ryfitpro.view.TakePhoto;

import java.io.File;
import java.util.List;

public class ModifyInfoActivity extends BaseActivity implements
		View.OnClickListener, TakePhoto.IPhotoAndPicture, Display.IQiNiu {

	private TextView mTvCname;
	private TextView mTvAcount;
	private TextView mTvSign;
	private TextView mTvEmergencyContact;
	private TextView mTvSex;
	private TextView mTvBirthday;
	private TextView mTvHeight;
	private TextView mTvArea;
	/**
	 * Shows the head image. setImageView replaces its bitmap with a rounded copy once loading
	 * finishes.
	 */
	private ImageView mImgHead;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_modify_info);
		mTvCname = (TextView) findViewById(R.id.tv_cname);
		mTvAcount = (TextView) findViewById(R.id.tv_acount);
		mTvSign = (TextView) findViewById(R.id.tv_sign);
		mTvEmergencyContact = (TextView) findViewById(R.id.tv_emergency_contact);
		mTvSex = (TextView) findViewById(R.id.tv_sex);
		mTvBirthday = (TextView) findViewById(R.id.tv_birthday);
		mTvHeight = (TextView) findViewById(R.id.tv_height);
		mTvArea = (TextView) findViewById(R.id.tv_area);
		 mImgHead = (ImageView) findViewById(R.id.img_head);

	}

	@Override
	protected void initData() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.info_title);
		loginData();
	}

	/**
	 * Re-reads the cached login data and sets every field. It runs at startup and after each
	 * editor returns, so each field is overwritten rather than added to.
	 */
	private void loginData() {
		LoginDataInfoSingle.getInstance().getLoginDataRsp(mContext,
				new LoginDataInfoSingle.ILoginDataInfoSingle() {

					@Override
					public void backInfo(LoginDataRsp loginDataRsp) {
						// A non-empty user type hides the account row and view v3. Otherwise the
						// account row shows the name saved under "login_user".
						if (!CommonMethod.isNull(loginDataRsp.getUserType())) {
							findViewById(R.id.ll_acount)
									.setVisibility(View.GONE);
							findViewById(R.id.v3).setVisibility(View.GONE);
						} else {
							mTvAcount
									.setText(SharePreferencesUtil.getString(
											mContext,
											"login_user", ""));
						}
						mTvCname.setText(Display.getStringName(loginDataRsp
								.getNickName()));
						// Any sex value other than "0", including null, shows sex_nan.
						mTvSex.setText("0".equals(loginDataRsp.getSex()) ? getString(R.string.sex_nv) : getString(R.string.sex_nan));
						mTvBirthday.setText(loginDataRsp.getBirthday());
						// The unit is added here; HeightActivity shows and sends the bare number.
						mTvHeight.setText(loginDataRsp.getHeight()+"cm");
						// Both province and city must be non-empty. If either is missing, a fixed
						// default area text replaces the whole pair instead of showing half of it.
						if(!TextUtils.isEmpty(loginDataRsp.getProv())&&!TextUtils.isEmpty(loginDataRsp.getCity())){
						mTvArea.setText(loginDataRsp.getProv()+"-"+loginDataRsp.getCity());
						}else{
							mTvArea.setText("上海市-上海市");
						}
						// Null or empty values become "", so the view is cleared rather than
						// keeping text from an earlier load.
						mTvEmergencyContact.setText(TextUtils.isEmpty(loginDataRsp.getSpecialTel())?"":loginDataRsp.getSpecialTel());
						mTvSign.setText(TextUtils.isEmpty(loginDataRsp.getRemark())?"":loginDataRsp.getRemark());
						setImageView(loginDataRsp.getPhotoPath());
					}

				});
	}

	@Override
	protected void initAction() {
		findViewById(R.id.rl_left).setOnClickListener(this);
		findViewById(R.id.rl_head).setOnClickListener(this);
		findViewById(R.id.ll_cname).setOnClickListener(this);
		findViewById(R.id.ll_sign).setOnClickListener(this);
		findViewById(R.id.ll_emergency_contact).setOnClickListener(this);
		findViewById(R.id.ll_sex).setOnClickListener(this);
		findViewById(R.id.ll_birthday).setOnClickListener(this);
		findViewById(R.id.ll_height).setOnClickListener(this);
		findViewById(R.id.ll_area).setOnClickListener(this);
		findViewById(R.id.ll_health_habits).setOnClickListener(this);
		// Listeners are registered before the base class's initAction runs.
		super.initAction();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_cname:
			startActivityForResult((new Intent(mContext, CnameActivity.class)),
					10001);
			animation(ActivityAnimation.PUSH_LEFT);
			break;
		case R.id.ll_sign:
			startActivityForResult(
					(new Intent(mContext, MySignActivity.class)), 10002);
			animation(ActivityAnimation.PUSH_LEFT);
			break;
		case R.id.ll_emergency_contact:
			startActivityForResult(
					(new Intent(mContext, EmergencyContactActivity.class)),
					10003);
			animation(ActivityAnimation.PUSH_LEFT);
			break;
		case R.id.ll_sex:
			startActivityForResult((new Intent(mContext, SexActivity.class)),
					10004);
			animation(ActivityAnimation.PUSH_LEFT);
			break;
		case R.id.ll_birthday:
			startActivityForResult(
					(new Intent(mContext, BirthdayActivity.class)), 10005);
			animation(ActivityAnimation.PUSH_LEFT);
			break;
		case R.id.ll_height:
			startActivityForResult(
					(new Intent(mContext, HeightActivity.class)), 10006);
			animation(ActivityAnimation.PUSH_LEFT);
			break;
		case R.id.ll_area:
			startActivityForResult(
					(new Intent(mContext, AreaActivity.class)), 10007);
			animation(ActivityAnimation.PUSH_LEFT);
			break;
		case R.id.ll_health_habits:
			// Shares request code 10007 with the area row. Both codes only trigger loginData, so
			// the shared value changes nothing in onActivityResult.
			startActivityForResult(
					(new Intent(mContext, HealthHabitsActivity.class)), 10007);
			animation(ActivityAnimation.PUSH_LEFT);
			break;
		case R.id.rl_left:
			// onBackPressed sets the same 1000, so both ways out return one result code to the
			// caller.
			setResult(1000);
			finishActivity(ActivityAnimation.PUSH_RIGHT);
			break;
		case R.id.rl_head:
			// The popup is anchored at the bottom of the decor view and calls back takePhone or
			// takePicture on this activity.
			TakePhoto takePhoto = new TakePhoto(mContext, ModifyInfoActivity.this);
			takePhoto.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogManager.i(resultCode + "");
		switch (requestCode) {
		// The crop is started on pro.jpg under TakePhoto.MFILE, and the returned intent is not
		// read here, so data may be null on this path.
		case TakePhoto.TAKE_PHOTO_REQ:
			LogManager.i("TakePhoto.TAKE_PHOTO_REQ");
			if (resultCode == Activity.RESULT_OK) {
				startCutPicture(Uri.fromFile(new File(TakePhoto.MFILE,
						"pro.jpg")));
			}
			break;
		case TakePhoto.TAKE_PHOTO_CUT_PICTURE_REQ:
			// The cropper's image is read as the Bitmap extra "data" and passed through
			// Display.bitmapScale with 80. The upload result then arrives in onQiNiuSuccess or
			// onQiNiuError.
			if (resultCode == Activity.RESULT_OK && data != null) {
				LogManager.i("TakePhoto.TAKE_PHOTO_CUT_PICTURE_REQ");
				Bitmap bt = Display.bitmapScale(
						(Bitmap) data.getExtras().getParcelable("data"), 80);
				Display.uploadQiNiu(ModifyInfoActivity.this, bt,
						ModifyInfoActivity.this);
			}
			break;
		case TakePhoto.TAKE_PICTURE_REQ:
			LogManager.i("TakePhoto.TAKE_PICTURE_REQ:");
			// A gallery pick returns its content URI in data, which goes straight to the cropper.
			if (data != null && resultCode == Activity.RESULT_OK) {
				LogManager.i("TakePhoto.TAKE_PICTURE_REQ:1");
				startCutPicture(data.getData());
			}
			break;
		// These are the editor request codes. A cancelled edit also reloads, because resultCode is
		// not checked.
		case 10001:
		case 10002:
		case 10003:
		case 10004:
		case 10005:
		case 10006:
		case 10007:
			loginData();
			LogManager.i("oginData();");
			break;
		default:
			break;
		}
		// The base class sees every result only after the cases above have run.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		setResult(1000);
		super.onBackPressed();
	}

	@Override
	public void takePhone() {
		// 调用系统拍照功能
		startActivityForResult(Display.takePhone(),
				TakePhoto.TAKE_PHOTO_REQ);
	}

	@Override
	public void takePicture() {
		LogManager.i("takePicture");
		// 调用系统相册功能
		startActivityForResult(Display.takePicture(),
				TakePhoto.TAKE_PICTURE_REQ);
	}

	/**
	 * A null URI is only logged, which ends the photo flow with no message to the user.
	 */
	private void startCutPicture(Uri uri) {
		LogManager.i("startCutPicture");
		if (uri != null) {
			// 调用系统裁剪功能
			startActivityForResult(Display.startCutPicture(uri),
					TakePhoto.TAKE_PHOTO_CUT_PICTURE_REQ);
			LogManager.i("startCutPicture");
		} else {
			LogManager.i("startCutPicture  uri is null");
		}
	}

	@Override
	public void onQiNiuSuccess(final String qiNiuUrl) {
		LogManager.i(qiNiuUrl);
		// The uploaded image's URL becomes the member's new photo path on the server.
		updateMemInfo(qiNiuUrl);
	}

	@Override
	public void onQiNiuError(String qiNiuError) {
		LogManager.i("qiNiuError" + "    " + qiNiuError);
		// An upload failure shows only a generic error. The head image and the cached photo path
		// stay as they were.
		ToastUtil.show(mContext, R.string.generic_error);
	}

	/**
	 * Sends only the photo path and the session id. On success the cached login data takes the new
	 * path and the head image is reloaded from that URL; on failure the server's message is shown.
	 */
	private void updateMemInfo(final String photoPath) {
		UpdateMemInfoReq req = new UpdateMemInfoReq();
		req.setPhotoPath(photoPath);
		req.setSessionId(SharePreferencesUtil.getString(mContext,
				"session_id", ""));

		NetworkRequests<UpdateMemInfoReq, UpdateMemInfoRsp> request= new NetworkRequests<UpdateMemInfoReq, UpdateMemInfoRsp>(
				ModifyInfoActivity.this, "https://api.example:8089/ryfit/user/updateMemInfo.htm", req,
				new UpdateMemInfoRsp(),
				new INetworkResult<UpdateMemInfoRsp>() {
					@Override
					public void success(UpdateMemInfoRsp result,
							List<UpdateMemInfoRsp> resultList) {
						LoginDataInfoSingle.getInstance().getLoginDataRsp()
								.setPhotoPath(photoPath);
						setImageView(photoPath);
					}

					@Override
					public void error(String errorMsg) {
						ToastUtil.show(mContext,errorMsg);
					}
				});
		request.start(true);
	}

	/**
	 * Paths that CommonMethod.isNull treats as null skip loading and leave the image as it is.
	 * Otherwise ImagesLoader loads the path with defal_head as the placeholder, and the callback
	 * swaps in a rounded bitmap from Display.getRoundBitmap.
	 */
	protected void setImageView(String imgPath) {
		if (!CommonMethod.isNull(imgPath)) {
			ImagesLoader.getInstance().loadImages(mImgHead, imgPath,
					R.drawable.defal_head, new ImagesLoader.ImageCallback() {

						@Override
						public void callbackBitmap(Bitmap bm) {
							mImgHead.setImageBitmap(Display.getRoundBitmap(bm, mContext));
						}
					});
		}
	}
}
