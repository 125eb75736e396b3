/*
 * Shows a grid of 8 columns by 6 rows, one cell per entry. Each cell has a dot coloured by that
 * entry's state, with the matching time text below it. onMeasure sizes the cells, setData swaps in
 * the two lists, and onDraw walks the grid row by row. setData does not schedule a redraw, so the
 * caller has to trigger one.
 */
package com.raldenex.ryfitpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.raldenex.ryfitpro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用药提醒 —— 界面显示
 */
public class DotView extends View {

	private int textSize;
	private List<String> mListTime;
	private List<String> mListState;
	/**
	 * A state equal to this value gets the first paint; any other state gets the second paint.
	 */
	private final String FINISH = "1";
	private int radius;
	private float xSpacing, ySpacing;
	
	public DotView(Context context) {
		super(context);
		initData();
	}
	
	public DotView(Context context, AttributeSet attrs){
		super(context, attrs);
		initData();
	}

	public DotView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData();
	}
	
	private void initData(){
		mListTime = new ArrayList<String>();
		mListState = new ArrayList<String>();
		radius = 20;
		textSize = (int) getResources().getDimension(R.dimen.dimen_11);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 矩形格子的宽高
		xSpacing = getMeasuredWidth() / 8;
		ySpacing = getMeasuredHeight() / 6;
	}
	
	public void setData(List<String> timeList, List<String> stateList){
		// The caller's lists are kept as given rather than copied.
		this.mListState = stateList;
		this.mListTime = timeList;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		drawDot(canvas);
		super.onDraw(canvas);
	}

	private void drawDot(Canvas canvas) {
		// Once the time list is not empty, both lists need at least 48 entries, or get throws
		// IndexOutOfBoundsException.
		if(mListTime.size() > 0){
			Paint paint1 = new Paint();
			paint1.setAntiAlias(true);
			paint1.setStyle(Paint.Style.FILL_AND_STROKE);
			paint1.setStrokeWidth(8);
			paint1.setColor(getResources().getColor(R.color.color_0070b8));
			
			Paint paint2 = new Paint();
			paint2.setAntiAlias(true);
			paint2.setStyle(Paint.Style.FILL_AND_STROKE);
			paint2.setStrokeWidth(8);
			paint2.setColor(getResources().getColor(R.color.color_9c9c9e));
			
			Paint textPaint = new Paint();
			textPaint.setAntiAlias(true);
			textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			textPaint.setStrokeWidth(1);
			textPaint.setTextSize(textSize);
			textPaint.setColor(getResources().getColor(R.color.color_0071b9));
			
			for (int j = 0; j < 6; j++) {
				for (int i = 0; i < 8; i++) {
					// The dot is centred across its cell at one third of the cell height; the text
					// baseline sits at two thirds and starts radius + textSize / 2 to the left of
					// the centre.
					float x = i * xSpacing + xSpacing / 2;
					float y = j * ySpacing + ySpacing / 3;
					float tx = i * xSpacing + xSpacing / 2 - radius - textSize/2;
					float ty = j * ySpacing + (ySpacing / 3 * 2);
					// The index is row-major: row 2, column 3 reads entry 2 * 8 + 3 = 19.
					if(FINISH.equals(mListState.get(j * 8 + i))){
						canvas.drawCircle(x, y, radius, paint1);
					}else{
						canvas.drawCircle(x, y, radius, paint2);
					}
					canvas.drawText(mListTime.get(j * 8 + i), tx, ty, textPaint);
				}
			}
		}
	}
	
}
