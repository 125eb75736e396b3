/*
 * Holds the process-wide Application object, sets up the image loader with default settings at
 * startup, and lazily builds a single Volley request queue that addToRequestQueue feeds.
 * getInstance returns null until onCreate has run.
 */
package com.raldenex.chronocloudprojectlibs.application;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * 功能：应用入口，持有实例、Volley请求队列，并初始化图片加载器
 */
public class LibApplication extends Application {

	private static LibApplication sInstance;
	private RequestQueue mRequestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static LibApplication getInstance() {
		return sInstance;
	}

	/**
	 * 请求队列只启动一次：NetworkRequests每次请求都调用start()，重启会中断正在进行的请求
	 */
	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			// Built on the first call, with a disk cache in a volley folder under the app cache
			// directory and an HttpURLConnection-based network. Later calls return the same queue.
			mRequestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
					new BasicNetwork(new HurlStack())) {
				private boolean started;

				@Override
				public synchronized void start() {
					if (!started) {
						started = true;
						super.start();
					}
				}
			};
		}
		return mRequestQueue;
	}

	public <T> void addToRequestQueue(Request<T> request) {
		getRequestQueue().add(request);
	}
}
