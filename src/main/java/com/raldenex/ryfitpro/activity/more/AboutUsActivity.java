/*
 * Shows the app version and two links. The customer line opens a confirmation dialog that places a
 * call, the web line opens AboutUsWebActivity, and the back row returns to the previous screen.
 */
package com.raldenex.ryfitpro.activity.more;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldenex.ryfitpro.R;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.ryfitpro.view.NoticeDialog;

/**
 * @描述：关于我们  界面
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    private TextView kefu_phone_tv, wangzhi_net_tv;
    private RelativeLayout back_Layout;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.more_aboutus);
        kefu_phone_tv = (TextView) findViewById(R.id.kefu_phone_tv);
        wangzhi_net_tv = (TextView) findViewById(R.id.wangzhi_net_tv);
        back_Layout  = (RelativeLayout) findViewById(R.id.rl_left);

    }

    /**
     * Fills tv_version with "v" followed by the installed versionName. If the package lookup
     * fails, the stack trace is printed and the label keeps its layout text.
     */
    @Override
    protected void initData() {
        //获取版本的信息
        try {
            ((TextView)findViewById(R.id.tv_version)).setText("v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

    }

    @Override
    protected void initAction() {
        super.initAction();
        kefu_phone_tv.setOnClickListener(this);
        wangzhi_net_tv.setOnClickListener(this);
        back_Layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                onBackPressed();
                break;
            case R.id.kefu_phone_tv:
                showDiglog();


                break;
            case R.id.wangzhi_net_tv:
                startActivity(AboutUsWebActivity.class, BaseActivity.ActivityAnimation.PUSH_LEFT);

                break;
            default:
                break;
        }
    }
    private void showDiglog() {
        // The dialog shows the text of kefu_phone_tv, but OK dials R.string.kefu_telphone, so
        // these two must be kept in agreement.
        new NoticeDialog(mContext, kefu_phone_tv.getText().toString(), getString(R.string.sc_sure), new NoticeDialog.INoticeDialog() {

            @Override
            public void onOk() {
                // ACTION_CALL places the call without a dialer step and needs the CALL_PHONE
                // permission. Without that permission, startActivity throws SecurityException.
                Intent intentKefu = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + getString(R.string.kefu_telphone)));
                startActivity(intentKefu);
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }
}
