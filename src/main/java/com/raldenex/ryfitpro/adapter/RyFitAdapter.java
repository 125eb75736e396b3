/*
 * Binds health measurement records to rows of a swipe-to-delete list, where each row shows either
 * a blood pressure panel or a weight and body fat panel. getView inflates a row once, wraps it in
 * a SwipeMenuLayout with a delete menu, and on reuse closes the menu and rebinds it. The first
 * non-null history field of the record picks the panel: booldPressure fills and grades the
 * pressure panel, and the two weight overloads fill the weight panel. The weight overloads then
 * fetch the logged-in user's profile through LoginDataInfoSingle callbacks, which grade BMI and
 * body fat through getIndex4 and changeTextAndColor. Dates and times are cut from the record's
 * check time text by getTimeFormat.
 */
package com.raldenex.ryfitpro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.util.LogManager;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.dto.logindata.LoginDataRsp;
import com.raldenex.ryfitpro.dto.rsp.QueryHealthDataRsp;
import com.raldenex.ryfitpro.util.LoginDataInfoSingle;
import com.raldenex.ryfitpro.util.StringUtils;
import com.raldenex.swipemenulistview.SwipeMenuLayout;
import com.raldenex.swipemenulistview.SwipeMenuListView;
import com.raldenex.swipemenulistview.SwipeMenuView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class RyFitAdapter extends BaseAdapter implements SwipeMenuListView.OnMenuItemClickListener {
    /**
     * Held by reference, so the adapter reads whatever the caller's list holds at each getCount or
     * getView call.
     */
    private List<QueryHealthDataRsp.DataListEntity> mListData;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Given to each row's delete menu only when that row is first built, so rows built earlier
     * keep the listener they were created with.
     */
    private SwipeMenuView.OnSwipeItemClickListener onSwipeItemClickListener;

    public RyFitAdapter(Context mContext, List<QueryHealthDataRsp.DataListEntity> mListData, SwipeMenuView.OnSwipeItemClickListener mOnSwipeItemClickListener) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mListData = mListData;
        this.onSwipeItemClickListener = mOnSwipeItemClickListener;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever records before it are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler mViewHodler;
        SwipeMenuLayout swipeMenuLayout;
        // A fresh row is built only when there is no view to reuse; reused views are the
        // SwipeMenuLayout this method returned before, not the inflated item layout.
        if (convertView == null) {
            mViewHodler = new ViewHodler();
            convertView = mInflater.inflate(R.layout.item_ryfit_data, null);
            mViewHodler.iv_box_header = (ImageView) convertView.findViewById(R.id.iv_box_header);
            mViewHodler.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
            mViewHodler.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            mViewHodler.iv_line = (ImageView) convertView.findViewById(R.id.iv_line);
            mViewHodler.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            mViewHodler.tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);
            mViewHodler.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            //血压仪
            mViewHodler.ll_ryfit_bp = (LinearLayout) convertView.findViewById(R.id.ll_ryfit_bp);
            mViewHodler.ll_ryfit = (LinearLayout) convertView.findViewById(R.id.ll_ryfit);
            mViewHodler.tv_high_pressure = (TextView) convertView.findViewById(R.id.tv_high_pressure);
            mViewHodler.tv_low_pressure = (TextView) convertView.findViewById(R.id.tv_low_pressure);
            mViewHodler.tv_judge = (TextView) convertView.findViewById(R.id.tv_judge);
            mViewHodler.tv_heart_rate = (TextView) convertView.findViewById(R.id.tv_heart_rate);
            mViewHodler.iv_pressure_input_type = (ImageView) convertView.findViewById(R.id.iv_pressure_input_type);
            //体脂秤
            mViewHodler.tv_weight = (TextView) convertView.findViewById(R.id.tv_weight);
            mViewHodler.tv_judge_weight = (TextView) convertView.findViewById(R.id.tv_judge_weight);
            mViewHodler.tv_fat = (TextView) convertView.findViewById(R.id.tv_fat);
            mViewHodler.tv_judge_fat = (TextView) convertView.findViewById(R.id.tv_judge_fat);
            mViewHodler.iv_weight_input_type = (ImageView) convertView.findViewById(R.id.iv_weight_input_type);
            // The holder builds the delete menu and keeps a reference to its delete TextView.
            SwipeMenuView swipeMenuView = mViewHodler.CreateMenuView(mInflater);
            swipeMenuView.setOnSwipeItemClickListener(onSwipeItemClickListener);
            // This cast means the adapter works only inside a SwipeMenuListView; any other parent
            // throws ClassCastException here.
            SwipeMenuListView swipeMemuListView=(SwipeMenuListView)parent;
            // The row handed back to the list is this wrapper around convertView and the menu, so
            // the holder is tagged on both the wrapper and the inner view.
            swipeMenuLayout = new SwipeMenuLayout(convertView,
                    swipeMenuView,swipeMemuListView.getCloseInterpolator(),
                    swipeMemuListView.getOpenInterpolator());
            swipeMenuLayout.setPosition(position);
            swipeMenuLayout.setTag(mViewHodler);
            convertView.setTag(mViewHodler);
        } else {
            // Closing the menu stops a row swiped open for one record from appearing open when it
            // is reused for another. The new position is stored so the menu reports the right row.
            swipeMenuLayout = (SwipeMenuLayout) convertView;
            swipeMenuLayout.closeMenu();
            swipeMenuLayout.setPosition(position);
            // convertView is the wrapper here, and its tag is the holder set when the row was
            // built.
            mViewHodler = (ViewHodler) convertView.getTag();
        }
        // The first row hides the connector line image, and every later row shows it.
        if (position == 0) {
            mViewHodler.iv_line.setVisibility(View.INVISIBLE);
        } else {
            mViewHodler.iv_line.setVisibility(View.VISIBLE);
        }
        // Rows alternate: even positions get the gray background and ks_background1, odd positions
        // white and ks_background2.
        if (position % 2 == 0) {
            mViewHodler.ll_bg.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f8));
            mViewHodler.iv_box_header.setImageResource(R.drawable.ks_background1);
        } else {
            mViewHodler.ll_bg.setBackgroundColor(Color.WHITE);
            mViewHodler.iv_box_header.setImageResource(R.drawable.ks_background2);
        }
        // Fields are tested in order and the first non-null one wins. HisBS records use the same
        // weight panel through the second overload. Blood glucose and thermometer records only
        // write a log line and set no row content.
        QueryHealthDataRsp.DataListEntity dataListEntity = mListData.get(position);
        if(dataListEntity.getHisWH()!=null){//体脂仪
            weight(mViewHodler,position, dataListEntity.getHisWH(), dataListEntity.getCheckTime());
        }else if(dataListEntity.getHisBP()!=null){//血压计
            booldPressure(mViewHodler,position, dataListEntity.getHisBP(), dataListEntity.getCheckTime());
        }else if(dataListEntity.getHisBS()!=null){
            weight(mViewHodler,position,dataListEntity.getHisBS(),dataListEntity.getCheckTime());
        }else if(dataListEntity.getHisBG()!=null){
            LogManager.d("血糖");
        }else if(dataListEntity.getHisTP()!=null){
            LogManager.d("体温计");
        }

        return swipeMenuLayout;
    }
    /**
     * Shows the pressure panel and hides the weight panel. Each reading is parsed as a double and
     * truncated toward zero, so "128.7" shows as 128. The same truncated systolic and diastolic
     * values are passed to judgeBloodPressure.
     */
    private void booldPressure(ViewHodler viewHodler,int postion,QueryHealthDataRsp.DataListEntity.HisBPEntity hisBPEntity,String time){
        viewHodler.ll_ryfit.setVisibility(View.GONE);
        viewHodler.ll_ryfit_bp.setVisibility(View.VISIBLE);
        viewHodler.iv_icon.setImageResource(R.drawable.ks_xueyai);
        viewHodler.tv_device_name.setText(R.string.text_blood_pressure);
        viewHodler.tv_date.setText(getTimeFormat(0,time));
        viewHodler.tv_time.setText(getTimeFormat(1,time));
        viewHodler.tv_high_pressure.setText(String.valueOf((int)Double.parseDouble(hisBPEntity.getSbp())));
        viewHodler.tv_low_pressure.setText(String.valueOf((int) Double.parseDouble(hisBPEntity.getDbp())));
        viewHodler.tv_heart_rate.setText(String.valueOf((int) Double.parseDouble(hisBPEntity.getHr())));
        // Only a source of "0" selects the ks_help icon; any other value, or null, selects the
        // pressure device icon.
        if(hisBPEntity.getDfrom()!=null&&hisBPEntity.getDfrom().equals("0")){
            viewHodler.iv_pressure_input_type.setImageResource(R.drawable.ks_help);
        }else{
            viewHodler.iv_pressure_input_type.setImageResource(R.drawable.ks_xueyaryzen);
        }
        //判断血压
        judgeBloodPressure((int)Double.parseDouble(hisBPEntity.getSbp()), (int) Double.parseDouble(hisBPEntity.getDbp()),viewHodler);
    }
    /**
     * Shows the weight panel for a HisWH record. Weight text is shown as received, and a null fat
     * value is both shown and graded as "0". The two grading calls set their labels from inside
     * LoginDataInfoSingle callbacks.
     */
    private void weight(ViewHodler viewHodler,int postion,QueryHealthDataRsp.DataListEntity.HisWHEntity hisWHEntity,String time){
        viewHodler.ll_ryfit.setVisibility(View.VISIBLE);
        viewHodler.ll_ryfit_bp.setVisibility(View.GONE);
        viewHodler.iv_icon.setImageResource(R.drawable.ks_tizhifenxiyi);
        viewHodler.tv_device_name.setText(R.string.text_physical_analysis);
        viewHodler.tv_date.setText(getTimeFormat(0, time));
        viewHodler.tv_time.setText(getTimeFormat(1, time));
        viewHodler.tv_weight.setText(hisWHEntity.getWeight());
        viewHodler.tv_fat.setText(hisWHEntity.getFat()==null?"0":hisWHEntity.getFat());
        if(hisWHEntity.getDfrom()!=null&&hisWHEntity.getDfrom().equals("0")){
            viewHodler.iv_weight_input_type.setImageResource(R.drawable.ks_help);
        }else{
            viewHodler.iv_weight_input_type.setImageResource(R.drawable.ks_weighti);
        }
        //脂肪判断
        fatJudge(viewHodler, hisWHEntity.getFat() == null ? "0" : hisWHEntity.getFat());
        //体重判断
        weightJudge(viewHodler, hisWHEntity.getWeight());
    }
    /**
     * Same as the HisWH overload, field for field, but reads a HisBS record.
     */
    private void weight(ViewHodler viewHodler,int postion,QueryHealthDataRsp.DataListEntity.HisBSEntity hisBSEntity,String time){
        viewHodler.ll_ryfit.setVisibility(View.VISIBLE);
        viewHodler.ll_ryfit_bp.setVisibility(View.GONE);
        viewHodler.iv_icon.setImageResource(R.drawable.ks_tizhifenxiyi);
        viewHodler.tv_device_name.setText(R.string.text_physical_analysis);
        viewHodler.tv_date.setText(getTimeFormat(0, time));
        viewHodler.tv_time.setText(getTimeFormat(1, time));
        viewHodler.tv_weight.setText(hisBSEntity.getWeight());
        viewHodler.tv_fat.setText(hisBSEntity.getFat()==null?"0":hisBSEntity.getFat());
        if(hisBSEntity.getDfrom()!=null&&hisBSEntity.getDfrom().equals("0")){
            viewHodler.iv_weight_input_type.setImageResource(R.drawable.ks_help);
        }else{
            viewHodler.iv_weight_input_type.setImageResource(R.drawable.ks_weighti);
        }
        //脂肪判断
        fatJudge(viewHodler, hisBSEntity.getFat() == null ? "0" : hisBSEntity.getFat());
        //体重判断
        weightJudge(viewHodler, hisBSEntity.getWeight());
    }
    /**
     * 体重判断（按BMI）
     * @param weight 体重
     */
    private void weightJudge(final ViewHodler viewHodler,final String weight) {
        // BMI uses the record's weight and the profile height in centimetres. A null weight is
        // treated as "0", which gives a BMI of 0.0 and so level 1. For example, a BMI of "22.9"
        // falls in [18.5, 24.0) and gets level 2, the standard label.
        LoginDataInfoSingle.getInstance().getLoginDataRsp(mContext, new LoginDataInfoSingle.ILoginDataInfoSingle() {
            @Override
            public void backInfo(LoginDataRsp loginDataRsp) {
                int index = getIndex4(getBMI(weight == null ? "0" : weight , loginDataRsp.getHeight()), 18.5, 24.0, 28.0);
                changeTextAndColor(viewHodler.tv_judge_weight, index);
            }
        });
    }

    private void fatJudge(final ViewHodler viewHodler,final String fat) {
        LoginDataInfoSingle.getInstance().getLoginDataRsp(mContext, new LoginDataInfoSingle.ILoginDataInfoSingle() {
            @Override
            public void backInfo(LoginDataRsp loginDataRsp) {
                int index = 0;
                // Age comes from the profile birthday and is turned into text, and then parsed
                // back to a double for the comparisons below.
                String age = String.valueOf(StringUtils.getAgeByBirthday(StringUtils.StrToDate(loginDataRsp.getBirthday())));
                // 阈值按性别和年龄（30岁）区分
                if ("0".equals(loginDataRsp.getSex())) {
                    if (Double.valueOf(age) > 30) {
                        index = getIndex4(fat, 20, 28.0, 30.0);
                    } else {
                        index = getIndex4(fat, 17.0, 25.0, 30.0);
                    }
                } else {
                    if (Double.valueOf(age) > 30) {
                        index = getIndex4(fat, 17, 24.0, 25.0);
                    } else {
                        index = getIndex4(fat, 14.0, 21.0, 25.0);
                    }
                }
                changeTextAndColor(viewHodler.tv_judge_fat, index);
            }
        });
    }

    /**
     * Maps the levels 1 to 4 from getIndex4 to a label and a background. Any other index leaves
     * the view unchanged.
     */
    private void changeTextAndColor(TextView textView,int index){
        switch (index){
            case 1:
                textView.setText(R.string.text_slim);
                textView.setBackgroundResource(R.drawable.bg_weight_judge1);
                break;
            case 2:
                textView.setText(R.string.text_standard);
                textView.setBackgroundResource(R.drawable.bg_weight_judge2);
                break;
            case 3:
                textView.setText(R.string.text_few_extra_pounds);
                textView.setBackgroundResource(R.drawable.bg_weight_judge3);
                break;
            case 4:
                textView.setText(R.string.text_obesity);
                textView.setBackgroundResource(R.drawable.bg_weight_judge4);
                break;
        }


    }

    /**
     * 按三个阈值将数值分为四级（1~4）
     *
     * @param str 数值
     * @param min 第一阈值
     * @param mid 第二阈值
     * @param max 第三阈值
     * @return 等级
     */
    private int getIndex4(String str, double min, double mid, double max) {
        // A string that is not a number throws NumberFormatException here. A NaN value fails every
        // comparison below and so keeps the starting level 1.
        double value = Double.valueOf(str);
        int titleIndex = 1;
        if (value < min) {
            // 偏瘦
            titleIndex = 1;
        } else if (value >= min && value < mid) {
            // 标准
            titleIndex = 2;
        } else if (value >= mid && value < max) {
            // 偏胖
            titleIndex = 3;
        } else if (value >= max) {
            // 肥胖
            titleIndex = 4;
        }
        return titleIndex;
    }

    private String getBMI(String weight, String height) {
        // Converts the height from cm to m. For example, 70 kg at 175 cm gives 70 / (1.75 × 1.75)
        // = 22.857, formatted as "22.9". The format uses Locale.US symbols, so the decimal separator
        // is the point that Double.valueOf reads back in getIndex4.
        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        // Height arrives in centimetres and is divided by 100 so that the BMI is in kg/m².
        Double highD = Double.valueOf(height) / 100;
        Double weightD = Double.valueOf(weight);
        return df.format(weightD / (highD * highD));
    }


    /**
     * Bands are tested from most severe down, and either reading above a band's limit puts the row
     * in that band, so the worse of the two decides. Limits are strict: 150/70 lands in the mild
     * band through systolic > 140, while 120/80 passes neither > 120 nor > 80 but does pass > 90,
     * so it is ideal. 90/60 falls through to hypotension.
     */
    private void judgeBloodPressure(int ssy, int szy,ViewHodler viewHodler) {
        if (ssy > 180 || szy > 110) {
            viewHodler.tv_judge.setText(R.string.text_severe);
            viewHodler.tv_judge.setBackgroundResource(R.drawable.bg_pressure_judge1);
        } else if (ssy > 160 || szy > 100) {
            viewHodler.tv_judge.setText(R.string.text_moderate);
            viewHodler.tv_judge.setBackgroundResource(R.drawable.bg_pressure_judge2);
        } else if (ssy > 140 || szy > 90) {
            viewHodler.tv_judge.setText(R.string.text_pmild);
            viewHodler.tv_judge.setBackgroundResource(R.drawable.bg_pressure_judge3);
        } else if (ssy > 130 || szy > 85) {
            viewHodler.tv_judge.setText(R.string.text_normal_haight);
            viewHodler.tv_judge.setBackgroundResource(R.drawable.bg_pressure_judge4);
        } else if (ssy > 120 || szy > 80) {
            viewHodler.tv_judge.setText(R.string.text_normal);
            viewHodler.tv_judge.setBackgroundResource(R.drawable.bg_pressure_judge5);
        } else if (ssy > 90 || szy > 60) {
            viewHodler.tv_judge.setText(R.string.text_ideal);
            viewHodler.tv_judge.setBackgroundResource(R.drawable.bg_pressure_judge6);
        } else {
            viewHodler.tv_judge.setText(R.string.text_hypotension);
            viewHodler.tv_judge.setBackgroundResource(R.drawable.bg_pressure_judge7);
        }
    }

    /**
     * 日期时间格式转换
     * @param type 0:月日 1:时分
     * @return
     */
    private String getTimeFormat(int type,String time) {
        // Expects text shaped like "yyyy-MM-dd HH:mm:ss", with one space between date and time.
        // Type 0 keeps month and day as written, so "03" and "07" become "03", the month label,
        // "07" and the day label. Type 1 cuts at the last colon, so "08:30:15" gives "08:30". A
        // null time or any other type gives "". Text with no space throws
        // ArrayIndexOutOfBoundsException.
        String result = "";
        if(time==null){
            return result;
        }
        switch (type) {
            case 0://月日
                String[] datys = time.split(" ");
                String[] ymd = datys[0].split("-");
                result = ymd[1] + mContext.getString(R.string.text_month) + ymd[2] + mContext.getString(R.string.text_day);
                break;
            case 1://时分
                String[] times = time.split(" ");
                result = times[1].substring(0, times[1].lastIndexOf(":"));

                break;

            default:
                break;
        }

        return result;
    }
    @Override
    public boolean onMenuItemClick(int position, int index) {
       return false;
    }

    /**
     * Holds the views of both panels, so one row layout serves both pressure and weight records.
     * tvDelete is filled only by CreateMenuView.
     */
    class ViewHodler {
        ImageView iv_box_header, iv_icon, iv_line,iv_pressure_input_type,iv_weight_input_type;
        TextView tv_date, tv_device_name, tv_time, tv_judge,tv_judge_weight,tv_judge_fat,tv_fat,
                tv_high_pressure, tv_low_pressure, tv_heart_rate,tv_weight;
        LinearLayout ll_ryfit_bp,ll_ryfit, ll_bg;
        TextView tvDelete;
        public SwipeMenuView CreateMenuView(LayoutInflater mLayoutInflater) {
            // Inflated with no parent, and the cast requires the root of item_menu_delete to be a
            // SwipeMenuView.
            SwipeMenuView swipeMenuView = (SwipeMenuView) mLayoutInflater.inflate(R.layout.item_menu_delete, null);
            tvDelete = (TextView) swipeMenuView.findViewById(R.id.tv_delete);
            return swipeMenuView;
        }
    }
}
