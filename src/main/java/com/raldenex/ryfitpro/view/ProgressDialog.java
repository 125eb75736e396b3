/*
 * Loading dialog that only passes its context to the library's CustomProgressDialog and adds
 * nothing.
 */
package com.raldenex.ryfitpro.view;

import android.content.Context;

import com.raldenex.chronocloudprojectlibs.view.CustomProgressDialog;

/**
 * 加载对话框：与网络请求用的CustomProgressDialog相同
 */
public class ProgressDialog extends CustomProgressDialog {

	public ProgressDialog(Context context) {
		super(context);
	}
}
