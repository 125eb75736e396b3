/*
 * Shows one list that collects yes/no answers for seven fixed health conditions, followed by one
 * row per habit survey question, and sends the answers to the server. On startup two independent
 * requests run, one for the stored condition flags and one for the survey items. Each success
 * hands its data to the adapter, which stores it in the activity fields mDisease and mDataList and
 * redraws. Radio listeners inside the rows write the user's choices straight back into those same
 * objects, so they feed both the display and the submission. The done button posts the condition
 * flags first and posts the survey answers only if that succeeds, closing the screen once the
 * second request also succeeds.
 */
package com.raldenex.ryfitpro.activity.info;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.http.INetworkResult;
import com.raldenex.chronocloudprojectlibs.util.CommonMethod;
import com.raldenex.chronocloudprojectlibs.util.LogManager;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.chronocloudprojectlibs.http.NetworkRequests;
import com.raldenex.ryfitpro.dto.queryAllSurvey.QueryAllSurveyData;
import com.raldenex.ryfitpro.dto.queryAllSurvey.QueryAllSurveyReq;
import com.raldenex.ryfitpro.dto.queryAllSurvey.QueryAllSurveyRsp;
import com.raldenex.ryfitpro.dto.queryAllSurvey.QueryDiseaseReq;
import com.raldenex.ryfitpro.dto.queryAllSurvey.QueryDiseaseRsp;
import com.raldenex.ryfitpro.dto.queryAllSurvey.SubmitAnswerData;
import com.raldenex.ryfitpro.dto.queryAllSurvey.SubmitSurveyBatchAnReq;
import com.raldenex.ryfitpro.dto.queryAllSurvey.SubmitSurveyBatchAnRsp;
import com.raldenex.ryfitpro.dto.queryAllSurvey.submitDiseaseReq;
import com.raldenex.ryfitpro.dto.queryAllSurvey.submitDiseaseRsp;
import com.raldenex.ryfitpro.util.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康状况，习惯
 * 
 */
public class HealthHabitsActivity extends BaseActivity implements View.OnClickListener {
	private MyAdapter mMyAdapter;
	/**
	 * Starts as an empty response so rows 0-6 and submit have an object to read and write before
	 * the disease query returns; the query result then replaces it. Each flag uses "1" for yes and
	 * "0" for no, and any other value leaves both buttons unchecked.
	 */
	private QueryDiseaseRsp mDisease=new QueryDiseaseRsp();
	/**
	 * Null until the survey query succeeds; while null, the list shows only the seven health rows
	 * and submission sends an empty answer array.
	 */
	private List<QueryAllSurveyData> mDataList;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_health_habits);
	}

	@Override
	protected void initData() {
		((TextView)findViewById(R.id.tv_title)).setText(R.string.info_health_habits);
		((TextView)findViewById(R.id.tv_right)).setText(R.string.info_done);
		((TextView)findViewById(R.id.tv_right)).setVisibility(View.VISIBLE);
		// The adapter must be attached before the queries start because both success callbacks
		// call into mMyAdapter.
		mMyAdapter = new MyAdapter();
		((ListView)findViewById(R.id.lv_content)).setAdapter(mMyAdapter);
		// The two requests are not ordered; either may finish first, since each replaces only its
		// own field and then redraws.
		queryDisease();
		queryAllSurvey();
	}

	@Override
	protected void initAction() {
		findViewById(R.id.rl_left).setOnClickListener(this);
		findViewById(R.id.tv_right).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_left:
			// Closes the screen without sending anything, so choices held only in mDisease and
			// mDataList are dropped.
			finishActivity(ActivityAnimation.PUSH_RIGHT);
			break;
		case R.id.tv_right:
			submit();
			break;
		default:
			break;
		}
	}
	/**
	 * Each returned item carries the question id, question text and current answer that the habit
	 * rows read. On error only a toast is shown and the list stays at seven rows.
	 */
	private void queryAllSurvey(){
		QueryAllSurveyReq req=new QueryAllSurveyReq();
		req.setSessionId(SharePreferencesUtil.getString(mContext, "session_id", ""));
		req.setQtype("01");
		new NetworkRequests<QueryAllSurveyReq, QueryAllSurveyRsp>(mContext, "https://survey-test.example:8089/app/user/queryAllSurveyAn.htm",req, new QueryAllSurveyRsp(), new INetworkResult<QueryAllSurveyRsp>() {
			@Override
			public void success(QueryAllSurveyRsp result, List<QueryAllSurveyRsp> resultList) {
				mMyAdapter.setDataHabit(result.getDataList());
			}

			@Override
			public void error(String errorMsg) {
				ToastUtil.show(mContext, errorMsg);
			}
		}).start(true);
	}
	/**
	 * The result replaces mDisease as a whole, so any choices made on the initial empty object
	 * before this returns are overwritten.
	 */
	private void queryDisease(){
		QueryDiseaseReq req=new QueryDiseaseReq();
		req.setSessionId(SharePreferencesUtil.getString(mContext, "session_id",""));
		new NetworkRequests<QueryDiseaseReq, QueryDiseaseRsp>(mContext, "https://survey-test.example:8089/app/user/queryDisease.htm", req, new QueryDiseaseRsp(), new INetworkResult<QueryDiseaseRsp>() {
			@Override
			public void success(QueryDiseaseRsp result, List<QueryDiseaseRsp> resultList) {
				mMyAdapter.setDataHeath(result);
			}

			@Override
			public void error(String errorMsg) {
				ToastUtil.show(mContext, errorMsg);
			}
		}).start(true);
	}

	/**
	 * Two requests are chained: the disease flags are posted, and only their success triggers the
	 * survey post. If the first fails, a toast is shown, the survey answers are not sent and the
	 * screen stays open, so pressing done again repeats both steps.
	 */
	private void submit(){
		if(mDisease!=null){
			submitDiseaseReq req=new submitDiseaseReq();
			// Copies the flags one by one; a flag left out here is not sent even if the rows edit
			// it.
			req.setIsanemia(mDisease.getIsanemia());
			req.setIsatherosclerotic(mDisease.getIsatherosclerotic());
			req.setIschd(mDisease.getIschd());
			req.setIsdiabetes(mDisease.getIsdiabetes());
			req.setIshyp(mDisease.getIshyp());
			req.setIshypHi(mDisease.getIshypHi());
			req.setIshypMed(mDisease.getIshypMed());
			req.setIsinsulin(mDisease.getIsinsulin());
			req.setIsnephritis(mDisease.getIsnephritis());
			req.setIsstrok(mDisease.getIsstrok());
			req.setSessionId(SharePreferencesUtil.getString(mContext, "session_id",""));
			new NetworkRequests<submitDiseaseReq, submitDiseaseRsp>(mContext, "https://survey-test.example:8089/app/user/submitDisease.htm", req, new submitDiseaseRsp(), new INetworkResult<submitDiseaseRsp>() {
				@Override
				public void success(submitDiseaseRsp result, List<submitDiseaseRsp> resultList) {
					submitSurveyBatchAn();
				}

				@Override
				public void error(String errorMsg) {
					ToastUtil.show(mContext, errorMsg);
				}
			}).start(true);
		}else{
			// mDisease can become null only when setDataHeath is given null; then the flags are
			// skipped and only the survey answers are posted.
			submitSurveyBatchAn();
		}
	}

	private void submitSurveyBatchAn(){
		SubmitSurveyBatchAnReq req=new SubmitSurveyBatchAnReq();
		req.setSessionId(SharePreferencesUtil.getString(mContext, "session_id",""));
		List<SubmitAnswerData> list=new ArrayList<>();
		// the survey list is still null when its query failed
		if(mDataList!=null){
			// One entry per survey item, carrying whatever answer the item now holds: either the
			// value from the query or the value last written by the habit row's radio listener.
			for(QueryAllSurveyData data:mDataList){
				SubmitAnswerData answerData=new SubmitAnswerData();
				answerData.setQid(data.getQid());
				answerData.setAnswervalue(data.getMemAnswer());
				answerData.setAnswerpoint(data.getMemAnswerValue());
				list.add(answerData);
			}
		}
		// The whole list is serialized by Gson into a single JSON array string, with one object
		// per item; an empty list produces [].
		req.setJsonData(new Gson().toJson(list));
		new NetworkRequests<SubmitSurveyBatchAnReq, SubmitSurveyBatchAnRsp>(mContext, "https://survey-test.example:8089/app/user/submitSurveyBatchAn.htm", req, new SubmitSurveyBatchAnRsp(), new INetworkResult<SubmitSurveyBatchAnRsp>() {
			@Override
			public void success(SubmitSurveyBatchAnRsp result, List<SubmitSurveyBatchAnRsp> resultList) {
				// The screen closes only after this second request succeeds.
				finishActivity(ActivityAnimation.PUSH_RIGHT);
			}

			@Override
			public void error(String errorMsg) {
				ToastUtil.show(mContext, errorMsg);
			}
		}).start(true);
	}

	/**
	 * adapter
	 */
	public class MyAdapter extends BaseAdapter {

		/**
		 * Stores into the activity field rather than an adapter copy, so the radio listeners and
		 * submit work on the same object the rows display.
		 */
		public void setDataHeath (QueryDiseaseRsp disease) {
            mDisease =disease;
            notifyDataSetChanged();
        }
		public void setDataHabit (List<QueryAllSurveyData> dataList) {
            mDataList=dataList;
            notifyDataSetChanged();
        }

		@Override
		public int getCount() {
			// The first seven positions (0-6) are the fixed health rows; a position p of 7 or more
			// maps to mDataList index p-7. For example, with 3 survey items the count is 10 and
			// positions 7, 8 and 9 show items 0, 1 and 2.
			return (mDataList==null?0:mDataList.size())+7;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = initConvertView(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The listeners added in initConvertView find their row through these tags, and a
			// recycled view still carries the tag of its previous row, so the tags are updated
			// before any button state is changed below.
			holder.rgYesNo.setTag(pos);
			holder.rgYesNo1.setTag(pos);
			holder.rgYesNo0.setTag(pos);
			// Every row inflates the same layout, which holds all three sections: ll1 holds the
			// condition question, ll2 its follow-up, and ll3 the habit question. Each case shows
			// or hides these sections by visibility.
			switch (pos){
				case 0:
					holder.rlContent.setVisibility(View.VISIBLE);
					holder.ll1.setVisibility(View.VISIBLE);
					holder.ll3.setVisibility(View.GONE);
					holder.tvHealth1.setVisibility(View.VISIBLE);
					holder.tvHealth2.setVisibility(View.VISIBLE);
					holder.tvHealth1.setText(R.string.info_health_1);
					holder.tvHealth2.setText(R.string.info_health_2);
					holder.tvHealth3.setText(R.string.info_health_gxy);
					if(mDisease!=null){
						String s=mDisease.getIshyp();
						holder.rbYes0.setChecked("1".equals(s));
						holder.rbNo0.setChecked("0".equals(s));
						// The follow-up depends on ishyp. With "1", the gxy1 question is shown,
						// bound to ishypMed. With "0", the gxy2 question is shown, bound to
						// ishypHi. Any other value hides the follow-up.
						if("1".equals(s)){
							String m = mDisease.getIshypMed();
							holder.ll2.setVisibility(View.VISIBLE);
							holder.tvHealth4.setText(R.string.info_health_gxy1);
							holder.rbYes.setChecked("1".equals(m));
							holder.rbNo.setChecked("0".equals(m));
						}else if("0".equals(s)){
							holder.ll2.setVisibility(View.VISIBLE);
							String n = mDisease.getIshypHi();
							holder.tvHealth4.setText(R.string.info_health_gxy2);
							holder.rbYes.setChecked("1".equals(n));
							holder.rbNo.setChecked("0".equals(n));
						}else{
							holder.ll2.setVisibility(View.GONE);
						}
					}else{
						holder.ll2.setVisibility(View.GONE);
					}
					break;
				case 1:
					// goneHealth hides the section headers and the follow-up, so rows 1-6 show
					// only their main question unless a case turns the follow-up back on.
					goneHealth(holder);
					holder.tvHealth3.setText(R.string.info_health_zf);
					if(mDisease!=null){
						holder.rbYes0.setChecked("1".equals(mDisease.getIsstrok()));
						holder.rbNo0.setChecked("0".equals(mDisease.getIsstrok()));
					}
					break;
				case 2:
					goneHealth(holder);
					holder.tvHealth3.setText(R.string.info_health_dmyh);
					if(mDisease!=null){
						holder.rbYes0.setChecked("1".equals(mDisease.getIsatherosclerotic()));
						holder.rbNo0.setChecked("0".equals(mDisease.getIsatherosclerotic()));
					}
					break;
				case 3:
					goneHealth(holder);
					holder.tvHealth3.setText(R.string.info_health_gxb);
					if(mDisease!=null){
						holder.rbYes0.setChecked("1".equals(mDisease.getIschd()));
						holder.rbNo0.setChecked("0".equals(mDisease.getIschd()));
					}
					break;
				case 4:
					goneHealth(holder);
					holder.tvHealth3.setText(R.string.info_health_tnb);
					holder.tvHealth4.setText(R.string.info_health_tnb1);
					if(mDisease!=null){
						String diabetes=mDisease.getIsdiabetes();
						holder.rbYes0.setChecked("1".equals(diabetes));
						holder.rbNo0.setChecked("0".equals(diabetes));
						// The insulin follow-up is shown for any diabetes value that
						// CommonMethod.isNull does not reject and that is not "0", which includes
						// "1".
						if(CommonMethod.isNull(diabetes)||"0".equals(diabetes)){
							holder.ll2.setVisibility(View.GONE);
						}else{
							holder.ll2.setVisibility(View.VISIBLE);
							String s = mDisease.getIsinsulin();
							holder.rbYes.setChecked("1".equals(s));
							holder.rbNo.setChecked("0".equals(s));
						}
					}else{
						holder.ll2.setVisibility(View.GONE);
					}
					break;
				case 5:
					goneHealth(holder);
					holder.tvHealth3.setText(R.string.info_health_sy);
					if(mDisease!=null){
						holder.rbYes0.setChecked("1".equals(mDisease.getIsnephritis()));
						holder.rbNo0.setChecked("0".equals(mDisease.getIsnephritis()));
					}
					break;
				case 6:
					goneHealth(holder);
					holder.tvHealth3.setText(R.string.info_health_px);
					if(mDisease!=null){
						holder.rbYes0.setChecked("1".equals(mDisease.getIsanemia()));
						holder.rbNo0.setChecked("0".equals(mDisease.getIsanemia()));
					}
					break;
				// The first habit row also shows the habit section header and hides the second
				// health header. It is reachable only when mDataList is non-null, because
				// otherwise the count is 7.
				case 7:
					holder.rlContent.setVisibility(View.VISIBLE);
					holder.ll1.setVisibility(View.GONE);
					holder.ll2.setVisibility(View.GONE);
					holder.ll3.setVisibility(View.VISIBLE);
					holder.tvHealth1.setVisibility(View.VISIBLE);
					holder.tvHealth2.setVisibility(View.GONE);
					holder.tvHealth1.setText(R.string.info_health_3);
					if(mDataList!=null){
						holder.tvHabit.setText(mDataList.get(pos-7).getQuestions());
						String s = mDataList.get(pos-7).getMemAnswer();
						holder.rbYes1.setChecked("1".equals(s));
						holder.rbNo1.setChecked("0".equals(s));
					}
					break;
				default:
					// Later habit rows hide the whole health block and show only the habit
					// question.
					gone(holder);
					if(mDataList!=null){
						holder.tvHabit.setText(mDataList.get(pos-7).getQuestions());
						String s = mDataList.get(pos-7).getMemAnswer();
						holder.rbYes1.setChecked("1".equals(s));
						holder.rbNo1.setChecked("0".equals(s));
					}
					break;
			}
			return convertView;
		}
		/**
		 * Layout shared by health rows 1-6: the condition question is visible, while the headers,
		 * the follow-up and the habit section are hidden.
		 */
		private void goneHealth(ViewHolder holder){
			holder.rlContent.setVisibility(View.VISIBLE);
			holder.ll1.setVisibility(View.VISIBLE);
			holder.ll2.setVisibility(View.GONE);
			holder.ll3.setVisibility(View.GONE);
			holder.tvHealth1.setVisibility(View.GONE);
			holder.tvHealth2.setVisibility(View.GONE);
		}
		/**
		 * Layout for habit rows after the first: only ll3 stays visible.
		 */
		private void gone(ViewHolder holder){
			holder.rlContent.setVisibility(View.GONE);
			holder.ll1.setVisibility(View.GONE);
			holder.ll2.setVisibility(View.GONE);
			holder.ll3.setVisibility(View.VISIBLE);
			holder.tvHealth1.setVisibility(View.GONE);
			holder.tvHealth2.setVisibility(View.GONE);
		}
		private View initConvertView(ViewHolder holder) {
			// The listeners below are attached once per inflated view, not on every bind. They
			// read the row position from the group's tag at the moment of the change. The holder
			// is stored as the view's tag so recycled views skip the lookups.
			View convertView = getLayoutInflater().inflate(R.layout.item_health_habit, null);
			holder.rlContent=(LinearLayout)convertView.findViewById(R.id.rl_content);
			holder.rlContent1=(RelativeLayout)convertView.findViewById(R.id.rl_content1);
			holder.ll1=(LinearLayout)convertView.findViewById(R.id.ll_1);
			holder.ll2=(LinearLayout)convertView.findViewById(R.id.ll_2);
			holder.ll3=(LinearLayout)convertView.findViewById(R.id.ll_3);
			holder.tvHealth1=(TextView)convertView.findViewById(R.id.tv_health1);
			holder.tvHealth2=(TextView)convertView.findViewById(R.id.tv_health2);
			holder.tvHealth3=(TextView)convertView.findViewById(R.id.tv_health3);
			holder.tvHealth4=(TextView)convertView.findViewById(R.id.tv_health4);
			holder.tvHabit=(TextView)convertView.findViewById(R.id.tv_habit);
			holder.rgYesNo=(RadioGroup)convertView.findViewById(R.id.rg_yes_no);
			holder.rgYesNo0=(RadioGroup)convertView.findViewById(R.id.rg_yes_no0);
			holder.rgYesNo1=(RadioGroup)convertView.findViewById(R.id.rg_yes_no1);
			holder.rbNo=(RadioButton)convertView.findViewById(R.id.rb_no);
			holder.rbNo0=(RadioButton)convertView.findViewById(R.id.rb_no0);
			holder.rbNo1=(RadioButton)convertView.findViewById(R.id.rb_no1);
			holder.rbYes=(RadioButton)convertView.findViewById(R.id.rb_yes);
			holder.rbYes0=(RadioButton)convertView.findViewById(R.id.rb_yes0);
			holder.rbYes1=(RadioButton)convertView.findViewById(R.id.rb_yes1);
			convertView.setTag(holder);
			holder.rgYesNo0.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Main-question listener: it maps the row position to a condition flag and
					// stores "1" when the yes button is checked and "0" otherwise.
					int pos=(int)group.getTag();
					if(mDisease!=null) {
						switch (pos) {
							case 0:
								mDisease.setIshyp(checkedId == R.id.rb_yes0 ? "1" : "0");
								// Only the hypertension and diabetes answers redraw the list,
								// because they decide whether a follow-up appears and which one;
								// the other flags do not change the layout.
								notifyDataSetChanged();
								break;
							case 1:
								mDisease.setIsstrok(checkedId == R.id.rb_yes0 ? "1" : "0");
								break;
							case 2:
								mDisease.setIsatherosclerotic(checkedId == R.id.rb_yes0 ? "1" : "0");
								break;
							case 3:
								mDisease.setIschd(checkedId == R.id.rb_yes0 ? "1" : "0");
								break;
							case 4:
								mDisease.setIsdiabetes(checkedId == R.id.rb_yes0 ? "1" : "0");
								notifyDataSetChanged();
								break;
							case 5:
								mDisease.setIsnephritis(checkedId == R.id.rb_yes0 ? "1" : "0");
								break;
							case 6:
								mDisease.setIsanemia(checkedId == R.id.rb_yes0 ? "1" : "0");
								break;
							default:
								break;
						}
					}
				}
			});
			// Follow-up listener. Row 0 writes into the follow-up flag chosen by the current
			// ishyp, using the same rule getView uses for the question text. Row 4 writes
			// isinsulin, and other rows are ignored.
			holder.rgYesNo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					int pos=(int)group.getTag();
					switch (pos) {
						case 0:
							if("1".equals(mDisease.getIshyp())){
								mDisease.setIshypMed(checkedId==R.id.rb_yes?"1":"0");
								LogManager.e("setIshypMed");
							}else if("0".equals(mDisease.getIshyp())){
								mDisease.setIshypHi(checkedId==R.id.rb_yes?"1":"0");
								LogManager.e("setIshypHi");
							}
							else{
								LogManager.e("other");
							}
							break;
						case 4:
							mDisease.setIsinsulin(checkedId==R.id.rb_yes?"1":"0");
							break;
						default:
							break;
					}
				}
			});

			holder.rgYesNo1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					int pos=(int)group.getTag();
					// Health rows 0-6 also contain this hidden group, so only positions from 7
					// upward reach the survey list, at index pos-7.
					if(pos-7>=0){
						mDataList.get(pos-7).setQid(mDataList.get(pos - 7).getQid());
						// Both the answer value and the answer point are set to the same "1" or
						// "0", and submitSurveyBatchAn sends both.
						mDataList.get(pos - 7).setMemAnswerValue(checkedId == R.id.rb_yes1 ? "1" : "0");
						mDataList.get(pos - 7).setMemAnswer(checkedId == R.id.rb_yes1 ? "1" : "0");
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Holds the row views found once per inflated item so that getView can rebind recycled rows
	 * without looking them up again.
	 */
	public class ViewHolder {
		public	LinearLayout rlContent;
		public LinearLayout ll1;
		public LinearLayout ll2;
		public LinearLayout ll3;
		public	TextView tvHealth1;
		public	TextView tvHealth2;
		public	TextView tvHealth3;
		public	TextView tvHealth4;
		public	TextView tvHabit;
		public RadioGroup rgYesNo;
		public RadioGroup rgYesNo0;
		public RadioGroup rgYesNo1;
		public RelativeLayout rlContent1;
		public	RadioButton rbYes;
		public	RadioButton rbNo;
		public	RadioButton rbYes0;
		public	RadioButton rbNo0;
		public	RadioButton rbYes1;
		public	RadioButton rbNo1;
	}

}
