/*
 * Records each notification as its package, title and text, in posting order, in a list on the
 * service. The static instance points at the connected service, so other code reaches the list
 * through it and must allow for null while the listener is not connected.
 */
package com.zero.qumcbox.mineCraft;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;

/**
 * Keeps a record of every notification posted while the listener is connected; the System panel
 * sends them on to the game.
 */
public class SystemNotificationService extends NotificationListenerService {
    public static SystemNotificationService instance;
    public final ArrayList<NotificationRecord> notifications = new ArrayList<>();

    @Override
    public void onListenerConnected() {
        instance = this;
    }

    @Override
    public void onListenerDisconnected() {
        instance = null;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Bundle extras = sbn.getNotification().extras;
        // A missing or null title or text falls back to the empty string, so the toString() calls
        // below always have a value.
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE, "");
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT, "");
        notifications.add(new NotificationRecord(sbn.getPackageName(), title.toString(), text.toString()));
    }

    public static final class NotificationRecord {
        public final String packageName;
        public final String title;
        public final String text;

        public NotificationRecord(String packageName, String title, String text) {
            this.packageName = packageName;
            this.title = title;
            this.text = text;
        }
    }
}
