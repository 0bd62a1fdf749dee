package com.selnelor.cameralib.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.lorvivan.hicam.activitys.DeviceManageActivity;
import com.selnelor.cameralib.oem.GlobalOem;
import com.lorvivan.hicam.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Builds the single foreground notification (id 1) for MessageService and starts or stops the
 * foreground state, either directly or through reflection.
 */
public class ServiceNotification {
    private MessageService mService;
    private NotificationManager mNM;
    private Method mSetForeground;
    private Method mStartForeground;
    private Method mStopForeground;
    /**
     * This flag is private and never set to true here, so the direct-API branches are the ones
     * that run.
     */
    private boolean mReflectFlg = false;
    Notification notification;
    private static final int NOTIFICATION_ID = 1;
    private static final Class<?>[] mSetForegroundSignature = new Class[]{Boolean.TYPE};
    private static final Class<?>[] mStartForegroundSignature = new Class[]{Integer.TYPE, Notification.class};
    private static final Class<?>[] mStopForegroundSignature = new Class[]{Boolean.TYPE};
    private Object[] mSetForegroundArgs = new Object[1];
    private Object[] mStartForegroundArgs = new Object[2];
    private Object[] mStopForegroundArgs = new Object[1];
    private String channelName = "";
    /**
     * A fixed channel id. On API 26 and above, creating a channel that already exists only updates
     * its name.
     */
    private String channelId = "616";
    public ServiceNotification(MessageService service){
        mService = service;
    }

    public void initNot() {
        // The notification is built only once; later calls reuse it and just enter the foreground
        // again.
        if (mNM == null || notification == null) {
            mNM = (NotificationManager) mService.getSystemService(mService.NOTIFICATION_SERVICE);
            try {
                mStartForeground = MessageService.class.getMethod("startForeground", mStartForegroundSignature);
                mStopForeground = MessageService.class.getMethod("stopForeground", mStopForegroundSignature);
            } catch (NoSuchMethodException e) {
                // Running on an older platform.
                mStopForeground = mStartForeground = null;
            }
            try {
                // If this lookup fails and startForeground is also missing, an IllegalStateException
                // propagates out of initNot and so out of MessageService.onCreate.
                mSetForeground = mService.getClass().getMethod("setForeground", mSetForegroundSignature);
            } catch (NoSuchMethodException e) {
                if (mStartForeground == null) {
                    throw new IllegalStateException("OS doesn't have Service.startForeground OR Service.setForeground!");
                }
                mSetForeground = null;
            }

            Notification.Builder mBuilder = new Notification.Builder(mService);
            channelName = mService.getString(GlobalOem.oem.getNotificaionName());
            // From API 26 the channel must exist and the builder must carry its id, or the
            // notification is not shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel chan = new NotificationChannel(channelId,
                        channelName, NotificationManager.IMPORTANCE_LOW);
                mBuilder.setChannelId(channelId);
                mNM.createNotificationChannel(chan);

            }

            mBuilder.setLargeIcon(BitmapFactory.decodeResource(mService.getResources(), R.drawable.camera_blue));
            mBuilder.setSmallIcon(R.drawable.camera_blue);
            mBuilder.setTicker(mService.getString(GlobalOem.oem.getNotificaionName()));
            mBuilder.setContentTitle(mService.getString(GlobalOem.oem.getNotificaionName()));

            notification = mBuilder.build();
            Intent intent = new Intent(mService, DeviceManageActivity.class);
            // Tapping the notification reuses an existing DeviceManagerActivity instead of
            // stacking a new one. FLAG_IMMUTABLE is required when targeting API 31 and above.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(mService, 0,
                    intent, PendingIntent.FLAG_IMMUTABLE);
            notification.contentIntent = contentIntent;

        }
        // Runs on every initNot call, including the calls that reuse the notification.
        startForegroundCompat(NOTIFICATION_ID, notification);
    }


    public void startForegroundCompat(int id, Notification notification) {
        // If we have the new startForeground API, then use it.
           if (mReflectFlg) {
               if (mStartForeground != null) {
                   // The argument arrays are shared fields, so overlapping calls would overwrite
                   // each other's arguments.
                   mStartForegroundArgs[0] = Integer.valueOf(id);
                   mStartForegroundArgs[1] = notification;
                   invokeMethod(mStartForeground, mStartForegroundArgs);
                   return;
               }

               // Fall back on the old API.
               mSetForegroundArgs[0] = Boolean.TRUE;
               invokeMethod(mSetForeground, mSetForegroundArgs);
               mNM.notify(id, notification);
           }else{
               // If we have the new startForeground API, then use it.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                   mService.startForeground(id, notification);
               } else {
                   // Fall back on the old API.
                   mSetForegroundArgs[0] = Boolean.TRUE;
                   invokeMethod(mSetForeground, mSetForegroundArgs);
                   mNM.notify(id, notification);
               }
           }

    }

    /**
     * This is a wrapper around the new stopForeground method, using the
     * older APIs if it is not available.
     */
    public void stopForegroundCompat(int id) {
        // If we have the new stopForeground API, then use it.
        if (mReflectFlg) {
            if (mStopForeground != null) {
                mStopForegroundArgs[0] = Boolean.TRUE;
                invokeMethod(mStopForeground, mStopForegroundArgs);
            } else {
                // Fall back on the old API.  Note to cancel BEFORE changing the
                // foreground state, since we could be killed at that point.
                mNM.cancel(id);
                mSetForegroundArgs[0] = Boolean.FALSE;
                invokeMethod(mSetForeground, mSetForegroundArgs);
            }
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                // Passing true also removes the notification.
                mService.stopForeground(true);
            } else {
                // Fall back on the old API.  Note to cancel BEFORE changing the
                // foreground state, since we could be killed at that point.
                mNM.cancel(id);
                mSetForegroundArgs[0] = Boolean.FALSE;
                invokeMethod(mSetForeground, mSetForegroundArgs);
            }
        }

    }

    /**
     * Helper method to invoke a method with the given arguments. This just does
     * the rote work of catching exceptions.
     */
    void invokeMethod(Method method, Object[] args) {
        try {
            // Exceptions from the invoked method are only logged, so the caller gets no signal of
            // failure.
            method.invoke(this, args);
        } catch (InvocationTargetException e) {
            // Should not happen.
            Log.w("ApiDemos", "Unable to invoke method", e);
        } catch (IllegalAccessException e) {
            // Should not happen.
            Log.w("ApiDemos", "Unable to invoke method", e);
        }
    }

    /**
     * The no-argument overloads use NOTIFICATION_ID and the notification built in initNot, which
     * must already have run.
     */
    public void startForegroundCompat(){
        startForegroundCompat(NOTIFICATION_ID,notification);
    }

    public void stopForegroundCompat(){
        stopForegroundCompat(NOTIFICATION_ID);
    }

}
