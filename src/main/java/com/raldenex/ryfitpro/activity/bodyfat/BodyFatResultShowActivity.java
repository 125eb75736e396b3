/*
 * Shows the detailed analysis of one body-scale weighing. initData reads the record passed in the
 * intent and asks the server for it again. On success, init stores the reply and reads the user's
 * sex, height and age through a login-info callback. It then fills the header (weight, change
 * since last time, BMI band and advice) and builds one BodyfatDateInfo row per reported measure
 * for the expandable list. On a failed query the screen closes. The header and row code read sex,
 * age and height, so they see the values only if that callback has already run.
 */
package com.raldenex.ryfitpro.activity.bodyfat;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.util.CommonMethod;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.adapter.bodyfate.ResultDetailAdapter;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.ryfitpro.db.dao.BodyfatDateInfo;
import com.raldenex.ryfitpro.dto.bodyfat.querybsdata.QueryBSDataReq;
import com.raldenex.ryfitpro.dto.bodyfat.querybsdata.QueryBSDataRsp;
import com.raldenex.ryfitpro.dto.logindata.LoginDataRsp;
import com.raldenex.ryfitpro.util.LoginDataInfoSingle;
import com.raldenex.ryfitpro.util.NetReqUtils;
import com.raldenex.ryfitpro.util.StringUtils;
import com.raldenex.ryfitpro.util.UIHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 体脂秤结果详细分析
 * 
 */
public class BodyFatResultShowActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Intent extra key for the QueryBSDataRsp whose dfrom, checkdate and hid identify the record
	 * to request again.
	 */
	public final static String QUERY_BSDATA_RSP="queryBSDataRsp";
	private TextView tv_title;
	private RelativeLayout mRlLeft;
	private ListView mDetaileShowLv;
	

	
	private int mListViewFirstItem=-1;
	private int mScreenY=0;
	private LinearLayout body_fat_fragment_title_layout;// 时间布局
	private TextView bodyfat_title_time_tv;//时间
	private ImageView bodyfat_ques_right_image;//按钮

	/**
	 * Set in the login-info callback inside init. age is the number string built from the
	 * birthday; height is "" when the profile has none.
	 */
	private String age,height,sex;
	private ScrollView scrollView;
    
    /**
     * Record received through the intent; used only to build the server request in queryBSData.
     */
    private QueryBSDataRsp bsDataRspFrom;
	
	/**
	 * Server reply that the header and list rows are built from.
	 */
	private QueryBSDataRsp bsDataRsp; //体脂秤数据
	/**
	 * Rows handed to ResultDetailAdapter; encapsulationBdInfo clears and refills this same list.
	 */
	private List<BodyfatDateInfo> bfDataList = new ArrayList<BodyfatDateInfo>();
	private DisplayMetrics screenMetrics =null;
	
	private String dfrom;
	private TextView is_add_weight_tv;//增重或减重
	private TextView data_change_tv;//改变的体重
	private TextView data_kg_tv;//kg
	private TextView data_weight_tv;//体重值
	private ImageView circle_iv;//圆图片
	private TextView rt_change_tv;//级别
	private ImageView bodyfat_left_image;//左边图片
	private TextView analysis_advice_tv;//分析建议
	private FrameLayout circle_layout;//圆布局
	
	/**
	 * Display height minus the status bar height, set in init.
	 */
	private int screenHeight=0;//屏幕高度
	private boolean mIsScrollToUp = false;//是否向上滑动
	/**
	 * openList and openPositionList hold one entry each after any click: the last clicked row view
	 * and its position. Each click replaces both.
	 */
	private List<View> openList=new ArrayList<View>();//点开的条目
	private List<Integer> openPositionList=new ArrayList<Integer>();//点开的条目位置
	private TextView bodyfate_item2_tv;//收起
	private RelativeLayout bodyfate_item1_layout;
	
	@Override
	protected void initView() {
		// The layout must be set before any findViewById below, or every lookup returns null.
		setContentView(R.layout.body_fat_result_show_fragment);
		tv_title=(TextView) findViewById(R.id.tv_title);
		mRlLeft=(RelativeLayout) findViewById(R.id.rl_left);
		mDetaileShowLv=(ListView) findViewById(R.id.show_data_lv);
		analysis_advice_tv=(TextView) findViewById(R.id.analysis_advice_tv);//分析建议
		circle_layout=(FrameLayout) findViewById(R.id.circle_layout);//圆布局
		body_fat_fragment_title_layout=(LinearLayout) findViewById(R.id.body_fat_fragment_title_layout);
		//右边布局
		bodyfat_title_time_tv=(TextView) findViewById(R.id.bodyfat_title_time_tv);//时间
		bodyfat_ques_right_image=(ImageView) findViewById(R.id.bodyfat_ques_right_image);//右图片
		// The right side of the title bar shows the weighing time instead of the question icon.
		bodyfat_ques_right_image.setVisibility(View.GONE);
		bodyfat_title_time_tv.setVisibility(View.VISIBLE);
		
		
		data_change_tv=(TextView) findViewById(R.id.data_change_tv);
		bodyfat_left_image=(ImageView) findViewById(R.id.bodyfat_left_image);//左边图片
		
		data_weight_tv=(TextView) findViewById(R.id.data_weight_tv);//体重
		is_add_weight_tv=(TextView) findViewById(R.id.is_add_weight_tv);//增减
		rt_change_tv=(TextView) findViewById(R.id.rt_change_tv);//级别
		data_kg_tv=(TextView) findViewById(R.id.data_kg_tv);//kg
		circle_iv=(ImageView) findViewById(R.id.circle_iv);//圆
		scrollView=(ScrollView) findViewById(R.id.scrollView);
		// Queued with post so fullScroll runs on the UI thread after the current pass, when the
		// ScrollView holds its content, leaving the page at its top.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.fullScroll(ScrollView.FOCUS_UP);
			}
		});
	}

	@Override
	public void initData() {
		// Must be read before queryBSData, which builds its request from this record.
		bsDataRspFrom=(QueryBSDataRsp) getIntent().getSerializableExtra(QUERY_BSDATA_RSP);
		queryBSData();
		super.initData();
	}


	private void init(QueryBSDataRsp result){
		// Keep the reply so the rest of the screen reads it from one field.
		bsDataRsp=result;
		//获取登陆人信息
		LoginDataInfoSingle.getInstance().getLoginDataRsp(mContext, new LoginDataInfoSingle.ILoginDataInfoSingle(){
			@Override
			public void backInfo(LoginDataRsp loginDataRsp) {
				sex=loginDataRsp.getSex();
				String birthday=loginDataRsp.getBirthday();
				// A null birthday becomes "" before StrToDate parses it.
				if(CommonMethod.isNull(birthday)) birthday="";
				height=loginDataRsp.getHeight();
				// A missing height becomes "", and the analysis and rows that need it are left out.
				height=CommonMethod.isNull(height)?"":height;
				// age is kept as a string and parsed with Double.valueOf wherever an age cutoff is
				// checked.
				age=StringUtils.getAgeByBirthday(StringUtils.StrToDate(birthday))+"";
			}
		});
		
		// Order matters: initChangView reads height for the BMI, and encapsulationBdInfo reads
		// sex, age and height for every cutoff.
		initChangView(bsDataRsp);
		encapsulationBdInfo(bsDataRsp);
		screenMetrics=getResources().getDisplayMetrics();
		screenHeight=screenMetrics.heightPixels-getStatusBarHeight();
		ResultDetailAdapter detailAdapter=new ResultDetailAdapter(mContext, bfDataList);
		mDetaileShowLv.setAdapter(detailAdapter);
		// The ListView is nested in scrollView, and UIHelper is called only after the adapter
		// holds all rows.
		UIHelper.setListViewHeightBasedOnChildren(mDetaileShowLv);
		// Click handlers are attached after the adapter exists, since the item listener reads
		// views of adapter rows.
		initAction();
	}

	
	/**
	 * 改变体重图标跟数值
	 */
	private void initChangView(QueryBSDataRsp bsDataRsp){
		tv_title.setText(getString(R.string.bodyfat_details));
		// Weights below 100 use the larger text size (in sp), e.g. "72.4" gets 50 and "105.0" gets
		// 40.
		if(Float.valueOf(bsDataRsp.getWeight())<100){
			data_weight_tv.setTextSize(50);
		}else{
			data_weight_tv.setTextSize(40);
		}
		data_weight_tv.setText(bsDataRsp.getWeight());
		bodyfat_title_time_tv.setText(bsDataRsp.getCheckdate());//称体重时间
		String changeValue=bsDataRsp.getWeightdiff();
		// weightdiff is the signed change since the previous weighing, parsed as a double in
		// setChangeView.
		setChangeView(changeValue);
		System.out.println("sc===="+"bsDataRsp.getBmi()=="+bsDataRsp.getBmi());
		
		// The BMI shown comes from getBMI(weight, height), not from the server's bmi field, so
		// there is no analysis without a height.
		if(!StringUtils.isEmpty(height)){
			setAnalysisView(getBMI(bsDataRsp.getWeight(), height));
		}
		// dfrom "0" selects one left icon, any other value the second one.
		dfrom=bsDataRsp.getDfrom();
		if("0".equals(dfrom)){
			bodyfat_left_image.setImageResource(R.drawable.sc_shouhuise);
		}else{
			bodyfat_left_image.setImageResource(R.drawable.bodyfat_weight_image);
		}
	}
	

	/**
	 * 体重分析
	 */
	private void setAnalysisView(String bmi){
		Double bmiDouble=Double.valueOf(bmi);
		String analysisStr="";
		if(bmiDouble<18.5){//过轻
			analysisStr=getString(R.string.analysis_weight1);
			circle_iv.setImageResource(R.drawable.ks_blue);//修改体重图标
			data_change_tv.setTextColor(mContext.getResources().getColor(R.color.data_item_blue));//数值颜色
			rt_change_tv.setTextColor(mContext.getResources().getColor(R.color.data_item_blue));//级别颜色
			rt_change_tv.setText(getString(R.string.slim));//级别
		}
		if(bmiDouble>=18.5 && bmiDouble<24.0){//标准
			analysisStr=getString(R.string.analysis_weight2);
			circle_iv.setImageResource(R.drawable.ks_green);//修改图标
			data_change_tv.setTextColor(mContext.getResources().getColor(R.color.data_item_green));//数值颜色
			rt_change_tv.setTextColor(mContext.getResources().getColor(R.color.data_item_green));//级别颜色
			rt_change_tv.setText(getString(R.string.standard));
		}
		if(bmiDouble>=24.0 && bmiDouble<28.0){//稍胖
			analysisStr=getString(R.string.analysis_weight3);//建议
			circle_iv.setImageResource(R.drawable.ks_orange);//修改图标
			data_change_tv.setTextColor(mContext.getResources().getColor(R.color.data_item_yellow));//数值颜色
			rt_change_tv.setTextColor(mContext.getResources().getColor(R.color.data_item_yellow));//级别颜色
			rt_change_tv.setText(getString(R.string.slightly_chubby));
		}
		if(bmiDouble>=28.0){//过胖
			analysisStr=getString(R.string.analysis_weight4);//建议
			circle_iv.setImageResource(R.drawable.ks_orange1);//修改图标
			data_change_tv.setTextColor(mContext.getResources().getColor(R.color.data_item_orage));//数值颜色
			rt_change_tv.setTextColor(mContext.getResources().getColor(R.color.data_item_orage));//级别颜色
			rt_change_tv.setText(getString(R.string.obesity));
		}
		analysis_advice_tv.setText(analysisStr);
		
	}
	 

	/**
	 * 体重改变时图标跟数值
	 */
	private void setChangeView(String changeValue){
		System.out.println("sc========"+"changeValue=="+changeValue);
		double value=Double.valueOf(changeValue);
		if(value==0){//无变化
			data_kg_tv.setVisibility(View.GONE);
			data_change_tv.setVisibility(View.GONE);
			is_add_weight_tv.setText(getString(R.string.same));
		}else{
			if(value>0){//增加
				is_add_weight_tv.setText(getString(R.string.add_weight));
			}
			if(value<0){//减重
				is_add_weight_tv.setText(getString(R.string.reduce_weight));
			}
			data_change_tv.setText(Math.abs(value)+"");
		}
	}
	

	@Override
	public void onClick(View v) {
		// Only the back area (rl_left) reacts; it closes the screen.
		if (v!= null) {
			switch (v.getId()) {
			case R.id.rl_left:
			    finish();
				break;
			default:
				break;
			}
		}
	}


	@Override
	protected void initAction() {
		mRlLeft.setOnClickListener(this);
		
		mDetaileShowLv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// These two child views are the collapsed and expanded states of one row. Exactly
				// one of them is visible.
				bodyfate_item1_layout=(RelativeLayout) view.findViewById(R.id.bodyfate_item1_layout);
				bodyfate_item2_tv=(TextView) view.findViewById(R.id.bodyfate_item2_tv);
				// GONE here means the clicked row is collapsed now.
				int isVisibel=bodyfate_item2_tv.getVisibility();
				// Every path toggles the clicked row. When a different row was clicked last, that
				// row is collapsed first if it is open. For example: tap row 2 and it opens; tap
				// row 5, row 2 closes and row 5 opens; tap row 5 again and it closes.
				if(openPositionList.size()>0){//说明有打开的条目
					int openIndex=openPositionList.get(0);
					if(openIndex==position){//同一个条目时
						if(isVisibel==View.GONE){//点击展开
							bodyfate_item1_layout.setVisibility(View.GONE);
							bodyfate_item2_tv.setVisibility(View.VISIBLE);
						}else{//点击收起
							bodyfate_item1_layout.setVisibility(View.VISIBLE);
							bodyfate_item2_tv.setVisibility(View.GONE);
						}
					}else{
						if(openList.size()>0){
							View openView=openList.get(0);
							// The stored view of the previously clicked row, reset to its
							// collapsed state when it is still open.
							RelativeLayout openItemLayout=(RelativeLayout) openView.findViewById(R.id.bodyfate_item1_layout);
							TextView openItemTv=(TextView) openView.findViewById(R.id.bodyfate_item2_tv);
							if(openItemLayout.getVisibility()==View.GONE){
								openItemLayout.setVisibility(View.VISIBLE);
								openItemTv.setVisibility(View.GONE);
							}
							if(isVisibel==View.GONE){//点击展开
								bodyfate_item1_layout.setVisibility(View.GONE);
								bodyfate_item2_tv.setVisibility(View.VISIBLE);
							}else{//点击收起
								bodyfate_item1_layout.setVisibility(View.VISIBLE);
								bodyfate_item2_tv.setVisibility(View.GONE);
							}
						}
					}
				}else{//第一次点击条目
					if(isVisibel==View.GONE){//点击展开
						bodyfate_item1_layout.setVisibility(View.GONE);
						bodyfate_item2_tv.setVisibility(View.VISIBLE);
					}else{//点击收起
						bodyfate_item1_layout.setVisibility(View.VISIBLE);
						bodyfate_item2_tv.setVisibility(View.GONE);
					}
				}
				// Replace the record so that only the row just clicked is remembered for the next
				// click.
				openList.clear();
				openPositionList.clear();
				openList.add(view);
				openPositionList.add(position);
			}
		});
	}
	
	
	
	/**
	 * Looks up the platform's "status_bar_height" dimension by name. An identifier of 0 means it
	 * was not found, and the method returns 0.
	 */
	private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen","android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
	

	
	/**
	 * Hides the weight circle, the advice text and the time bar together; visibalLayout below
	 * shows the same three again.
	 */
	private void goneLayout(){
		circle_layout.setVisibility(View.GONE);
		analysis_advice_tv.setVisibility(View.GONE);
		body_fat_fragment_title_layout.setVisibility(View.GONE);
	}
	
	private void visibalLayout(){
		circle_layout.setVisibility(View.VISIBLE);
		analysis_advice_tv.setVisibility(View.VISIBLE);
		body_fat_fragment_title_layout.setVisibility(View.VISIBLE);
	}
	
	
	
	
	//封装体脂秤返回的数据
	private void encapsulationBdInfo(QueryBSDataRsp bsDataRsp){
		bfDataList.clear();
		String weight=bsDataRsp.getWeight();//体重
		String bmi=bsDataRsp.getBmi();//BMI
		String fat=bsDataRsp.getFat();//脂肪
		String skinfat=bsDataRsp.getSkinfat();//皮下脂肪
		String offalfat=bsDataRsp.getOffalfat();//内脏脂肪
		String muscle=bsDataRsp.getMuscle();//肌肉
		String metabolism=bsDataRsp.getMetabolism();//代谢
		String water=bsDataRsp.getWater();//水份
		String bone=bsDataRsp.getBone();//骨骼
		String bodyAgeBs=bsDataRsp.getBodyage();//身体年龄
		
		
		//脂肪
		String title_index;
		List<String> list2;
		// Both sex branches use the same cutoffs; only age over 30 changes them (16/24/25 versus
		// 13/21/25). For example, age 25 and fat "22.0" give getIndex4(22, 13, 21, 25) = "3".
		if(!StringUtils.isEmpty(fat)){
			list2=new ArrayList<String>();
			if("0".equals(sex)){
				if(Double.valueOf(age)>30){
					list2.clear();
					title_index=getIndex4(fat, 16.0, 24.0, 25.0);//根据不同值判断标题位置
					list2.add("16%");
					list2.add("24%");
					list2.add("25%");
				}else{
					list2.clear();
					title_index=getIndex4(fat, 13.0, 21.0, 25.0);
					list2.add("13%");
					list2.add("21%");
					list2.add("25%");
				} 
			}else{
				if(Double.valueOf(age)>30){
					list2.clear();
					title_index=getIndex4(fat, 16.0, 24.0, 25.0);
					list2.add("16%");
					list2.add("24%");
					list2.add("25%");
				}else{
					list2.clear();
					title_index=getIndex4(fat, 13.0, 21.0, 25.0);
					list2.add("13%");
					list2.add("21%");
					list2.add("25%");
				} 			
			}
			BodyfatDateInfo dateInfo=new BodyfatDateInfo();
			dateInfo.setTitle(getString(R.string.fat));
			dateInfo.setMeasureValue(fat+"%");
			dateInfo.setInstructionsStr(getString(R.string.instructions_fat));
			dateInfo.setImageId(R.drawable.ks_fat);
			dateInfo.setList1(getList1_4());
			dateInfo.setList2(list2);
			dateInfo.setTotalNum("4");
			dateInfo.setTitleIndex(title_index);
			bfDataList.add(dateInfo);
		}
		
		//水份
		if(!StringUtils.isEmpty(water)){
			list2=new ArrayList<String>();
			if("0".equals(sex)){
				if(Double.valueOf(age)>30){
					list2.clear();
					title_index=getIndex3(water, 48.1, 51.5);
					list2.add("48.1");
					list2.add("51.5");
				}else{
					list2.clear();
					title_index=getIndex3(water, 49.5, 52.9);
					list2.add("49.5");
					list2.add("52.9");
				} 
			}else{
				if(Double.valueOf(age)>30){
					list2.clear();
					title_index=getIndex3(water, 53.6, 55.6);
					list2.add("53.6");
					list2.add("55.6");
				}else{
					list2.clear();
					title_index=getIndex3(water, 53.6, 57.0);
					list2.add("53.6");
					list2.add("57");
				}
			}
			BodyfatDateInfo dateInfo=new BodyfatDateInfo();
			dateInfo.setTitle(getString(R.string.water));
			dateInfo.setMeasureValue(water);
			dateInfo.setInstructionsStr(getString(R.string.instructions_water));
			dateInfo.setImageId(R.drawable.ks_water);
			dateInfo.setList1(getList1_3());
			dateInfo.setList2(list2);
			dateInfo.setTotalNum("3");
			dateInfo.setTitleIndex(title_index);
			bfDataList.add(dateInfo);
		}
		
		
		//肌肉
		if(!StringUtils.isEmpty(muscle)&&!StringUtils.isEmpty(height)){
			list2=new ArrayList<String>();
			if("0".equals(sex)){
				if(Double.valueOf(height)<160){
					list2.clear();
					title_index=getIndex3(muscle, 38.5,46.5);
					list2.add("38.5%");
					list2.add("46.5%");
				}else if(Double.valueOf(height)>170){
					list2.clear();
					title_index=getIndex3(muscle, 49.4,59.4);
					list2.add("49.4%");
					list2.add("59.4%");
				}else{
					list2.clear();
					title_index=getIndex3(muscle, 44.0, 52.4);
					list2.add("44%");
					list2.add("52.4%");
				}
			}else{
				if(Double.valueOf(height)<150){
					list2.clear();
					title_index=getIndex3(muscle, 29.1, 42.7);
					list2.add("29.1%");
					list2.add("42.7%");
				}else if(Double.valueOf(height)>160){
					list2.clear();
					title_index=getIndex3(muscle, 36.5, 42.5);
					list2.add("36.5%");
					list2.add("42.5%");
				}else{
					list2.clear();
					title_index=getIndex3(muscle, 33.0, 37.5);
					list2.add("33%");
					list2.add("37.5%");
				}
			}
			BodyfatDateInfo dateInfo=new BodyfatDateInfo();
			dateInfo.setTitle(getString(R.string.muscle));
			dateInfo.setMeasureValue(muscle+"%");
			dateInfo.setInstructionsStr(getString(R.string.instructions_muscle));
			dateInfo.setImageId(R.drawable.ks_muscle);
			dateInfo.setList1(getList1_3());
			dateInfo.setList2(list2);
			dateInfo.setTotalNum("3");
			dateInfo.setTitleIndex(title_index);
			bfDataList.add(dateInfo);
		}
		
		
		//皮下脂肪
		if(!StringUtils.isEmpty(skinfat)){
			// Subcutaneous fat uses fixed cutoffs of 9 and 15 for everyone, e.g. "15.0" reaches
			// the upper band "3".
			list2=new ArrayList<String>();
			list2.add("9%");
			list2.add("15%");
			BodyfatDateInfo dateInfo=new BodyfatDateInfo();
			dateInfo.setTitle(getString(R.string.skinfat));
			dateInfo.setMeasureValue(skinfat+"%");
			dateInfo.setInstructionsStr(getString(R.string.instructions_skinfat));
			dateInfo.setImageId(R.drawable.ks_skinfatf);
			dateInfo.setList1(getList1_3());
			dateInfo.setList2(list2);
			dateInfo.setTotalNum("3");
			dateInfo.setTitleIndex(getIndex3(skinfat,9.0,15.0));
			bfDataList.add(dateInfo);
		}
		
		
		//内脏脂肪
		if(!StringUtils.isEmpty(offalfat)){
			list2=new ArrayList<String>();
			// Visceral fat cutoffs depend only on sex.
			if("0".equals(sex)){
				list2.clear();
				title_index=getIndex3(offalfat, 18.5,26.7);
				list2.add("18.5%");
				list2.add("26.7%");
			}else{
				list2.clear();
				title_index=getIndex3(offalfat, 8.6, 16.7);
				list2.add("8.6%");
				list2.add("16.7%");
			}
			BodyfatDateInfo dateInfo=new BodyfatDateInfo();
			dateInfo.setTitle(getString(R.string.offalfat));
			dateInfo.setMeasureValue(offalfat+"%");
			dateInfo.setInstructionsStr(getString(R.string.instructions_offalfat));
			dateInfo.setImageId(R.drawable.ks_offalfat);
			dateInfo.setList1(getList1_3());
			dateInfo.setList2(list2);
			dateInfo.setTotalNum("3");
			dateInfo.setTitleIndex(title_index);
			bfDataList.add(dateInfo);
		}
		
		
		//骨骼
		if(!StringUtils.isEmpty(bone)){
			list2=new ArrayList<String>();
			// Bone cutoffs depend only on sex.
			if("0".equals(sex)){
				list2.clear();
				title_index=getIndex3(bone, 2.4, 2.6);
				list2.add("2.4%");
				list2.add("2.6%");
			}else{
				list2.clear();
				title_index=getIndex3(bone, 3.1, 3.3);
				list2.add("3.1%");
				list2.add("3.3%");
			}
			BodyfatDateInfo dateInfo=new BodyfatDateInfo();
			dateInfo.setTitle(getString(R.string.bone));
			dateInfo.setMeasureValue(bone+"%");
			dateInfo.setInstructionsStr(getString(R.string.instructions_bone));
			dateInfo.setImageId(R.drawable.ks_bone);
			dateInfo.setList1(getList1_3());
			dateInfo.setList2(list2);
			dateInfo.setTotalNum("3");
			dateInfo.setTitleIndex(title_index);
			bfDataList.add(dateInfo);
		}
		
		
		//身体年龄
		if(!StringUtils.isEmpty(bodyAgeBs)){
			// Body age has one fixed cutoff at 25 and no band or cutoff lists: under 25 gives "1",
			// and 25 or more gives "2".
			String bodyAgeIndex=getIndex2(bodyAgeBs, "25");
			BodyfatDateInfo dateInfo=new BodyfatDateInfo();
			dateInfo.setTitle(getString(R.string.bodyage));
			dateInfo.setMeasureValue(bodyAgeBs);
			dateInfo.setInstructionsStr(getString(R.string.instructions_bodyage));
			dateInfo.setImageId(R.drawable.ks_bodyage);
			dateInfo.setList1(null);
			dateInfo.setList2(null);
			dateInfo.setTotalNum("2");
			dateInfo.setTitleIndex(bodyAgeIndex);
			bfDataList.add(dateInfo);
		}
		
		
		//BMI
		if(!"0".equals(bmi)&&!StringUtils.isEmpty(height)){
			list2=new ArrayList<String>();
			list2.clear();
			bmi=getBMI(weight, height);
			System.out.println("sc===="+"bmiStr==="+bmi);
			title_index=getIndex4(bmi, 18.5, 24.0, 28.0);//判断标题位置
			list2.add("18.5");
			list2.add("24");
			list2.add("28");
			BodyfatDateInfo dateInfo=new BodyfatDateInfo();
			dateInfo.setTitle(getString(R.string.bmi));
			dateInfo.setMeasureValue(bmi);
			dateInfo.setInstructionsStr(getString(R.string.instructions_bmi));
			dateInfo.setImageId(R.drawable.ks_bmi);
			dateInfo.setList1(getList1_4());
			dateInfo.setList2(list2);
			dateInfo.setTotalNum("4");
			dateInfo.setTitleIndex(title_index);
			bfDataList.add(dateInfo);
		}
		
		
		//体重
		if(!StringUtils.isEmpty(weight)&&!StringUtils.isEmpty(height)){
			List<String> list1=new ArrayList<String>();
			list1.clear();
			// getWeightList gives the weights at BMI 18.5, 24 and 28 for this height. For 175 cm
			// that is "56.7", "73.5" and the third value.
			list2=getWeightList(height); //需要计算几个体重范围值
			// The cutoffs are parsed before "kg" is appended by the loop below. Moving the loop
			// above this line would make Double.valueOf fail on the labels.
			title_index=getIndex4(weight, Double.valueOf(list2.get(0)),Double.valueOf(list2.get(1)),Double.valueOf(list2.get(2)));
			for (int i = 0; i < list2.size(); i++) {
				list2.set(i, list2.get(i)+"kg");
			}
			BodyfatDateInfo dateInfo=new BodyfatDateInfo();
			dateInfo.setTitle(getString(R.string.weight));
			dateInfo.setMeasureValue(weight);
			dateInfo.setInstructionsStr(getString(R.string.instructions_weight));
			dateInfo.setImageId(R.drawable.ks_weight);
			dateInfo.setList1(getList1_4());
			dateInfo.setList2(list2);
			dateInfo.setTotalNum("4");
			dateInfo.setTitleIndex(title_index);
			bfDataList.add(dateInfo);
		}
		
		//代谢
		if(!StringUtils.isEmpty(metabolism)){
			// Locale.US keeps "." as the decimal mark, so getIndex2 can parse staStr back with
			// Double.valueOf.
			DecimalFormat df=new DecimalFormat("######0.0", new DecimalFormatSymbols(Locale.US));
			List<String> list21=new ArrayList<String>();
			List<String> list1=new ArrayList<String>();
			String staStr="";
			// The standard is 651 + weight × a factor chosen by sex and age (<18, 18 to 29, 30 and
			// over). Sex "1" uses 17.5/15.3/11.6; others use 12.2/14.7/8.7. For example, sex "1",
			// age 25 and weight 70 give "1722.0", so a measured 1650 is in band "1".
			if("1".equals(sex)){
				if(Double.valueOf(age)<18){
					staStr=df.format(651+Double.valueOf(weight)*17.5);
					title_index=getIndex2(metabolism, staStr);
				}else{
					if(Double.valueOf(age)<30&&Double.valueOf(age)>=18){
						staStr=df.format(651+Double.valueOf(weight)*15.3);
						title_index=getIndex2(metabolism, staStr);
					}else{
						staStr=df.format(651+Double.valueOf(weight)*11.6);
						title_index=getIndex2(metabolism, staStr);
					}
				}
			}else{
				if(Double.valueOf(age)<18){
					staStr=df.format(651+Double.valueOf(weight)*12.2);
					title_index=getIndex2(metabolism, staStr);
				}else{
					if(Double.valueOf(age)<30&&Double.valueOf(age)>=18){
						staStr=df.format(651+Double.valueOf(weight)*14.7);
						title_index=getIndex2(metabolism, staStr);
					}else{
						staStr=df.format(651+Double.valueOf(weight)*8.7);
						title_index=getIndex2(metabolism, staStr);
					}
				}
			}
			// For this row, list1 holds the two band names plus the standard as text, and list2
			// stays empty.
			list1.add(getString(R.string.qualified));
			list1.add(getString(R.string.not_qualified));
			list1.add(staStr+"Cal/天");
			BodyfatDateInfo dateInfo=new BodyfatDateInfo();
			dateInfo.setTitle(getString(R.string.metabolism));
			dateInfo.setMeasureValue(metabolism);
			dateInfo.setInstructionsStr(getString(R.string.instructions_metabolism));
			dateInfo.setImageId(R.drawable.ks_metabolism);
			dateInfo.setList1(list1);
			dateInfo.setList2(list21);
			dateInfo.setTotalNum("2");
			dateInfo.setTitleIndex(title_index);
			bfDataList.add(dateInfo);
		}
	}
	
	
	/**
	 * 3个等级后的list
	 */
	private List<String> getList1_3(){
		List<String> list1=new ArrayList<String>();
		list1.add(getString(R.string.low_side));
		list1.add(getString(R.string.standard));
		list1.add(getString(R.string.high_side));
		return list1;
	}
	
	/**
	 * 4个等级后的list
	 */
	private List<String> getList1_4(){
		List<String> list1=new ArrayList<String>();
		list1.add(getString(R.string.slim));
		list1.add(getString(R.string.standard));
		list1.add(getString(R.string.slightly_chubby));
		list1.add(getString(R.string.obesity));
		return list1;
	}

	/**
	 * 获取脂肪名称位置(1)
	 */
	private String getFatTitleIndex(String fat){
		String title_index="";
		Double fatD=Double.valueOf(fat);
		if(fatD<18.5){//过轻
			title_index="1";
		}
		if(fatD>=18.5 && fatD<24.0){//标准
			title_index="2";
		}
		if(fatD>=24.0 && fatD<28.0){//稍胖
			title_index="3";
		}
		if(fatD>=28.0){//过胖
			title_index="4";
		}
		return title_index;
	}
	
	
	/**
	 * Returns the 1-based band of value among ascending cutoffs d1 < d2 < d3. A value equal to a
	 * cutoff belongs to the upper band, e.g. 25 with 13/21/25 gives "4". A NaN value returns "".
	 */
	private String getIndex4(String value,double d1,double d2,double d3){
		System.out.println("sc===getIndex4====="+""+value+","+d1+","+d2+","+d3);
		String title_index="";
		Double fatD=Double.valueOf(value);
		if(fatD<d1){
			title_index="1";
		}
		if(fatD>=d1 && fatD<d2){
			title_index="2";
		}
		if(fatD>=d2 && fatD<d3){
			title_index="3";
		}
		if(fatD>=d3){
			title_index="4";
		}
		return title_index;
	}
	
	/**
	 * 获取3个位置
	 * @param value
	 * @param mixValue
	 * @param maxValue
	 */
	private String getIndex3(String value,double mixValue,double maxValue){
		String title_index="";
		Double fatD=Double.valueOf(value);
		if(fatD<mixValue){
			title_index="1";
		}else if(fatD>=maxValue){
			title_index="3";
		}else{
			title_index="2";
		}
		return title_index;
	}
	
	/**
	 * 获取2个位置
	 * @param value
	 * @param limitStr
	 */
	private String getIndex2(String value,String limitStr){
		String title_index="";
		Double limit=Double.valueOf(limitStr);
		Double fatD=Double.valueOf(value);
		if(fatD<limit){
			title_index="1";
		}else{
			title_index="2";
		}
		return title_index;
	}
	
	
	/**
	 * Converts cm to m and returns the weights in kg at BMI 18.5, 24 and 28, in ascending order,
	 * with one decimal. For 175 cm, 18.5 × 1.75² = 56.656 gives "56.7".
	 */
	private List<String> getWeightList(String height){
		DecimalFormat df=new DecimalFormat("######0.0", new DecimalFormatSymbols(Locale.US));
		Double doubHeight=Double.valueOf(height)/(100.0);
		List<String> weightList=new ArrayList<String>();
		weightList.add(df.format(18.5*doubHeight*doubHeight));
		weightList.add(df.format(24.0*doubHeight*doubHeight));
		weightList.add(df.format(28.0*doubHeight*doubHeight));
		return weightList;
	}
	
	/**
	 * weight in kg divided by the square of height converted from cm to m, formatted to one
	 * decimal with "." so Double.valueOf can read it back.
	 */
	private String getBMI(String weight,String height){
		DecimalFormat df=new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
		Double heightD=Double.valueOf(height)/100;
		Double weightD=Double.valueOf(weight);
		return df.format(weightD/(heightD*heightD));
	}



	/**
	 * 从服务器获取保存定义体脂秤数据
	 */
	private void queryBSData(){
		// Requests the record by the saved session id (default ""), using the passed record's
		// dfrom as test type plus its checkdate and hid.
		QueryBSDataReq req=new QueryBSDataReq();
		req.setSessionId(SharePreferencesUtil.getString(mContext, "session_id", ""));
		req.setTestType(bsDataRspFrom.getDfrom());
		req.setCheckTime(bsDataRspFrom.getCheckdate());
		req.setHid(bsDataRspFrom.getHid());
		NetReqUtils.queryBSData(mContext, req, false, new NetReqUtils.QueryBSDataMInterFace(){
			@Override
			public void success(QueryBSDataRsp result,List<QueryBSDataRsp> resultList) {
				System.out.println("sc===== "+"从服务器获取数据详情==成功");
				init(result);
			}

			@Override
			public void error(String errorMsg) {
				System.out.println("sc===== "+"从服务器获取数据详情==失败"+errorMsg);
				// On failure the screen closes without showing any data.
				finish();
			}
		});
	}

}
