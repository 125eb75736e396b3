/*
 * Creates a custom view that, when constructed, reads the display width from a shared helper and
 * keeps seven eighths of it as the chart width; its drawing pass paints a transparent colour after
 * the default View drawing.
 */
package com.raldenex.ryfitpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.raldenex.chronocloudprojectlibs.util.CommonMethod;

/** 血压 */
public class BooldPressureView extends View {

    private Context mContext;
    /** 绘制图表区域的宽度 */
    private int drawWidth;
    private int windowWidth;

    public BooldPressureView(Context context) {
        this(context, null);
    }

    public BooldPressureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BooldPressureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        windowWidth = CommonMethod.getDisplayWidth(mContext);
        // Dividing by 8.0 keeps the fraction in floating point until the cast truncates it; a
        // 1080-pixel display gives 1080 / 8.0 * 7 = 945.
        drawWidth = (int) ((windowWidth / 8.0) * 7);

        initView();
    }

    private void initView() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        canvas.drawColor(Color.TRANSPARENT);
    }
}
