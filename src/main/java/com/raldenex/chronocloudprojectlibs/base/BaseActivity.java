/*
 * Gives activities a common setup: onCreate applies the language stored under "language" to the
 * resources, then runs the initView, initData and initAction hooks in that order for subclasses to
 * override. A broadcast receiver registered in onCreate and unregistered in onDestroy recreates
 * the activity when the update-language action arrives, so the whole setup runs again with the new
 * locale. The startActivity overloads and finishActivity pair each transition with an enter/exit
 * animation chosen from the ActivityAnimation enum.
 */
package com.raldenex.chronocloudprojectlibs.base;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.raldenex.chronocloudprojectlibs.R;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;

import java.util.Locale;

/**
 * Base for activities: applies the stored "language" preference before setup and is recreated
 * when the update-language broadcast arrives.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Always this activity; the display helpers and startActivity(Class, ...) use it as the
     * Activity and Context.
     */
    protected Context mContext = this;
	protected Bundle savedState;
    // Re-runs setup so that a language change takes effect
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Recreates the activity, so locale and the init hooks run again on a new instance.
            recreate();
        }
    };

    /**
     * Names the enter/exit animation pairs that animation() maps to R.anim resources.
     */
    public enum ActivityAnimation {
        FADE_HOLD, SCALE_ALPHA, SCALE_ROTATE_ALPHA, SCALE_TRANSLATE_ROTATE_ALPHA, SCALE_TRANSLATE_ALPHA, HYPERSPACE, PUSH_LEFT, PUSH_RIGHT, PUSH_UP, SLIDE_LEFT, WAVE_SCALE_ALPHA, ZOOM_ENTER, SLIDE_UP
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Configuration config = getResources().getConfiguration();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The stored value defaults to the current locale's language, so with nothing stored the
        // matching branch re-applies the system language; e.g. stored "ko" fails the zh and en
        // tests and sets KOREAN, while "fr" matches none and leaves config.locale as it was. The
        // preference is read again for each test.
        if (SharePreferencesUtil.getString(this, "language", config.locale.getLanguage()).endsWith("zh")) {
            config.locale = Locale.SIMPLIFIED_CHINESE;
        } else if (SharePreferencesUtil.getString(this, "language", config.locale.getLanguage()).endsWith("en")) {
            config.locale = Locale.ENGLISH;
        } else if (SharePreferencesUtil.getString(this, "language", config.locale.getLanguage()).endsWith("ko")) {
            config.locale = Locale.KOREAN;
        } else if (SharePreferencesUtil.getString(this, "language", config.locale.getLanguage()).endsWith("ja")) {
            config.locale = Locale.JAPANESE;
        }
        // Runs before the init hooks so views they inflate pick up strings for the chosen locale.
        getResources().updateConfiguration(config, dm);
        initView();
        initData();
        initAction();
        // Saved after the init hooks, so they cannot read the bundle through savedState on the first pass.
        savedState = savedInstanceState;
        IntentFilter intentFilter = new IntentFilter();
        // The same action string BaseFragment listens for, so one broadcast refreshes activities
        // and fragments alike.
        intentFilter.addAction("com.raldenex.ryfitthermometer.UPDATE_LANGUAGE");
        // Registered on every onCreate.
        registerReceiver(receiver, intentFilter);
    }


    /**
     * Called in onCreate before initData and initAction; empty by default.
     */
    protected void initView() {
    }


    protected void initData() {
    }


    protected void initAction() {
    }

    /**
     * Reads the default display size in pixels through the window manager of mContext.
     */
    public int getDisplayWidth() {
        return ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
    }

    public int getDisplayHeight() {
        return ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
    }


    /**
     * Builds an explicit intent to cls from mContext before starting it with the chosen animation.
     */
    protected void startActivity(Class<?> cls, ActivityAnimation animationId) {
        Intent intent = new Intent();
        intent.setClass(mContext, cls);
        startActivity(intent);
        animation(animationId);
    }

    protected void startActivity(Intent intent, ActivityAnimation animationId) {
        startActivity(intent);
        animation(animationId);
    }

    /**
     * finish comes first because overridePendingTransition only applies to a transition requested
     * just before it.
     */
    public void finishActivity(ActivityAnimation animationId) {
        finish();
        animation(animationId);
    }

    /**
     * Must run right after startActivity or finish for the pair to take effect; a null animationId
     * throws NullPointerException at the switch, after the start or finish has already happened.
     */
    protected void animation(ActivityAnimation animationId) {
        switch (animationId) {
            case FADE_HOLD:
                overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case SCALE_ALPHA:
                overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
                break;
            case SCALE_ROTATE_ALPHA:
                overridePendingTransition(R.anim.scale_rotate, R.anim.my_alpha_action);
                break;
            case SCALE_TRANSLATE_ROTATE_ALPHA:
                overridePendingTransition(R.anim.scale_translate_rotate, R.anim.my_alpha_action);
                break;
            case SCALE_TRANSLATE_ALPHA:
                overridePendingTransition(R.anim.scale_translate, R.anim.my_alpha_action);
                break;
            case HYPERSPACE:
                overridePendingTransition(R.anim.hyperspace_in, R.anim.hyperspace_out);
                break;
            case PUSH_LEFT:
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case PUSH_RIGHT:
                overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
                break;
            case PUSH_UP:
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
            case SLIDE_LEFT:
                overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                break;
            case WAVE_SCALE_ALPHA:
                overridePendingTransition(R.anim.wave_scale, R.anim.my_alpha_action);
                break;
            case ZOOM_ENTER:
                overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                break;
            case SLIDE_UP:
                overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate so the destroyed instance no longer receives
        // language broadcasts.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
