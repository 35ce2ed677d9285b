/*
 * Feeds data messages straight into the app's Firebase messaging service under Robolectric and
 * checks what follows: the notifications it posts, the counters it keeps in preferences, the token
 * it sends on at log-in, and the survey answer sent from a notification action. Before each test a
 * fresh service is set up, along with the shadow of the system notification manager. push builds a
 * RemoteMessage from alternating key and value arguments and returns the last posted notification.
 * The survey test fires the yes action's pending intent, and the last two tests check the results
 * against the test backend.
 */
package com.mimedex.konditorbager;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.mimedex.konditorbager.Activity.LogInActivity;
import com.mimedex.konditorbager.Activity.NotificationActivity;
import com.mimedex.konditorbager.Activity.OrderDetailActivity;
import com.mimedex.konditorbager.FCM.MyFirebaseMessagingService;
import com.mimedex.konditorbager.SharedPref.ReadPref;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages and the survey answer from a notification. */
public class PushMessageTest extends AppTest {
    /**
     * Created anew by createService before each test.
     */
    private MyFirebaseMessagingService service;
    /**
     * Robolectric's record of the posted notifications, which push and the survey test read.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void createService() {
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
        notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Hands the service a data message (no "image": the service would fetch it over HTTP). */
    private Notification push(String... keyValues) {
        Map<String, String> data = new HashMap<>();
        // Arguments are read as key, value pairs; an odd count makes keyValues[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            data.put(keyValues[i], keyValues[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage(data));
        List<Notification> all = notifications.getAllNotifications();
        // The last entry is taken as the latest notification; null only when the manager holds no
        // notification at all.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    private Notification pushSurvey() {
        return push("type", "survey", "title", "Undersøgelse", "message", "Kan du lide den nye kage?",
                "yes", "Ja", "no", "Nej", "survey_id", "7");
    }

    private static String title(Notification n) {
        // String.valueOf turns a missing title into the text "null" instead of throwing.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private static Intent contentIntent(Notification n) {
        // The shadow PendingIntent exposes the intent it was built from, so tests can check its
        // target class and extras.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    // Each type raises its count and posts its notification with its intents
    @Test
    public void pushMessagesRaiseCountsAndPostNotifications() {
        // Notifications without a channel and implicit broadcasts reach a phone only below Android 8.
        assertTrue(service.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.O);
        ReadPref pref = new ReadPref(RuntimeEnvironment.getApplication());
        Notification news = push("type", "simpleNotification", "title", "Nyt sortiment", "message", "Se nyhederne");
        assertEquals(1, pref.getNotiCount());
        assertEquals("Nyt sortiment", title(news));
        assertEquals(NotificationActivity.class, activityClass(contentIntent(news)));

        Notification survey = pushSurvey();
        // The survey uses the same counter as the simple notification, raising it from 1 to 2.
        assertEquals(2, pref.getNotiCount());
        assertEquals("Undersøgelse", title(survey));
        assertEquals(2, survey.actions.length);
        assertEquals("Ja", survey.actions[0].title.toString());
        assertEquals("Nej", survey.actions[1].title.toString());
        // The yes action's broadcast carries the survey_yes_clicked action and the survey id, and
        // the no action's broadcast carries feedback "no".
        Intent yes = shadowOf(survey.actions[0].actionIntent).getSavedIntent();
        assertEquals("survey_yes_clicked", yes.getAction());
        assertEquals("7", yes.getStringExtra("survey_id"));
        assertEquals("no", shadowOf(survey.actions[1].actionIntent).getSavedIntent().getStringExtra("feedback"));

        push("type", "intranet", "title", "Nyt i intranettet", "message", "Ny vejledning");
        assertEquals(1, pref.getIntraNotiCount());
        // An intranet message raises only its own counter, so the general count stays at 2.
        assertEquals(2, pref.getNotiCount());

        Notification order = push("type", "order", "message", "Ny ordre 1001", "order_id", "1001",
                "shop_name", "Konditor Bager Nørrebro");
        // An order raises the web counter and uses the shop name as its title, which is also
        // passed on to the detail screen.
        assertEquals(1, pref.getWebNotiCount());
        assertEquals("Konditor Bager Nørrebro", title(order));
        Intent detail = contentIntent(order);
        assertEquals(OrderDetailActivity.class, activityClass(detail));
        assertEquals("1001", detail.getStringExtra("order_id"));
        assertEquals("Konditor Bager Nørrebro", detail.getStringExtra("shop_name"));

        // A message without a type raises no count.
        push("title", "Uden type", "message", "Kun tekst");
        assertEquals(2, pref.getNotiCount());
        assertEquals(1, pref.getIntraNotiCount());
        assertEquals(1, pref.getWebNotiCount());
    }

    // A new token is stored and sent as token_id at each later log-in, a log-out between
    @Test
    public void newTokenIsSentAtTheNextLogIn() throws Exception {
        // The token arrives before any log-in, so it must be stored and then sent by each later
        // log-in.
        service.onNewToken("device-token-42");
        Activity login = AppTest.launch(LogInActivity.class, null);
        AccountTest.submitLogIn(login, AccountTest.ANNA, "kage123");
        AccountTest.awaitStarted(login);
        Activity home = follow(login);
        // Going through the profile screen to log out covers the case of a log-out between the two
        // log-ins.
        home.findViewById(R.id.linear_profile).performClick();
        Activity profile = follow(home);
        profile.findViewById(R.id.logout_btn).performClick();
        AccountTest.awaitStarted(profile);
        Activity again = follow(profile);
        AccountTest.submitLogIn(again, AccountTest.ANNA, "kage123");
        AccountTest.awaitStarted(again);
        // The backend logs a device out only when app_id is the token stored at log-in.
        assertTrue(logout("another-token").contains("\"Failed\""));
        assertTrue(logout("device-token-42").contains("\"Success\""));
    }

    private String logout(String appId) throws Exception {
        // Calls the backend's logout endpoint directly for user 1 with the given app_id.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "api/logout?user_id=1&app_id=" + appId).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The "\\A" delimiter makes next() read the whole response body as one token.
            return s.useDelimiter("\\A").next();
        } finally {
            c.disconnect();
        }
    }

    // The survey notification's yes action reaches the manifest's receiver
    @Test
    public void surveyAnswerFromTheNotificationReachesTheServer() throws Exception {
        logIn("1", "10");
        // An earlier survey's notification is replaced: the answer goes to the latest survey.
        push("type", "survey", "title", "Undersøgelse", "yes", "Ja", "no", "Nej", "survey_id", "6");
        // Answers the latest survey (id 7), and idling the main looper lets the manifest's
        // receiver handle the broadcast.
        pushSurvey().actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The survey notification is removed once it has been answered, leaving none posted.
        assertTrue(notifications.getAllNotifications().isEmpty());
        AccountTest.awaitToast("Thank you for your feedback.");
        // The backend records "yes" for survey 7, not for the replaced survey 6.
        assertEquals("yes", backend.surveyAnswer("1", "7"));
    }
}
