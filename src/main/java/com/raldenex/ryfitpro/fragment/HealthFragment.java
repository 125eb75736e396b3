/*
 * Health tab screen: it inflates a layout with three tappable rows, sets the title, and sends each
 * tap to a health activity with a left-push transition. initView must run before initAction,
 * because the listeners are attached to the row views that initView looks up. The rhythm row
 * chooses its target from a stored flag at the moment of the tap.
 */
package com.raldenex.ryfitpro.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.activity.health.BloodPressure;
import com.raldenex.ryfitpro.activity.health.BloodPressureRhythm;
import com.raldenex.ryfitpro.activity.health.Physique;
import com.raldenex.ryfitpro.activity.health.TimeBiology;
import com.raldenex.chronocloudprojectlibs.base.BaseFragment;

/**
 * 名称：HealthFragment.java <br>
 * 描述：健康的Fragment类 <br>
 * 
 */
public class HealthFragment extends BaseFragment implements View.OnClickListener {

	/** 体型管理 **/
	private RelativeLayout mRlPhysique;
	/** 时间血压律 **/
	private RelativeLayout mRlTimeBloodPressure;
	/** 血压监测 **/
	private RelativeLayout mRlBolldPressure;
	private TextView mTv_title;

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_health, null);
		mRlTimeBloodPressure = (RelativeLayout) view
				.findViewById(R.id.rl_blood_pressure_rhythm);
		mRlPhysique = (RelativeLayout) view.findViewById(R.id.rl_physique);
		mRlBolldPressure = (RelativeLayout) view
				.findViewById(R.id.rl_blood_pressure);
		// INVISIBLE hides the left header control but keeps the space it takes in the layout.
		view.findViewById(R.id.rl_left).setVisibility(View.INVISIBLE);
		mTv_title = (TextView) view.findViewById(R.id.tv_title);
		return view;
	}

	@Override
	protected void initData() {
		mTv_title.setText(R.string.health);
		super.initData();
	}

	@Override
	protected void initAction() {
		mRlPhysique.setOnClickListener(this);
		mRlBolldPressure.setOnClickListener(this);
		mRlTimeBloodPressure.setOnClickListener(this);
		super.initAction();
	}

	@Override
	public void onClick(View v) {
		// Guards against a null view; a click whose id is not listed falls through to default and
		// does nothing.
		if (v != null)
			switch (v.getId()) {
			case R.id.rl_physique:
				startActivity(new Intent(getActivity(), Physique.class));
				animation(ActivityAnimation.PUSH_LEFT);
				break;
			case R.id.rl_blood_pressure:
				startActivity(new Intent(getActivity(), BloodPressure.class));
				animation(ActivityAnimation.PUSH_LEFT);
				break;
			case R.id.rl_blood_pressure_rhythm:
				// The flag is read on every tap and is false when the key is absent. Until
				// "complete" is stored as true, this row opens TimeBiology; once it is true, the
				// row opens BloodPressureRhythm instead.
				if (SharePreferencesUtil.getBoolean(getActivity(), "complete",false)) {
					startActivity(new Intent(getActivity(),
							BloodPressureRhythm.class));
					animation(ActivityAnimation.PUSH_LEFT);
				} else {
					startActivity(new Intent(getActivity(), TimeBiology.class));
					animation(ActivityAnimation.PUSH_LEFT);
				}
				break;
			default:
				break;
			}
	}
}
