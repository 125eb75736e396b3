/*
 * Lets the user pick a birthday with three scrolling pickers and send it to the server. initData
 * fetches the login data and hands its birthday string to initDate, which fills the year list from
 * 1900 to the current year and positions all three pickers. Each year or month selection reaches
 * onSelect, which updates newYear, newMonth and isRunYear and calls setDayView to rebuild the
 * month and day lists. setDayView limits the lists to the current month and day when the current
 * year is picked, and otherwise sizes the day list by month length and leap year. The ok button
 * only copies the picked date into tv_birthday, and the server update runs when the back arrow is
 * tapped, sending whatever text tv_birthday holds.
 */
package com.raldenex.ryfitpro.activity.info;

import android.content.Context;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.http.INetworkResult;
import com.raldenex.chronocloudprojectlibs.util.LogManager;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.chronocloudprojectlibs.http.NetworkRequests;
import com.raldenex.ryfitpro.dto.logindata.LoginDataRsp;
import com.raldenex.ryfitpro.dto.updatememInfo.UpdateMemInfoReq;
import com.raldenex.ryfitpro.dto.updatememInfo.UpdateMemInfoRsp;
import com.raldenex.ryfitpro.util.LoginDataInfoSingle;
import com.raldenex.ryfitpro.util.ToastUtil;
import com.raldenex.ryfitpro.view.MyPickerView;

import java.util.Arrays;
import java.util.List;

/**
 * 生日界面类
 * 属于个人信息中类
 */
public class BirthdayActivity extends BaseActivity implements View.OnClickListener, MyPickerView.onSelectListener, View.OnTouchListener {

    /**
     * Year, month and day pickers whose current strings setCurrentText parses back into numbers.
     */
    private MyPickerView mMpvYear;
    private MyPickerView mMpvMonth;
    private MyPickerView mMpvDay;
    /**
     * Separator pickers that each hold one fixed entry; onTouch consumes their touches so they
     * cannot be scrolled.
     */
    private MyPickerView mMpv1, mMpv2, mMpvLeft, mMpvRight;
    /**
     * The selected date as numbers, with the month 1-based (1 to 12), unlike Time.month, which is
     * 0-based.
     */
    private int newYear, newMonth, newDay;
    /**
     * Leap-year flag for newYear, read by setDayView when February is selected.
     */
    private boolean isRunYear;
    /**
     * Length of newMonth as computed by setDayView.
     */
    private int dayNumber;
    /**
     * Moment captured once in initDate; its year, month and day cap the lists in setDayView.
     */
    private Time time;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_birthday);
        mMpv1 = (MyPickerView) findViewById(R.id.mpv_1);
        mMpv2 = (MyPickerView) findViewById(R.id.mpv_2);
        mMpvLeft = (MyPickerView) findViewById(R.id.mpv_left);
        mMpvRight = (MyPickerView) findViewById(R.id.mpv_right);
        mMpvYear = (MyPickerView) findViewById(R.id.mpv_year);
        mMpvMonth = (MyPickerView) findViewById(R.id.mpv_month);
        mMpvDay = (MyPickerView) findViewById(R.id.mpv_day);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.info_birthday);
        mMpv1.setData(Arrays.asList(new String[]{"-"}));
        mMpv2.setData(Arrays.asList(new String[]{"-"}));
        mMpvLeft.setData(Arrays.asList(new String[]{" "}));
        mMpvRight.setData(Arrays.asList(new String[]{""}));
        // The birthday text and the pickers are filled only inside this callback, so the date
        // pickers hold no dates until the login data arrives.
        LoginDataInfoSingle.getInstance().getLoginDataRsp(mContext, new LoginDataInfoSingle.ILoginDataInfoSingle() {
            @Override
            public void backInfo(LoginDataRsp loginDataRsp) {
                ((TextView) findViewById(R.id.tv_birthday)).setText(loginDataRsp.getBirthday());
                initDate(loginDataRsp.getBirthday());
            }
        });
    }

    @Override
    protected void initAction() {
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.rl_left).setOnClickListener(this);
        findViewById(R.id.tv_birthday).setOnClickListener(this);
        mMpv1.setOnTouchListener(this);
        mMpv2.setOnTouchListener(this);
        mMpvLeft.setOnTouchListener(this);
        mMpvRight.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                //取消按钮
                findViewById(R.id.ll_birthday).setVisibility(View.GONE);
                findViewById(R.id.rl_birthday).setVisibility(View.GONE);
                break;
            // Only the displayed text changes here; nothing is sent to the server until the back
            // arrow is tapped.
            case R.id.tv_ok:
                //确定按钮
                setCurrentText();
                findViewById(R.id.ll_birthday).setVisibility(View.GONE);
                findViewById(R.id.rl_birthday).setVisibility(View.GONE);
                break;
            case R.id.tv_birthday:
                //生日选择
                findViewById(R.id.ll_birthday).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_birthday).setVisibility(View.VISIBLE);
                break;
            // Sends whatever tv_birthday shows, which is the loaded birthday if ok was never
            // pressed.
            case R.id.rl_left:
                //左上角箭头
                updateMemInfo(((TextView) findViewById(R.id.tv_birthday)).getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * 更新用户数据(修改生日)
     */
    private void updateMemInfo(String birthday) {
        UpdateMemInfoReq req = new UpdateMemInfoReq();
        req.setBirthday(birthday);
        // The session id is read from shared preferences under "session_id", with an empty string
        // when none is stored.
        req.setSessionId(SharePreferencesUtil.getString(mContext, "session_id", ""));

        NetworkRequests<UpdateMemInfoReq, UpdateMemInfoRsp> requests = new NetworkRequests<>(mContext,
                "https://api.example:8089/app/user/updateMemInfo.htm", req, new UpdateMemInfoRsp(), new INetworkResult<UpdateMemInfoRsp>() {
            @Override
            public void success(UpdateMemInfoRsp result, List<UpdateMemInfoRsp> resultList) {
                // On success the new birthday is written into the login data held by
                // LoginDataInfoSingle, and the screen closes with result code 10005.
                LoginDataInfoSingle.getInstance().getLoginDataRsp().setBirthday(birthday);
                setResult(10005);
                finishActivity(ActivityAnimation.PUSH_RIGHT);
            }

            @Override
            public void error(String errorMsg) {
                // A failure also closes the screen, but with result code 10001, and then shows the
                // server's message.
                setResult(10001);
                finishActivity(ActivityAnimation.PUSH_RIGHT);
                ToastUtil.show(mContext, errorMsg);
            }
        });
        requests.start(true);
    }

    /**
     * 初始化时间数据
     */
    private void initDate(String birthday) {
        time = new Time();
        time.setToNow();
        mMpvYear.setData(Arrays.asList(getStrArr(time.year,1900)));
        mMpvMonth.setData(Arrays.asList(getStrArr(12,1)));
        Time birthdayTime = new Time();
        // If parsing throws for any reason, the fixed default date below is used instead.
        try {
            birthdayTime.parse3339(birthday);
        } catch (Exception e) {
            LogManager.i("birthday格式有误---->");
            e.printStackTrace();
            // 生日formate有错误时使用默认出生年月日
            birthdayTime.parse3339("1990-06-15");
        }
        newYear = birthdayTime.year;
        // Time.month is 0-based, so the default "1990-06-15" parses to month 5 and newMonth
        // becomes 6.
        newMonth = birthdayTime.month + 1;
        newDay = birthdayTime.monthDay;
        // Leap year rule: divisible by 4 but not by 100, or divisible by 400; 1900 is divisible by
        // 4 and 100 but not 400, so it is not a leap year.
        isRunYear = newYear % 4 == 0 && newYear % 100 != 0 || newYear % 400 == 0;
        // The lists are rebuilt for the birthday's year and month before the pickers are
        // positioned, so the positions index into correctly sized lists.
        setDayView(this);
        // indexOf yields -1 when the birthday year lies outside 1900 to the current year.
        mMpvYear.setCurrent(Arrays.asList(getStrArr(time.year,1900)).indexOf(birthdayTime.year + ""));
        // The month list starts at "01", so the 0-based Time.month is already the right index, and
        // the day index is monthDay minus 1.
        mMpvMonth.setCurrent(birthdayTime.month);
        mMpvDay.setCurrent(birthdayTime.monthDay - 1);
        //设置监听
        mMpvDay.setOnSelectListener(this);
        mMpvMonth.setOnSelectListener(this);
        mMpvYear.setOnSelectListener(this);
    }

    /**
     * 生成从min到max的两位数字字符串数组
     */
    private String[] getStrArr(int max, int min) {
        // The array holds max - min + 1 entries, each zero-padded to at least two digits;
        // getStrArr(3, 1) gives "01", "02", "03", while four-digit years stay as they are.
        String[] arr = new String[max - min + 1];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = String.format("%02d", min + i);
        }
        return arr;
    }

    /**
     * 设置天数柱view
     */
    private void setDayView(Context context) {
        // When the selected year is the current year, months run only up to the current month and
        // the day list first stops at today.
        if (time.year == newYear) {
            mMpvMonth.setData(Arrays.asList(getStrArr(time.month + 1, 1)));
            mMpvDay.setData(Arrays.asList(getStrArr(time.monthDay,1)));
            // A month after the current one is moved back to the current month.
            if (newMonth > time.month + 1) {
                mMpvMonth.setCurrent(time.month);
            }
            // In the current month the day list stays capped at today and a later day is pulled
            // back to today; any other month gets its full length below.
            if (newMonth == time.month + 1) {
                if (newDay > time.monthDay) {
                    mMpvDay.setCurrent(time.monthDay - 1);
                }
            } else {
                if (newMonth == 2) {
                    if (isRunYear) dayNumber = 29;
                    else dayNumber = 28;
                } else if (newMonth == 1 || newMonth == 3 || newMonth == 5 || newMonth == 7 || newMonth == 8
                        || newMonth == 10 || newMonth == 12) {
                    dayNumber = 31;
                } else {
                    dayNumber = 30;
                }
                mMpvDay.setData(Arrays.asList(getStrArr(dayNumber,1)));
                // Compares the day value itself with dayNumber - 1, so a day equal to or past the
                // month length moves to the last index.
                if (Integer.parseInt(mMpvDay.getCurrent(),10) > dayNumber - 1) {
                    mMpvDay.setCurrent(dayNumber - 1);
                }
            }
        } else {
            mMpvMonth.setData(Arrays.asList(getStrArr(12,1)));
            if (newMonth == 2) {
                if (isRunYear) dayNumber = 29;
                else dayNumber = 28;
            } else if (newMonth == 1 || newMonth == 3 || newMonth == 5 || newMonth == 7 || newMonth == 8
                    || newMonth == 10 || newMonth == 12) {
                dayNumber = 31;
            } else {
                dayNumber = 30;
            }
            mMpvDay.setData(Arrays.asList(getStrArr(dayNumber,1)));
            // Position is 0-based: with day 31 shown at position 30, switching to a 30-day month
            // gives dayNumber 30 and moves the picker to index 29.
            if (mMpvDay.getPosition() > dayNumber - 1) {
                mMpvDay.setCurrent(dayNumber - 1);
            }
        }
    }

    /**
     * 设置当前text
     */
    private void setCurrentText() {
        // A local Time that shadows the field; month "06" becomes 5 here and is printed back as
        // "06", so 1990, 06, 15 yields "1990-06-15".
        Time time = new Time();
        time.year = Integer.parseInt(mMpvYear.getCurrent(),10);
        time.month = Integer.parseInt(mMpvMonth.getCurrent(),10) - 1;
        time.monthDay = Integer.parseInt(mMpvDay.getCurrent(),10);
        ((TextView) findViewById(R.id.tv_birthday)).setText(time.format("%Y-%m-%d"));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on the separator pickers this listener is attached
        // to.
        return true;
    }

    @Override
    public void onSelect(View v, int position, String text) {
        switch (v.getId()) {
            case R.id.mpv_year:
                int selectedYear = Integer.parseInt(text,10);
                // Same leap-year rule as initDate, applied to the newly picked year.
                if (selectedYear % 4 == 0 && selectedYear % 100 != 0 || selectedYear % 400 == 0) {
                    isRunYear = true;
                } else {
                    isRunYear = false;
                }
                newYear = selectedYear;
                LogManager.i("newYear=" + newYear);
                setDayView(v.getContext());
                break;
            case R.id.mpv_month:
                // The month list always starts at "01", even when cut at the current month, so
                // position + 1 is the month number.
                newMonth = position + 1;
                LogManager.i("newMonth=" + newMonth);
                setDayView(v.getContext());
                break;
            case R.id.mpv_day:
                newDay = position + 1;
                break;
        }
    }

}
