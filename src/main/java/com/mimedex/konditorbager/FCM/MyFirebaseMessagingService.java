/*
 * Turns Firebase data messages into system notifications. onMessageReceived first raises a
 * persisted unread counter chosen by the payload's type, then copies the payload fields. It
 * downloads the optional image on the calling thread with getBitmapfromUrl and hands everything to
 * sendNotification. sendNotification builds pending intents for every possible target and posts
 * one notification whose look and tap target depend on the type: simpleNotification, intranet,
 * survey or order. Survey notifications get yes and no buttons that send broadcast intents with
 * the extras BroadCastReceiverListener reads.
 */
package com.mimedex.konditorbager.FCM;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.mimedex.konditorbager.Activity.IntranetActivity;
import com.mimedex.konditorbager.Activity.NotificationActivity;
import com.mimedex.konditorbager.Activity.OrderDetailActivity;
import com.mimedex.konditorbager.R;
import com.mimedex.konditorbager.SharedPref.ReadPref;
import com.mimedex.konditorbager.SharedPref.SavePref;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * Holds the image of the latest message and is overwritten on each call.
     */
    Bitmap bitmap;
    private NotificationCompat.Builder builder;
    ReadPref readPref;
    SavePref savePref;
    /**
     * Working value for the counter update in onMessageReceived, reset to 0 on every message.
     */
    int count=0;

    @Override
    public void onNewToken(String token) {
        // Log-in sends the stored token id, so the server can push to this device.
        new SavePref(this).saveTokenId(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        savePref=new SavePref(this);
        readPref=new ReadPref(this);
        // The service lives on between messages: each count starts from the stored one.
        count=0;


        // simpleNotification and survey share one counter, while intranet and order each have
        // their own; any other type leaves every counter unchanged. Because count was just reset,
        // both branches store the saved value plus one: stored 0 gives 1, and stored 4 gives 5.
        if("simpleNotification".equalsIgnoreCase(remoteMessage.getData().get("type")) ||
                "survey".equalsIgnoreCase(remoteMessage.getData().get("type"))){
            if(readPref.getNotiCount()==0){
                count++;
            }else {
                count=readPref.getNotiCount()+1;
            }
            savePref.saveNotiCount(count);
        }else if("intranet".equalsIgnoreCase(remoteMessage.getData().get("type"))){
            if(readPref.getIntraNotiCount()==0){
                count++;
            }else {
                count=readPref.getIntraNotiCount()+1;
            }
            savePref.saveIntraNotiCount(count);

        }else if("order".equalsIgnoreCase(remoteMessage.getData().get("type"))){
            if(readPref.getWebNotiCount()==0){
                count++;
            }else {
                count=readPref.getWebNotiCount()+1;
            }
            savePref.saveWebNotiCount(count);

        }


        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }


        // Values come only from the data map, so a missing key gives null; the notification
        // payload is only logged.
        String title=remoteMessage.getData().get("title");
        String message=remoteMessage.getData().get("message");
        String imageUri=remoteMessage.getData().get("image");
        String timestamp=remoteMessage.getData().get("timestamp");
        String notificationType=remoteMessage.getData().get("type");
        String question=remoteMessage.getData().get("question");
        String yes=remoteMessage.getData().get("yes");
        String no=remoteMessage.getData().get("no");
        String url=remoteMessage.getData().get("survey_api");
        String surveyId=remoteMessage.getData().get("survey_id");
        String orderId=remoteMessage.getData().get("order_id");
        String shopName=remoteMessage.getData().get("shop_name");

        String TrueOrFlase = remoteMessage.getData().get("AnotherActivity");

        // Runs before any notification is shown, so a slow image server delays it; a missing or
        // unreachable image yields null.
        bitmap=getBitmapfromUrl(imageUri);

        sendNotification(title,message,bitmap,timestamp,notificationType,question,yes,no,url,surveyId,TrueOrFlase,orderId,shopName);

    }

    private void sendNotification(String title, String messageBody, Bitmap image, String timeStamp,String notificationType,String question,String yes,String no ,String url,String surveyId,String TrueOrFalse,String orderId,String shopName) {
        // All five pending intents are built for every message, though only one or three of them
        // are attached, depending on the type.
        Intent intentNotification = new Intent(this,NotificationActivity.class);
        intentNotification.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentNotification.putExtra("notification_type","simple");
        intentNotification.putExtra("survey_id",surveyId);
        // FLAG_UPDATE_CURRENT makes an existing matching pending intent take this message's
        // survey_id, and FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* request code */, intentNotification, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Intent intentIntranet = new Intent(this,IntranetActivity.class);
        intentIntranet.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntentIntranet = PendingIntent.getActivity(this, 0 /* request code */, intentIntranet, PendingIntent.FLAG_ONE_SHOT);

        // An implicit broadcast identified only by its action string; the distinct actions keep
        // the yes and no pending intents separate even though both use request code 0.
        Intent intentYes=new Intent("survey_yes_clicked");
        intentYes.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentYes.putExtra("notification_type","survey");
        intentYes.putExtra("feedback","yes");
        intentYes.putExtra("survey_id",surveyId);
        PendingIntent pendingIntentSurveyYes = PendingIntent.getBroadcast(this, 0, intentYes,PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Intent intentNo=new Intent("survey_no_clicked");
        intentNo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentNo.putExtra("notification_type","survey");
        intentNo.putExtra("feedback","no");
        intentNo.putExtra("survey_id",surveyId);
        PendingIntent pendingIntentSurveyNo = PendingIntent.getBroadcast(this, 0, intentNo,PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Intent intentOrder=new Intent(this,OrderDetailActivity.class);
        intentOrder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentOrder.putExtra("order_id",orderId);
        intentOrder.putExtra("shop_name",shopName);
        PendingIntent pendingIntentOrderDetail = PendingIntent.getActivity(this, 0, intentOrder,PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);


        // Both types share the big-picture layout and differ only in where a tap leads: intranet
        // opens IntranetActivity, and simpleNotification opens NotificationActivity.
        if("simpleNotification".equalsIgnoreCase(notificationType) || "intranet".equalsIgnoreCase(notificationType)){
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.konditor_bager_icon))
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.konditor_notify_icon)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image)
                            .setSummaryText(messageBody))
                    .setAutoCancel(true)
                    .setContentText(messageBody)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent("intranet".equalsIgnoreCase(notificationType) ? pendingIntentIntranet : pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Every branch posts under id 0, so a new message replaces whatever notification this
            // service showed before; BroadCastReceiverListener cancels that same id.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }else if("survey".equalsIgnoreCase(notificationType)){
            // Tapping the body opens NotificationActivity, as a simple notification does; the
            // button labels are the payload's yes and no texts.
            builder = new NotificationCompat.Builder(this);
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.konditor_bager_icon))
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.konditor_notify_icon)
                    .setContentTitle(title)
                    .setAutoCancel(true)
                    .setContentText(messageBody)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image)
                            .setSummaryText(messageBody))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent)
                    .addAction(R.mipmap.like,yes,pendingIntentSurveyYes)
                    .addAction(R.mipmap.dislike,no,pendingIntentSurveyNo);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(0 /* ID of notification */, builder.build());
        }else if("order".equalsIgnoreCase(notificationType)){
            // The title is the shop name rather than the payload title, and no picture style is
            // set.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.konditor_bager_icon))
                    .setAutoCancel(true)
                    .setContentTitle(shopName)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.konditor_notify_icon)
                    .setAutoCancel(true)
                    .setContentText(messageBody)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pendingIntentOrderDetail);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }
    }

    /**
     * Downloads the image synchronously over HttpURLConnection and decodes it. Any exception,
     * including one from a null or malformed URL, is printed and null is returned, and
     * decodeStream itself returns null when the bytes are not an image.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        Bitmap bitmap = null;

        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }
}
