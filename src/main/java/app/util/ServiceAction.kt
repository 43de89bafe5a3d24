package app.util

/** Which player the media session serves: the audio streamer or the shorts player. */
enum class ServiceAction {
    AUDIO,
    SHORTS
}
