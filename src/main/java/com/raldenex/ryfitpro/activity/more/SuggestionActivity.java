/*
 * Collects free-text feedback, strips emoji as it is typed, and submits the text with the saved
 * session id. At start the keyboard is forced open and focus is placed on the field. The commit
 * text in the title bar calls commit, which sends nothing when the text is empty and otherwise
 * leaves the page whether the request succeeds or fails.
 */
package com.raldenex.ryfitpro.activity.more;

import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;
import com.raldenex.ryfitpro.R;
import com.raldenex.chronocloudprojectlibs.base.BaseActivity;
import com.raldenex.ryfitpro.dto.memsuggest.MemSuggestReq;
import com.raldenex.ryfitpro.dto.memsuggest.MemSuggestRsp;
import com.raldenex.ryfitpro.util.Display;
import com.raldenex.ryfitpro.util.NetReqUtils;
import com.raldenex.ryfitpro.util.StringUtils;
import com.raldenex.ryfitpro.util.ToastUtil;

import java.util.List;

/**
 *   意见建议
 *
 */

public class SuggestionActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_right,title_tv;
    private RelativeLayout rl_right,back_Layout;
    private  EditText input_suggestion_et;


    @Override
    protected void initView() {
        setContentView(R.layout.more_suggestion);
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE, together with requestFocus below, shows the keyboard as
        // soon as the page opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        title_tv= (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        back_Layout = (RelativeLayout) findViewById(R.id.rl_left);
        input_suggestion_et = (EditText) findViewById(R.id.input_suggestion_et);

        // The title bar's right slot is switched from its default layout to a text button that
        // triggers commit.
        rl_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(getString(R.string.suggestion_commit));
        title_tv.setText(getString(R.string.suggestion));

        input_suggestion_et.requestFocus();

    }

    @Override
    protected void initAction() {
        back_Layout.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        //设置输入过滤器
        input_suggestion_et.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The returned text is inserted in place of the range source[start, end). Because
                // a value is always returned, every insertion, typed or pasted, becomes whatever
                // getStringToRemoveEmoji makes of it.
                return Display.getStringToRemoveEmoji(source.subSequence(start, end).toString());
            }
        }});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_left:
                onBackPressed();
                break;
            case R.id.tv_right:
                commit();
                break;
            default:
                break;
        }
    }

    /**
     * 提交数据
     */
    private void commit(){
        boolean cannotSubmit=false;
        //要提交的数据
        String sugContent=input_suggestion_et.getText().toString();
        // Empty input only blocks submission; no message is shown and the page stays open.
        if(StringUtils.isEmpty(sugContent)){
            cannotSubmit=true;
        }
        if(!cannotSubmit){
            //请求提交数据

            MemSuggestReq memSuggestReq = new MemSuggestReq();
            memSuggestReq.setContent(sugContent);
            // An empty session id is sent when no session is stored.
            memSuggestReq.setSessionId(SharePreferencesUtil.getString(mContext, "session_id", ""));
            NetReqUtils.memSuggest(mContext, memSuggestReq, true, new NetReqUtils.MemSuggestInterFace() {
                @Override
                public void success(MemSuggestRsp result, List<MemSuggestRsp> resultList) {
                    System.out.println("sc===== 反馈提交  成功==");
                    ToastUtil.show(mContext, getString(R.string.commit_success));
                    onBackPressed();

                }

                @Override
                public void error(String errorMsg) {
                    // On error the page also closes after the toast, so the typed feedback is not
                    // kept for a retry.
                    ToastUtil.show(mContext, errorMsg);
                    onBackPressed();
                    System.out.println("sc===== 反馈提交失败=="+errorMsg);
                }
            });
        }
    }

}
