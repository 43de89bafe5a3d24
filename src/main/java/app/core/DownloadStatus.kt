package app.core

/**
 * Where an episode's offline download stands; stored and parcelled by its name.
 */
enum class DownloadStatus {
    NOT_STARTED,
    IN_QUEUE,
    IN_PROGRESS,
    PAUSED,
    COMPLETED
}
