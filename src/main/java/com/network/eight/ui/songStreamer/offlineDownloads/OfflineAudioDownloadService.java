/*
 * Runs media downloads as a foreground service and posts a separate notification whenever a
 * download finishes or fails. The download manager comes from DownloadUtil, and each time the
 * service asks for it a DownloadNotificationListener is registered on it. That listener turns
 * completed and failed state changes into notifications whose text is read from JSON stored in the
 * download request. While work is ongoing, the foreground notification shows a progress view built
 * by the same notification helper.
 */
package com.network.eight.ui.songStreamer.offlineDownloads;

import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadNotificationHelper;
import androidx.media3.exoplayer.offline.DownloadService;
import androidx.media3.exoplayer.scheduler.Scheduler;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import com.network.eight.R;

import app.core.Logger2;
import app.download.DownloadUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineAudioDownloadService extends DownloadService {
    /**
     * The foreground notification takes id 1 in the download channel; the listener below numbers
     * the finished and failed ones from 2.
     */
    public OfflineAudioDownloadService() {
        // The trailing 0 passes no channel description resource.
        super(1, DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL, DownloadUtil.DOWNLOAD_NOTIFICATION_CHANNEL_ID,
                androidx.media3.exoplayer.R.string.exo_download_notification_channel_name, 0);
    }

    @NonNull
    @Override
    protected DownloadManager getDownloadManager() {
        DownloadManager downloadManager = DownloadUtil.getDownloadManager(this);
        downloadManager.addListener(new DownloadNotificationListener(this, DownloadUtil.getDownloadNotificationHelper(this)));
        return downloadManager;
    }

    /** No scheduler: downloads waiting for a network go on while the app runs. */
    @Nullable
    @Override
    protected Scheduler getScheduler() {
        return null;
    }

    @NonNull
    @Override
    protected Notification getForegroundNotification(@NonNull List<Download> downloads, int notMetRequirements) {
        // No content intent and no message are given, so the notification carries the icon and
        // whatever progress the helper derives from the downloads and the unmet requirements.
        return DownloadUtil.getDownloadNotificationHelper(this)
                .buildProgressNotification(this, R.drawable.ic_download, null, null, downloads, notMetRequirements);
    }

    public static final class DownloadNotificationListener implements DownloadManager.Listener {
        public final Context appContext;
        public final DownloadNotificationHelper notificationBuilder;
        /**
         * Next id to use. It starts at 2 and grows by one per posted notification, so a new one
         * never replaces an earlier one or the foreground notification at id 1.
         */
        public int notificationId;
        /**
         * Reads the request's custom data as UTF-8 JSON and joins episodeName and seriesName with
         * a comma. For example, data {"episodeName":"Ep 1","seriesName":"Show"} gives "Ep 1,
         * Show". A missing key falls back to the something-went-wrong string. Data that fails to
         * parse keeps both starting values, giving that string followed by the download title.
         */
        public final @NonNull String buildNotificationText(@NonNull Download info) {
            String episodeName=appContext.getString(R.string.something_went_wrong);
            String titleName=appContext.getString(R.string.download_title);

            try {
                String string=Util.fromUtf8Bytes(info.request.data);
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
            return episodeName + ", " + titleName;
        }

        public void onStateChanged(@NonNull Download info) {
            Notification notification=null;
            Logger2.log("STATE "+ info.state,"DOWNLOAD");
            // State 3 is Download.STATE_COMPLETED and 4 is STATE_FAILED; the queued, downloading,
            // stopped, removing and restarting states return before an id is taken.
            if (info.state == 3) {
                String notificationText = this.buildNotificationText(info);
                notification = notificationBuilder.buildDownloadCompletedNotification(appContext, R.drawable.ic_icon_check, null, notificationText);
            } else if (info.state == 4) {
                String text=this.buildNotificationText(info);
                notification=notificationBuilder.buildDownloadFailedNotification(appContext,R.drawable.ic_pause_orange,null,text);
            } else {
                return;
            }

            int notificationId=this.notificationId;
            this.notificationId=notificationId+1;
            NotificationManager notificationManager = (NotificationManager) this.appContext.getSystemService( "notification");
            if (notification != null) {
                notificationManager.notify(notificationId,notification);
            } else {
                notificationManager.cancel(notificationId);
            }
        }
        @Override public void onWaitingForRequirementsChanged(@NonNull DownloadManager downloadManager, boolean waiting) {
        }

        /**
         * Every change the manager reports goes through onStateChanged, which does the filtering
         * by state.
         */
        @Override public void onDownloadChanged(@NonNull DownloadManager downloadManager, @NonNull Download download, @Nullable Exception finalException) { onStateChanged(download); }

        @Override public void onIdle(@NonNull DownloadManager downloadManager) {}

        @Override public void onDownloadRemoved(@NonNull DownloadManager downloadManager, @NonNull Download download) {}

        @Override public void onInitialized(@NonNull DownloadManager downloadManager) {}

        public DownloadNotificationListener(Context context,DownloadNotificationHelper downloadNotificationHelper) {
            this.appContext = context.getApplicationContext();
            this.notificationBuilder = downloadNotificationHelper;
            this.notificationId=2;
        }

    }
}
