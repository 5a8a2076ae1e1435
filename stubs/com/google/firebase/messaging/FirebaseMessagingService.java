/* Stand-in of Firebase Cloud Messaging's FirebaseMessagingService, which no registry here serves:
 * a plain Service that a run or test hands a RemoteMessage through onMessageReceived. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
