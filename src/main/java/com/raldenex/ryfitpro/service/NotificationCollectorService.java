/*
 * Gets a callback for each notification posted or removed on the device once notification access
 * is granted. It only logs each StatusBarNotification's string form and keeps no state.
 */
package com.raldenex.ryfitpro.service;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.raldenex.chronocloudprojectlibs.util.LogManager;

public class NotificationCollectorService extends NotificationListenerService {
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        LogManager.d("onNotificationPosted:"+sbn.toString());
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        LogManager.d("onNotificationRemoved:"+sbn.toString());
    }
}
