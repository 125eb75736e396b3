/*
 * Static helpers for screens: screen density, showing and hiding the soft keyboard, filtering
 * text, and normalising a time string. The avatar helpers build the camera, gallery and crop
 * intents, reshape a bitmap, and upload it, reporting the public URL through IQiNiu. The intent
 * builders only build intents; starting them and reading their results is left to the caller.
 */
package com.raldenex.ryfitpro.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.raldenex.ryfitpro.view.TakePhoto;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 显示相关工具：屏幕密度、输入法、文字过滤、时间与头像处理
 */
public class Display {

	/**
	 * 屏幕密度
	 */
	public static float DENSITY = Resources.getSystem().getDisplayMetrics().density;

	/**
	 * 图片存储的访问地址，上传后的key接在后面
	 */
	private static final String QINIU_URL = "https://media-cdn.example:8089/";

	/**
	 * 图片上传结果回调
	 */
	public interface IQiNiu {
		/**
		 * Called from the upload handler with the base URL followed by the key the upload
		 * completed under, shaped like head/<millis>.jpg.
		 */
		void onQiNiuSuccess(String url);

		/**
		 * Receives the error text from the upload's ResponseInfo whenever the upload is not OK.
		 */
		void onQiNiuError(String err);
	}

	public static void openInputMethod(View view) {
		// Focus moves to the view first, because showSoftInput shows the keyboard only for the
		// view that currently has input focus.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void closeInputMethod(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding goes through the window token, so any view in the same window can be passed, not
		// only the focused one.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 昵称只保留中英文、数字与下划线，null返回空串
	 */
	public static String getStringName(String str) {
		if (str == null) {
			return "";
		}
		// Everything outside the CJK range U+4E00..U+9FA5, ASCII letters, digits and underscore is
		// dropped. For example, "Tom 李!" becomes "Tom李".
		return str.replaceAll("[^\\u4e00-\\u9fa5a-zA-Z0-9_]", "");
	}

	/**
	 * 去掉表情符号
	 */
	public static String getStringToRemoveEmoji(String str) {
		if (str == null) {
			return "";
		}
		// The \x{...} range matches whole supplementary code points, so a surrogate-pair emoji is
		// removed as one unit. U+2600..U+27BF adds the symbol and dingbat blocks, so "hi" followed
		// by U+2600 becomes "hi".
		return str.replaceAll("[\\x{10000}-\\x{10FFFF}\\u2600-\\u27bf]", "");
	}

	/**
	 * 按pattern解析时间并按同一格式显示，空值返回空串
	 */
	public static String formatDisplayTime(String time, String pattern) {
		if (time == null || time.length() == 0) {
			return "";
		}
		try {
			// Parsing and formatting with the same pattern normalises the text. With HH:mm, the
			// input 9:5 comes back as 09:05.
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			Date date = format.parse(time);
			return format.format(date);
		} catch (Exception e) {
			// Any failure, including an invalid pattern, returns the input unchanged rather than
			// an empty string.
			return time;
		}
	}

	/**
	 * 按最长边size等比缩放
	 */
	public static Bitmap bitmapScale(Bitmap bitmap, int size) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Example: 800x600 with size 200 gives scale 0.25 and a 200x150 result. A smaller source
		// is enlarged the same way. Math.max(1, ...) keeps each side at least one pixel for very
		// thin images.
		float scale = (float) size / Math.max(width, height);
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
	}

	/**
	 * 裁成圆形头像
	 */
	public static Bitmap getRoundBitmap(Bitmap bitmap, Context context) {
		// The output is a square the size of the shorter side, cut from the centre. A 300x200
		// bitmap gives size 200 and source rect (50,0)-(250,200).
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The circle is drawn first as the destination mask. SRC_IN then keeps bitmap pixels only
		// where the circle is opaque, so the corners stay transparent in the ARGB_8888 output.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		Rect src = new Rect((bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, (bitmap.getWidth() + size) / 2, (bitmap.getHeight() + size) / 2);
		canvas.drawBitmap(bitmap, src, new Rect(0, 0, size, size), paint);
		return output;
	}

	/**
	 * 拍照，照片存到TakePhoto.MFILE/pro.jpg
	 */
	public static Intent takePhone() {
		// The directory is created before the intent so the camera app has somewhere to write.
		// Every call targets the same file name, pro.jpg.
		TakePhoto.MFILE.mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(TakePhoto.MFILE, "pro.jpg")));
		return intent;
	}

	/**
	 * 从相册选图
	 */
	public static Intent takePicture() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		return intent;
	}

	/**
	 * 裁剪成正方形，结果位图放在返回的extra "data"中
	 */
	public static Intent startCutPicture(Uri uri) {
		// The crop action is handled by whichever app answers it. This intent asks for a 1:1
		// square scaled to 160x160, returned inline rather than written to a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 160);
		intent.putExtra("outputY", 160);
		intent.putExtra("return-data", true);
		return intent;
	}

	/**
	 * 把头像上传到图片存储（七牛），成功时回调图片地址
	 */
	public static void uploadQiNiu(Activity activity, Bitmap bitmap, final IQiNiu iQiNiu) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 100 into memory; the whole image is held as one byte array for the
		// upload.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		// Keys sit under the head/ prefix and are named by the current time in milliseconds.
		String key = "head/" + System.currentTimeMillis() + ".jpg";
		new UploadManager().put(out.toByteArray(), key, null, new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info, JSONObject response) {
				// The handler runs when the upload finishes. Only an OK response leads to a URL;
				// every other outcome goes to onQiNiuError with the info's error text.
				if (info.isOK()) {
					iQiNiu.onQiNiuSuccess(QINIU_URL + key);
				} else {
					iQiNiu.onQiNiuError(info.error);
				}
			}
		}, null);
	}
}
