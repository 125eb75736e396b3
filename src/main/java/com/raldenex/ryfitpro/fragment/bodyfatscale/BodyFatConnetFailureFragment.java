/*
 * Screen shown when connecting to the body fat scale fails. Its refresh button reopens the scale's
 * connect screen in the host MeasureActivity's f_replce container. Its text line offers a store
 * link: tvToMall builds the text with a clickable span, and a tap anywhere on the TextView also
 * opens the same web page through onClick.
 */
package com.raldenex.ryfitpro.fragment.bodyfatscale;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.activity.weight.MeasureActivity;
import com.raldenex.chronocloudprojectlibs.base.BaseFragment;

public class BodyFatConnetFailureFragment extends BaseFragment implements View.OnClickListener{
	private View mView;
	private TextView mJump_Mall_tv;
	private Button mReflash_btn;
	@Override
	protected View initView(LayoutInflater inflater) {
		mView=inflater.inflate(R.layout.body_fat_connet_failure_fragment, null);
		mJump_Mall_tv=(TextView)mView.findViewById(R.id.jump_Mall_tv);
		mReflash_btn=(Button)mView.findViewById(R.id.blue_tooth_devies_reflash_btn);
		return mView;
	}
	
	@Override
	protected void initData() {
		tvToMall(mJump_Mall_tv);
	}
	@Override
	public void onClick(View v) {
		if (v!=null) {
			switch (v.getId()) {
			case R.id.blue_tooth_devies_reflash_btn:
				showFragment(new BodyFatConnetBlueSucFragment());
				break;
			case R.id.jump_Mall_tv:

		        // A generic ACTION_VIEW intent leaves the choice of app to the system; if no app
		        // can handle it, startActivity throws ActivityNotFoundException.
		        Uri uri = Uri.parse("https://mall.example/v2/showcase/homepage?alias=demoshop"); 
		        Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
		        mContext.startActivity(intent); 
				
				break;
			default:
				break;
			}
		}
	}
	@Override
	protected void initAction() {
		mReflash_btn.setOnClickListener(this);
		mJump_Mall_tv.setOnClickListener(this);
	}
	private void showFragment(Fragment fragment) {
		((MeasureActivity)mContext).getSupportFragmentManager().beginTransaction().replace(R.id.f_replce, fragment).commitAllowingStateLoss();
	}
	
	/**
	 * Builds the text from three parts: a plain prefix, the clickable store name and a plain
	 * suffix. LinkMovementMethod is required, otherwise the span would be drawn but would not
	 * react to taps.
	 */
	public void tvToMall(TextView tv){
    	final String jumpMall = "示例商城";
    	SpannableString spanJumpMall = new SpannableString(jumpMall);
    	ClickableSpan clickJumpMall = new ShuoMClickableSpan(jumpMall,mContext);
    	spanJumpMall.setSpan(clickJumpMall, 0, jumpMall.length(),
    			  Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    	tv.setText("没有设备？通过");
       	tv.append(spanJumpMall);
    	tv.append("购买");
    	tv.setMovementMethod(LinkMovementMethod.getInstance());
    	
    }
}
