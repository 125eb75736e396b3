/*
 * Handles only JPush notification-opened broadcasts. It parses the extras JSON into JpushClass,
 * stores the push type in the static jumpId, sets IS_CLICK_NOTIFY and starts StartActivity. The
 * two static fields are how the click reaches the rest of the app, and they keep their values
 * until something else changes them.
 */
package com.raldenex.ryfitpro.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.raldenex.ryfitpro.activity.login.StartActivity;
import com.raldenex.ryfitpro.entity.JpushClass;

/**
 * 极光推送接收器：用户点开通知时记下推送类型，启动应用，由首页按类型跳转
 */
public class MyReceiver extends BroadcastReceiver {

    /**
     * 推送类型（30001 血压测量，30002 体重测量，31001/31002 时间生物学）
     */
    public static int jumpId;
    /**
     * 是否点开了通知
     */
    public static boolean IS_CLICK_NOTIFY;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            JpushClass push = new Gson().fromJson(intent.getStringExtra(JPushInterface.EXTRA_EXTRA), JpushClass.class);
            jumpId = push.getPushType();
            IS_CLICK_NOTIFY = true;
            Intent start = new Intent(context, StartActivity.class);
            // NEW_TASK is required because a receiver's context is not an activity.
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(start);
        }
    }
}
