// Stand-in for Firebase Cloud Messaging (not served): the service that receives push messages. No server connects,
// so messages arrive only as intents sent to the service (as FCM itself delivers them, through handleIntent).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) handleIntent(intent);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** One delivered message (its data and notification fields are the intent's extras, keys "gcm.notification.*"). */
    public void handleIntent(Intent intent) {
    }

    public void onNewToken(String token) {
    }
}
