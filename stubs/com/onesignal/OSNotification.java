// Stand-in for OneSignal's received notification (com.onesignal:OneSignal is not served here):
// the payload fields the app reads.
package com.onesignal;

import org.json.JSONObject;

public class OSNotification {
    private final JSONObject additionalData;
    private final String title;
    private final String body;

    public OSNotification(JSONObject additionalData, String title, String body) {
        this.additionalData = additionalData;
        this.title = title;
        this.body = body;
    }

    public JSONObject getAdditionalData() {
        return additionalData;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
