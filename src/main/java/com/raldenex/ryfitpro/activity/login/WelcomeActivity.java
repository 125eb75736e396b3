/*
 * Shows a three-page swipeable intro, where each page has a frame animation and a caption image
 * and three dots track the current page, and then routes the user onward when the welcome button
 * is pressed. initData builds all three page views once and stores them in views. The adapter, the
 * page listener and setViewSelect all index that list by the same position, 0 to 2. On the button,
 * loadHome reads saved credentials from shared preferences and picks password login, third-party
 * login or the login screen. Each outcome opens the next activity and finishes this one.
 */
package com.raldenex.ryfitpro.activity.login;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldenex.chronocloudprojectlibs.util.CommonMethod;
import com.raldenex.chronocloudprojectlibs.util.LogManager;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.activity.HomeActivity;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.ryfitpro.dto.login.LoginFor3Rsp;
import com.raldenex.ryfitpro.dto.login.LoginRsp;
import com.raldenex.ryfitpro.util.LoginFor3Util;
import com.raldenex.ryfitpro.util.LoginUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎界面
 *
 */
public class WelcomeActivity extends BaseActivity {


    private ViewPager mVpContent;
    /**
     * Holds the three inflated pages. The adapter adds and removes these same instances instead of
     * inflating new ones.
     */
    private ArrayList<View> views;


    @Override
    protected void initView() {

        setContentView(R.layout.activity_welcome);
        mVpContent = (ViewPager) findViewById(R.id.vp_content);
    }

    @Override
    protected void initData() {
        views = new ArrayList<>();
        //填充content
        for (int i = 0; i < 3; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_welcome_pager_layout, null);
            switch (i) {
                // Positions 0 to 2 each pick the animated background and the caption image for
                // their page. The loop yields only these three values.
                case 0:
                    ((ImageView) view.findViewById(R.id.img_content1)).setBackgroundResource(R.drawable.welcome1);
                    ((ImageView) view.findViewById(R.id.img_content2)).setImageResource(R.drawable.huanyingwenzi);
                    break;
                case 1:
                    ((ImageView) view.findViewById(R.id.img_content1)).setBackgroundResource(R.drawable.welcome2);
                    ((ImageView) view.findViewById(R.id.img_content2)).setImageResource(R.drawable.shijian);
                    break;
                case 2:
                    ((ImageView) view.findViewById(R.id.img_content1)).setBackgroundResource(R.drawable.welcome3);
                    ((ImageView) view.findViewById(R.id.img_content2)).setImageResource(R.drawable.shihewenzi);
                    break;
            }
            views.add(view);
        }
        mVpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The background of img_content1 must be an AnimationDrawable, or this cast throws
                // ClassCastException. Starting it here plays the animation of the page that has
                // just become current.
                Drawable animation = ((ImageView) views.get(position).findViewById(R.id.img_content1)).getBackground();
                ((AnimationDrawable) animation).start();
                setViewSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogManager.i("onPageSelected ---- >   "+ state);
            }
        });
        mVpContent.setAdapter(new MyPagerAdapter());
        // ViewPager does not call onPageSelected for page 0 when the adapter is first set, so the
        // first animation and dot are started by hand here.
        Drawable animation = ((ImageView) views.get(0).findViewById(R.id.img_content1)).getBackground();
        ((AnimationDrawable) animation).start();
        setViewSelect(0);
        findViewById(R.id.bt_welcome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 每条路径都会关闭本页，只响应一次点击
                view.setEnabled(false);
                loadHome();
            }
        });
    }

    /**
     * 进入首页
     */
    protected void loadHome(){
        //判断是否第一次登陆(未有过登陆记录)/登出后
        String user= SharePreferencesUtil.getString(mContext, "login_user", "");
        String pwd= SharePreferencesUtil.getString(mContext,"login_pwd","");
        String openId= SharePreferencesUtil.getString(mContext,"login_for_3_openid","");
        String merCode=SharePreferencesUtil.getString(mContext,"current_merchantcode","");
        // Password login needs both saved values. If either is judged empty by
        // CommonMethod.isNull, the third-party branch or the login screen is tried instead. For
        // example, after MoreActivity.logout clears login_pwd, a saved user name alone leads into
        // this branch.
        if(CommonMethod.isNull(pwd) || CommonMethod.isNull(user)){
            // Third-party login needs both a saved openid and a current merchant code. If either
            // is missing, the code falls through to the delayed jump to LoginAndRegActivity.
            if(!CommonMethod.isNull(openId) && !CommonMethod.isNull(merCode)){//查看是否授权登录
                String sex= SharePreferencesUtil.getString(mContext,"login_for_3_sex","");
                // The value stored under the login_for_3_age key is passed in the birthday
                // position of loginFor3.
                String birthday= SharePreferencesUtil.getString(mContext,"login_for_3_age","");
                LoginFor3Util.loginFor3(mContext, merCode, "", openId, sex, "", birthday, new LoginFor3Util.ILoginFor3Util() {
                    @Override
                    public void onSuccess(LoginFor3Rsp result, List<LoginFor3Rsp> resultList) {
                            // Any value other than "0", not only "1", opens HomeActivity.
                            if(result.getIsfull().equals("0")){//第一次登录信息不够
                                startActivity(FirstLoginActivity.class, BaseActivity.ActivityAnimation.PUSH_LEFT);
                                finish();
                            }else{
                                startActivity(HomeActivity.class, BaseActivity.ActivityAnimation.PUSH_LEFT);
                                finish();
                            }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // A failed third-party login opens LoginAndRegActivity after 500 ms, the
                        // same outcome as having no saved login.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(LoginAndRegActivity.class, BaseActivity.ActivityAnimation.PUSH_LEFT);
                                finish();
                            }
                        }, 500);
                    }
                });
                // Returning here keeps the password-free path from also posting the plain delayed
                // jump below.
                return;
            }
            //未曾登陆
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(LoginAndRegActivity.class, BaseActivity.ActivityAnimation.PUSH_LEFT);
                    finish();
                }
            },500);
            return;
        }
        //进行登录操作
        LoginUtil.login(mContext, user, pwd, new LoginUtil.ILoginUtil() {
            @Override
            public void success(LoginRsp result, List<LoginRsp> resultList) {
                    if (result.getIsfull().equals("0")){//第一次登录信息不够
                        startActivity(FirstLoginActivity.class, BaseActivity.ActivityAnimation.PUSH_LEFT);
                        finish();
                    }else{
                        startActivity(HomeActivity.class, BaseActivity.ActivityAnimation.PUSH_LEFT);
                        finish();
                    }
            }

            @Override
            public void error(String errorMsg) {
                // A failed password login is treated like having no saved credentials: after 500
                // ms the login screen opens and this page closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(LoginAndRegActivity.class, BaseActivity.ActivityAnimation.PUSH_LEFT);
                        finish();
                    }
                },500);
            }
        });
    }

    @Override
    protected void initAction() {
    }

    /**
     * Serves the prebuilt views by position. instantiateItem returns the view itself as the page
     * key, which is why isViewFromObject compares by identity.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Removes the same cached instance that instantiateItem added, so the list stays the
         * single owner of all three views.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }
    }

    /**
     * 设置引导点
     */
    private void setViewSelect(int index) {
        // Exactly one dot is selected for index 0 to 2. Any other index clears all three.
        findViewById(R.id.img_1).setSelected(index == 0);
        findViewById(R.id.img_2).setSelected(index == 1);
        findViewById(R.id.img_3).setSelected(index == 2);
    }

}
