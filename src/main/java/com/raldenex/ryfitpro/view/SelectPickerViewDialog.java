/*
 * A popup for editing one profile field at a time (birthday, sex, height or weight), laid out as
 * four panels of which only one is shown, picked by the id of the button that opened it. The
 * constructor keeps the starting strings, inflates the layout, fills every picker and preselects
 * positions from those strings, falling back to defaults when they cannot be read. The year, month
 * and day wheels call back into onSelect, which updates newYear, newMonth and isRunYear and then
 * runs setDayView to rebuild the month and day lists. The OK button reports the visible panel's
 * value to the callback and dismisses. The left and right controls report the value and then step
 * to the previous or next panel in the order sex, birthday, height, weight.
 */
package com.raldenex.ryfitpro.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.raldenex.chronocloudprojectlibs.util.LogManager;
import com.raldenex.ryfitpro.R;

import java.util.Arrays;

/**
 * 选择生日、性别、身高、体重
 */
public class SelectPickerViewDialog extends PopupWindow implements View.OnTouchListener, MyPickerView.onSelectListener, View.OnClickListener {
    /**
     * Separator and spacer pickers around the real wheels; initAction gives them a touch listener
     * that swallows every event, so they never scroll.
     */
    private MyPickerView mMpv1;
    private MyPickerView mMpv2;
    private MyPickerView mMpvLeft;
    private MyPickerView mMpvRight;
    private MyPickerView mMpv11;
    private MyPickerView mMpv22;

    private Time time;//当前时间

    private int newYear;// 1900~今年
    private int newMonth;//01~12
    private int newDay;//1~29 31
    private String mBirthday;
    private boolean isRunYear;//是否是润年
    /**
     * Day count of the selected month, written only by setDayView when the day list is rebuilt.
     */
    private int dayNumber;//本月天数

    private ISelectPickerViewDialog mISelectPickerViewDialog;

    private MyPickerView mMpvYear;
    private MyPickerView mMpvMonth;
    private MyPickerView mMpvDay;
    private MyPickerView mMpvWeightStart;
    private MyPickerView mMpvWeightEnd;
    private MyPickerView mMpvWeightM;
    private MyPickerView mMpvHeight;
    private String mWeight;
    private String mHeight;
    private MyPickerView mMpvSex;
    private String mSex;
    /**
     * Id of the button whose panel is showing; setVisibility writes it and onClick reads it to
     * decide which value to report and which panel comes next.
     */
    private int mCurrent;

    /**
     * Only chains to PopupWindow; the public constructor goes through it and then does all the
     * setup.
     */
    private SelectPickerViewDialog(Context context) {
        super(context);
    }

    /**
     * @param context
     * @param clickOnid                现在点击的view的id
     * @param iSelectPickerViewDialog
     * @param birthday   生日 1993-08-08
     * @param sex        性别
     * @param height      身高 168
     * @param weight 体重 48.1
     */
    public SelectPickerViewDialog(Context context, int clickOnid, ISelectPickerViewDialog iSelectPickerViewDialog, String birthday, String sex, String height, String weight) {
        this(context);
        mBirthday = birthday;
        mSex = sex;
        mHeight = height;
        LogManager.i("mHeight --->" + mHeight);
        mWeight = weight;
        mISelectPickerViewDialog = iSelectPickerViewDialog;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_picker_view, null);
        // The order matters: the birthday views must be found before their data and positions are
        // set, and initAction runs after initWeight because it attaches listeners to the weight
        // panel's decorative pickers.
        initBirthdayView(contentView);
        initBirthdayData();
        initBirthdayDate(context);
        initSex(contentView);
        initHeight(contentView);
        initWeight(contentView);
        initAction(context, contentView);
        // Besides showing the panel, this stores clickOnid in mCurrent, which onClick depends on.
        setVisibility(clickOnid, contentView);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // The white background comes from a color resource, read as its string form and parsed.
        ColorDrawable dw = new ColorDrawable(Color.parseColor(context.getResources().getString(R.color.color_ffffff)));
        setBackgroundDrawable(dw);
    }

    private void initWeight(View contentView) {
        mMpvWeightStart = (MyPickerView) contentView.findViewById(R.id.mpv_weight_start);
        mMpvWeightEnd = (MyPickerView) contentView.findViewById(R.id.mpv_weight_end);
        mMpvWeightM = (MyPickerView) contentView.findViewById(R.id.mpv_m);
        mMpv11 = (MyPickerView) contentView.findViewById(R.id.mpv_11);
        mMpv22 = (MyPickerView) contentView.findViewById(R.id.mpv_22);
        // Integer part of the weight, "30" to "200" without padding, 171 entries.
        mMpvWeightStart.setData(Arrays.asList(getWeightStart(200, 30)));
        int current = 0;

            try {
                // Takes the text before the dot, so "48.1" gives "48", which sits at index 18. A
                // weight with no dot makes substring throw, and so does a null weight, so both
                // fall to the "60" default at index 30; an integer part outside 30 to 200 finds no
                // match and gives -1.
                current = Arrays.asList(getWeightStart(200, 30)).indexOf(mWeight.substring(0, mWeight.indexOf(".")));
            } catch (Exception e) {
                current = Arrays.asList(getWeightStart(200, 30)).indexOf("60");
            }
        mMpvWeightStart.setCurrent(current);

        String[] decimals = {"0", "1", "2", "3", "4", "5", "6", "7",
                "8", "9"};
        mMpvWeightEnd.setData(Arrays.asList(decimals));
        int currentDecimal = 0;
            // The decimal digit is whatever follows the dot, such as "1" from "48.1". A missing
            // dot or a null weight throws, and currentDecimal stays 0. Two or more decimals find no
            // match and give -1.
            try {
                currentDecimal = Arrays.asList(decimals).indexOf(mWeight.substring(mWeight.indexOf(".") + 1, mWeight.length()));
            } catch (Exception e) {

            }
        mMpvWeightEnd.setCurrent(currentDecimal);
        // Marks the middle weight picker as a circle; it takes no data here.
        mMpvWeightM.setCircle(true);
        mMpv22.setMiddelLbel("kg");

    }

    private void initAction(Context context, View contentView) {
        contentView.findViewById(R.id.select_right).setOnClickListener(this);
        contentView.findViewById(R.id.select_rl_left).setOnClickListener(this);
        contentView.findViewById(R.id.tv_ok).setOnClickListener(this);
        mMpv1.setOnTouchListener(this);
        mMpv2.setOnTouchListener(this);
        mMpv11.setOnTouchListener(this);
        mMpv22.setOnTouchListener(this);
        mMpvLeft.setOnTouchListener(this);
        mMpvRight.setOnTouchListener(this);
        mMpvWeightM.setOnTouchListener(this);
    }

    private void initHeight(View contentView) {
        mMpvHeight = (MyPickerView) contentView.findViewById(R.id.mpv_height);
        // Heights "100" to "220", 121 entries, so "168" is at index 68 and the default "170" at
        // index 70.
        mMpvHeight.setData(Arrays.asList(getHeightStr(220, 100)));
        int whereIsHeight = 0;
        try {
            LogManager.i("mHeight2 --->" + mHeight);
            // A null height does not throw here, because indexOf(null) just returns -1, so the
            // check below is what catches it along with any value outside 100 to 220.
            whereIsHeight = Arrays.asList(getHeightStr(220, 100)).indexOf(mHeight);
        } catch (Exception e) {
            whereIsHeight = Arrays.asList(getHeightStr(220, 100)).indexOf("170");
        }
        if (whereIsHeight == -1) {
            whereIsHeight = Arrays.asList(getHeightStr(220, 100)).indexOf("170");
        }
        LogManager.i("h --->" + whereIsHeight);
        mMpvHeight.setLabel("cm");
        mMpvHeight.setCurrent(whereIsHeight);
    }

    private void initSex(View contentView) {
        mMpvSex = (MyPickerView) contentView.findViewById(R.id.mpv_sex);
        String[] sexs = {contentView.getContext().getString(R.string.sex_nv), contentView.getContext().getString(R.string.sex_nan)};
        mMpvSex.setData(Arrays.asList(sexs));
        // Index 0 is the sex_nv string, and any other value, null included, selects index 1.
        mMpvSex.setCurrent(contentView.getContext().getString(R.string.sex_nv).equals(mSex) ? 0 : 1);
    }

    private void initBirthdayData() {
        // The single-entry pickers only show fixed text: a dash between the date wheels and blanks
        // at the sides.
        String[] dash = new String[]{"-"};
        mMpv1.setData(Arrays.asList(dash));
        mMpv2.setData(Arrays.asList(dash));

        mMpvLeft.setData(Arrays.asList(new String[]{" "}));
        mMpvRight.setData(Arrays.asList(new String[]{" "}));
    }

    private void initBirthdayView(View contentView) {
        mMpv1 = (MyPickerView) contentView.findViewById(R.id.mpv_1);
        mMpv2 = (MyPickerView) contentView.findViewById(R.id.mpv_2);
        mMpvLeft = (MyPickerView) contentView.findViewById(R.id.mpv_left);
        mMpvRight = (MyPickerView) contentView.findViewById(R.id.mpv_right);

        mMpvYear = (MyPickerView) contentView.findViewById(R.id.mpv_year);
        mMpvMonth = (MyPickerView) contentView.findViewById(R.id.mpv_month);
        mMpvDay = (MyPickerView) contentView.findViewById(R.id.mpv_day);
    }

    private void setVisibility(int clickOnid, View contentView) {
        mCurrent = clickOnid;
        // Exactly one panel is visible for the four known button ids; any other id hides all four.
        contentView.findViewById(R.id.ll_weight).setVisibility(clickOnid == R.id.bt_weight ? View.VISIBLE : View.GONE);
        contentView.findViewById(R.id.ll_birthday).setVisibility(clickOnid == R.id.bt_birthday ? View.VISIBLE : View.GONE);
        contentView.findViewById(R.id.ll_height).setVisibility(clickOnid == R.id.bt_height ? View.VISIBLE : View.GONE);
        contentView.findViewById(R.id.ll_sex).setVisibility(clickOnid == R.id.bt_sex ? View.VISIBLE : View.GONE);
    }

    /**
     * 根据min - max 的数生产对应的String数组
     *
     * @param max
     * @param min
     * @return
     */
    private String[] getHeightStr(int max, int min) {
        // Plain numbers, one per value from min to max inclusive, so getHeightStr(220, 100) has
        // 121 entries.
        int size = max - min + 1;
        String[] str = new String[size];
        for (int i = 0; i < str.length; i++) {
            str[i] = Integer.toString(min + i);
        }
        return str;
    }

    private String[] getStrArr(int max, int min) {
        int size = max - min + 1;
        String[] str = new String[size];
        for (int i = 0; i < str.length; i++) {
            // Pads to two digits, so months and days read "01" to "12" and "01" to "31";
            // four-digit years are unchanged, which is why the year lookup below can match the
            // plain year + "".
            str[i] = String.format("%02d", min + i);
        }
        return str;
    }

    // 装饰用的选择器不响应触摸
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on the decorative pickers it is attached to.
        return true;
    }

    private void initBirthdayDate(Context context) {
        time = new Time();
        time.setToNow();
        // Year wheel runs from 1900 through the current year; the month list here is replaced by
        // setDayView once the birthday is known.
        mMpvYear.setData(Arrays.asList(getStrArr(time.year, 1900)));
        mMpvMonth.setData(Arrays.asList(getStrArr(12, 1)));
        Time birthdayTime = new Time();
        try {
            // Expects a "1993-08-08" style date; a null or malformed string throws and the fixed
            // default date is used.
            birthdayTime.parse3339(mBirthday);
        } catch (Exception e) {
            LogManager.i("birthday格式有误---->");
            e.printStackTrace();
            birthdayTime.parse3339("1990-06-15");
        }
        newYear = birthdayTime.year;
        // Time counts months from 0, so newMonth is 1-based while the month wheel position is
        // birthdayTime.month directly.
        newMonth = birthdayTime.month + 1;
        newDay = birthdayTime.monthDay;
        // Runs before the current positions are set, so for the current year the month and day
        // lists are already cut to today when the birthday is selected. February of a leap
        // birthday year starts with 29 days.
        isRunYear = ((newYear % 4 == 0) && (newYear % 100 != 0)) || (newYear % 400 == 0);
        setDayView(context);
        // The year's index in the list is its offset from 1900, e.g. 1993 is at 93.
        mMpvYear.setCurrent(Arrays.asList(getStrArr(time.year, 1900)).indexOf(birthdayTime.year + ""));
        mMpvMonth.setCurrent(birthdayTime.month);
        mMpvDay.setCurrent(birthdayTime.monthDay - 1);
        // Attached after the starting positions are set; from here on onSelect keeps newYear,
        // newMonth and newDay in step with the wheels.
        mMpvDay.setOnSelectListener(this);
        mMpvMonth.setOnSelectListener(this);
        mMpvYear.setOnSelectListener(this);

    }

    private String[] getWeightStart(int max, int min) {
        int size = max - min + 1;
        String[] str = new String[size];
        // Same output as getHeightStr: plain unpadded numbers from min to max.
        for (int i = 0; i < str.length; i++) {
            str[i] = Integer.toString(min + i);
            if (str[i].length() < 3)
                str[i] = str[i];
        }
        return str;
    }

    private void setDayView(Context context) {
        // In the current year the lists stop at today: months end at the current month, and days
        // first end at today's date.
        if (time.year == newYear) {
            mMpvMonth.setData(Arrays.asList(getStrArr(time.month + 1, 1)));
            mMpvDay.setData(Arrays.asList(getStrArr(time.monthDay, 1)));
            // A month later than now is pulled back to the current month, e.g. in March a May
            // selection moves to position 2.
            if (newMonth > time.month + 1) {
                mMpvMonth.setCurrent(time.month);
            }
            // Only the current month keeps the shortened day list; a day after today moves back to
            // today.
            if (newMonth == (time.month + 1)) {
                if (newDay > time.monthDay) {
                    mMpvDay.setCurrent(time.monthDay - 1);
                }
            } else {
                // Any earlier month of the current year gets its full length, 28 or 29 for
                // February depending on isRunYear.
                if (newMonth == 2) {
                    if (isRunYear) {
                        dayNumber = 29;
                    } else {
                        dayNumber = 28;
                    }
                } else if (newMonth == 1 || newMonth == 3 || newMonth == 5 || newMonth == 7 || newMonth == 8 || newMonth == 10 || newMonth == 12) {
                    dayNumber = 31;
                } else {
                    dayNumber = 30;
                }
                mMpvDay.setData(Arrays.asList(getStrArr(dayNumber, 1)));
                // Compares the selected day's 1-based text with the last 0-based position: on a
                // switch to a 28-day February, "31" gives 31 > 27 and the wheel moves to position
                // 27, "28".
                if (Integer.parseInt(mMpvDay.getCurrent(), 10) > dayNumber - 1) {
                    mMpvDay.setCurrent(dayNumber - 1);
                }
            }
        } else {
            // Past years always show all twelve months, and the day list follows the selected
            // month's length.
            mMpvMonth.setData(Arrays.asList(getStrArr(12, 1)));
            if (newMonth == 2) {
                if (isRunYear) {
                    dayNumber = 29;
                } else {
                    dayNumber = 28;
                }
            } else if (newMonth == 1 || newMonth == 3 || newMonth == 5 || newMonth == 7 || newMonth == 8 || newMonth == 10 || newMonth == 12) {
                dayNumber = 31;
            } else {
                dayNumber = 30;
            }
            mMpvDay.setData(Arrays.asList(getStrArr(dayNumber, 1)));
            // Here the 0-based position is compared: "31" is position 30, and on a switch to a
            // 30-day month 30 > 29 clamps it to position 29, "30".
            if (mMpvDay.getPosition() > dayNumber - 1) {
                mMpvDay.setCurrent(dayNumber - 1);
            }
        }
    }

    @Override
    public void onSelect(View v, int position, String text) {
        switch (v.getId()) {
            case R.id.mpv_year:
                // Leap year rule: divisible by 4 but not by 100, or divisible by 400, so 2000
                // counts and 1900 does not.
                int newValue = Integer.parseInt(text, 10);
                if (((newValue % 4 == 0) && (newValue % 100 != 0)) || (newValue % 400 == 0)) {
                    isRunYear = true;
                } else {
                    isRunYear = false;
                }
                newYear = newValue;
                LogManager.i("newYear=" + newYear);
                setDayView(v.getContext());
                break;
            case R.id.mpv_month:
                // Positions are 0-based, so position 7 is month 8.
                newMonth = position + 1;
                LogManager.i("newMonth=" + newMonth);
                setDayView(v.getContext());
                break;
            case R.id.mpv_day:
                // Only stored; the day count does not depend on the day itself.
                newDay = position + 1;
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // OK reports the value of the visible panel and then always dismisses, even for an
                // unknown id.
                switch (mCurrent) {
                    case R.id.bt_sex:
                        if (mISelectPickerViewDialog != null) {
                            mISelectPickerViewDialog.onSex(mMpvSex.getCurrent());
                        }
                        break;
                    case R.id.bt_birthday:
                        // Rebuilds the date from the wheels' texts: month "08" becomes Time month
                        // 7, and the "%Y-%m-%d" format gives back e.g. "1993-08-08".
                        Time birthday = new Time();
                        birthday.year = Integer.parseInt(mMpvYear.getCurrent());
                        birthday.month = Integer.parseInt(mMpvMonth.getCurrent()) - 1;
                        birthday.monthDay = Integer.parseInt(mMpvDay.getCurrent());
                        if (mISelectPickerViewDialog != null) {
                            mISelectPickerViewDialog.onBirthDay(birthday.format("%Y-%m-%d"));
                        }
                        break;
                    case R.id.bt_height:
                        if (mISelectPickerViewDialog != null) {
                            mISelectPickerViewDialog.onHeight(mMpvHeight.getCurrent());
                        }
                        break;
                    case R.id.bt_weight:
                        if (mISelectPickerViewDialog != null) {
                            // Joins the two wheels' texts, e.g. "48" and "1" become "48.1".
                            mISelectPickerViewDialog.onWeight(mMpvWeightStart.getCurrent() + "." + mMpvWeightEnd.getCurrent());
                        }
                        break;
                    default:
                        break;
                }
                dismiss();
                break;
            case R.id.select_right:
                // Right reports the value and moves on to the next panel without dismissing; on
                // weight, the last panel, it only reports.
                switch (mCurrent) {
                    case R.id.bt_sex:
                        if (mISelectPickerViewDialog != null) {
                            mISelectPickerViewDialog.onSex(mMpvSex.getCurrent());
                        }
                        setVisibility(R.id.bt_birthday, getContentView());
                        break;
                    case R.id.bt_birthday:
                        Time birthday = new Time();
                        birthday.year = Integer.parseInt(mMpvYear.getCurrent());
                        birthday.month = Integer.parseInt(mMpvMonth.getCurrent()) - 1;
                        birthday.monthDay = Integer.parseInt(mMpvDay.getCurrent());
                        if (mISelectPickerViewDialog != null) {
                            mISelectPickerViewDialog.onBirthDay(birthday.format("%Y-%m-%d"));
                        }
                        setVisibility(R.id.bt_height, getContentView());
                        break;
                    case R.id.bt_height:
                        if (mISelectPickerViewDialog != null) {
                            mISelectPickerViewDialog.onHeight(mMpvHeight.getCurrent());
                        }
                        setVisibility(R.id.bt_weight, getContentView());
                        break;
                    case R.id.bt_weight:
                        if (mISelectPickerViewDialog != null) {
                            mISelectPickerViewDialog.onWeight(mMpvWeightStart.getCurrent() + "." + mMpvWeightEnd.getCurrent());
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.select_rl_left:
                // Left reports the value and goes back one panel; on sex, the first panel, it only
                // reports.
                switch (mCurrent) {
                    case R.id.bt_sex:
                        if (mISelectPickerViewDialog != null) {
                            mISelectPickerViewDialog.onSex(mMpvSex.getCurrent());
                        }
                        break;
                    case R.id.bt_birthday:
                        Time birthday = new Time();
                        birthday.year = Integer.parseInt(mMpvYear.getCurrent());
                        birthday.month = Integer.parseInt(mMpvMonth.getCurrent()) - 1;
                        birthday.monthDay = Integer.parseInt(mMpvDay.getCurrent());
                        if (mISelectPickerViewDialog != null) {
                            mISelectPickerViewDialog.onBirthDay(birthday.format("%Y-%m-%d"));
                        }
                        setVisibility(R.id.bt_sex, getContentView());
                        break;
                    case R.id.bt_height:
                        if (mISelectPickerViewDialog != null) {
                            mISelectPickerViewDialog.onHeight(mMpvHeight.getCurrent());
                        }
                        setVisibility(R.id.bt_birthday, getContentView());
                        break;
                    case R.id.bt_weight:
                        if (mISelectPickerViewDialog != null) {
                            mISelectPickerViewDialog.onWeight(mMpvWeightStart.getCurrent() + "." + mMpvWeightEnd.getCurrent());
                        }
                        setVisibility(R.id.bt_height, getContentView());
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Receives each picked value as a string, and with the left and right controls it may be
     * called once for every panel the user passes through.
     */
    public interface ISelectPickerViewDialog {
        /**
         * @param sex 性别
         */
        public void onSex(String sex);

        /**
         * @param birthday 1993-08-08
         */
        public void onBirthDay(String birthday);

        /**
         * @param height 180
         */
        public void onHeight(String height);

        /**
         * @param weigth 48.2
         */
        public void onWeight(String weigth);
    }
}
