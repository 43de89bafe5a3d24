package com.network.eight.model

/**
 * Whether the notification-permission prompt may show, and its reminder stage.
 */
data class UserNotificationItemModel(
    var allowNotificationPrompt: Boolean,
    var notificationPromptStage: Int
)
