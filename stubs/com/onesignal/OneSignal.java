// Stand-in for the OneSignal push SDK (com.onesignal:OneSignal is not served here; the push service
// is outside): it keeps the app id and the opened-notification handler the app sets, and
// notificationOpened(...) hands a notification to that handler as the SDK does when the user taps
// one.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public enum LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    private static OSNotificationOpenedHandler openedHandler;
    private static String appId;

    public static void setLogLevel(LOG_LEVEL logLevel, LOG_LEVEL visualLevel) {}

    public static void initWithContext(Context context) {}

    public static void unsubscribeWhenNotificationsAreDisabled(boolean set) {}

    public static void setAppId(String newAppId) {
        appId = newAppId;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        openedHandler = handler;
    }

    /** The user tapped [notification]: the app's handler, if set, receives it. */
    public static void notificationOpened(OSNotification notification) {
        if (openedHandler != null) openedHandler.notificationOpened(new OSNotificationOpenedResult(notification));
    }
}
