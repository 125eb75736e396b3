/*
 * Loads remote images into views through two paths. Most loadImages overloads funnel into
 * loadImage, which hands the URL to Universal Image Loader. Its display options come from one
 * shared builder that caches in memory and on disk and honours EXIF data. The NetworkImageView
 * overload instead uses Volley with the application's request queue. The builder is created by
 * getInstance, so getInstance must run before any call that reaches loadImage.
 */
package com.raldenex.chronocloudprojectlibs.http;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.raldenex.chronocloudprojectlibs.application.LibApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Description：图片加载类
 */
public class ImagesLoader {

	/**
	 * 功能：图片加载完成后回传位图
	 */
	public interface ImageCallback {
		void callbackBitmap(Bitmap bm);
	}

	private static ImagesLoader sInstance;
	private static DisplayImageOptions.Builder builder;
	/**
	 * Capacity of the LruCache made in the NetworkImageView overload; with LruCache's default
	 * entry sizing this means 100 bitmaps.
	 */
	private final int maxSize = 100;

	/**
	 * \ Description: 构造方法
	 */
	public ImagesLoader() {

	}

	/**
	 * \ Description: 获取单例
	 */
	public static ImagesLoader getInstance() {
		// Instance and builder are recreated together whenever either is null, so after the first
		// call both stay set and the same instance is returned.
		if (sInstance == null || builder == null) {
			synchronized (ImagesLoader.class) {
				sInstance = new ImagesLoader();
				builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
						.considerExifParams(true);
			}
		}
		return sInstance;
	}

	/**
	 * 功能描述：加载图片的方法
	 * @param imageView
	 * @param imgUrl
	 * @param resId
	 * @param failId
	 */
	public void loadImages(ImageView imageView, String imgUrl, int resId, int failId) {
		loadImages(imageView, imgUrl, resId, failId, null);
	}

	/**
	 * 功能描述：加载图片的方法
	 * @param imageView
	 * @param imgUrl
	 * @param resId
	 */
	public void loadImages(ImageView imageView, String imgUrl, int resId) {
		// Uses resId for the failure image too.
		loadImages(imageView, imgUrl, resId, resId);
	}

	/**
	 * 功能描述：加载图片的方法
	 * @param imageView
	 * @param imgUrl
	 * @param resId
	 * @param bitmapCallback
	 */
	public void loadImages(ImageView imageView, String imgUrl, int resId,
			ImageCallback bitmapCallback) {
		loadImages(imageView, imgUrl, resId, resId, bitmapCallback);
	}

	/**
	 * 功能描述：加载图片的方法
	 * @param imageView
	 * @param imgUrl
	 * @param resId
	 * @param failId
	 * @param bitmapCallback
	 */
	public void loadImages(ImageView imageView, String imgUrl, int resId, int failId,
			ImageCallback bitmapCallback) {
		loadImage(imageView, imgUrl, resId, failId, bitmapCallback);
	}

	/**
	 * 功能描述：加载图片的方法
	 * @param imgUrl
	 * @param mNetworkImageView
	 */
	public void loadImages(String imgUrl, NetworkImageView mNetworkImageView) {
		// A fresh cache and ImageLoader are built on every call, so cached bitmaps are not shared
		// between calls.
		LruCache<String, Bitmap> lruCache = new LruCache<>(maxSize);
		ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {

			@Override
			public void putBitmap(String key, Bitmap value) {
				lruCache.put(key, value);
			}

			@Override
			public Bitmap getBitmap(String key) {
				return lruCache.get(key);
			}
		};
		ImageLoader imageLoader = new ImageLoader(LibApplication.getInstance().getRequestQueue(),
				imageCache);
		mNetworkImageView.setTag(imgUrl);
		mNetworkImageView.setImageUrl(imgUrl, imageLoader);
	}

	/**
	 * 功能描述：加载图片的具体方法
	 * @param imageView
	 * @param imgUrl
	 * @param resId
	 * @param failId
	 * @param bitmapCallback
	 */
	private void loadImage(ImageView imageView, String imgUrl, int resId, int failId,
			final ImageCallback bitmapCallback) {
		// The placeholders are set on the shared builder, so each call overwrites those of the
		// previous one before build() turns them into options. resId covers loading and empty
		// URLs, and failId covers failures.
		builder.showImageOnLoading(resId).showImageForEmptyUri(resId).showImageOnFail(failId);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imgUrl,
				imageView, builder.build(), new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// Only a finished load reaches the callback; failed or cancelled loads
						// leave it uncalled, and a null callback is allowed.
						if (bitmapCallback != null) {
							bitmapCallback.callbackBitmap(loadedImage);
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
	}

}
