/*
 * Shows either a device-not-found screen or a measurement-error screen, chosen by an int argument,
 * and offers a retry button. initData reads JUMP_LAYOUT from the arguments and sets the button
 * text, the prompt and the visibility of the shopping row to match. The button replaces this
 * fragment with a new BooldPressureConnectFragment in the MeasureActivity container. Tapping the
 * shopping text opens a web page in an outside viewer.
 */
package com.raldenex.ryfitpro.fragment.boold;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.activity.weight.MeasureActivity;
import com.raldenex.chronocloudprojectlibs.base.BaseFragment;

/**
 * 描述：没有搜索到设备
 *
 */
public class NoSearchDeviceFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private TextView mTvShoppint;
    private TextView mTvPrompt;
    private Button mBtnRefresh;
    private LinearLayout mLlShoppin;


    protected View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_no_search_device, null);
        mBtnRefresh = (Button) view.findViewById(R.id.btn_refresh);
        mTvShoppint = (TextView) view.findViewById(R.id.tv_shopping);
        mTvPrompt = (TextView) view.findViewById(R.id.tv_prompt);
        mLlShoppin = (LinearLayout) view.findViewById(R.id.ll_shopping);
        return view;
    }


    protected void initData() {
        // A missing key falls back to NO_DEVICE; any other value than the two handled cases leaves
        // the layout's default texts and visibility as inflated.
        int state = getArguments().getInt(BooldPressureConnectFragment.JUMP_LAYOUT, BooldPressureConnectFragment.NO_DEVICE);
        switch (state) {
            case BooldPressureConnectFragment.NO_DEVICE://没有搜索到该设备
                // Only the not-found case offers the shopping row; the error case hides it.
                mLlShoppin.setVisibility(View.VISIBLE);
                mBtnRefresh.setText(R.string.text_refresh);
                mTvPrompt.setText(R.string.text_please_confirm_your_bp_open);
                break;
            case BooldPressureConnectFragment.MEASEURE_FILA://测量测血压出错
                mLlShoppin.setVisibility(View.GONE);
                mBtnRefresh.setText(R.string.text_remeasure);
                mTvPrompt.setText(R.string.text_measure_error);
                break;
        }
    }


    protected void initAction() {
        mBtnRefresh.setOnClickListener(this);
        // Both views share this fragment's onClick, which tells them apart by view id.
        mTvShoppint.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refresh://重新测量
                // A new instance with no arguments is created on each press rather than reusing an
                // earlier one.
                showFragment(new BooldPressureConnectFragment());
                break;
            case R.id.tv_shopping://购物
                Uri uri = Uri.parse("https://wap.koudaitong.com/v2/showcase/homepage?alias=shopalias");
                // ACTION_VIEW on a web Uri lets the system choose a browser; startActivity throws
                // ActivityNotFoundException if no app can handle it.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * 展示Fragment
     */
    private void showFragment(Fragment fragment) {
        ((MeasureActivity) mContext).getSupportFragmentManager().beginTransaction().replace(R.id.f_replce, fragment).commitAllowingStateLoss();
    }

}
