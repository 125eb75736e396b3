/*
 * A popup offering two actions whose taps go to an IPhotoAndPicture listener. Every click on one
 * of the wired views first dismisses the popup and then calls takePhone or takePicture according
 * to the view's id. The parent area and the cancel view only dismiss it, while touches on the
 * content area are consumed before they reach the parent.
 */
package com.raldenex.ryfitpro.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.raldenex.ryfitpro.R;

import java.io.File;

public class TakePhoto extends PopupWindow implements View.OnClickListener {

    public static final int TAKE_PHOTO_REQ = 1010;
    public static final int TAKE_PHOTO_CUT_PICTURE_REQ = 1011;
    public static final int TAKE_PICTURE_REQ = 1012;

    /**
     * Points to a "Ryfit_Pro" folder at the root of external storage; nothing shown here creates
     * the folder.
     */
    public static final File MFILE = new File(Environment.getExternalStorageDirectory() + File.separator + "Ryfit_Pro");
    /**
     * Static, so each new TakePhoto replaces the listener used by every instance.
     */
    private static IPhotoAndPicture mIPhotoAndPicture;

    public interface IPhotoAndPicture {
        public void takePhone();

        public void takePicture();
    }

    private TakePhoto(Context context) {
        super(context);
    }

    public TakePhoto(Context context, IPhotoAndPicture iPhotoAndPicture) {
        this(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.take_photo_picture_popuwindow, null);
        mIPhotoAndPicture = iPhotoAndPicture;
        setContentView(contentView);
        // Full width, content height.
        setWindowLayoutMode(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#55000000"));
        setBackgroundDrawable(dw);
        contentView.findViewById(R.id.tv_photo).setOnClickListener(this);
        contentView.findViewById(R.id.tv_picture).setOnClickListener(this);
        // A click on the parent area outside the content reaches onClick's default branch, which
        // only dismisses.
        contentView.findViewById(R.id.ll_parent).setOnClickListener(this);

        // 内容区域拦截触摸，避免点到外层关闭窗口
        contentView.findViewById(R.id.ll_content).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before dispatching, so the popup is already closed when the listener runs.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_photo:
                mIPhotoAndPicture.takePhone();
                break;
            case R.id.tv_picture:
                mIPhotoAndPicture.takePicture();
                break;
            default:
                break;
        }
    }
}
