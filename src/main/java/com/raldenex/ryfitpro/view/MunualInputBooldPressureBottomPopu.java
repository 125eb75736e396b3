/*
 * Bottom popup window for entering one blood pressure record by hand: the time, the high and low
 * pressure, the heart rate and a mood, each on its own page with a picker. Only one page shows at
 * a time, and mShowViewIndex (1 to 5) records which. The left and right arrows move between pages
 * through mPopuViewHandler. Before each move, and before the sure button dismisses the window,
 * mViewHandler copies the current page's picked string into a TextView supplied by the caller. The
 * time pickers are kept from passing the present moment: their select listeners post codes to
 * dataHandler and mHandler, which rebuild the day, hour and minute lists.
 */
package com.raldenex.ryfitpro.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldenex.ryfitpro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 手动输入血压popuwindow
 * 
 */
public class MunualInputBooldPressureBottomPopu extends PopupWindow implements
		View.OnClickListener {

	private LayoutInflater inflater = null;
	private View mView;
	/**
	 * The five page containers; each show method makes exactly one of them VISIBLE and sets the
	 * other four to GONE.
	 */
	private LinearLayout time_layout, high_pressure_layout,
			low_pressure_layout, heart_rate_layout, mood_layout;
	/**
	 * The arrows step one page back or forward, and the sure button writes the current page's
	 * value and closes the window.
	 */
	private ImageView mamul_popu_left_btn, mamul_popu_right_btn;
	private Button mamul_popu_sure_btn;
	/**
	 * These style codes match the page numbers held in mShowViewIndex and the message codes
	 * handled by both mViewHandler and mPopuViewHandler.
	 */
	public static final int SELECT_POPU_STYLE_TIME = 1;// 选择时间样式弹出窗口
	public static final int SELECT_POPU_STYLE_HIGH_PRESSURE = 2;// 高压选择popuwindow
	public static final int SELECT_POPU_STYLE_LOW_PRESSURE = 3;// 低压选择popuwindow
	public static final int SELECT_POPU_STYLE_HEART_RATE = 4;// 心率选择popuwindow
	public static final int SELECT_POPU_STYLE_MOOD = 5;// 心情选择popuwindow
	private PickerView year_pv, month_pv, day_pv, hour_pv, minute_pv;
	PickerView heart_rate_pv, low_pressure_pv, high_pressure_pv, mood_pv;
	/**
	 * Lists backing the pickers; the time lists are rebuilt by dataHandler and mHandler whenever
	 * an earlier part of the date changes.
	 */
	private List<String> year_list, month_list, day_list, hour_list,
			minute_list, heart_rate_list, low_pressure_list,
			high_pressure_list, mood_list;
	/**
	 * Picked values kept as strings; each is set to a default when its page is filled and
	 * overwritten by that picker's select listener.
	 */
	private String yearStr, monthStr, dayStr, hourStr, minuteStr, moodStr,
			heartRateStr, lowPressureStr, highPressureStr;
	private TextView time_tv, high_pressure_tv, low_pressure_tv, heart_rate_tv,
			mood_tv;// 手动输入界面相应的textview
	private int mSeletStyle;
	private int mShowViewIndex = 1;// 1表示当前显示的popuwindow界面为时间，2高压，3表示低压，4表示心率，5表示心情
	private Activity mContext;
	/**
	 * Last picked date parts as ints; they stay 0 until the matching picker reports a selection,
	 * and calDays also writes its result into day.
	 */
	private int year, month, day, hour;
	private Calendar now;
	/**
	 * A snapshot of the present moment taken in initCurrentTime, used as the upper bound when the
	 * time lists are cut short.
	 */
	private int currentYear, currentMonth, currentDay, currentHour,
			currentMinute;
	/**
	 * Separator pickers that only ever show a single fixed character.
	 */
	private PickerView month_tv_pv, year_tv_pv, hour_tv_pv;

	/**
	 * The style picks the first page shown, and the activity serves as the context for inflating
	 * the layout.
	 */
	public MunualInputBooldPressureBottomPopu(Activity activity, int selet_style) {
		mContext = activity;
		mSeletStyle = selet_style;
		initPopu();
	}

	/**
	 * 初始化相应的textview
	 */
	public void initTextView(TextView time_tv, TextView high_pressur_tv,
			TextView low_pressure_tv, TextView heart_rate_tv, TextView mood_tv) {
		// Must be called before any arrow or sure button press, because mViewHandler writes
		// straight into these fields.
		this.time_tv = time_tv;
		this.high_pressure_tv = high_pressur_tv;
		this.low_pressure_tv = low_pressure_tv;
		this.heart_rate_tv = heart_rate_tv;
		this.mood_tv = mood_tv;
	}

	/**
	 * Inflates the layout and finds its views, shows the starting page (which also fills that
	 * page's picker), records the current time, wires the buttons and then sets up the window.
	 */
	private void initPopu() {
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.boold_pressure_manual_popu, null);
		// 初始化相应layout
		time_layout = (LinearLayout) mView.findViewById(R.id.manual_time_layout);
		high_pressure_layout = (LinearLayout) mView
				.findViewById(R.id.high_pressure_layout);
		low_pressure_layout = (LinearLayout) mView
				.findViewById(R.id.low_pressure_layout);
		heart_rate_layout = (LinearLayout) mView
				.findViewById(R.id.heart_rate_layout);
		mood_layout = (LinearLayout) mView.findViewById(R.id.mood_layout);
		// 初始化相应按钮
		mamul_popu_left_btn = (ImageView) mView
				.findViewById(R.id.mamul_popu_left_btn);
		mamul_popu_right_btn = (ImageView) mView
				.findViewById(R.id.mamul_popu_right_btn);
		mamul_popu_sure_btn = (Button) mView.findViewById(R.id.mamul_popu_sure_btn);
		// 设置选择数据弹出层
		year_tv_pv = (PickerView) mView.findViewById(R.id.year_tv);
		month_tv_pv = (PickerView) mView.findViewById(R.id.month_tv);
		hour_tv_pv = (PickerView) mView.findViewById(R.id.hour_tv);

		// Each separator gets a one-element list, so it only ever shows that character.
		year_tv_pv.setData(Arrays.asList("-"));
		month_tv_pv.setData(Arrays.asList("-"));
		hour_tv_pv.setData(Arrays.asList(":"));
		// A style outside 1 to 5 matches none of these checks, so no page is filled and
		// mShowViewIndex keeps its initial value of 1.
		if (mSeletStyle == SELECT_POPU_STYLE_TIME) {
			showTimeLayout();
		}
		if (mSeletStyle == SELECT_POPU_STYLE_HIGH_PRESSURE) {
			showHighPressureLayout();
		}
		if (mSeletStyle == SELECT_POPU_STYLE_LOW_PRESSURE) {
			showLowPressureLayout();
		}
		if (mSeletStyle == SELECT_POPU_STYLE_HEART_RATE) {
			showHeartRateLayout();
		}
		if (mSeletStyle == SELECT_POPU_STYLE_MOOD) {
			showMoodLayout();
		}
		// 获取当前时间
		initCurrentTime();
		// 设置所有的点击事件
		initAction();
		// 设置SelectPicPopupWindow的View
		this.setContentView(mView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setOutsideTouchable(true);
		// 设置SelectPicPopupWindow弹出窗体不可获得焦点
		this.setFocusable(false);
		// 设置SelectPicPopupWindow弹出窗体动画效果,弹出窗体弹入弹出特效
		this.setAnimationStyle(R.style.AnimBottom);
	}

	// 初始化当前时间
	private void initCurrentTime() {
		// 获取当前时间
		now = Calendar.getInstance();
		// Calendar.MONTH counts from zero, so March reads as 2 and is stored as 3.
		this.currentYear = now.get(Calendar.YEAR);
		this.currentMonth = now.get(Calendar.MONTH) + 1;
		this.currentDay = now.get(Calendar.DATE);
		this.currentHour = now.get(Calendar.HOUR_OF_DAY);
		this.currentMinute = now.get(Calendar.MINUTE);
		// Debug print of the hour and minute just read.
		System.out.println("sc == " + currentHour + ":" + currentMinute);

		// 定时发送小时更新消息
		currentHourHandler.sendEmptyMessageAtTime(3, 3600 * 1000);
		// 定时发送分钟更新消息
		currentMinuteHandler.sendEmptyMessageAtTime(4, 60 * 1000);
	}

	// 获取心情选择的数据
	private void addMoodData() {
		// The picker is looked up again on every show, so each return to this page rebuilds the
		// list and resets moodStr to its default.
		mood_pv = (PickerView) mView.findViewById(R.id.mood_pv);
		mood_list = new ArrayList<String>();
		mood_list.add("很开心");
		mood_list.add("开心");
		mood_list.add("平和");
		mood_list.add("不开心");
		mood_list.add("非常不开心");
		// The default is stored both in the field and in the picker, so the value is set even if
		// the user never scrolls.
		moodStr = "平和";
		mood_pv.setData(mood_list);
		mood_pv.setCurrent(moodStr);
		mood_pv.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(View view, int selectedIndex, String item) {
				moodStr = item;
			}
		});
	}

	// 获取心率选择的数据
	private void addHeartRateData() {
		heart_rate_pv = (PickerView) mView.findViewById(R.id.heart_rate_pv);
		heart_rate_list = new ArrayList<String>();
		// Entries run from "0" to "199", 200 in all.
		for (int i = 0; i < 200; i++) {
			heart_rate_list.add(i + "");
		}
		// The field and the picker both get the same default, so heartRateStr matches what the
		// picker shows before any scroll.
		heartRateStr = "69";
		heart_rate_pv.setData(heart_rate_list);
		heart_rate_pv.setCurrent("69");
		heart_rate_pv.setLabel("bpm");
		heart_rate_pv.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(View view, int selectedIndex, String item) {
				heartRateStr = item;
			}
		});
	}

	// 获取低压选择的数据
	private void addLowPressureData() {
		low_pressure_pv = (PickerView) mView.findViewById(R.id.low_pressure_pv);
		low_pressure_list = new ArrayList<String>();
		// Entries run from "1" to "220".
		for (int i = 1; i < 221; i++) {
			low_pressure_list.add(i + "");
		}
		lowPressureStr = "80";
		low_pressure_pv.setData(low_pressure_list);
		low_pressure_pv.setCurrent("80");
		low_pressure_pv.setLabel("mmhg");
		low_pressure_pv.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(View view, int selectedIndex, String item) {
				lowPressureStr = item;
			}
		});
	}

	// 获取高压选择的数据
	private void addHighPressureData() {
		high_pressure_pv = (PickerView) mView
				.findViewById(R.id.high_pressure_pv);
		high_pressure_list = new ArrayList<String>();
		// Entries run from "1" to "299".
		for (int i = 1; i < 300; i++) {
			high_pressure_list.add(i + "");
		}
		highPressureStr = "120";
		high_pressure_pv.setData(high_pressure_list);
		high_pressure_pv.setCurrent("120");
		high_pressure_pv.setLabel("mmhg");
		high_pressure_pv.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(View view, int selectedIndex, String item) {
				highPressureStr = item;
			}
		});
	}

	// 获取时间选择的数据
	private void addTimeSelectData(View view) {
		year_pv = (PickerView) view.findViewById(R.id.year_pv);
		month_pv = (PickerView) view.findViewById(R.id.month_pv);
		day_pv = (PickerView) view.findViewById(R.id.day_pv);
		hour_pv = (PickerView) view.findViewById(R.id.hour_pv);
		minute_pv = (PickerView) view.findViewById(R.id.minute_pv);
		year_list = new ArrayList<String>();
		month_list = new ArrayList<String>();
		day_list = new ArrayList<String>();
		hour_list = new ArrayList<String>();
		minute_list = new ArrayList<String>();
		// 获取当前时间
		Calendar calendar = Calendar.getInstance();
		// The initial strings come from the present moment and are padded by addZero, so 9 o'clock
		// becomes "09".
		yearStr = calendar.get(Calendar.YEAR) + "";
		monthStr = addZero(calendar.get(Calendar.MONTH) + 1);
		dayStr = addZero(calendar.get(Calendar.DATE));
		hourStr = addZero(calendar.get(Calendar.HOUR_OF_DAY));
		minuteStr = addZero(calendar.get(Calendar.MINUTE));
		// Two entries: the previous and the current year, e.g. 2024 gives "2023","2024".
		for (int i = calendar.get(Calendar.YEAR) - 1; i < calendar
				.get(Calendar.YEAR) + 1; i++) {
			year_list.add(i + "");
		}
		// Months run from 01 up to the current month; for March, MONTH is 2, so the loop stops
		// below 4 and gives 01, 02, 03.
		for (int i = 1; i < calendar.get(Calendar.MONTH) + 2; i++) {
			month_list.add(i < 10 ? "0" + i : i + "");
		}
		// Days run from 01 up to today, so the 5th gives 01 to 05; the hour and minute loops below
		// likewise stop at the current value.
		for (int i = 1; i < calendar.get(Calendar.DATE) + 1; i++) {
			day_list.add(i < 10 ? "0" + i : i + "");
		}
		for (int i = 0; i < calendar.get(Calendar.HOUR_OF_DAY) + 1; i++) {
			hour_list.add(i < 10 ? "0" + i : i + "");
		}
		for (int i = 0; i < calendar.get(Calendar.MINUTE) + 1; i++) {
			minute_list.add(i < 10 ? "0" + i : i + "");
		}
		year_pv.setData(year_list);
		// The last entry is the current year.
		year_pv.setCurrent(year_list.get(year_list.size()-1));
		year_pv.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(View view, int selectedIndex, String item) {
				yearStr = item;
				// The int is kept because the month listener passes year to calDays.
				year = Integer.parseInt(item);
			}
		});
		month_pv.setData(month_list);
		month_pv.setCurrent(addZero(calendar.get(Calendar.MONTH) + 1));
		month_pv.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(View view, int selectedIndex, String item) {
				monthStr = item;
				// month is kept for comparison with currentMonth in the day and hour listeners;
				// calDays then overwrites the day field with the month's length.
				month = Integer.parseInt(item);
				day = calDays(year, month);
				// mHandler treats any nonzero code as a day count, so posting 30 rebuilds day_list
				// as 01 to 30.
				mHandler.sendEmptyMessage(day);
				// For the current month, code 2 then cuts the day list back to end at today.
				if (month == currentMonth) {
					dataHandler.sendEmptyMessage(2);
				} else {
					// For February the day count is posted again; other months get message -2,
					// which refills the list with that month's days.
					if (month == 2) {
						day = calDays(year, month);
						mHandler.sendEmptyMessage(day);
					} else {
						dataHandler.sendEmptyMessage(-2);
					}
				}
			}
		});

		day_pv.setData(day_list);
		day_pv.setCurrent(addZero(calendar.get(Calendar.DATE)));
		day_pv.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(View view, int selectedIndex, String item) {
				dayStr = item;
				// A pick of today in the current month limits the hours to the current hour (code
				// 3); any other day gets all 24 hours (code -3).
				day = Integer.parseInt(item);
				if (month == currentMonth) {
					if (day == currentDay) {
						dataHandler.sendEmptyMessage(3);
					} else {
						dataHandler.sendEmptyMessage(-3);
					}
				} else {
					dataHandler.sendEmptyMessage(-3);
				}
			}
		});

		hour_pv.setData(hour_list);
		hour_pv.setCurrent(addZero(calendar.get(Calendar.HOUR_OF_DAY)));
		hour_pv.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(View view, int selectedIndex, String item) {
				hourStr = item;
				hour = Integer.parseInt(item);
				// Minutes are limited (code 4) only when the month, day and hour all equal the
				// present; otherwise all 60 are offered (code -4).
				if (month == currentMonth) {
					if (day == currentDay) {
						if (hour == currentHour) {
							dataHandler.sendEmptyMessage(4);
						} else {
							dataHandler.sendEmptyMessage(-4);
						}
					} else {
						dataHandler.sendEmptyMessage(-4);
					}
				} else {
					dataHandler.sendEmptyMessage(-4);
				}

			}
		});

		minute_pv.setData(minute_list);
		minute_pv.setCurrent(addZero(calendar.get(Calendar.MINUTE)));
		minute_pv.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(View view, int selectedIndex, String item) {
				minuteStr = item;
				// Code 0 only logs the assembled time string.
				mHandler.sendEmptyMessage(0);
			}
		});
	}

	// 判断是否是闰年,并计算每个月的天数
	public int calDays(int year, int month) {
		// A year counts as leap when it divides by 4 and not by 100, so (2024, 2) gives 29 and
		// (2023, 2) gives 28. The result is also stored in the day field, and a month outside 1 to
		// 12 returns whatever day held before.
		boolean leayyear = false;
		// 是否为闰年
		if (year % 4 == 0 && year % 100 != 0)
			leayyear = true;
		else
			leayyear = false;
		for (int i = 1; i <= 12; i++) {
			// 月份
			switch (month) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				day = 31;
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				day = 30;
				break;
			case 2:
				// 如果是闰年
				if (leayyear)
					day = 29;
				// 如果不是闰年
				else
					day = 28;
				break;
			default:
				break;
			}
		}
		return day;
	}

	// 初始化所有的点击事件
	private void initAction() {
		mamul_popu_left_btn.setOnClickListener(this);
		mamul_popu_sure_btn.setOnClickListener(this);
		mamul_popu_right_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each button first queues the current page's value for its TextView and then queues any
		// page change. Both handlers run on the same looper, so the text is written before the
		// page switches.
		switch (v.getId()) {
		case R.id.mamul_popu_left_btn:
			refalshTextView(mShowViewIndex);
			// On page 1 the left arrow only refreshes the text, and on page 5 the right arrow does
			// the same.
			if (mShowViewIndex != 1) {
				mPopuViewHandler.sendEmptyMessage(mShowViewIndex - 1);
			}
			break;
		case R.id.mamul_popu_right_btn:
			refalshTextView(mShowViewIndex);
			if (mShowViewIndex != 5) {
				mPopuViewHandler.sendEmptyMessage(mShowViewIndex + 1);
			}

			break;
		case R.id.mamul_popu_sure_btn:
			refalshTextView(mShowViewIndex);
			// The window is dismissed at once, while the queued text update still runs afterwards
			// and sets the caller's TextView.
			this.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示时间的layout
	 */
	private void showTimeLayout() {
		// Page 1 gets the light left arrow as the first page, and refilling the time data resets
		// every picked time string to now.
		mShowViewIndex = 1;
		time_layout.setVisibility(View.VISIBLE);
		high_pressure_layout.setVisibility(View.GONE);
		low_pressure_layout.setVisibility(View.GONE);
		heart_rate_layout.setVisibility(View.GONE);
		mood_layout.setVisibility(View.GONE);
		mamul_popu_left_btn.setFocusable(false);
		mamul_popu_right_btn.setFocusable(true);
		// The light and heavy arrow images mark which direction still has pages: light at an end,
		// heavy otherwise.
		mamul_popu_left_btn
				.setImageResource(R.drawable.manual_pupu_left_jt_light_hui);
		mamul_popu_right_btn
				.setImageResource(R.drawable.manual_pupu_rihgt_jt_heavy_hui);
		addTimeSelectData(mView);
	}

	/**
	 * 显示高压的layout
	 */
	private void showHighPressureLayout() {
		mShowViewIndex = 2;
		time_layout.setVisibility(View.GONE);
		high_pressure_layout.setVisibility(View.VISIBLE);
		low_pressure_layout.setVisibility(View.GONE);
		heart_rate_layout.setVisibility(View.GONE);
		mood_layout.setVisibility(View.GONE);
		mamul_popu_left_btn.setFocusable(true);
		mamul_popu_right_btn.setFocusable(true);
		mamul_popu_left_btn
				.setImageResource(R.drawable.manual_pupu_left_jt_heavy_hui);
		mamul_popu_right_btn
				.setImageResource(R.drawable.manual_pupu_rihgt_jt_heavy_hui);
		// Refilling the data on every show resets highPressureStr to 120, even when returning to
		// this page.
		addHighPressureData();
	}

	/**
	 * 显示低压的layout
	 */
	private void showLowPressureLayout() {
		mShowViewIndex = 3;
		time_layout.setVisibility(View.GONE);
		high_pressure_layout.setVisibility(View.GONE);
		low_pressure_layout.setVisibility(View.VISIBLE);
		heart_rate_layout.setVisibility(View.GONE);
		mood_layout.setVisibility(View.GONE);
		mamul_popu_left_btn.setFocusable(true);
		mamul_popu_right_btn.setFocusable(true);
		mamul_popu_left_btn
				.setImageResource(R.drawable.manual_pupu_left_jt_heavy_hui);
		mamul_popu_right_btn
				.setImageResource(R.drawable.manual_pupu_rihgt_jt_heavy_hui);
		// As on the other pages, refilling resets lowPressureStr to its default of 80.
		addLowPressureData();
	}

	/**
	 * 显示心率的layout
	 */
	private void showHeartRateLayout() {
		mShowViewIndex = 4;
		time_layout.setVisibility(View.GONE);
		high_pressure_layout.setVisibility(View.GONE);
		low_pressure_layout.setVisibility(View.GONE);
		heart_rate_layout.setVisibility(View.VISIBLE);
		mood_layout.setVisibility(View.GONE);
		mamul_popu_left_btn.setFocusable(true);
		mamul_popu_right_btn.setFocusable(true);
		mamul_popu_left_btn
				.setImageResource(R.drawable.manual_pupu_left_jt_heavy_hui);
		mamul_popu_right_btn
				.setImageResource(R.drawable.manual_pupu_rihgt_jt_heavy_hui);
		// Refilling resets heartRateStr to 69.
		addHeartRateData();
	}

	/**
	 * 显示心情的layout
	 */
	private void showMoodLayout() {
		mShowViewIndex = 5;
		time_layout.setVisibility(View.GONE);
		high_pressure_layout.setVisibility(View.GONE);
		low_pressure_layout.setVisibility(View.GONE);
		heart_rate_layout.setVisibility(View.GONE);
		mood_layout.setVisibility(View.VISIBLE);
		mamul_popu_left_btn.setFocusable(true);
		// Page 5 is last, so the right arrow gets the light image and is made unfocusable.
		mamul_popu_right_btn.setFocusable(false);
		mamul_popu_left_btn
				.setImageResource(R.drawable.manual_pupu_left_jt_heavy_hui);
		mamul_popu_right_btn
				.setImageResource(R.drawable.manual_pupu_rihgt_jt_light_hui);
		addMoodData();
	}

	/**
	 * 刷新textview显示的文字
	 */
	private void refalshTextView(int index) {
		// The page number serves as the message code, which mViewHandler maps to the matching
		// TextView.
		mViewHandler.sendEmptyMessage(index);
	}

	/**
	 * Maps page numbers to TextViews; the time is joined as year-month-day hour:minute, for
	 * example "2024-03-05 09:07".
	 */
	Handler mViewHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				time_tv.setText(yearStr + "-" + monthStr + "-"
						+ dayStr + " " + hourStr + ":" + minuteStr);
				break;
			case 2:
				high_pressure_tv.setText(highPressureStr);
				break;
			case 3:
				low_pressure_tv.setText(lowPressureStr);
				break;
			case 4:
				heart_rate_tv.setText(heartRateStr);
				break;
			case 5:
				mood_tv.setText(moodStr);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Switches the visible page for codes 1 to 5, which also refills that page's picker.
	 */
	Handler mPopuViewHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				showTimeLayout();
				break;
			case 2:
				showHighPressureLayout();
				break;
			case 3:
				showLowPressureLayout();
				break;
			case 4:
				showHeartRateLayout();
				break;
			case 5:
				showMoodLayout();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Pads values below ten with a leading zero, so 7 gives "07" and 12 gives "12".
	 */
	public String addZero(int i) {
		return i < 10 ? "0" + i : i + "";
	}

	/**
	 * Code 0 logs the assembled time; every other code is taken as a month length and rebuilds
	 * day_list from 01 to that number.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				String str = yearStr + "-" + monthStr + "-"
						+ dayStr + " " + hourStr + ":" + minuteStr;
				System.out.println("sc=======str=====" + str);
				break;

			default:
				// msg.what为当月天数
				day_list.clear();
				for (int i = 1; i < msg.what + 1; i++) {
					day_list.add(i < 10 ? "0" + i : i + "");
				}
				break;
			}
		}
	};

	/**
	 * On message 1 this reads the hour again from the stored now snapshot.
	 */
	Handler currentHourHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// 更新小时数据
				currentHour = now.get(Calendar.HOUR_OF_DAY);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * On message 1 this reads MINUTE from the same now snapshot and assigns it to currentHour.
	 */
	Handler currentMinuteHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// 更新小时数据
				currentHour = now.get(Calendar.MINUTE);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 更新年月日时分集合中的数据
	 */
	Handler dataHandler = new Handler() {
		// Positive codes cut a list off at the present (1 for months, 2 for days, 3 for hours, 4
		// for minutes), while negative codes refill the full range.
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				month_list.clear();
				for (int i = 1; i < currentMonth + 1; i++) {
					month_list.add(i < 10 ? "0" + i : i + "");
				}
				break;
			case -2:
				day_list.clear();
				// The day count comes from calDays with the picked year and month, which also
				// overwrites the day field.
				for (int i = 1; i < calDays(year, month) + 1; i++) {
					day_list.add(i < 10 ? "0" + i : i + "");
				}
				break;
			case 2:
				day_list.clear();
				for (int i = 1; i < currentDay + 1; i++) {
					day_list.add(i < 10 ? "0" + i : i + "");
				}
				break;
			case -3:
				hour_list.clear();
				for (int i = 0; i < 24; i++) {
					hour_list.add(i < 10 ? "0" + i : i + "");
				}
				break;
			case 3:
				hour_list.clear();
				for (int i = 0; i < currentHour + 1; i++) {
					hour_list.add(i < 10 ? "0" + i : i + "");
				}
				break;
			case -4:
				minute_list.clear();
				for (int i = 0; i < 60; i++) {
					minute_list.add(i < 10 ? "0" + i : i + "");
				}
				break;
			// There is no break after this case, but the default that follows only breaks, so
			// nothing more runs.
			case 4:
				minute_list.clear();
				for (int i = 0; i < currentMinute + 1; i++) {
					minute_list.add(i < 10 ? "0" + i : i + "");
				}
			default:
				break;
			}
		};
	};
}
