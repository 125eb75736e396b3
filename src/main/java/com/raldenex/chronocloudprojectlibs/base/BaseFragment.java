/*
 * Gives fragments the same pattern as BaseActivity: onCreateView applies the language stored under
 * "language", records the inflater, container and saved state, registers a language receiver on
 * the host activity, then calls initView, initData and initAction and returns the view from
 * initView. When the update-language broadcast arrives, the fragment is detached and reattached,
 * which runs onDestroyView (unregistering the receiver) and then onCreateView again, so setup
 * repeats with the new locale. Animated starts go through the host activity's
 * overridePendingTransition.
 */
package com.raldenex.chronocloudprojectlibs.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldenex.chronocloudprojectlibs.R;
import com.raldenex.chronocloudprojectlibs.util.SharePreferencesUtil;

import java.util.Locale;

/**
 * Fragment counterpart of BaseActivity: applies the stored language and has its view rebuilt on the
 * update-language broadcast.
 */
public class BaseFragment extends Fragment {
    /**
     * Reassigned to the host activity at the start of onCreateView; the display helpers and
     * startActivity(Class, ...) cast or use it, so they rely on onCreateView having run.
     */
    protected Context mContext = getActivity();
	private LayoutInflater layoutInflater;
	private ViewGroup rootContainer;
	protected Bundle savedState;

    // Re-runs view setup so that a language change takes effect
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Detaching and attaching again makes the FragmentManager run onCreateView and show the
            // new view in place of the old one.
            getFragmentManager().beginTransaction().detach(BaseFragment.this).attach(BaseFragment.this).commitAllowingStateLoss();
        }
    };

    /**
     * A separate enum from BaseActivity.ActivityAnimation with the same constants, so values of
     * one cannot be passed to the other's methods.
     */
    public enum ActivityAnimation {
        FADE_HOLD, SCALE_ALPHA, SCALE_ROTATE_ALPHA, SCALE_TRANSLATE_ROTATE_ALPHA, SCALE_TRANSLATE_ALPHA, HYPERSPACE, PUSH_LEFT, PUSH_RIGHT, PUSH_UP, SLIDE_LEFT, WAVE_SCALE_ALPHA, ZOOM_ENTER, SLIDE_UP
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        Configuration config = getResources().getConfiguration();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Same selection as BaseActivity: the stored value, or the current locale's language when
        // none is stored, is tested for zh, en, ko and ja endings in that order; e.g. "en" sets
        // ENGLISH, and an unmatched value leaves the locale unchanged.
        if (SharePreferencesUtil.getString(getActivity(), "language", config.locale.getLanguage()).endsWith("zh")) {
            config.locale = Locale.SIMPLIFIED_CHINESE;
        } else if (SharePreferencesUtil.getString(getActivity(), "language", config.locale.getLanguage()).endsWith("en")) {
            config.locale = Locale.ENGLISH;
        } else if (SharePreferencesUtil.getString(getActivity(), "language", config.locale.getLanguage()).endsWith("ko")) {
            config.locale = Locale.KOREAN;
        } else if (SharePreferencesUtil.getString(getActivity(), "language", config.locale.getLanguage()).endsWith("ja")) {
            config.locale = Locale.JAPANESE;
        }
        // Fragment resources are the host activity's, so the locale change also reaches the
        // activity and any other fragment using them.
        getResources().updateConfiguration(config, dm);
		// Kept from the last call.
		layoutInflater = inflater;
		rootContainer = container;
		savedState = savedInstanceState;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.raldenex.ryfitthermometer.UPDATE_LANGUAGE");
        // Registered on the host activity each time the view is created; paired with the
        // unregister in onDestroyView, which the detach/attach refresh also triggers.
        getActivity().registerReceiver(receiver, intentFilter);
        View view = initView(inflater);
        initData();
        initAction();
        // The view from initView is returned, so the FragmentManager adds, hides and removes it.
        return view;
    }


    /**
     * Returns null by default, which leaves the fragment with no view; subclasses inflate and
     * return their layout here.
     */
    protected View initView(LayoutInflater inflater) {
        return null;
    }


    protected void initData() {
    }


    protected void initAction() {
    }

    public int getDisplayWidth() {
        return ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
    }

    public int getDisplayHeight() {
        return ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
    }


    /**
     * Fragment.startActivity routes through the host activity, after which animation overrides
     * that activity's pending transition.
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
     * Acts on getActivity(), so the fragment must be attached; a null animationId throws
     * NullPointerException at the switch after the activity has already started.
     */
    protected void animation(ActivityAnimation animationId) {
        switch (animationId) {
            case FADE_HOLD:
                getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case SCALE_ALPHA:
                getActivity().overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
                break;
            case SCALE_ROTATE_ALPHA:
                getActivity().overridePendingTransition(R.anim.scale_rotate, R.anim.my_alpha_action);
                break;
            case SCALE_TRANSLATE_ROTATE_ALPHA:
                getActivity().overridePendingTransition(R.anim.scale_translate_rotate, R.anim.my_alpha_action);
                break;
            case SCALE_TRANSLATE_ALPHA:
                getActivity().overridePendingTransition(R.anim.scale_translate, R.anim.my_alpha_action);
                break;
            case HYPERSPACE:
                getActivity().overridePendingTransition(R.anim.hyperspace_in, R.anim.hyperspace_out);
                break;
            case PUSH_LEFT:
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case PUSH_RIGHT:
                getActivity().overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
                break;
            case PUSH_UP:
                getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
            case SLIDE_LEFT:
                getActivity().overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                break;
            case WAVE_SCALE_ALPHA:
                getActivity().overridePendingTransition(R.anim.wave_scale, R.anim.my_alpha_action);
                break;
            case ZOOM_ENTER:
                getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                break;
            case SLIDE_UP:
                getActivity().overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters from the activity it was registered on in onCreateView; each created view
        // registers once and each destroyed view unregisters once.
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }
}
