/*
 * Downloads an image over HTTP into the app's private files directory and returns the saved path.
 * It blocks, so it must run off the main thread.
 */
package com.raldenex.ryfitpro.util;

import com.raldenex.chronocloudprojectlibs.application.LibApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片工具
 */
public class ImageUtil {

	/**
	 * 下载图片保存到应用目录（会阻塞，在子线程调用），返回文件路径；失败返回null
	 */
	public static String saveFile(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Any status other than 200 returns null before a file is created.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// The file name comes from the URL's hashCode, so the same URL always maps to the same
			// file and a repeat download replaces it. Distinct URLs with equal hash codes also
			// share a file.
			File file = new File(LibApplication.getInstance().getFilesDir(), "img_" + url.hashCode());
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at end of stream, which ends the loop; each chunk of up to 8192
			// bytes is copied as read.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			// Any network or file error, including a malformed URL, gives null.
			return null;
		}
	}
}
