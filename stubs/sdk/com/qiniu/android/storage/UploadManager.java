/*
 * 替身：七牛图片存储 SDK 的 UploadManager。把数据（Base64）和 key 以表单 POST 到
 * https://media-cdn.example:8089/upload（stubs/host 的 ApiServer 保存并按 /key 提供下载），
 * 在后台线程上传，在主线程回调 UpCompletionHandler。不检查上传凭证。
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class UploadManager {
	private static final String UPLOAD_URL = "https://media-cdn.example:8089/upload";

	/**
	 * The token and options are never read here. Qiniu's SDK sends the upload token with the file,
	 * and its service refuses an invalid token. Options supply extra parameters, MIME type and
	 * progress hooks.
	 */
	public void put(final byte[] data, final String key, final String token, final UpCompletionHandler completionHandler,
			UploadOptions options) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResponseInfo info;
				JSONObject response = null;
				try {
					String form = "key=" + URLEncoder.encode(key, "utf-8") + "&file="
							+ URLEncoder.encode(Base64.encodeToString(data, Base64.NO_WRAP), "utf-8");
					HttpURLConnection connection = (HttpURLConnection) new URL(UPLOAD_URL).openConnection();
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = connection.getOutputStream();
					out.write(form.getBytes("utf-8"));
					out.close();
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int n;
					while ((n = in.read(buffer)) > 0) {
						body.write(buffer, 0, n);
					}
					in.close();
					response = new JSONObject(body.toString("utf-8"));
					info = new ResponseInfo(connection.getResponseCode(), "1".equals(response.optString("result")) ? null : response.optString("errorMsg"));
				} catch (Exception e) {
					info = new ResponseInfo(-1, String.valueOf(e));
				}
				final ResponseInfo result = info;
				final JSONObject json = response;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						completionHandler.complete(key, result, json);
					}
				});
			}
		}).start();
	}
}
