// Stand-in for Firebase Cloud Messaging (not served): the app's messaging instance. No FCM server is reached, so no
// registration token is issued: the token's task fails with the client's "SERVICE_NOT_AVAILABLE". Topic subscriptions
// succeed and are kept in subscribedTopics (deleting the token drops them, as FCM does).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.IOException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    /** The topics this app instance is subscribed to. */
    public static final Set<String> subscribedTopics = new CopyOnWriteArraySet<>();

    public Task<String> getToken() {
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }

    public Task<Void> subscribeToTopic(String topic) {
        subscribedTopics.add(topic);
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        subscribedTopics.remove(topic);
        return Tasks.forResult(null);
    }

    public Task<Void> deleteToken() {
        subscribedTopics.clear();
        return Tasks.forResult(null);
    }
}
