/*
 * Triggers a short vibration by posting a notification, but only while the on flag is set.
 * initInstance builds a new instance on every call and replaces the previous one. getInstance
 * returns null until initInstance has run.
 */
package com.tallerio.consequence.view;

import android.app.Notification;
import android.app.NotificationManager;

public class VibrationManager {

    private static VibrationManager instance;
    private NotificationManager notificationService;
    private boolean on;

    public static void initInstance(NotificationManager notificationManager, boolean on) {
        instance = new VibrationManager(notificationManager);
        instance.on = on;
    }

    public static VibrationManager getInstance() {
        return instance;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    private VibrationManager(NotificationManager notificationService) {
        this.notificationService = notificationService;
    }

    public void vibrate() {
        if(on) {
            Notification notification = new Notification();
            // The pattern is no delay, then 30 milliseconds of vibration. Each call reposts under
            // the same notification id.
            notification.vibrate = new long[]{0, 30};
            notificationService.notify(666, notification);
        }
    }
}
