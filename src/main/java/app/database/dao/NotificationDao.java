package app.database.dao;

import com.network.eight.database.entity.EightNotificationEntity;

import org.jetbrains.annotations.NotNull;

/**
 * Notifications are keyed by a long id; exists also takes a non-null String.
 */
public interface NotificationDao {
    void deleteById(long j);

    boolean exists(long j, @NotNull String str);

    EightNotificationEntity getById(long j);

    long insert(@NotNull EightNotificationEntity eightNotificationEntity);
}
