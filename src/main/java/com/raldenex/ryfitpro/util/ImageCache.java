/*
 * Process-wide memory cache of bitmaps keyed by string, created lazily as a synchronized singleton
 * and bounded by an LRU byte budget.
 */
package com.raldenex.ryfitpro.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

/**
 * 头像图片的内存缓存，最多占用八分之一的堆内存
 */
public class ImageCache {

	private static ImageCache instance;
	private LruCache<String, Bitmap> cache;

	private ImageCache() {
		// The budget is one eighth of the heap limit in bytes; a 256 MB maximum gives 32 MB.
		// sizeOf reports each bitmap's row bytes times height, so the limit counts bytes, not
		// entries.
		cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public Bitmap get(String key) {
		// A null key returns null without reaching the LruCache.
		return key == null ? null : cache.get(key);
	}

	public Bitmap put(String key, Bitmap bitmap) {
		// Empty keys and null bitmaps are skipped and return null. Otherwise the bitmap previously
		// stored under the key is returned, or null if there was none.
		if (TextUtils.isEmpty(key) || bitmap == null) {
			return null;
		}
		return cache.put(key, bitmap);
	}
}
