// Stand-in for Firebase Messaging's message parameters (firebase-messaging, not served): the data of one message.
package com.google.firebase.messaging;

import android.os.Bundle;

public class NotificationParams {
    private final Bundle data;

    public NotificationParams(Bundle data) {
        this.data = new Bundle(data);
    }

    public String getString(String key) {
        return data.getString(key);
    }
}
