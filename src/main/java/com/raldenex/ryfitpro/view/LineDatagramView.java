/*
 * Draws a line chart of string-valued points on a canvas, with dashed reference lines, Y labels
 * for the minimum, maximum and their midpoint, and up to two rows of X labels. Callers pass data
 * through setListData or setHeartData, which store the arrays and list, count the non-null points
 * and schedule a redraw; clearData resets them. Each onDraw first recomputes the geometry from the
 * current size, then draws the reference lines, the labels, the polyline and the point circles in
 * that order, so later layers sit on top. The mode sets how many horizontal slots the width is
 * split into, and the item number sets the colour.
 */
package com.raldenex.ryfitpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.raldenex.ryfitpro.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义折线图View
 */
public class LineDatagramView extends View {
	
	/** 上下文 */
	private Context mContext;
	
	/** 顶部左边偏移量 **/
	private float margin; 
	/** 文字尺寸 **/
	private float textSize;
	/** 数据点半径 **/ 
	private float radius; 
	
	private float topX; // 顶部线段起始坐标X
	private float topY; // 顶部线段起始坐标Y
	private float bottomX; // 底部线段起始坐标X
	private float bottomY; // 底部线段起始坐标Y
	/**
	 * Pixels per data unit on the Y axis, set in setGeometry; zero when the minimum equals the
	 * maximum.
	 */
	private float yPadding;
	/**
	 * Chooses the line and point colour through getPaintColor and, for items 7 and 9, the midpoint
	 * label format; setHeartData sets it to HEART_RATE.
	 */
	private int dataItem;
	private float textWidth;  // 文字宽度
	
	// 左中部Y轴文字
	private float yTopTextX; 
	private float yTopTextY;
	private float yBottomTextX;
	private float yBottomTextY;
	// 底部X轴文字
	private float xBottomTextX;
	private float xBottomTextY;
	/**
	 * Each point and label is centred in a slot of this width, so slot i starts i slots past the
	 * plot's left edge and its centre is half a slot further.
	 */
	private float bottomTextPadding; // X轴底部文字之间的间距
	
	/** 模式 **/
	private int mode;

	/** X轴数据数组封装对象[][2]  -- 0.辅助值   1.标准值 */
	private String[][] xText; 
	/** 数据集合 **/
	private List<String> mPointList; 
	/** Y轴最大最小数据数组封装对象[2] */
	private String[] yMaxAndMin;
	
	/**
	 * Count of non-null entries in mPointList: more than one draws the scaled chart, exactly one
	 * puts the point on the middle line, zero draws no data, scale or reference lines.
	 */
	private int mPointListAmount;
	/**
	 * Y of the middle reference line, halfway between topY and bottomY.
	 */
	private float middleY;
	private float middleX;
	
	/** 不绘制辅助值的标记 **/
	private final String same ="-1";
	/** 每周天数 **/
	private final int week=7;
	/** 每月点数 **/
	private final int monthPoint = 30;
	/** 每年点数 **/
	private final int year = 12; 
	/** 心率 **/
	private final int HEART_RATE = 10; 
	/**
	 * Stroke width used by the label text paints.
	 */
	private final int PAINT_WIDTH = 1;

	public LineDatagramView(Context context) {
		super(context);
		initData(mContext);
	}

	public LineDatagramView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(mContext);
	}

	public LineDatagramView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initData(mContext);
	}

	/**
	 * 初始化数据
	 * @param context
	 */
	private void initData(Context context) {
		mContext = context;
		// Starts with an empty list so clearData has a list to clear before any data is set.
		mPointList = new ArrayList<String>();
		margin = getResources().getDimension(R.dimen.dimen_30);
		textSize = getResources().getDimension(R.dimen.dimen_12);
		radius = getResources().getDimension(R.dimen.dimen_3);
	}

	/**
	 * 封装数据
	 * @param xText X轴文字
	 * @param yMaxAndMin 最小最大值
	 * @param datemode 模式
	 * @param mList 数据集合
	 * @param item 数据项
	 */
	public void setListData(String[][] xText, String[] yMaxAndMin,
			int datemode, List<String> mList, int item) {
		// The arrays and list are kept by reference, not copied, so later changes by the caller
		// appear on the next redraw.
		this.xText = xText;
		this.yMaxAndMin = yMaxAndMin;
		this.mode = datemode;
		this.mPointList = mList;
		this.dataItem = item;

		getPointListAmount(mPointList); // 设置集合的数量值
		// postInvalidate may be called off the UI thread; the geometry for the new data is worked
		// out in onDraw.
		postInvalidate();
	}

	/**
	 * Works out the coordinates from the view's current size. onDraw calls it first, because the
	 * data may be set before the view's first layout.
	 */
	private void setGeometry() {
		setWidthHeight(); // 设置三条基准线的坐标
		if (yMaxAndMin != null) {
			// Pixels per data unit. The usable height leaves one margin above and two below for the
			// X labels. For example, height 330 and margin 30 give 240 px; with min 60 and max 100
			// that is 240 / 40 = 6 px per unit. If min equals max, every value is that value: 0 px
			// per unit puts the points on the bottom line, labelled with it.
			float range = Float.parseFloat(yMaxAndMin[1]) - Float.parseFloat(yMaxAndMin[0]);
			yPadding = range == 0 ? 0 : (getHeight() - 3 * margin) / range; // Y轴单位数值对应的高度
		}
		// Example: width 400, margin 30 and textSize 12 leave 328 px; modes 1 and 2 give 328 / 7 ≈
		// 46.9 px per slot, mode 3 gives 328 / 30 ≈ 10.9 and mode 4 gives 328 / 12 ≈ 27.3. Any
		// other mode keeps the previous value.
		if (mode == 1 || mode == 2) {
			bottomTextPadding = (getWidth() - 2 * margin - textSize) / week;
		} else if (mode == 3) {
			bottomTextPadding = (getWidth() - 2 * margin - textSize) / monthPoint; 
		} else if (mode == 4) {
			bottomTextPadding = (getWidth() - 2 * margin - textSize) / year;
		}
	}

	/**
	 * 获取非空数据点数量
	 * @param pointList
	 */
	private void getPointListAmount(List<String> pointList) {
		// Reset first so the count does not add to an earlier list; null entries are gaps that
		// keep their slot but are not counted.
		mPointListAmount = 0;
		for (int i = 0; i < pointList.size(); i++) {
			if (pointList.get(i) != null) {
				mPointListAmount++;
			}
		}
		
	}
	
	/**
	 * 封装心率数据
	 * @param mList 数据集合
	 * @param heart 心率上下标准数值
	 * @param datemode 模式
	 */
	public void setHeartData(List<String> mList, String[] heart, int datemode) {
		this.mode = datemode;
		this.yMaxAndMin = heart; // 心率上下标准数值
		this.mPointList = mList;
		// Heart data always uses colour index 10, and xText keeps whatever was set before because
		// this method does not touch it.
		this.dataItem = HEART_RATE;

		getPointListAmount(mPointList); // 设置集合的数量值
		postInvalidate();
		
	}

	private void setWidthHeight() {
			// The plot's left edge is margin + textSize so the Y labels fit to its left; the
			// bottom line sits two margins above the view's bottom to leave room for two rows of X
			// labels. Example: height 330 and margin 30 give bottomY 270, topY 30 and middleY 150.
			bottomX = margin + textSize;
			bottomY = getMeasuredHeight() - 2 * margin;
			topX = margin + textSize;
			topY = margin;
			middleX = margin + textSize;
			middleY = (bottomY + topY) / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		setGeometry();
		
		// The dashed top and bottom lines go with a scale, so they are drawn only for two or more
		// points; with one point only the middle line is drawn here, while for two or more
		// drawXYText adds it.
		if(mPointListAmount > 1) {
			drawSideLine(canvas);
		} else if (mPointListAmount == 1){
			drawMidLine(canvas); // 若只有一个数据点,则画中间线段
		}
		drawXYText(canvas); // 画坐标值
		drawDataLine(canvas);
		drawPoint(canvas);
	}

	/**
	 * 画上下点文字
	 * @param canvas
	 */
	private void drawXYText(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(getResources().getColor(R.color.color_666666));
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(PAINT_WIDTH);
		paint.setTextSize(textSize);
		// Y labels and the middle line appear only with at least two points; each baseline is
		// moved down half the text size so the label sits roughly centred on its reference line.
		if (mPointListAmount > 1) {
			// 画Y轴文字
			yBottomTextX = margin / 2;
			yBottomTextY = getHeight() - 2 * margin + textSize/2;
			yTopTextX = margin / 2;
			yTopTextY = margin + textSize/2;
			if(yMaxAndMin != null){
				drawMidLine(canvas);
				canvas.drawText(yMaxAndMin[0], yBottomTextX, yBottomTextY, paint);
				canvas.drawText(yMaxAndMin[1], yTopTextX, yTopTextY, paint);
			}
		}
		
		if(xText != null){
			// 画X轴文字
			switch (mode) {
			case 1:
			case 2:
				// Label i is centred in slot i: left edge plus half a slot plus i slots, minus
				// half its measured width.
				for (int i = 0; i < xText.length; i++) {
					textWidth = paint.measureText(xText[i][1]);
					xBottomTextX = margin + textSize + bottomTextPadding / 2
							- textWidth / 2 + i * bottomTextPadding;
					// The standard value sits one and a half margins above the bottom and the
					// auxiliary value, unless it equals same, one margin above.
					xBottomTextY = getHeight() - 3 * margin / 2;
					canvas.drawText(xText[i][1], xBottomTextX, xBottomTextY, paint);
					if(!xText[i][0].equals(same)){
						canvas.drawText(xText[i][0], xBottomTextX, getHeight() - margin, paint);
					}
					
				}
				break;
			case 3:
				for (int i = 0; i < xText.length; i++) {
					textWidth = paint.measureText(xText[i][1]);
					// In mode 3 the added term equals one slot, so label i is centred on slot 7i +
					// 1; for example label 2 sits on slot 15, above the point with list index 15.
					xBottomTextX = margin + textSize + bottomTextPadding / 2
							- textWidth / 2 + (getWidth() - 2 * margin - textSize) / monthPoint 
							+ i * week * bottomTextPadding;
					xBottomTextY = getHeight() - 3 * margin / 2;
					canvas.drawText(xText[i][1], xBottomTextX, xBottomTextY, paint);
					if(!xText[i][0].equals(same)){
						canvas.drawText(xText[i][0], xBottomTextX, getHeight() - margin, paint);
					}
				}
				break;
			case 4:
				for (int i = 0; i < xText.length; i++) {
					textWidth = paint.measureText(xText[i][1]);
					xBottomTextX = margin + textSize + bottomTextPadding / 2
							- textWidth / 2 + i * bottomTextPadding;
					xBottomTextY = getHeight() - 3 * margin / 2;
					canvas.drawText(xText[i][1], xBottomTextX, xBottomTextY, paint);
					if(!xText[i][0].equals(same)){
						canvas.drawText(xText[i][0], xBottomTextX, getHeight() - margin, paint);
					}
				}
				break;
			}
		}
	}

	/**
	 * 画点
	 * @param canvas
	 */
	private void drawPoint(Canvas canvas) {
		// Points are drawn after the line so the circles cover the line ends.
		if (mPointListAmount > 1) {
			if (mode != 3) {
				for (int i = 0; i < mPointList.size(); i++) {
					if (mPointList.get(i) != null) {
						// The list index, nulls included, fixes the slot, so a missing value
						// leaves an empty slot rather than shifting later points left.
						float xPoint = margin + textSize + bottomTextPadding / 2 + i
								* bottomTextPadding;
						// Y falls from the bottom line by the value above the minimum times
						// yPadding. Example: bottomY 270, value 80, minimum 60 and 6 px per unit
						// give 270 - 120 = 150, and the maximum 100 lands on topY 30.
						float yPoint = bottomY
								- (Float.parseFloat(mPointList.get(i)) - Float
										.parseFloat(yMaxAndMin[0])) * yPadding;
						canvas.drawCircle(xPoint, yPoint, radius,
								getPointPaint(dataItem));
					}
				}
			} else {
				for (int i = 0; i < mPointList.size(); i++) {
					if (mPointList.get(i) != null) {
						// The slot width is computed the same way setGeometry computes
						// bottomTextPadding for mode 3, so the two are equal here.
						float xPoint = margin + textSize + bottomTextPadding / 2 + i * (
								(this.getWidth() - 2 * margin - textSize)  / monthPoint); 
						float yPoint = (float) (bottomY
								- yPadding
								* (Double.parseDouble(mPointList.get(i)) - Double
										.parseDouble(yMaxAndMin[0])));
						canvas.drawCircle(xPoint, yPoint, radius,
								getPointPaint(dataItem));
					}
				}
			}
		} else {
			// With a single non-null point there is no scale, so it is drawn on the middle line in
			// its own slot.
			if (mode != 3) {
				for (int i = 0; i < mPointList.size(); i++) {
					if (mPointList.get(i) != null) {
						float xPoint = margin + textSize + bottomTextPadding / 2 + i
								* bottomTextPadding;
						float yPoint = (bottomY + topY) / 2;
						canvas.drawCircle(xPoint, yPoint, radius, getPointPaint(dataItem));
					}
				}
			} else {
				for (int i = 0; i < mPointList.size(); i++) {
					if (mPointList.get(i) != null) {
						float xPoint = margin + textSize + bottomTextPadding / 2 + i * (
								(this.getWidth() - 2 * margin - textSize)  / monthPoint);
						float yPoint = (bottomY + topY) / 2;
						canvas.drawCircle(xPoint, yPoint, radius, getPointPaint(dataItem));
					}
					
				}
			}
			
		}
	}

	
	/**
	 * 获取不同颜色
	 * 
	 * @param i
	 * @return
	 */
	private int getPaintColor(int i) {
		// Indices 0 to 10 map to colour resources; any other index leaves 0, which as a colour is
		// fully transparent.
		int color = 0;
		switch (i) {
		case 0:
			color = getResources().getColor(R.color.color_f96a32);
			break;
		case 1:
			color = getResources().getColor(R.color.color_fc9b8b);
			break;
		case 2:
			color = getResources().getColor(R.color.color_f5dbc0);
			break;
		case 3:
			color = getResources().getColor(R.color.color_4bb2ff);
			break;
		case 4:
			color = getResources().getColor(R.color.color_ffe45f);
			break;
		case 5:
			color = getResources().getColor(R.color.color_f887b3);
			break;
		case 6:
			color = getResources().getColor(R.color.color_44ccf2);
			break;
		case 7:
			color = getResources().getColor(R.color.color_8ec220);
			break;
		case 8:
			color = getResources().getColor(R.color.color_1b6b90);
			break;
		case 9:
			color = getResources().getColor(R.color.color_4ce0a2);
			break;
		case 10:
			color = getResources().getColor(R.color.color_fa86b3);
			break;
		}
		return color;
	}

	private Paint getPointPaint(int i) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// With FILL_AND_STROKE and a stroke of dimen_5, the drawn dot reaches half the stroke
		// width beyond radius.
		paint.setStyle(Style.FILL_AND_STROKE);
		paint.setStrokeWidth(getResources().getDimension(R.dimen.dimen_5));
		paint.setColor(getPaintColor(i));
		return paint;
	}

	private Paint getLinePaint(int i) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// STROKE only, so the polyline is never filled even where it crosses itself.
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(getResources().getDimension(R.dimen.dimen_3));
		paint.setColor(getPaintColor(i));
		return paint;
	}

	/**
	 * 画上下虚线
	 * @param canvas
	 */
	private void drawSideLine(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(getResources().getColor(R.color.color_aaaaaa));
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(getResources().getDimension(R.dimen.dimen_1));
		
		// Dash pattern of 4 px drawn and 2 px gap, repeated, with a phase offset of 1.
		PathEffect pathEffect = new DashPathEffect(new float[] { 4, 2, 4, 2 },1);
		paint.setPathEffect(pathEffect);
		Path pathBottom = new Path();
		pathBottom.moveTo(bottomX, bottomY);
		// Each line runs from the plot's left edge to one margin short of the right edge.
		pathBottom.lineTo(getWidth() - margin, bottomY);
		canvas.drawPath(pathBottom, paint);
		Path pathTop = new Path();
		pathTop.moveTo(topX, topY);
		pathTop.lineTo(getWidth() - margin, topY);
		canvas.drawPath(pathTop, paint);       
	}

	/**
	 * 画中间虚线
	 * @param canvas
	 */
	private void drawMidLine(Canvas canvas) {
		Paint middlePaint = new Paint();
		PathEffect pathEffect = new DashPathEffect(new float[] { 4, 2, 4, 2 },
				1);
		middlePaint.setAntiAlias(true);
		middlePaint.setColor(getResources().getColor(R.color.color_b3cb5d));
		middlePaint.setStyle(Style.STROKE);
		middlePaint.setStrokeWidth(getResources().getDimension(R.dimen.dimen_1));
		middlePaint.setTextSize(textSize);
		middlePaint.setPathEffect(pathEffect);
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(getResources().getColor(R.color.color_b3cb5d));
		textPaint.setStyle(Style.FILL_AND_STROKE);
		textPaint.setStrokeWidth(PAINT_WIDTH);
		textPaint.setTextSize(textSize);
		// The label is the average of minimum and maximum, for example 60 and 100 give 80.0; it
		// matches middleY because the point scale places that value halfway between the lines.
		float textY = (Float.parseFloat(yMaxAndMin[1]) + Float.parseFloat(yMaxAndMin[0])) / 2;
		Path pathMiddle = new Path();
		pathMiddle.moveTo(middleX, middleY);
		pathMiddle.lineTo(getWidth() - margin, middleY);
		canvas.drawPath(pathMiddle, middlePaint);
		// The BigDecimal is built from the float's string, so it holds the value as the float
		// prints it, not the exact binary expansion of the float.
		if (dataItem == 7 || dataItem == 9) { // 这两项以BigDecimal形式显示中间值
			BigDecimal bd = new BigDecimal(String.valueOf((Float.parseFloat(yMaxAndMin[1]) + Float
					.parseFloat(yMaxAndMin[0])) / 2));
			canvas.drawText("" + bd, margin / 2, middleY + textSize / 2, textPaint);
		} else {
			canvas.drawText(textY + "", margin / 2, middleY + textSize / 2,
					textPaint);
		}
	}

	/**
	 * 画折线
	 * @param canvas
	 */
	private void drawDataLine(Canvas canvas) {
		Path path = new Path();
		
		if(mPointListAmount > 1) {
			if (mode != 3) {
				// The first loop finds the first non-null value and starts the path there; i is
				// kept after the loop so the second loop resumes at that index.
				int i = 0;
				for (i = 0; i < mPointList.size(); i++) {
					if (mPointList.get(i) != null) {
						float x = margin + textSize + bottomTextPadding / 2 + i * bottomTextPadding; 
						float y = (float) (bottomY - yPadding * (Double.parseDouble(mPointList.get(i)) - Double.parseDouble(yMaxAndMin[0])));
						path.moveTo(x, y);
						break;
					}
				}
				// Starting at i adds a zero-length segment to the first point. Nulls are skipped,
				// so neighbouring values are joined straight across a gap. The path is stroked
				// after each lineTo, redrawing earlier segments, and the last stroke shows the
				// whole polyline.
				for (int j = i; j < mPointList.size(); j++) {
					if (mPointList.get(j) != null) {
						float xPoint = margin + textSize + bottomTextPadding / 2 + j * bottomTextPadding;
						float yPoint = (float) (bottomY - yPadding * (Double.parseDouble(mPointList.get(j)) - Double.parseDouble(yMaxAndMin[0])));
						path.lineTo(xPoint, yPoint);
						canvas.drawPath(path, getLinePaint(dataItem));
					}
				}
			} else {
				// Same as above but with the mode 3 slot width for X.
				int i = 0;
				for (i = 0; i < mPointList.size(); i++) {
					if (mPointList.get(i) != null) {
						float x = margin + textSize + bottomTextPadding / 2 + i * (
								(this.getWidth() - 2 * margin - textSize)  / monthPoint); 
						float y = (float) (bottomY - yPadding * (Double.parseDouble(mPointList.get(i)) - Double.parseDouble(yMaxAndMin[0])));
						path.moveTo(x, y);
						break;
					}
				}
				for (int j = i; j < mPointList.size(); j++) {
					if (mPointList.get(j) != null) {
						float xPoint = margin + textSize + bottomTextPadding / 2 + j * (
								(this.getWidth() - 2 * margin - textSize)  / monthPoint);
						float yPoint = (float) (bottomY - yPadding * (Double.parseDouble(mPointList.get(j)) - Double.parseDouble(yMaxAndMin[0])));
						path.lineTo(xPoint, yPoint);
						canvas.drawPath(path, getLinePaint(dataItem));
					}
				}
			}
		}
	}
	
	/**
	 * 清除数据
	 */
	public void clearData(){
		xText = null;
		yMaxAndMin = null;
		// mPointList is the list the caller passed in, so clear() empties that list too; with
		// xText and yMaxAndMin null the next redraw shows nothing.
		mPointList.clear();
		mPointListAmount = 0;
		postInvalidate();
	}
}
