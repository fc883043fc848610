/*
 * Started service that reads device IDs each time it is started, runs NotificationFetchTask on a
 * new thread, and shows each entity that task posts back through its handler. onCreate reads the
 * channel from the manifest meta-data into channel and RingManager.ringPath; the fetch task sends
 * ringPath to the server. The entity field is the hand-off: TimerHandlerCallback sets it and then
 * calls sendNotification3, both on the handler's thread, so one notification is built at a time.
 */
package com.velrario.app.linggan.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.velrario.app.linggan.R;
import com.velrario.app.linggan.config.RingManager;

public class NotificationTimerService extends Service {


    String imei;
    String imsi;
    private static ApplicationInfo appInfo;
    public static String channel;
    Bitmap icon;
    NotificationEntity entity;
    Handler.Callback callback = new TimerHandlerCallback(this);
    /**
     * The handler is created with the service object, which the system builds on the main thread,
     * so notifications are built there.
     */
    Handler handler = new Handler(callback);


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("lgdev", "onCreate");
        try {
            appInfo = this.getPackageManager().getApplicationInfo(
                    this.getPackageName(), PackageManager.GET_META_DATA);
            // When there is no meta-data, metaData is null and the exception is caught, so channel
            // becomes "" and RingManager.ringPath keeps its earlier value.
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
            Log.d("lgdev", "channel22222222" + channel);
            RingManager.ringPath = channel;
        } catch (Exception e) {
            channel = "";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued entities that have not been shown yet.
        handler.removeCallbacksAndMessages(null);
        icon = null;
        Log.d("lgdev", "TimerService  onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        refreshNotifications();

        // START_NOT_STICKY: the system does not restart the service after killing it unless it is
        // started again.
        return START_NOT_STICKY;
    }


    @SuppressLint("MissingPermission")
    public void refreshNotifications() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Exceptions, such as a missing phone permission, are swallowed, leaving imsi and imei
            // as they were (null on the first run). Only imsi is replaced by "" when null.
            imsi = telephonyManager.getSubscriberId();
            if (imsi == null) {
                imsi = "";
            }
            imei = telephonyManager.getDeviceId();
        } catch (Exception e) {

        }
        new Thread(new NotificationFetchTask(this)).start();
    }

    public void sendNotification3() {
        Log.d("lgdev", "sendNotification()");
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel mChannel;
        // Notification channels exist only on Android O and later. Creating the same channel id on
        // each call is allowed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mChannel = new NotificationChannel("timer_notification_id",
                    "timer_notification", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(mChannel);
        }

        // The extras match what NotificationClickReceiver.onReceive reads for each type.
        Intent intent = new Intent(this, NotificationClickReceiver.class);
        intent.putExtra("type", entity.getType());
        intent.putExtra("id", entity.getId());
        if (entity.getType() == 1) {
            intent.putExtra("ext_data", entity.getExtData());
        }
        if (entity.getType() == 2) {
            intent.putExtra("data_package", entity.getPackageName());
            intent.putExtra("data_activity", entity.getActivityName());
            intent.putExtra("data_install_path", entity.getInstallPath());
        }
        if (entity.getType() == 3) {
            intent.putExtra("ext_data", entity.getExtData());
        }

        // Using the id as the request code gives each notification its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes the extras when the same id comes back.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, entity.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Log.d("lgdev", "sendNotification() entity=" + entity.getExtData());
        String linkUrl = entity.getExtData();

        // This channel id must match the one created above.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "timer_notification_id")
                .setSmallIcon(R.drawable.lgaar_icon)
                .setContentTitle(entity.getTitle())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        mBuilder.setContentText(entity.getText());
        // Styles 1 to 7 choose the alerts, and 4 and 5 are the same. The vibration pattern {0,
        // 200, 2000, 2500} means wait 0 ms, vibrate 200 ms, pause 2000 ms, vibrate 2500 ms. The
        // lights are white, 300 ms on and 0 ms off.
        int style = entity.getStyle();
        if (style == 1) {
            mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        }
        if (style == 2) {
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            mBuilder.setVibrate(new long[]{0, 200, 2000, 2500});
        }
        if (style == 3) {
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE
                    | Notification.DEFAULT_SOUND);
            mBuilder.setVibrate(new long[]{0, 200, 2000, 2500});
        }
        if (style == 4) {
            mBuilder.setDefaults(Notification.DEFAULT_LIGHTS
                    | Notification.DEFAULT_SOUND);
            mBuilder.setLights(Color.WHITE, 300, 0);

        }
        if (style == 5) {
            mBuilder.setDefaults(Notification.DEFAULT_LIGHTS
                    | Notification.DEFAULT_SOUND);
            mBuilder.setLights(Color.WHITE, 300, 0);
        }
        if (style == 6) {
            mBuilder.setDefaults(Notification.DEFAULT_LIGHTS
                    | Notification.DEFAULT_SOUND
                    | Notification.DEFAULT_VIBRATE);
            mBuilder.setLights(Color.WHITE, 300, 0);
            mBuilder.setVibrate(new long[]{0, 200, 2000, 2500});
        }
        if (style == 7) {
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
            mBuilder.setLights(Color.WHITE, 300, 0);
            mBuilder.setVibrate(new long[]{0, 200, 2000, 2500});
        }
        // A notification posted with an id already shown replaces the old one.
        notificationManager.notify(entity.getId(), mBuilder.build());
    }


}
