/*
 * Shows a bottom popup where a user enters a body-fat record on three pages: a date and time, a
 * weight and a body-fat percentage, each set with PickerView wheels. The caller builds it with a
 * starting page style and must call initTextView before any click, because each click posts the
 * current page's picks to mViewHandler, which writes them into those outside TextViews. The arrow
 * buttons move mShowViewIndex between 1 and 3 through mPopuViewHandler, and each show method
 * rebuilds that page's lists and listeners. The date and time listeners cut or refill the day,
 * hour and minute lists in place so that later picks cannot go past the moment the popup was
 * built.
 */
package com.raldenex.ryfitpro.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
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

public class MunualInputBodyfatBottomPopu extends PopupWindow implements View.OnClickListener {

	private Activity mContext;
	private LayoutInflater inflater;
	private View mView;

	private LinearLayout time_layout, weight_layout, bodyfat_layout;
	private TextView time_tv, weight_tv, bodyfat_tv;
	private ImageView mamul_popu_left_btn, mamul_popu_right_btn;
	private Button mamul_popu_sure_btn;

	/**
	 * Starting page passed to the constructor; it is compared with the SELECT_POPU_STYLE constants
	 * only in initPopu.
	 */
	private int mSeletStyle;
	/**
	 * Page on screen: 1 time, 2 weight, 3 body fat. The same numbers serve as message codes for
	 * mViewHandler and mPopuViewHandler, so they must match the style constants below.
	 */
	private int mShowViewIndex = 1;

	public final static int SELECT_POPU_STYLE_TIME = 0x01;
	public final static int SELECT_POPU_STYLE_WEIGHT = 0x02;
	public final static int SELECT_POPU_STYLE_BODYFAT = 0x03;

	/**
	 * Clock snapshot taken in initCurrentTime. The date and time listeners compare picks with
	 * these values, not with a fresh clock reading.
	 */
	private int currentYear, currentMonth, currentDay ,currentHour, currentMinute;
	
	private boolean isCurrent = false; 

	private PickerView year_pv, month_pv, day_pv, hour_pv, minute_pv;
	PickerView s_pv;
	private List<String> year_list, month_list, day_list, hour_list, minute_list;
	private List<String> s_list;
	PickerView weight_left_pv, weight_right_pv;
	private List<String> weight_left_list, weight_right_list;
	PickerView bodyfat_left_pv, bodyfat_right_pv;
	private List<String> bodyfat_left_list, bodyfat_right_list;
	
	/**
	 * Separator wheels that each hold a single fixed string, so the "-", ":" and "." line up with
	 * the picker rows.
	 */
	private PickerView year_tv_pv, month_tv_pv,hour_tv_pv;
	private PickerView weight_tv_pv;
	private PickerView bodyfat_tv_pv;

	/**
	 * Last picked values as ints. They stay 0 until a wheel fires onSelect, so month ==
	 * currentMonth is false until the month wheel is moved. calDays also overwrites day.
	 */
	private int year, month, day, hour;
	/**
	 * Text parts of the picked date and time. addTimeSelectData sets them to now, and the wheel
	 * listeners then replace them.
	 */
	private String yearStr, monthStr, dayStr, hourStr, minuteStr;

	/**
	 * Weight and body fat are kept as a whole part and one tenth digit, joined with "." only when
	 * shown.
	 */
	private String weightLeftStr;
	private String weightRightStr;
	private String bodyfatLeftStr;
	private String bodyfatRightStr;

	/**
	 * The message code is the page index. Case 1 writes the format yyyy-MM-dd HH:mm. For weight,
	 * "60" and "5" give "60.5". Because it runs later on the looper, the text changes after the
	 * click handler returns.
	 */
	Handler mViewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				time_tv.setText(yearStr + "-" + monthStr + "-" + dayStr + " "
						+ hourStr + ":" + minuteStr);
				break;
			case 2:
				weight_tv.setText(weightLeftStr + "." + weightRightStr);
				break;
			case 3:
				bodyfat_tv.setText(bodyfatLeftStr + "." + bodyfatRightStr);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Switches the page by index. Both handlers post to the same looper, so the text refresh that
	 * onClick queues first runs before the page switch.
	 */
	Handler mPopuViewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showTimeLayout();
				break;
			case 2:
				showWeightLayout();
				break;
			case 3:
				showBodyfatLayout();
				break;
			default:
				break;
			}
		}
	};
	
	Handler currentHourHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				currentHour = now.get(Calendar.HOUR_OF_DAY);
				break;
			default:
				break;
			}
		}
	};
	
	Handler currentMinuteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				currentHour = now.get(Calendar.MINUTE);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Positive codes cut a list down to the current date or time, so the end is never later than
	 * now. For example, currentMonth 5 gives 01..05. Negative codes restore the full range: the
	 * picked month's days, hours 00..23, minutes 00..59. Each list is cleared and refilled in
	 * place, not replaced.
	 */
	Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				month_list.clear();
				for (int q = 1; q < currentMonth + 1; q++) {
					month_list.add(q < 10 ? "0" + q : "" + q);
				}
				break;
			case 2:
				day_list.clear();
				for (int q = 1; q < currentDay + 1; q++) {
					day_list.add(q < 10 ? "0" + q : "" + q);
				}
				break;
			case 3:
				hour_list.clear();
				for (int q = 0; q < currentHour + 1; q++) {
					hour_list.add(q < 10 ? "0" + q : "" + q);
				}
				break;
			case 4:
				minute_list.clear();
				for (int q = 0; q < currentMinute+1; q++) {
					minute_list.add(q < 10 ? "0" + q : "" + q);
				}
				break;
			case -2:
				day_list.clear();
				for (int q = 1; q < calDays(year, month) + 1; q++) {
					day_list.add(q < 10 ? "0" + q : "" + q);
				}
				break;
			case -3:
				hour_list.clear();
				for (int q = 0; q < 24; q++) {
					hour_list.add(q < 10 ? "0" + q : "" + q);
				}
				break;
			case -4:
				minute_list.clear();
				for (int q = 0; q < 60; q++) {
					minute_list.add(q < 10 ? "0" + q : "" + q);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The message code is the number of days itself, so 28 fills day_list with 01..28. Only the
	 * month listener's February branch sends here.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			day_list.clear();
			for (int q = 1; q < msg.what + 1; q++) {
				day_list.add(q < 10 ? "0" + q : "" + q);
			}
		};
	};

	/**
	 * The Handler fields are created before this body runs, and each binds to the calling thread's
	 * Looper. Build the popup on the UI thread. All layout work happens inside initPopu.
	 */
	public MunualInputBodyfatBottomPopu(Activity context, int selet_style) {
		this.mContext = context;
		this.mSeletStyle = selet_style;
		initPopu();
	}
	
	/**
	 * These views are the targets mViewHandler writes to. They stay null until this is called, so
	 * call it before the user can click.
	 */
	public void initTextView(TextView time_tv, TextView weight_tv, TextView bodyfat_tv){
		this.time_tv = time_tv;
		this.weight_tv = weight_tv;
		this.bodyfat_tv = bodyfat_tv;
	}

	/**
	 * The page is shown before initCurrentTime runs, so the time page's first lists come from its
	 * own Calendar in addTimeSelectData, not from the current* fields. The PopupWindow settings
	 * come last, once mView is fully wired.
	 */
	private void initPopu() {
		inflater = (LayoutInflater) mContext
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.bodyfat_manual_popu, null);

		time_layout = (LinearLayout) mView
				.findViewById(R.id.manual_time_layout);
		weight_layout = (LinearLayout) mView
				.findViewById(R.id.manual_weight_layout);
		bodyfat_layout = (LinearLayout) mView
				.findViewById(R.id.manual_bodyfat_layout);

		mamul_popu_left_btn = (ImageView) mView
				.findViewById(R.id.mamul_popu_left_btn);
		mamul_popu_right_btn = (ImageView) mView
				.findViewById(R.id.mamul_popu_right_btn);
		mamul_popu_sure_btn = (Button) mView
				.findViewById(R.id.mamul_popu_sure_btn);
		
		year_tv_pv = (PickerView) mView.findViewById(R.id.year_tv);
		month_tv_pv = (PickerView) mView.findViewById(R.id.month_tv);
		hour_tv_pv = (PickerView) mView.findViewById(R.id.hour_tv);
		weight_tv_pv = (PickerView) mView.findViewById(R.id.weight_tv);
		bodyfat_tv_pv = (PickerView) mView.findViewById(R.id.bodyfat_tv);
		// Each separator wheel gets a one-element list, so it shows a single fixed symbol.
		year_tv_pv.setData(Arrays.asList("-"));
		month_tv_pv.setData(Arrays.asList("-"));
		hour_tv_pv.setData(Arrays.asList(":"));
		weight_tv_pv.setData(Arrays.asList("."));
		bodyfat_tv_pv.setData(Arrays.asList("."));
		// At most one branch matches. Any other style value shows no page and leaves
		// mShowViewIndex at 1.
		if (mSeletStyle == SELECT_POPU_STYLE_TIME)
			showTimeLayout();
		if (mSeletStyle == SELECT_POPU_STYLE_WEIGHT)
			showWeightLayout();
		if (mSeletStyle == SELECT_POPU_STYLE_BODYFAT)
			showBodyfatLayout();
		
		initCurrentTime();
		
		initAction();

		this.setContentView(mView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setOutsideTouchable(true);
		this.setFocusable(false);
		this.setAnimationStyle(R.style.AnimBottom);
	}
	
	private Calendar now;
	 
	/**
	 * Calendar.MONTH is zero-based, hence the +1. now stays in a field so the Handler fields can
	 * read it later.
	 */
	private void initCurrentTime() {
		now = Calendar.getInstance();
		currentYear = now.get(Calendar.YEAR);
		currentMonth = now.get(Calendar.MONTH)+1;
		currentDay = now.get(Calendar.DATE);
		currentHour = now.get(Calendar.HOUR_OF_DAY);
		currentMinute = now.get(Calendar.MINUTE);
		
		System.out.println("sc == "+currentHour + ":" + currentMinute);
		
		currentHourHandler.sendEmptyMessageAtTime(3, 60*60*1000);
		currentMinuteHandler.sendEmptyMessageAtTime(4, 60*1000);
	}

	/**
	 * Page 1 is the first page, so the left arrow gets the light image and loses focus. Each call
	 * rebuilds the lists, so coming back to this page resets yearStr through minuteStr to the
	 * present time.
	 */
	private void showTimeLayout() {
		mShowViewIndex = 1;
		time_layout.setVisibility(View.VISIBLE);
		weight_layout.setVisibility(View.GONE);
		bodyfat_layout.setVisibility(View.GONE);
		
		mamul_popu_left_btn.setFocusable(false);
		mamul_popu_right_btn.setFocusable(true);

		mamul_popu_left_btn
				.setImageResource(R.drawable.manual_pupu_left_jt_light_hui);
		mamul_popu_right_btn
				.setImageResource(R.drawable.manual_pupu_rihgt_jt_heavy_hui);
		
		addTimeSelectData(mView);
	}

	/**
	 * The middle page, so both arrows are active. Rebuilding the page resets the weight to 60.5.
	 */
	private void showWeightLayout() {
		mShowViewIndex = 2;
		time_layout.setVisibility(View.GONE);
		weight_layout.setVisibility(View.VISIBLE);
		bodyfat_layout.setVisibility(View.GONE);
		
		mamul_popu_left_btn.setFocusable(true);
		mamul_popu_right_btn.setFocusable(true);

		mamul_popu_left_btn
				.setImageResource(R.drawable.manual_pupu_left_jt_heavy_hui);
		mamul_popu_right_btn
				.setImageResource(R.drawable.manual_pupu_rihgt_jt_heavy_hui);
		
		addWeightSelectData(mView);
	}

	/**
	 * The last page, so the right arrow is dimmed and loses focus. Rebuilding the page resets the
	 * body fat to 20.5.
	 */
	private void showBodyfatLayout() {
		mShowViewIndex = 3;
		time_layout.setVisibility(View.GONE);
		weight_layout.setVisibility(View.GONE);
		bodyfat_layout.setVisibility(View.VISIBLE);
		
		mamul_popu_left_btn.setFocusable(true);
		mamul_popu_right_btn.setFocusable(false);

		mamul_popu_left_btn
				.setImageResource(R.drawable.manual_pupu_left_jt_heavy_hui);
		mamul_popu_right_btn
				.setImageResource(R.drawable.manual_pupu_rihgt_jt_light_hui);
		
		addBodyfatSelectData(mView);
	}
	
	private void initAction() {
		mamul_popu_left_btn.setOnClickListener(this);
		mamul_popu_sure_btn.setOnClickListener(this);
		mamul_popu_right_btn.setOnClickListener(this);
	}

	/**
	 * Every branch first queues a display update for the page being left. Left on page 1 and right
	 * on page 3 only refresh the text. The confirm button refreshes the text, then dismisses.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mamul_popu_left_btn:
			refalshTextView(mShowViewIndex);
			if (mShowViewIndex != 1) {
				mPopuViewHandler.sendEmptyMessage(mShowViewIndex - 1);
			}
			break;
		case R.id.mamul_popu_right_btn:
			refalshTextView(mShowViewIndex);
			if (mShowViewIndex != 3) {
				mPopuViewHandler.sendEmptyMessage(mShowViewIndex + 1);
			}
			break;
		case R.id.mamul_popu_sure_btn:
			refalshTextView(mShowViewIndex);
			dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds fresh lists on each call, then sets each wheel to the present moment. The seconds
	 * wheel s_pv gets 00..59 and no listener, so its pick is never stored.
	 */
	private void addTimeSelectData(View conentView) {
		year_pv = (PickerView)conentView.findViewById(R.id.year_pv);
		month_pv = (PickerView)conentView.findViewById(R.id.month_pv);
		day_pv = (PickerView)conentView.findViewById(R.id.day_pv);
		hour_pv = (PickerView)conentView.findViewById(R.id.hour_pv);
		minute_pv = (PickerView)conentView.findViewById(R.id.minute_pv);
		s_pv = (PickerView)conentView.findViewById(R.id.s_pv);
		
		year_list = new ArrayList<String>();
		month_list = new ArrayList<String>();
		day_list = new ArrayList<String>();
		hour_list = new ArrayList<String>();
		minute_list = new ArrayList<String>();
		s_list = new ArrayList<String>();
		
		Calendar mCalendar = Calendar.getInstance();
		yearStr = mCalendar.get(Calendar.YEAR) + "";
		monthStr = addZero(mCalendar.get(Calendar.MONTH) + 1);
		dayStr = addZero(mCalendar.get(Calendar.DATE));
		hourStr = addZero(mCalendar.get(Calendar.HOUR_OF_DAY));
		minuteStr = addZero(mCalendar.get(Calendar.MINUTE));

		System.out.println(monthStr+"-"+dayStr);
		
		// Two years only, the previous one and the current one. The last entry, the current year,
		// is selected below.
		for (int i =  mCalendar.get(Calendar.YEAR)-1; i < mCalendar.get(Calendar.YEAR) + 1; i++) {
			year_list.add(i+"");
		}

		// Calendar.MONTH is zero-based, so the +2 bound gives 01 up to the current month. A
		// zero-based 4 loops i from 1 to 5.
		for (int i = 1; i < mCalendar.get(Calendar.MONTH) + 2; i++) {
			month_list.add(i < 10 ? "0" + i : "" + i);
		}

		for (int i = 1; i < mCalendar.get(Calendar.DATE) + 1; i++) {
			day_list.add(i < 10 ? "0" + i : "" + i);
		}

		for (int i = 0; i < mCalendar.get(Calendar.HOUR_OF_DAY) + 1; i++) {
			hour_list.add(i < 10 ? "0" + i : "" + i);
		}

		for (int i = 0; i < mCalendar.get(Calendar.MINUTE) + 1; i++) {
			minute_list.add(i < 10 ? "0" + i : "" + i);
		}

		for (int i = 0; i < 60; i++) {
			s_list.add(i < 10 ? "0" + i : "" + i);
		}

		s_pv.setData(s_list);
		year_pv.setData(year_list);
		year_pv.setCurrent(year_list.get(year_list.size()-1));

		year_pv.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(View v, int position, String text) {
				yearStr = text;
				// The int year feeds calDays for the February branch and for the -2 refill in
				// dataHandler.
				year = Integer.parseInt(text);
			}
		});

		month_pv.setData(month_list);
		month_pv.setCurrent(addZero(mCalendar.get(Calendar.MONTH) + 1));
		month_pv.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(View v, int position, String text) {
				monthStr = text;
				month = Integer.parseInt(text);
				// The current month limits days to today through dataHandler code 2. February
				// sends calDays' 28 or 29 to mHandler. Any other month refills its full length
				// through code -2.
				if (month == currentMonth) {
					dataHandler.sendEmptyMessage(2);
				} else if (month == 2) {
					day = calDays(year, month);
					mHandler.sendEmptyMessage(day);
				}else{
					dataHandler.sendEmptyMessage(-2);
				}
			}
		});

		day_pv.setData(day_list);
		day_pv.setCurrent(addZero(mCalendar.get(Calendar.DATE)));
		day_pv.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(View v, int position, String text) {
				dayStr = text;
				day = Integer.parseInt(text);
				// The hour list is cut to the current hour only when both month and day match
				// today. Otherwise code -3 restores 00..23. The year is not compared.
				if (month == currentMonth) {
					if (day == currentDay) {
						dataHandler.sendEmptyMessage(3);
					}else{
						dataHandler.sendEmptyMessage(-3);
					}
				}else{
					dataHandler.sendEmptyMessage(-3);
				}
			}
		});

		hour_pv.setData(hour_list);
		hour_pv.setCurrent(addZero(mCalendar.get(Calendar.HOUR_OF_DAY)));
		hour_pv.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(View v, int position, String text) {
				hourStr = text;
				hour = Integer.parseInt(text);
				// Same pattern one level down. Minutes are limited only when month, day and hour
				// all match the snapshot, and any other case restores 00..59.
				if (month == currentMonth) {
					if (day == currentDay) {
						if (hour == currentHour) {
							dataHandler.sendEmptyMessage(4);
						}else{
							dataHandler.sendEmptyMessage(-4);
						}
					}else{
						dataHandler.sendEmptyMessage(-4);
					}
				}else{
					dataHandler.sendEmptyMessage(-4);
				}
			}
		});

		minute_pv.setData(minute_list);
		minute_pv.setCurrent(addZero(mCalendar.get(Calendar.MINUTE)));
		minute_pv.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(View v, int position, String text) {
				// The minute is only stored as text. No list depends on it.
				minuteStr = text;
			}
		});
	}
	
	// Stores the result in the day field as well; an unknown month returns its previous value.
	public int calDays(int y, int m) {
		boolean leap;
		// A year divisible by 4 but not by 100 counts as leap, so calDays(2024, 2) returns 29 and
		// calDays(2023, 2) returns 28.
		leap = y % 4 == 0 && y % 100 != 0;

		for (int i = 1; i <= 12; i++) {
			switch (m) {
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
				if (leap) {
					day = 29;
					break;
				} else {
					day = 28;
					break;
				}
			}
		}
		return day;
	}
	
	/**
	 * Whole kilograms run from 30 to 200 and tenths from 0 to 9, with a default of 60.5. The lists
	 * and listeners are recreated on every visit to the page.
	 */
	private void addWeightSelectData(View conentView) {
		weight_left_pv = (PickerView)conentView.findViewById(R.id.weight_left_pv);
		weight_right_pv = (PickerView)conentView.findViewById(R.id.weight_right_pv);
		
		weight_left_list = new ArrayList<String>();
		weight_right_list = new ArrayList<String>();
		
		// The bound 201 is exclusive, so 200 is the last whole value offered.
		for (int i = 30; i < 201; i++) {
			weight_left_list.add(i+"");
		}
		
		for (int i = 0; i < 10; i++) {
			weight_right_list.add(i+"");
		}
		
		weightLeftStr = "60";
		weightRightStr = "5";
		weight_left_pv.setData(weight_left_list);
		weight_left_pv.setCurrent(weightLeftStr);
		weight_left_pv.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(View v, int position, String text) {
				weightLeftStr = text;
			}
		});

		weight_right_pv.setData(weight_right_list);
		weight_right_pv.setCurrent(weightRightStr);
		weight_right_pv.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(View v, int position, String text) {
				weightRightStr = text;
			}
		});
	}
	
	/**
	 * Whole percent runs from 0 to 50 and tenths from 0 to 9, with a default of 20.5. The page is
	 * rebuilt on each visit, like the weight page.
	 */
	private void addBodyfatSelectData(View conentView) {
		bodyfat_left_pv = (PickerView)conentView.findViewById(R.id.bodyfat_left_pv);
		bodyfat_right_pv = (PickerView)conentView.findViewById(R.id.bodyfat_right_pv);
		
		bodyfat_left_list = new ArrayList<String>();
		bodyfat_right_list = new ArrayList<String>();
		
		for (int i = 0; i < 51; i++) {
			bodyfat_left_list.add(i+"");
		}
		
		for (int i = 0; i < 10; i++) {
			bodyfat_right_list.add(i+"");
		}
		
		bodyfatLeftStr = "20";
		bodyfatRightStr = "5";
		bodyfat_left_pv.setData(bodyfat_left_list);
		bodyfat_left_pv.setCurrent(bodyfatLeftStr);
		bodyfat_left_pv.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(View v, int position, String text) {
				bodyfatLeftStr = text;
			}
		});

		bodyfat_right_pv.setData(bodyfat_right_list);
		bodyfat_right_pv.setCurrent(bodyfatRightStr);
		bodyfat_right_pv.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(View v, int position, String text) {
				bodyfatRightStr = text;
			}
		});
	}

	/**
	 * Posts the page index as the message code. An index outside 1..3 falls to mViewHandler's
	 * default branch and changes nothing.
	 */
	private void refalshTextView(int index) {
		mViewHandler.sendEmptyMessage(index);
	}
	
	/**
	 * Pads to two digits for values below 10, so 7 gives "07" and 12 gives "12". The result must
	 * match the wheel entries exactly for setCurrent to find them.
	 */
	public String addZero(int i) {
		return i < 10 ? "0" + i : "" + i;
	}
}
