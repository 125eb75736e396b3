/*
 * Runs in the background to sign the current user in to the Gotye messaging API and to JPush, and
 * turns incoming messages into system notifications. onCreate initialises the API, registers the
 * delegate and then loads the login data. The login callback sets a JPush alias, logs in to Gotye,
 * starts a profile upload and keeps the nickname. Incoming messages reach the delegate, which
 * builds a line of text and passes it to notify. That posts a notification opening the launcher
 * activity with ChatActivity on top.
 */
package com.raldenex.ryfitpro.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.raldenex.chronocloudprojectlibs.util.LogManager;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.activity.chat.ChatActivity;
import com.raldenex.ryfitpro.dto.logindata.LoginDataRsp;
import com.raldenex.ryfitpro.util.ImageUtil;
import com.raldenex.ryfitpro.util.LoginDataInfoSingle;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeChatTarget;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeMessageType;
import com.gotye.api.GotyeNotify;
import com.gotye.api.GotyeUser;

import java.util.Random;
import java.util.Set;

/**
 * 描述：即时通讯消息提醒Service
 */
public class IMService extends Service {

    private String nikeName;
    private GotyeAPI apiist;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        apiist = GotyeAPI.getInstance();
        // The API is initialised and the delegate registered before loginData runs, so the
        // listener is in place before any login result or message arrives.
        apiist.init(this, "YOUR_GOTYE_APP_KEY");
        apiist.initIflySpeechRecognition();
        apiist.addListener(delegate);
        loginData();
    }

    private void loginData() {
        LoginDataInfoSingle.getInstance().getLoginDataRsp(this,
                new LoginDataInfoSingle.ILoginDataInfoSingle() {
                    @Override
                    public void backInfo(LoginDataRsp loginDataRsp) {
                        // The alias is the user id with a "dev_" prefix, e.g. user id 42 gives
                        // "dev_42"; the callback only logs the returned message.
                        JPushInterface.setAlias(getApplicationContext(), "dev_" + loginDataRsp.getUserId(),
                                new TagAliasCallback() {
                                    @Override
                                    public void gotResult(int i, String s, Set<String> set) {
                                        LogManager.d(s);
                                    }
                                });
                        // The second argument is passed as null; the returned code is only logged,
                        // and the profile update below starts whatever its value.
                        int state = apiist.login(loginDataRsp.getUserId(), null);
                        LogManager.d("apiist login state:" + state);
                        IMService.reModify(IMService.this, loginDataRsp);
                        nikeName = loginDataRsp.getNickName();
                    }
                });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    public static void reModify(Context context, LoginDataRsp loginDataRsp) {
        // The photo save and the profile request run on a separate thread, so the login callback
        // returns without waiting for them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = ImageUtil.saveFile(loginDataRsp.getPhotoPath());
                // TextUtils.isEmpty treats null as empty, so a null or empty path skips the update
                // and neither nickname nor avatar is changed.
                if (!TextUtils.isEmpty(path)) {
                    GotyeUser user = GotyeAPI.getInstance().getLoginUser();
                    user.setNickname(loginDataRsp.getNickName());
                    GotyeAPI.getInstance().reqModifyUserInfo(user, path);
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        // The service starts itself again as it is destroyed; the old delegate is detached first
        // so only the new instance's delegate receives events.
        GotyeAPI.getInstance().removeListener(delegate);
        Intent localIntent = new Intent();
        localIntent.setClass(this, IMService.class);
        startService(localIntent);
        super.onDestroy();
    }

    GotyeDelegate delegate = new GotyeDelegate() {
        @Override
        public void onLogin(int code, GotyeUser self) {
        }

        @Override
        public void onReceiveMessage(GotyeMessage msg) {
            GotyeChatTarget gotyeChatTarget = msg.getSender();
            GotyeUser otherUser = apiist.getUserDetail(gotyeChatTarget, false);
            String text = "";
            // Only text messages show their content, e.g. sender "A" sending "hi" gives "A:hi";
            // image, audio and user-data messages are summed up by type, and any other type gets
            // the group-invitation wording.
            if (msg.getType() == GotyeMessageType.GotyeMessageTypeText) {
                text = msg.getSender().getName() + ":" + msg.getText();
            } else if (msg.getType() == GotyeMessageType.GotyeMessageTypeImage) {
                text = msg.getSender().getName() + "发来了一条图片消息";
            } else if (msg.getType() == GotyeMessageType.GotyeMessageTypeAudio) {
                text = msg.getSender().getName() + "发来了一条语音消息";
            } else if (msg.getType() == GotyeMessageType.GotyeMessageTypeUserData) {
                text = msg.getSender().getName() + "发来了一条自定义消息";
            } else {
                text = msg.getSender().getName() + "发来了一条群邀请信息";
            }

            if (msg.getReceiver() instanceof GotyeGroup) {
                IMService.this.notify(text, otherUser);
            } else {
                IMService.this.notify(text, otherUser);
            }
        }

        @Override
        public void onReceiveNotify(GotyeNotify notify) {
            String text = notify.getSender().getName() + "邀请您加入群[";
            // The group label falls back to the group id when its name is empty.
            if (!TextUtils.isEmpty(notify.getFrom().getName())) {
                text += notify.getFrom().getName() + "]";
            } else {
                text += notify.getFrom().getId() + "]";
            }
        }

        @Override
        public void onModifyUserInfo(int code, GotyeUser user) {
            LogManager.d("update:" + code + ";" + user.toString());
        }
    };

    private void notify(String text, GotyeUser user) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
        Notification notification = new Notification(R.drawable.ic_launcher, text, System.currentTimeMillis());
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // DEFAULT_ALL asks for the default sound, vibration and lights; FLAG_AUTO_CANCEL removes
        // the notification once it is tapped.
        notification.defaults |= Notification.DEFAULT_ALL;
        Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // The random value in 0–999 is both the request code and the notification id, so messages
        // usually get separate notifications; two that draw the same number replace each other,
        // and FLAG_CANCEL_CURRENT drops the older PendingIntent.
        int hash = new Random().nextInt(1000);
        Intent fromClass = null;

        fromClass = new Intent(this, ChatActivity.class);
        fromClass.putExtra("user", user);
        // getActivities builds a back stack with the launcher activity below and ChatActivity,
        // carrying the sender, on top, so Back from the chat returns into the app.
        Intent[] intents = new Intent[]{i, fromClass};
        PendingIntent pi = PendingIntent.getActivities(this, hash,
                intents, PendingIntent.FLAG_CANCEL_CURRENT);

        notification.setLatestEventInfo(this, getString(R.string.app_name),
                text, pi);
        notificationManager.notify(hash, notification);
    }

    /**
     * Returns the package of the top activity in the most recent task; get(0) assumes
     * getRunningTasks returns at least one entry.
     */
    public static String getTopAppPackage(Context mContext) {
        ActivityManager.RunningTaskInfo currentRun = ((ActivityManager) mContext.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0);
        // 得到现在app的包名
        ComponentName nowApp = currentRun.topActivity;
        return nowApp.getPackageName();
    }
}
