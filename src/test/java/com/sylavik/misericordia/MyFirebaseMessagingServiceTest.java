/*
 * Feeds data maps to MyFirebaseMessagingService and checks the notification it posts. The titol
 * entry becomes the text. The title entry becomes the title, and a fixed default name is used when
 * it is absent. The channel is missatges, and a tap opens the communications list.
 */
package com.sylavik.misericordia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    Notification rep(Map<String, String> dades) {
        MyFirebaseMessagingService servei = Robolectric.setupService(MyFirebaseMessagingService.class);
        servei.onMessageReceived(new RemoteMessage(dades));
        NotificationManager notificacions = (NotificationManager) servei.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification posted under id 0, so the service must post under that id.
        return shadowOf(notificacions).getNotification(0);
    }

    @Test
    public void unMissatgePublicaUnaNotificacio() {
        Notification notificacio = rep(Map.of("titol", "Hi ha un comunicat nou", "title", "Tutoria de 3r"));
        assertEquals("Tutoria de 3r", notificacio.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hi ha un comunicat nou", notificacio.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("missatges", notificacio.getChannelId());
        assertEquals(AndroidXMLParsingActivity.class.getName(), shadowOf(notificacio.contentIntent).getSavedIntent().getComponent().getClassName());
        // With no title entry in the map, the default name fills the title.
        assertEquals("Institut Exemple", rep(Map.of("titol", "Nou missatge")).extras.getString(Notification.EXTRA_TITLE));
    }
}
