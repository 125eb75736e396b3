/*
 * Loads a local image file into a Bitmap, checking for a null path and a missing file before
 * decoding.
 */
package com.raldenex.ryfitpro.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 图片文件工具
 */
public class BitmapUtil {

	/**
	 * 读取本地图片文件，路径为空或文件不存在时返回null
	 */
	public static Bitmap getBitmap(String path) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}
}
