/*
 * Draws a blood-pressure grading chart with systolic tick labels up the left axis, diastolic tick
 * labels along the bottom, coloured stepped blocks and grade names, and one blue dot for the
 * reading passed to the constructor. All horizontal geometry comes from measuring the supplied
 * LinearLayout inside onDraw. The baseline height comes from onMeasure, which stores this view's
 * measured size and requests a redraw. If setSeries was never called, onDraw fills the series with
 * getMockUpSeries before drawing the blocks.
 */
package com.raldenex.ryfitpro.view.booldpressureview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.util.Display;

import java.util.ArrayList;
import java.util.List;

public class BarChartPanel extends View {
	
	private Context mContext;
	/**
	 * Set only in onMeasure; onDraw derives the x-axis position from it, so it is 0 until the view
	 * has been measured.
	 */
	private int mViewHeight;      //实际显示图层的高度
	private int mViewWidth;       //实际显示图层的宽度
	private LinearLayout layout ;
	private float density = Display.DENSITY;
	//要绘制的数据
	private DataSeries series ;
	//绘图的Xy值
	public String[] YStr = new String[] {" 90", "120","130", "140", "160", "180" };
	public String[] XStr = new String[] {"60", "80","85", "90", "100","110" };

	/**
	 * Seven grade names, one per band of height barHigh counting up from the x axis; onDraw reads
	 * all seven.
	 */
	public String[] degreeStr = new String[] {"低血压", "最适当血压", "正常血压","正常偏高血压", "轻度偏高血压","中度偏高血压","重度偏高血压" };
	
	/**
	 * mHighPreValue decides the dot's vertical position and mLowPreValue its horizontal one.
	 */
	private int mHighPreValue;
	private int mLowPreValue;

	
	public BarChartPanel(Context context) {
		super(context);
		mContext = context;
	}
	
	/**
	 * onDraw measures layout, and only this constructor sets it, so the view must be built this
	 * way before it is drawn.
	 */
	public BarChartPanel(Context context,LinearLayout layout,int highPreValue,int lowPreValue) {
		 this(context);
		 mContext = context;
		 this.layout = layout;
		 mHighPreValue = highPreValue;
		 mLowPreValue = lowPreValue;
	}
	
	
	public void setSeries(DataSeries series){
		this.series=series;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Unspecified specs make the layout report its natural size, whatever its parent allows,
		// and every width below derives from that.
		int width = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
		int height = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
		layout.measure(width, height);
		int layoutHeight = layout.getMeasuredHeight();		//布局高
		int layoutWdith = layout.getMeasuredWidth();		//布局宽
		Paint myPaint = new Paint();   //设置画笔
		// Despite its name, startY is the left margin, 10% of the layout width, and the x position
		// of the vertical axis.
		int startY = (int) (layoutWdith*0.1);
		int startX = (int) (layoutHeight*0.1);
		//spacing是把宽度(除去两边边距)分成8份后的单位宽度
		int spacing = (layoutWdith - startY*2)/8;
		
		//步骤一:打基本的轮廓
		float baseLine=mViewHeight;
		Paint.FontMetricsInt fontMetricsInt = myPaint.getFontMetricsInt();  
		// The x axis sits one margin above the view height, adjusted by half the font's
		// top-plus-bottom offsets. Example: a layout 800 wide gives startY 80, spacing 80,
		// barWidth 80-5=75 and, at density 2, barHigh 65.
		float scaledHeight = (float) (baseLine-(fontMetricsInt.bottom/2.0+fontMetricsInt.top/2.0)) - startY;
		//x轴的刻度间距
		int barWidth = spacing - spacing/15;
		//y轴的刻度间距
		int barHigh = (int) (barWidth - 5*density);
		
		//这一段是画出全部图形的轮廓包括下面少数为生成好的标准
		//画 竖线
		myPaint.setColor(Color.BLACK);
		myPaint.setStrokeWidth(2);
		// The vertical axis starts half a margin below the x axis and runs to the top edge.
		canvas.drawLine(startY, scaledHeight+startY/2, startY, 0, myPaint);
		//画基准横线(x轴)
		canvas.drawLine(startY/2+2,scaledHeight ,layoutWdith, scaledHeight,myPaint );
		myPaint.setAntiAlias(true); // 取消锯齿  
		myPaint.setStyle(Paint.Style.FILL);
		myPaint.setTextSize(14*density);
		canvas.drawText("高压:mmHg", startY+10*density,14*density, myPaint);
		canvas.drawText("低压:mmHg", barWidth*6 + startY + 8*density, scaledHeight + 30*density, myPaint);
		myPaint.setColor(mContext.getResources().getColor(R.color.sc_blue));
		canvas.drawCircle(barWidth*6 + startY + 10*density,9*density,5*density, myPaint);
		//图例
		myPaint.setColor(Color.BLACK);
		myPaint.setTextSize(10*density);
		canvas.drawText("您的血压值", barWidth*6 + startY + 18*density,14*density, myPaint);
		// getMockUpSeries assigns the series field itself, so its return value is not needed here.
		if(series==null){
			getMockUpSeries();
		}
		if(series!=null){   
			myPaint.setTextSize(12*density);
			String[] str=series.getSeriesKeys();
			for (int i = 0; i < 6; i++) {     //显示x轴的数值
				// Label i sits at column i+2, shifted 4dp left, which is the same column the dot
				// uses for that exact diastolic value.
				canvas.drawText(XStr[i], (i+2)*barWidth+startY-4*density, scaledHeight + 12*density, myPaint);
			}
			myPaint.setColor(Color.BLACK);
			myPaint.setStyle(Paint.Style.STROKE);
			myPaint.setStrokeWidth(0);
			myPaint.setPathEffect(null);
			for(int i = 0; i < 6; i++){				//显示Y轴的数值
				myPaint.setTextSize(12*density);
				canvas.drawText(YStr[i], startY/3, scaledHeight-barHigh*(i+1) + 5*density, myPaint);
			}

			myPaint.setColor(Color.BLACK);
			myPaint.setStyle(Paint.Style.FILL);
			myPaint.setStrokeWidth(0);
			//画数据图形
			for(int i = 0; i < str.length; i++){
				
				// Elements are drawn in list order, so later rectangles paint over earlier ones;
				// in the mock data the highpressureY bands cover parts of the lowpressureX
				// columns.
				List<DataElement> list = series.getItems(str[i]);
				int singCount = 0;
				int ValueYSingCount = 0;
				for (DataElement dataElement : list) {
					myPaint.setColor(mContext.getResources().getColor(dataElement.getColor()));
					if("lowpressureX".equals(dataElement.getItemName())){       //只画符合条件数据
						// The nth lowpressureX element is a column one barWidth wide and n+1 bands
						// tall; for example n=2 spans startY+3*barWidth to startY+4*barWidth. The
						// first is widened back to the axis.
						if(singCount == 0)
						{
							canvas.drawRect(startY, scaledHeight-barHigh*(singCount+1),(singCount+2)*barWidth+startY,scaledHeight,myPaint);
						}
						else
						{
							canvas.drawRect((singCount+1)*barWidth+startY, scaledHeight-barHigh*(singCount+1),(singCount+2)*barWidth+startY,scaledHeight,myPaint);
						}
						singCount++;
					}else if("highpressureY".equals(dataElement.getItemName())){//只画符合条件数据
						// The kth highpressureY element is the band between heights k and k+1,
						// running from the axis to column k+2.
						canvas.drawRect(startY,scaledHeight-barHigh*(ValueYSingCount+1),(ValueYSingCount+2)*barWidth+startY,scaledHeight-barHigh*(ValueYSingCount),myPaint);
						ValueYSingCount++;
					}
					
				}
				
			}
		}
		
		// The grade names are drawn in white on top of the coloured blocks.
		myPaint.setColor(Color.WHITE);
		myPaint.setStyle(Paint.Style.STROKE);
		myPaint.setStrokeWidth(0);
		
		for (int j = 0; j < 7; j++) {       //显示血压等级文字
			myPaint.setTextSize(10*density);
			// Name j is drawn 12dp below the top edge of band j+1.
			canvas.drawText(degreeStr[j], startY+10*density, scaledHeight-barHigh*(j+1) + 12*density, myPaint);
		}
		//绘制得到的血压显示圆形点
		float circleX = 0;
		float circleY = 0;
		
		// An exact tick value puts the dot on its band boundary, and a value between ticks puts it
		// at that band's middle. The chain covers every int, so circleY is always set. Example:
		// 125 gives scaledHeight-32-130 when barHigh is 65, using integer halving.
		if(mHighPreValue < 90){
			circleY = scaledHeight - barHigh/2 ;
		}else if(mHighPreValue == 90){
			circleY = scaledHeight - barHigh ;
		}else if(mHighPreValue >90 && mHighPreValue < 120){
			circleY = scaledHeight - barHigh/2-barHigh;
		}else if(mHighPreValue == 120){
			circleY = scaledHeight - barHigh*2;
		}else if(mHighPreValue >120 && mHighPreValue < 130){
			circleY = scaledHeight - barHigh/2 - barHigh*2;
		}else if(mHighPreValue == 130){
			circleY = scaledHeight - barHigh*3;
		}else if(mHighPreValue > 130 && mHighPreValue < 140){
			circleY = scaledHeight - barHigh/2 - barHigh*3;
		}else if(mHighPreValue == 140){
			circleY = scaledHeight - barHigh*4;
		}else if(mHighPreValue >140 && mHighPreValue < 160){
			circleY = scaledHeight - barHigh/2 - barHigh*4;
		}else if(mHighPreValue == 160){
			circleY = scaledHeight - barHigh*5;
		}else if(mHighPreValue >160 && mHighPreValue < 180){
			circleY = scaledHeight - barHigh/2 - barHigh*5;
		}else if(mHighPreValue == 180){
			circleY = scaledHeight - barHigh*6;
		}else if(mHighPreValue > 180){
			circleY = scaledHeight - barHigh/2 - barHigh*6;
		}
		// 60, 80, 85, 90, 100 and 110 sit on the XStr ticks at columns 2 to 7.
		if(mLowPreValue < 60){
			circleX = startY + barWidth;
		}else if(mLowPreValue == 60){
			circleX = startY + barWidth*2 ;
		}else if(mLowPreValue >60 && mLowPreValue < 80){
			circleX = startY + barWidth*2 + barWidth/2;
		}else if(mLowPreValue == 80){
			circleX = startY + barWidth*3 ;
		}else if(mLowPreValue >80 && mLowPreValue < 85){
			circleX = startY + barWidth*3 + barWidth/2;
		}else if(mLowPreValue == 85){
			circleX = startY + barWidth*4 ;
		}else if(mLowPreValue >85 && mLowPreValue < 90){
			circleX = startY + barWidth*4 + barWidth/2;
		}else if(mLowPreValue == 90){
			circleX = startY + barWidth*5 ;
		}else if(mLowPreValue >90 && mLowPreValue < 100){
			circleX = startY + barWidth*5 + barWidth/2;
		}else if(mLowPreValue == 100){
			circleX = startY + barWidth*6 ;
		}else if(mLowPreValue >100 && mLowPreValue < 110){
			circleX = startY + barWidth*6 + barWidth/2;
		}else if(mLowPreValue == 110){
			circleX = startY + barWidth*7 ;
		}else if(mLowPreValue > 110){
			circleX = startY + barWidth*7 + barWidth/2;
		}
		
		myPaint.setStyle(Paint.Style.FILL);
		// This is the same sc_blue as the legend dot, so the marker matches the legend.
		myPaint.setColor(mContext.getResources().getColor(R.color.sc_blue));
		canvas.drawCircle(circleX, circleY, 5*density, myPaint);
	}
	
	/**
	 * 设置测试数据
	 */
	public DataSeries getMockUpSeries(){
		// Seven lowpressureX and seven highpressureY elements share colours color1 to color7 in
		// order under the single key "transverse". The result replaces the series field and is
		// also returned.
		series=new DataSeries();
		List<DataElement> itemListOne = new ArrayList<DataElement>();
		itemListOne.add(new DataElement("lowpressureX", R.color.color1));
		itemListOne.add(new DataElement("lowpressureX", R.color.color2));
		itemListOne.add(new DataElement("lowpressureX", R.color.color3));
		itemListOne.add(new DataElement("lowpressureX", R.color.color4));
		itemListOne.add(new DataElement("lowpressureX", R.color.color5));
		itemListOne.add(new DataElement("lowpressureX", R.color.color6));
		itemListOne.add(new DataElement("lowpressureX", R.color.color7));
		
		itemListOne.add(new DataElement("highpressureY", R.color.color1));
		itemListOne.add(new DataElement("highpressureY", R.color.color2));
		itemListOne.add(new DataElement("highpressureY", R.color.color3));
		itemListOne.add(new DataElement("highpressureY", R.color.color4));
		itemListOne.add(new DataElement("highpressureY", R.color.color5));
		itemListOne.add(new DataElement("highpressureY", R.color.color6));
		itemListOne.add(new DataElement("highpressureY", R.color.color7));
		
		series.addSeries("transverse", itemListOne);
		
		return series;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The stored height feeds scaledHeight, and invalidate makes the next draw use it.
		mViewHeight = getMeasuredHeight();
		mViewWidth = getMeasuredWidth();
		invalidate();
	}
}
