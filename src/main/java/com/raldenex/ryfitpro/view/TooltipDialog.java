/*
 * Dialog in the MyDialog style that shows the tooltip_dialog layout and reports a tap on its close
 * view through ITooltipDialog. It does not dismiss itself; that is left to the callback.
 */
package com.raldenex.ryfitpro.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.raldenex.ryfitpro.R;

/**
 * 提示对话框：点击“我知道了”调用close()
 */
public class TooltipDialog extends Dialog implements View.OnClickListener {

	private ITooltipDialog mITooltipDialog;

	public TooltipDialog(Context context, ITooltipDialog iTooltipDialog) {
		super(context, R.style.MyDialog);
		this.mITooltipDialog = iTooltipDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated in onCreate, so the content exists only once the dialog is created or first
		// shown.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.tooltip_dialog, null);
		view.findViewById(R.id.tv_close).setOnClickListener(this);
		setContentView(view);
	}

	@Override
	public void onClick(View v) {
		// Only the close view has this listener, so v is not checked.
		mITooltipDialog.close();
	}

	public interface ITooltipDialog {
		void close();
	}
}
