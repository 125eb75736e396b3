/*
 * Builds one Volley request per instance and queues it in the constructor. start only starts the
 * shared request queue and can show a progress dialog whose cancellation cancels the request. The
 * parameters are the app version plus every getter-backed field of the request DTO. The success
 * listener checks the body's result flag, then parses either a single object of the response DTO's
 * class or a list of its getListType, and reports to the INetworkResult. Failures of either kind
 * are turned into text by NetworkResponseErrorHelper.
 */
package com.raldenex.chronocloudprojectlibs.http;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raldenex.chronocloudprojectlibs.application.LibApplication;
import com.raldenex.chronocloudprojectlibs.http.dto.AbstractReqDto;
import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;
import com.raldenex.chronocloudprojectlibs.util.LogManager;
import com.raldenex.chronocloudprojectlibs.view.CustomProgressDialog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：网络访问类
 */
public class NetworkRequests<T extends AbstractReqDto, X extends AbstractRspDto> {

	private MarsRequest request;
	private X mRspDto;
	private INetworkResult<X> mINetworkResult;
	private CustomProgressDialog dialog;
	private Context mContext;

	/**
	 * 网络访问成功响应的监听
	 */
	private Response.Listener<String> listener = new Response.Listener<String>() {
		@Override
		public void onResponse(String s) {
			LogManager.i(s);
			// Both listeners close the progress dialog first, so it disappears whether the call
			// succeeds or fails.
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			X success = null;
			List<X> list = null;
			Gson gson = new Gson();
			try {
				// Without a result callback the body is only logged and then dropped.
				if (mINetworkResult == null) {
					return;
				}
				JSONObject data = new JSONObject(s);
				// The result value must equal the string "1"; a numeric 1 in the JSON is an
				// Integer and takes the error branch. A missing key throws and lands in the catch
				// below, which gives the generic error text.
				if (!data.get("result").equals("1")) {
					mINetworkResult.error(data.getString("errorMsg"));
					return;
				}
			} catch (Exception e) {
				mINetworkResult.error(NetworkResponseErrorHelper.getMessage(e, mContext));
				return;
			}
            String json = null;
            try {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(s);
                } catch (JSONException e2) {
                }
                if (obj != null) {
                    json = obj.optString("");
                }
                if (mRspDto != null) {
                    // A null list type selects a single object parsed from the whole body.
                    // Otherwise the list is parsed from json rather than from s, and success
                    // receives null for the object. Example: a DTO whose getListType returns a
                    // List type yields (null, list).
                    if (mRspDto.getListType() == null) {
                        success = (X) gson.fromJson(s, mRspDto.getClass());
                    } else {
                        list = gson.fromJson(json, mRspDto.getListType());
                    }
                }
                if (mINetworkResult != null) {
                    mINetworkResult.success(success, list);
                }
            } catch (Exception e) {
                mINetworkResult.error(NetworkResponseErrorHelper.getMessage(e, mContext));
            }
		}
	};

	/**
	 * 网络访问失败的监听
	 */
	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError volleyError) {
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			mINetworkResult.error(NetworkResponseErrorHelper.getMessage(volleyError, mContext));
		}
	};

	public NetworkRequests(Context context, String url, T t, X x,
			INetworkResult<X> iNetworkResult) {
		mINetworkResult = iNetworkResult;
		mRspDto = x;
		mContext = context;
		// The request is added to the queue here, before start is ever called.
		initRequst(context, url, t, x);
	}

	private void initRequst(Context context, String url, T t,
			X x) {
		request = new MarsRequest(url, addAllParam(t), listener,
				errorListener);
		LibApplication.getInstance().addToRequestQueue(request);
	}

	/**
	 * 添加网络请求的参数
	 * @param t
	 * @return
	 */
	private Map<String, String> addAllParam(T t) {
		String appVersionName = "";
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
			appVersionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		Map<String, String> map = new HashMap<>();
		// appVer is written first, so a DTO field with the same name replaces it; a package lookup
		// failure leaves it empty.
		map.put("appVer", appVersionName);
		map.putAll(AbstractReqDto.getMap(t));
		Log.i("====map====", map.toString());
		return map;
	}

	/**
	 * 功能描述：开启请求
	 */
	public void start() {
		// Starts the whole shared queue, not only this request.
		LibApplication.getInstance().getRequestQueue().start();
	}

	/**
	 * 功能描述：开启请求
	 * @param isShowProgressDialog
	 */
	public void start(boolean isShowProgressDialog) {
		start();
		if (isShowProgressDialog) {
			try {
				dialog = new CustomProgressDialog(mContext);
				// Runs both when the user dismisses the dialog and when the listeners above cancel
				// it; the isCanceled check avoids cancelling twice.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (!request.isCanceled()) {
							request.cancel();
						}
					}
				});
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void cancel() {
		// request is assigned in the constructor, so it is set whenever this runs.
		if (!request.isCanceled()) {
			request.cancel();
		}
	}
}
