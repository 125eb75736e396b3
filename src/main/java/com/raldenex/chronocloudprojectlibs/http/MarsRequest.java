/*
 * Sends a POST whose body Volley builds from the given map as form fields, and hands the listener
 * the response body decoded as UTF-8 text.
 */
package com.raldenex.chronocloudprojectlibs.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 功能：以表单方式POST参数的请求，响应按UTF-8解码
 */
public class MarsRequest extends StringRequest {

	private Map<String, String> mParams;

	public MarsRequest(String url, Map<String, String> params, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
		mParams = params;
	}

	@Override
	protected Map<String, String> getParams() {
		// The map is returned as it was passed in, and Volley form-encodes these pairs into the
		// request body.
		return mParams;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// UTF-8 is used whatever charset the response headers name. The fallback uses the
			// platform default charset, and the cache entry still comes from the response headers.
			parsed = new String(response.data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}
}
