/*
 * Static helpers for push handling. They check whether the app may show notifications, pick the
 * time zone for a timer-style notification, check that the timer service's declared foreground
 * type has its matching permission, and flatten a JSON object into a string map.
 * checkForPushOptIn, isForegroundServiceTypeAdded and prepareMap swallow the errors they catch and
 * return a fallback instead: true, false or the map built so far.
 */
package com.webengage.sdk.android;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;

import com.webengage.sdk.android.actions.database.DataHolder;
import com.webengage.sdk.android.actions.render.PushNotificationData;

import j$.util.DesugarTimeZone;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class PushUtils {

    /**
     * Starts from true, so any failure in either branch reports notifications as enabled.
     */
    public static boolean checkForPushOptIn(Context context) {
        boolean notificationsEnabled = true;
        try {
            // Below API 24, NotificationManager has no areNotificationsEnabled, so the app-op for
            // posting notifications is read through reflection. The hidden OP_POST_NOTIFICATION
            // code is fetched, then checkOpNoThrow is asked about this uid and package, and only
            // MODE_ALLOWED counts as enabled.
            if (Build.VERSION.SDK_INT < 24) {
                AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                ApplicationInfo appInfo = context.getApplicationInfo();
                String packageName = context.getApplicationContext().getPackageName();
                int uid = appInfo.uid;
                Class appOpsClass;
                try {
                    appOpsClass = Class.forName(AppOpsManager.class.getName());

                    Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", int.class, int.class, String.class);
                    Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                    // The field is static, so the object passed to get is ignored.
                    int value = (int) opPostNotificationValue.get(Integer.class);
                    notificationsEnabled = ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, packageName)
                    == AppOpsManager.MODE_ALLOWED);
                } catch (ClassNotFoundException
                        | NoSuchMethodException
                        | NoSuchFieldException
                        | InvocationTargetException
                        | IllegalAccessException
                        | RuntimeException ignored) {

                }
            } else if (Build.VERSION.SDK_INT >= 24) {
                notificationsEnabled = ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
            }

        }catch (Exception e){

        }
        return notificationsEnabled;
    }

    /**
     * Returns null for any timer zone setting other than "USER" or "ACCOUNT". USER uses the
     * device's default zone id; ACCOUNT builds a GMT offset id from the account offset.
     */
    public static TimeZone getTimeZone(PushNotificationData pushNotificationData) {
        String res;
        if (pushNotificationData.getTimerStyleData().getTimeZone().equals("USER")) {
            res = String.valueOf(TimeZone.getDefault().getID());
        }else if (pushNotificationData.getTimerStyleData().getTimeZone().equals("ACCOUNT")) {
            long offset = DataHolder.get().G();
            // The offset is treated as seconds: its absolute value is divided by 60 into minutes,
            // then split into hours and minutes. For example, -19800 gives 330 minutes and the id
            // "GMT-5:30", while 3600 gives "GMT+1:00".
            long offsetMinutes = Math.abs(offset) / 60;
            res = String.format(Locale.US, "GMT%s%d:%02d", offset >= 0 ? "+" : "-", offsetMinutes / 60, offsetMinutes % 60);
        } else {
            return null;
        }
        return DesugarTimeZone.getTimeZone(res);
    }

    /**
     * Returns true only if the manifest's TimerService entry has exactly one of the listed
     * foreground service types. For most types, the answer from v1_2.a for that type's permission
     * is returned; the short-service type returns true without that call. Any other value, or a
     * missing package, gives false.
     */
    public static boolean isForegroundServiceTypeAdded(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES | PackageManager.GET_PERMISSIONS);
            Integer foregroundServiceType = null;

            // Below API 29 no type is read, so the value stays null and the method returns false.
            // If several entries matched, the last one would win.
            for (ServiceInfo serviceInfo : pi.services) {
                if (serviceInfo.name.equals("com.webengage.sdk.android.actions.render.TimerService") && Build.VERSION.SDK_INT >= 29) {
                    foregroundServiceType = serviceInfo.getForegroundServiceType();
                }
            }
            if(foregroundServiceType==null) return false;
            // The cases are single bit flags, so a service declaring a combination of types
            // matches no case and falls through to false.
            switch (foregroundServiceType) {
                case 1:
                    //FOREGROUND_SERVICE_TYPE_DATA_SYNC
                    return v1_2.a(Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC, context);
                case 2:
                    //FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                    return v1_2.a(Manifest.permission.FOREGROUND_SERVICE_MEDIA_PLAYBACK, context);
                case 4:
                    //FOREGROUND_SERVICE_TYPE_PHONE_CALL
                    return v1_2.a(Manifest.permission.FOREGROUND_SERVICE_PHONE_CALL, context);
                case 8:
                    //FOREGROUND_SERVICE_TYPE_LOCATION
                    return v1_2.a(Manifest.permission.FOREGROUND_SERVICE_LOCATION, context);
                case 16:
                    //FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE
                    return v1_2.a(Manifest.permission.FOREGROUND_SERVICE_CONNECTED_DEVICE, context);
                case 32:
                    //FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION
                    return v1_2.a(Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION, context);
                case 64:
                    //FOREGROUND_SERVICE_TYPE_CAMERA
                    return v1_2.a(Manifest.permission.FOREGROUND_SERVICE_CAMERA, context);
                case 128:
                    //FOREGROUND_SERVICE_TYPE_MICROPHONE
                    return v1_2.a(Manifest.permission.FOREGROUND_SERVICE_MICROPHONE, context);
                case 256:
                    //FOREGROUND_SERVICE_TYPE_HEALTH
                    return v1_2.a(Manifest.permission.FOREGROUND_SERVICE_HEALTH, context);
                case 512:
                    //FOREGROUND_SERVICE_TYPE_REMOTE_MESSAGING
                    return v1_2.a(Manifest.permission.FOREGROUND_SERVICE_REMOTE_MESSAGING, context);
                case 1024:
                    //FOREGROUND_SERVICE_TYPE_SYSTEM_EXEMPTED
                    return v1_2.a(Manifest.permission.FOREGROUND_SERVICE_SYSTEM_EXEMPTED, context);
                case 2048:
                    //FOREGROUND_SERVICE_TYPE_SHORT_SERVICE
                    return true;
                case 1073741824:
                    //FOREGROUND_SERVICE_TYPE_SPECIAL_USE
                    return v1_2.a(Manifest.permission.FOREGROUND_SERVICE_SPECIAL_USE, context);
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            Logger.d("WebEngage","Foreground service type name not found");
        }
        return false;
    }

    /**
     * Copies each top-level key with its value read as a string. If the text does not parse, the
     * map is empty; if reading a value fails, the keys copied before it are kept.
     */
    public static Map<String,String> prepareMap(String webhook) {
        Map<String,String> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(webhook);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key,jsonObject.getString(key));
            }
        } catch (Exception ignored) {
        }
        return map;
    }
}
