package com.network.eight.ui.songStreamer.offlineDownloads;

import tasks.PlayIconClick;

import offline.DownloadInfo;
import offline.DownloadManager;
import offline.DownloadNotificationHelper;
import offline.DownloadService;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.network.eight.R;

import app.core.Logger2;

import app.telemetry2.MultiHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineAudioDownloadService extends DownloadService {
    public static final class DownloadNotificationListener implements DownloadManager.Listener {
        public final Context appContext;
        public final DownloadNotificationHelper notificationBuilder;
        public int notificationId;
        /**
         * Builds the "episode, series" line from the JSON in the request data. If parsing fails,
         * the result is the something_went_wrong and download_title strings. If the JSON parses
         * but lacks a key, that part becomes something_went_wrong instead.
         */
        public final @NonNull String buildNotificationText(@NonNull DownloadInfo info) {
            String episodeName=appContext.getString(R.string.something_went_wrong);
            String titleName=appContext.getString(R.string.download_title);

            try {
                String string=PlayIconClick.parseData(info.request.data);
                JSONObject jsonObject=new JSONObject(string);
                episodeName=jsonObject.optString("episodeName",appContext.getString(R.string.something_went_wrong));
                titleName=jsonObject.optString("seriesName",appContext.getString(R.string.something_went_wrong));
            } catch (JSONException jSONException) {
                Logger2.logException(jSONException);
                Logger2.log(appContext.getString(R.string.no_data_found),"DOWNLOAD_SERVICE");
            } catch (Exception e) {
                Logger2.logException(e);
                Logger2.log(appContext.getString(2131952682),"DOWNLOAD_SERVICE");
            }
            // For example, episodeName "Ep 1" and seriesName "Intro" give "Ep 1, Intro".
            return MultiHandler.concat3(episodeName,", ", titleName);
        }

        @Override
        public void onStateChanged(@NonNull DownloadInfo info) {
            Notification notification=null;
            Logger2.log("STATE "+ info.state,"DOWNLOAD");
            // Only states 3 and 4 produce a notification. Every other state returns here without
            // using up a notification id.
            if (info.state == 3) {
                String notificationText = this.buildNotificationText(info);
                notification = notificationBuilder.buildNotification(appContext, R.drawable.ic_pause_orange, notificationText,R.string.cont5s1,0,0,false,false,true);
            } else if (info.state == 4) {
                String text=this.buildNotificationText(info);
                notification=notificationBuilder.buildNotification(appContext,R.drawable.ic_icon_check,text,R.string.cont7s0,0,0,false,false,true);
            } else {
                return;
            }

            // Each notification takes a new id, so a later download does not replace an earlier
            // one's notification. Ids start at 2 and go up by one per shown notification.
            int notificationId=this.notificationId;
            this.notificationId=notificationId+1;
            NotificationManager notificationManager = (NotificationManager) this.appContext.getSystemService( "notification");
            if (notification != null) {
                notificationManager.notify(notificationId,notification);
            } else {
                notificationManager.cancel(notificationId);
            }
        }
        @Override public void onWaitingStateChanged(DownloadManager downloadManager, boolean waiting) {
        }

        @Override public void onDownloadChanged(@NonNull DownloadInfo download) {}

        @Override public void onIdle() {}

        @Override public void onDownloadRemoved(@NonNull DownloadManager downloadManager) {}

        @Override public void onInitialized() {}

        public DownloadNotificationListener(Context context,DownloadNotificationHelper downloadNotificationHelper) {
            // Keeps the application context, so the listener does not hold on to a shorter-lived
            // context passed in.
            this.appContext = context.getApplicationContext();
            this.notificationBuilder = downloadNotificationHelper;
            this.notificationId=2;
        }

    }
}
