/*
 * Hosts five bottom tabs, each backed by a fragment created once in initData and kept alive rather
 * than replaced. showTab hides the visible fragment and either shows the chosen one or adds it to
 * fr_content, so each tab keeps its state across switches. mTabs and mFragments are parallel
 * arrays indexed by tab, and mCurrent records which one is visible. initData also starts IMService
 * and opens the centre tab, index 2.
 */
package com.raldenex.ryfitpro.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.fragment.HealthFragment;
import com.raldenex.ryfitpro.fragment.MessageFragment;
import com.raldenex.ryfitpro.fragment.MyInfoFragment;
import com.raldenex.ryfitpro.fragment.RyFitFragment;
import com.raldenex.ryfitpro.fragment.ServiceFragment;
import com.raldenex.ryfitpro.service.IMService;

/**
 * 主界面：底部五个标签（健康、服务、首页、消息、我的），中间的首页默认显示
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    private View[] mTabs;
    private Fragment[] mFragments;
    /**
     * -1 means nothing is shown yet, so the first showTab has nothing to hide.
     */
    private int mCurrent = -1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_home);
        // The array order is the tab index and must match mFragments. The third entry is a layout
        // whose first child is the logo image that showTab swaps.
        mTabs = new View[]{findViewById(R.id.tv1), findViewById(R.id.tv2), findViewById(R.id.rl_3),
                findViewById(R.id.tv4), findViewById(R.id.tv5)};
    }

    @Override
    protected void initData() {
        mFragments = new Fragment[]{new HealthFragment(), new ServiceFragment(), new RyFitFragment(), new MessageFragment(), new MyInfoFragment()};
        // 登录后启动即时通讯服务
        startService(new Intent(this, IMService.class));
        showTab(2);
    }

    @Override
    protected void initAction() {
        for (View tab : mTabs) {
            tab.setOnClickListener(this);
        }
    }

    /**
     * 从应用的其他界面回来时刷新首页的测量列表（测量或删除后列表不再是旧的）
     */
    @Override
    protected void onRestart() {
        // Index 2 holds the RyFitFragment; its refresh is called with a null argument.
        super.onRestart();
        ((RyFitFragment) mFragments[2]).onHeaderRefresh(null);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTabs.length; i++) {
            // Matching the clicked view by identity against the collected tabs gives the index to
            // show.
            if (mTabs[i] == v) {
                showTab(i);
            }
        }
    }

    /**
     * 显示第index个标签的界面，隐藏其余界面
     */
    private void showTab(int index) {
        // Tapping the tab that is already visible returns early, so no empty transaction is
        // committed.
        if (index == mCurrent || mFragments[index] == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrent >= 0) {
            transaction.hide(mFragments[mCurrent]);
        }
        // A fragment is added only on its first visit; after that it is only shown or hidden.
        if (mFragments[index].isAdded()) {
            transaction.show(mFragments[index]);
        } else {
            transaction.add(R.id.fr_content, mFragments[index]);
        }
        transaction.commit();
        mCurrent = index;
        for (int i = 0; i < mTabs.length; i++) {
            // Only the chosen tab is marked selected. The centre logo needs its own image swap
            // because it is an image inside a layout.
            mTabs[i].setSelected(i == index);
        }
        ((ImageView) ((ViewGroup) mTabs[2]).getChildAt(0)).setImageResource(index == 2 ? R.drawable.ks_logoryfit1 : R.drawable.ks_logoryfit);
    }
}
