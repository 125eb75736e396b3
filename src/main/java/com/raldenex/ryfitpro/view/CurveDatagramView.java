/*
 * Draws a blood pressure chart with two series: dashed guide lines at 0, 80, 120 and 220, axis
 * labels, a dot for each reading and a smoothed curve for the low and the high values. Callers
 * pass data through setData, setRhythmData or clearData, and each of these stores fields and then
 * schedules a redraw. Every onDraw runs in a fixed order. The slot width is worked out first, then
 * drawSideLine derives ySpacing and bottomY from the current height, and only after that are the
 * labels, dots and curves placed, because all of them read those values. The plot height is split
 * into 11 steps of 20 units each.
 */
package com.raldenex.ryfitpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.raldenex.ryfitpro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 血压曲线图
 *
 */
public class CurveDatagramView extends View {
	 // 每日 周 ，月, 年, 心律
    private int dateMode;
    /**
     * This is the pixel y of the zero line, recomputed by drawSideLine on every draw; a value that
     * maps exactly onto it counts as missing and is not drawn.
     */
    private float bottomY;
    /**
     * ySpacing is the pixel height of one 20-unit step, which is one eleventh of the gap between
     * the top line and the zero line.
     */
    private float margin,ySpacing;
    private float textSize;
    /**
     * When xText[i][0] holds this marker, the second, lower label row is left out for that slot.
     */
    private final String SAME = "-1";// 坐标上X轴文本相同时
    /**
     * These are the slot counts for each mode: 7 for daily and weekly, 30 for monthly, 12 for
     * yearly and 48 for rhythm. setBottomTextPadding divides the plot width by them.
     */
    private final int WEEK = 7;
    private final int MONTH = 30;
    private final int YEAR = 12;
    private final int RHYTHM = 48;
    private List<Float> pointX;
    
    /**
     * Both lists are rebuilt on every drawCurve call and hold only readings that have both a low
     * and a high value.
     */
    private List<Float> listYLow,listYHigh;// Y轴低压，高压点列表
    // x轴坐标上显示的时间日期，x轴内部填充的text值
    private String[][] xText, point;
    // 画笔宽度
    private final int PAINT_WIDTH = 1;

    /**
     * These act as scratch values and are overwritten for each label inside drawXYText.
     */
    private float xBottomTextX, xBottomTextY,textWidth;
    // 底部每个文本之间空隙长度
    private float bottomTextPadding;
    // 心律坐标上固定时间
    private String[] xFixedDate;

	public CurveDatagramView(Context context) {
		super(context);
		initData();
	}
	public CurveDatagramView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData();
	}
	public CurveDatagramView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData();
	}
	/**
	 * Dimensions come back in pixels and are truncated to whole pixels before being stored as
	 * floats; the fixed rhythm labels are loaded once here and reused on every draw.
	 */
	private void initData() {
		//最外层边距
		margin=(int) getResources().getDimension(R.dimen.dimen_30);
		//字体大小
		textSize=(int) getResources().getDimension(R.dimen.dimen_12);
		
		pointX = new ArrayList<Float>();
		xFixedDate = getResources().getStringArray(R.array.health_blood_rhythm_date);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// Order matters: the slot width, then ySpacing and bottomY, must be set before the labels,
		// dots and curves that read them, and drawing the curves last puts the lines on top of the
		// dots.
		setBottomTextPadding();
		drawSideLine(canvas);
		drawXYText(canvas);
		drawPoint(canvas);
		drawCurve(canvas);
		super.onDraw(canvas);
	}
	/*
	 * 绘制曲线
	 */
	private void drawCurve(Canvas canvas) {
		Paint paint1=new Paint();
		paint1.setAntiAlias(true);
		paint1.setStyle(Paint.Style.STROKE);
		paint1.setStrokeWidth(getResources().getDimension(R.dimen.dimen_1));
		paint1.setColor(getResources().getColor(R.color.color_7ecdf4));
		
		Paint paint2=new Paint();
		paint2.setAntiAlias(true);
		paint2.setStyle(Paint.Style.STROKE);
		paint2.setStrokeWidth(getResources().getDimension(R.dimen.dimen_1));
		paint2.setColor(getResources().getColor(R.color.color_00469c));
		
		Path pathL = new Path();
		Path pathH = new Path();
		List<Float> listX = new ArrayList<Float>();
		listYLow=new ArrayList<Float>();
		listYHigh=new ArrayList<Float>();
		if(point!=null){
			for (int i = 0; i < point.length; i++) {// 计算所有的点
				// Only readings with both values go into the lists, so list indices can fall
				// behind i when a reading is skipped, while x is still taken from i.
				if (point[i][0]!= null&& point[i][1]!=null) {
					// This is the centre of slot i: the plot's left edge (margin + textSize), plus
					// half a slot, plus i slots.
					listX.add(margin + textSize+ bottomTextPadding / 2+ i * bottomTextPadding);
					// v % 20 / 20 + (int)(v / 20) equals v / 20 for positive v, so 130 gives 0.5 +
					// 6 = 6.5 steps above bottomY; Float.parseFloat throws on text that is not a
					// number.
					listYLow.add(bottomY-ySpacing*(Float.parseFloat(point[i][0])%20/20+(int)(Float.parseFloat(point[i][0])/20)));
					listYHigh.add(bottomY-ySpacing*(Float.parseFloat(point[i][1])%20/20+(int)(Float.parseFloat(point[i][1])/20)));
				}
			}
			if (listX.size() > 0) {
				int i;
				// Both paths start at the first reading whose low value is off the zero line; if
				// there is none, i ends at the list size and neither curve loop runs.
				for (i = 0; i < listYLow.size(); i++) {
					if (listYLow.get(i)!=bottomY) {
						pathL.moveTo(listX.get(i), listYLow.get(i));
						pathH.moveTo(listX.get(i), listYHigh.get(i));
						break;
					}
				}
				for (int j = i+1; j < listYLow.size(); j++) {
					if (listYLow.get(j)!=bottomY) {
						// Both control points sit halfway between the two x positions, one at the
						// previous height and one at the current height, which gives a smooth
						// S-shaped step that is flat at each reading.
						pathL.cubicTo((listX.get(j)+listX.get(j-1))/2, listYLow.get(j-1),(listX.get(j)+listX.get(j-1))/2, listYLow.get(j), listX.get(j), listYLow.get(j));
						canvas.drawPath(pathL, paint1);
					}
				}
				// The high path starts at the index that was chosen from the low values.
				for (int j = i+1; j < listYHigh.size(); j++) {
					if (listYHigh.get(j)!=bottomY) {
						pathH.cubicTo((listX.get(j)+listX.get(j-1))/2, listYHigh.get(j-1),(listX.get(j)+listX.get(j-1))/2, listYHigh.get(j), listX.get(j), listYHigh.get(j));
						canvas.drawPath(pathH, paint2);
					}
				}
			}
		}
	}
	/*
	 * 绘制点
	 */
	private void drawPoint(Canvas canvas) {
		Paint paint1=new Paint();
		paint1.setAntiAlias(true);
		paint1.setStyle(Paint.Style.FILL_AND_STROKE);
		paint1.setStrokeWidth(getResources().getDimension(R.dimen.dimen_5));
		paint1.setColor(getResources().getColor(R.color.color_7ecdf4));
		
		Paint paint2=new Paint();
		paint2.setAntiAlias(true);
		paint2.setStyle(Paint.Style.FILL_AND_STROKE);
		paint2.setStrokeWidth(getResources().getDimension(R.dimen.dimen_5));
		paint2.setColor(getResources().getColor(R.color.color_00469c));
		
		int radius;
		// Denser modes get smaller dots: 3 px for the 30 monthly slots and 1 px for the 48 rhythm
		// slots, 8 px for daily, weekly and yearly, and 5 px for any other mode.
		switch (dateMode) {
			case 1:// 每日
			case 2:// 周
				radius=8;
				break;
			case 3:// 月
				radius=3;
				break;
			case 4:// 年
				radius=8;
				break;
			case 5:// 心律
				radius=1;
				break;
			default:
				radius=5;
				break;
		}
		
		if(point!=null){
			for (int i = 0; i < point.length; i++) {
				// Each value is checked on its own, so a reading with only one value still gets
				// one dot; a value of 0 lands on bottomY and is skipped.
				if (point[i][0]!= null) {
					float x=margin + textSize+ bottomTextPadding / 2+ i * bottomTextPadding;
					float y=bottomY-ySpacing*(Float.parseFloat(point[i][0])%20/20+(int)(Float.parseFloat(point[i][0])/20));//20为单位高度
					if (y!=bottomY) {
						canvas.drawCircle(x, y, radius, paint1);
					}
				}
				if (point[i][1]!= null) {
					float x=margin + textSize+ bottomTextPadding / 2+ i * bottomTextPadding;
					float y=bottomY-ySpacing*(Float.parseFloat(point[i][1])%20/20+(int)(Float.parseFloat(point[i][1])/20));
					if (y!=bottomY) {
						canvas.drawCircle(x, y, radius, paint2);
					}
				}
			} 
		}
	}
	/*
	 * 绘制XY轴文本
	 */
	private void drawXYText(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(getResources().getColor(R.color.color_666666));
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(PAINT_WIDTH);
		paint.setTextSize(textSize);
		
		//y轴文本
		float yBottomTextX=margin/2;
		// Each label's baseline sits textSize / 2 below its guide line so the text is roughly
		// centred on it; 80 and 120 are 4 and 6 steps up, which matches drawSideLine.
		float yBottomTextY=getHeight()-margin*2+textSize/2;
		float yTopTextX=margin/2;
		float yTopTextY=margin+textSize/2;
		float yTextX=margin/2;
		float yLowTextY=getHeight()-margin*2-ySpacing*4+textSize/2;
		float yHighTextY=getHeight()-margin*2-ySpacing*6+textSize/2;
		
		canvas.drawText("0",yBottomTextX , yBottomTextY, paint);
		canvas.drawText("220",yTopTextX , yTopTextY, paint);
		canvas.drawText("80",yTextX , yLowTextY, paint);
		canvas.drawText("120",yTextX , yHighTextY, paint);
		
		// 心律模式使用固定时间，其余模式需要x轴文本
		if(dateMode == 5 ? xFixedDate != null : xText != null){
			switch (dateMode) {
				case 1:
				case 2:
					// 每日&&周
					for (int i = 0; i < xText.length; i++) {
						textWidth = paint.measureText(xText[i][1]);
						// Labels start a quarter slot into their slot; xText[i][1] is the upper
						// row, and xText[i][0] is drawn one row lower unless it equals SAME.
						xBottomTextX = margin + textSize+ bottomTextPadding / 4 + i* ( bottomTextPadding);
						xBottomTextY = getHeight() - margin * 3 / 2;
						canvas.drawText(xText[i][1], xBottomTextX, xBottomTextY, paint);
						if (!xText[i][0].equals(SAME)) {
							canvas.drawText(xText[i][0], xBottomTextX,
									getHeight() - margin, paint);
						}
					}
					break;
				case 3:
					// 月
					for (int i = 0; i < xText.length; i++) {
						textWidth = paint.measureText(xText[i][1]);
						// There is one monthly label every WEEK slots, shifted right by one slot,
						// because (width - 2 * margin - textSize) / MONTH equals bottomTextPadding
						// in this mode.
						xBottomTextX = margin + textSize+ bottomTextPadding / 4
								+ ((getWidth() - margin * 2 - textSize) / MONTH)+ i * WEEK * ( bottomTextPadding);
						xBottomTextY = getHeight() - margin * 3 / 2;
						canvas.drawText(xText[i][1], xBottomTextX,
								xBottomTextY, paint);
						if (!xText[i][0].equals(SAME)) {
							canvas.drawText(xText[i][0], xBottomTextX,
									getHeight() - margin, paint);
						}
					}
					break;
				case 4:
					// 年
					for (int i = 0; i < xText.length; i++) {
						textWidth = paint.measureText(xText[i][1]);
						xBottomTextX = margin + textSize+ bottomTextPadding / 4+ i * ( bottomTextPadding);
						xBottomTextY = getHeight() - margin * 3 / 2;
						canvas.drawText(xText[i][1], xBottomTextX,
								xBottomTextY, paint);
						if (!xText[i][0].equals(SAME)) {
							canvas.drawText(xText[i][0], xBottomTextX,
									getHeight() - margin, paint);
						}
					}
					break;
				case 5:
					// The fixed labels are spaced 12 slots apart across the 48 rhythm slots, and
					// the last one is moved back by one full slot.
					for (int i = 0; i < xFixedDate.length; i++) {
						if (i != xFixedDate.length-1) {
							xBottomTextX = margin + textSize
									+ i * 12 *  bottomTextPadding;
						} else {
							xBottomTextX = margin + textSize
									+ i * 12 *  bottomTextPadding - bottomTextPadding;
						}
						xBottomTextY = getHeight() - margin * 3 / 2;
						canvas.drawText(xFixedDate[i], xBottomTextX,xBottomTextY, paint);
					}
					break;
			}
		}
	}
	/*
	 * 绘制侧边线
	 */
	private void drawSideLine(Canvas canvas) {
		// The top line is at margin and the zero line at height - 2 * margin, so the span between
		// them is height - 3 * margin. Split into 11 steps of 20 units, that puts the top line at
		// 220.
		ySpacing = (getHeight() - margin * 3) / 11f;
		Paint paint0 = new Paint();
		paint0.setAntiAlias(true);
		paint0.setColor(getResources().getColor(R.color.color_aaaaaa));
		paint0.setStyle(Paint.Style.STROKE);
		paint0.setStrokeWidth(getResources().getDimension(R.dimen.dimen_1));
		// Dashes are 4 px on and 2 px off, with the pattern started 1 px in.
		PathEffect effects = new DashPathEffect(new float[] { 4f, 2f, 4f, 2f}, 1);//虚线
		paint0.setPathEffect(effects);
		//y=0轴
		float bx = margin + textSize;
		bottomY = getMeasuredHeight() - margin * 2;
		Path pathBottom = new Path();
		pathBottom.moveTo(bx, bottomY);
		pathBottom.lineTo(getWidth() - margin, bottomY);
		canvas.drawPath(pathBottom, paint0);
		
		//y=220轴
		float tx = margin + textSize;
		float ty = margin;
		Path pathTop = new Path();
		pathTop.moveTo(tx, ty);
		pathTop.lineTo(getWidth() - margin, ty);
		canvas.drawPath(pathTop, paint0);
		
		//y=80轴
		float lx = margin + textSize;
		float ly = getHeight() - margin * 2-ySpacing*4;
		Path pathLow = new Path();
		pathLow.moveTo(lx, ly);
		pathLow.lineTo(getWidth() - margin, ly);
		canvas.drawPath(pathLow, paint0);
		
		//y=120轴
		float hx = margin + textSize;
		float hy = getHeight() - margin * 2-ySpacing*6;
		Path pathHigh = new Path();
		pathHigh.moveTo(hx, hy);
		pathHigh.lineTo(getWidth() - margin, hy);
		canvas.drawPath(pathHigh, paint0);
	}
	
	/**
	 * This replaces both arrays and the mode; point[i] holds the low value and then the high value
	 * as numeric strings, with null entries skipped. postInvalidate only queues a redraw, which
	 * may be requested off the UI thread, and the values are read at the next onDraw.
	 */
	public void setData(String[][] xText, String[][] point, int dataMode) {
		this.dateMode = dataMode;
		this.xText = xText;
		this.point = point;
		pointX.clear();
		postInvalidate();
	}

	/**
	 * Slot width comes from getWidth(), so onDraw works it out first, once the view has its size.
	 */
	private void setBottomTextPadding() {
		// Any other mode keeps the previous width, which starts at 0. Example: width 1000, margin
		// 60 and textSize 24 in mode 1 give (1000 - 120 - 24) / 7 ≈ 122.3 px per slot.
		if (dateMode == 1
				|| dateMode == 2) {
			bottomTextPadding = (getWidth() - margin * 2- textSize) / WEEK;
		} else if (dateMode == 3) {
			bottomTextPadding = (getWidth() - margin * 2- textSize) / MONTH;
		} else if (dateMode == 4) {
			bottomTextPadding = (getWidth() - margin * 2- textSize) / YEAR;
		} else if (dateMode == 5) {
			bottomTextPadding = (getWidth() - margin * 2- textSize) / RHYTHM;
		}
	}

	/**
	 * With both arrays null, the guide lines and y labels still draw, but the dots, curves and x
	 * labels are skipped, except the fixed labels in mode 5.
	 */
	public void clearData() {
		xText = null;
		point = null;
		pointX.clear();
		postInvalidate();
	}

	/**
	 * xText is left untouched; in mode 5 the x labels come from the fixed rhythm array instead.
	 */
	public void setRhythmData(String[][] point, int dateMode) {
		pointX.clear();
		this.point = null;
		this.point = point;
		this.dateMode = dateMode;
		postInvalidate();
	}
}
