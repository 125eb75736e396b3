/*
 * Draws a filled background circle with a progress arc on top, for a square view and a progress
 * value out of 48. onDraw paints the background first, which also computes the centre and radius
 * the arc needs, and then draws the arc when progress is positive. setProgeress stores the value
 * and schedules a redraw.
 */
package com.raldenex.ryfitpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.raldenex.ryfitpro.R;

public class ProgressCircleView extends View{
  //当前进度
  private int progress;
  private int progressCircleColor;
  //默认背景
  private int circleColor;
  //总进度
  private int totalProgress;
  //进度条的宽度
  private float strokeWidth;
  private float radius;
  private int cx;
  private int cy;

  public ProgressCircleView(Context context, AttributeSet attrs, int defStyle){
    super(context, attrs, defStyle);
    initData();
  }
  public ProgressCircleView(Context context, AttributeSet attrs){
    super(context, attrs);
    initData();
  }
  public ProgressCircleView(Context context){
    super(context);
    initData();
  }

  private void initData() {
    circleColor = getResources().getColor(R.color.color_74d5de);
    progressCircleColor = getResources().getColor(R.color.color_ffffff);
    strokeWidth = getResources().getDimension(R.dimen.dimen_3);
    // Fixed total, so each unit is 360/48 = 7.5 degrees before the integer math in
    // drawProgressCircle truncates it.
    totalProgress = 48;
  }

  @Override
  protected void onDraw(Canvas canvas){
    //画背景原型
    drawBackgroundCircle(canvas);
    //画进度
    if(progress>0){
      drawProgressCircle(canvas);
    }
    super.onDraw(canvas);
  }

  private void drawProgressCircle(Canvas canvas) {
    Paint paintProgress = new Paint();
    paintProgress.setAntiAlias(true);
    paintProgress.setStrokeWidth(strokeWidth);
    paintProgress.setStyle(Paint.Style.STROKE);
    paintProgress.setColor(progressCircleColor);

    RectF rectF = new RectF();
    // The arc rectangle is inset by a full stroke width inside the background radius: for a 100 px
    // view with a 6 px stroke, the radius is 47 and the rectangle spans 9 to 91.
    rectF.left = cx - radius + strokeWidth;
    rectF.right = cx + radius - strokeWidth;
    rectF.top = cy - radius + strokeWidth;
    rectF.bottom = cy + radius - strokeWidth;

    if (progress > totalProgress) {
      throw new IllegalArgumentException("当前进度不能大于总进度");
    }
    // The sweep is progress*360/48 in integer division, and the start is moved back from the top
    // by the same amount, so the arc always ends at 12 o'clock and grows counterclockwise.
    // Progress 12 draws from 9 o'clock to 12 o'clock, and progress 1 gives 7 degrees.
    canvas.drawArc(rectF, -90 -(progress*360/totalProgress), progress*360/totalProgress, false, paintProgress);// 绘制进度圆弧
  }

  //画背景圆
  private void drawBackgroundCircle(Canvas canvas) {
    // Throws during drawing if the view is not square, so the layout must give it equal sides.
    if(getWidth() != getHeight()){
      throw new IllegalArgumentException("高度和宽度必须相等");
    }
    Paint paintBackground = new Paint();
    paintBackground.setAntiAlias(true);
    paintBackground.setStrokeWidth(strokeWidth);
    paintBackground.setStyle(Paint.Style.FILL_AND_STROKE);
    paintBackground.setColor(circleColor);
    cx = getWidth()/2;
    cy = getHeight()/2;
    // Half the stroke is subtracted so the stroked edge stays inside the view.
    radius = cx - strokeWidth/2;
    canvas.drawCircle(cx, cy, radius, paintBackground);
  }

  /**
   * postInvalidate lets this be called off the UI thread. A value of 0 or less draws only the
   * background, and a value above 48 throws on the next draw.
   */
  public void setProgeress(int progress){
    this.progress = progress;
    postInvalidate();
  }
}
