/*
 * Shows a two-button confirmation dialog with a message and a caller-chosen label on the confirm
 * button, and reports the choice through INoticeDialog. The view is built in onCreate and sized to
 * the screen width minus a margin. Either button calls its callback and then dismisses the dialog.
 */
package com.raldenex.ryfitpro.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldenex.ryfitpro.R;

public class NoticeDialog extends Dialog implements View.OnClickListener {

    private INoticeDialog mINoticeDialog;
    private String mRightText;
    private String mContent;

    public NoticeDialog(Context context, String content, String rightText,
                        INoticeDialog iNoticeDialog) {
        // Applies the MyDialog style; the callback may be null, in which case a click only
        // dismisses.
        super(context, R.style.MyDialog);
        this.mINoticeDialog = iNoticeDialog;
        this.mRightText = rightText;
        this.mContent = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.notice_dialog, null);
        View tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        View tvDone = view.findViewById(R.id.tv_done);
        tvDone.setOnClickListener(this);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        // A null message is shown as empty text.
        tvContent.setText(mContent == null ? "" : mContent);
        TextView tv = (TextView) view.findViewById(R.id.tv_done);
        tv.setText(mRightText);

        int dialogWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // 48dp on each side, rounded down to whole pixels after multiplying by the density.
        dialogWidth = dialogWidth - (int) (getContext().getResources().getDisplayMetrics().density * 48 * 2);
        // On a 1080 px wide screen at density 3 this gives 1080 - 288 = 792 px.
        addContentView(view, new ViewGroup.LayoutParams(dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawableResource(R.drawable.login_et_bg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (mINoticeDialog != null) {
                    mINoticeDialog.onCancel();
                }
                break;
            case R.id.tv_done:
                if (mINoticeDialog != null) {
                    mINoticeDialog.onOk();
                }
                break;
            default:
                break;
        }
        // Dismissal comes after the callback for both buttons, so the callback runs while the
        // dialog is still showing.
        dismiss();
    }

    public interface INoticeDialog {

        public void onCancel();

        public void onOk();
    }

}
