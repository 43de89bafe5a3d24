package app.database.dao;

import com.network.eight.database.entity.EightNotificationEntity;

import org.jetbrains.annotations.NotNull;

/**
 * Notifications are keyed by a long id; exists takes a timestamp and a non-null station id.
 */
public interface NotificationDao {
    void deleteBefore(long timeStamp);

    boolean exists(long timeStamp, @NotNull String stationId);

    EightNotificationEntity getNotificationById(long localId);

    long insert(@NotNull EightNotificationEntity eightNotificationEntity);
}
