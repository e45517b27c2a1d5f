// Stand-in for the cloud messaging service base class: an Android Service whose subclasses hear of a
// new token (onNewToken) and of a push (onMessageReceived). Nothing here receives pushes; a run
// delivers one by calling onMessageReceived with a RemoteMessage it builds.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
