package app.database.dao;

import com.network.eight.database.entity.EightNotificationEntity;

import org.jetbrains.annotations.NotNull;

/**
 * Notifications are keyed by a long id; exists takes a timestamp and a non-null station id.
 */
public interface NotificationDao {
    void deleteBefore(long j);

    boolean exists(long j, @NotNull String str);

    EightNotificationEntity getNotificationById(long j);

    long insert(@NotNull EightNotificationEntity eightNotificationEntity);
}
