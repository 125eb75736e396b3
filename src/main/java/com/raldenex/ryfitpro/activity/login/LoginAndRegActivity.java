package com.raldenex.ryfitpro.activity.login;

import android.view.View;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.ryfitpro.R;

/**
 * 登录、注册与第三方登录的选择界面
 */
public class LoginAndRegActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login_reg);
    }

    @Override
    protected void initData() {
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        ((TextView) findViewById(R.id.tv_version)).setText("v" + version);
    }

    @Override
    protected void initAction() {
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.bt_reg).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                startActivity(LoginActivity.class, ActivityAnimation.PUSH_LEFT);
                break;
            case R.id.bt_reg:
                startActivity(RegActivity.class, ActivityAnimation.PUSH_LEFT);
                break;
            default:
                break;
        }
    }
}
