/*
 * Turns a Volley error or any other exception into a user-facing message from string resources, or
 * into the server's own error text. getMessage tests the types in a fixed order: timeout, then
 * server or auth failure, then network or no-connection. Anything else, including JSON or Gson
 * exceptions passed from NetworkRequests, gets the generic error text.
 */
package com.raldenex.chronocloudprojectlibs.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.raldenex.chronocloudprojectlibs.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 网络请求错误帮助类，用于处理网络错误
 */
public class NetworkResponseErrorHelper {
    public static String getMessage(Object error, Context context)
    {
        // TimeoutError is checked first so a timeout reports the server-down message.
        if (error instanceof TimeoutError)
        {
            return context.getResources().getString(R.string.generic_server_down);
        }
        else if (isServerProblem(error))
        {
            return handleServerError(error, context);
        }
        else if (isNetworkProblem(error))
        {
            return context.getResources().getString(R.string.no_internet);
        }
        return context.getResources().getString(R.string.generic_error);
    }

    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    private static String handleServerError(Object err, Context context)
    {
        VolleyError error = (VolleyError) err;
        NetworkResponse response = error.networkResponse;
        String result = null;
        if (response != null)
        {
            // Only 404, 422 and 401 bodies are read for a message; every other status maps to the
            // server-down text.
            switch (response.statusCode)
            {
                case 404:
                case 422:
                case 401:
                    try {
                        // 服务器返回的错误信息
                        Map<String, String> map = null;
                        // The body is decoded with the platform default charset and parsed as a
                        // flat JSON object of strings. Example: a 422 with body {"error":"bad
                        // phone"} returns "bad phone". A body without that key, or one that fails
                        // to parse, returns the Volley error's own message, which may be null.
                        map = new Gson().fromJson(new String(response.data),
                                new TypeToken<Map<String, String>>() { }.getType());
                        if (map != null && map.containsKey("error")) {
                            result = map.get("error");
                        } else {
                            result = error.getMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = error.getMessage();
                    }
                    return result;

                default:
                    return context.getResources().getString(R.string.generic_server_down);
            }
        } else {
            // A server-type error carrying no response gives the generic error text.
            result = context.getResources().getString(R.string.generic_error);
        }
        return result;
    }
}
