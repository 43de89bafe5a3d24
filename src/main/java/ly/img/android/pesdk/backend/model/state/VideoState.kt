/*
 * Tracks playback of the current video part through a PlaybackClock, which is bounded by the part
 * or, when there is no part, by the clamped trim range. startVideo, stopVideo and the locked flag
 * decide through updatePlaybackClock whether the clock runs or freezes at its current time.
 * LoadState and TrimSettings are fetched lazily from this same state, the duration is cached until
 * clearVideo, and changes are announced through dispatchEvent.
 */
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.utils.PlaybackClock

import videopart.VideoPart
import videopart.VideoPartListener

open class VideoState : ImglyState(), VideoPartListener {
    /**
     * Returns the current video part.
     */
    var part: VideoPart? = null
        private set

    private var presentationTime: Long = 0

    /**
     * End time of the current video part.
     */
    var partEndTime: Long = 0

    var isTrimmed: Boolean = false
        private set
    private var locked = false
    private val loadState = lazy(LoadStateSupplier(this))
    private val trimSettings = lazy(TrimSettingsSupplier(this))
    private val playbackClock = PlaybackClock()
    var isReady = true
    private var cachedDuration: Long = -1

    var isVideoRunning: Boolean = true
        private set

    @Volatile
    var precisePlayback = true

    /**
     * Returns the current playback time.
     */
    val playBackTime: Long
        get() = playbackClock.current()

    /**
     * The value is cached after the first successful fetch from the load state's video source. -1
     * means unknown, so when there is no source or no format info it stays -1 and the fetch is
     * retried on the next read.
     */
    val durationInNano: Long
        get() {
            if (cachedDuration == -1L) {
                val source = loadState.value.videoSource
                if (source != null) {
                    @Suppress("DEPRECATION")
                    val formatInfo = source.fetchFormatInfo()
                    if (formatInfo != null) {
                        cachedDuration = formatInfo.getDurationInNano()
                    }
                }
            }
            return cachedDuration
        }

    /**
     * The cached duration is always dropped. Only when a part is set does this unset the part,
     * mark partEndTime as -1, rebind the clock to the trim range at position 0 and dispatch
     * VIDEO_SELECTED.
     */
    fun clearVideo() {
        cachedDuration = -1
        part?.removeListener(this)
        if (part != null) {
            part = null
            partEndTime = -1
            playbackClock.timesChanged(
                trimSettings.value.clampedStartTime,
                trimSettings.value.clampedEndTime
            )
            playbackClock.seek(0L)
            dispatchEvent("VideoState.VIDEO_SELECTED", false)
        }
    }

    /**
     * The new bounds are taken from the stored part; when no part is stored, the call has no
     * effect.
     */
    override fun onPartChanged(part: VideoPart) {
        val otherPart = this.part
        if (otherPart != null) {
            val startTime = otherPart.startInNanoSec
            this.partEndTime = otherPart.endInNanoSec

            // Update the playback time when the part is changing
            playbackClock.timesChanged(startTime, partEndTime)
        }
    }

    /**
     * The clamped trim range is applied to the clock only while partEndTime is at most 0, for
     * example -1 after clearVideo, so the bounds of a set part are never overwritten.
     */
    fun syncTrimRange() {
        when {
            partEndTime <= 0 -> playbackClock.timesChanged(
                trimSettings.value.clampedStartTime,
                trimSettings.value.clampedEndTime
            )

            else -> {
            }
        }
    }

    fun setPresentationTime(presentationTime: Long) {
        // PRESENTATION_TIME is dispatched only on a change; repeating the same time sends no
        // event.
        if (this.presentationTime != presentationTime) {
            this.presentationTime = presentationTime
            dispatchEvent("VideoState.PRESENTATION_TIME", false)
        }
    }

    fun startVideo() {
        // The flag is set first because updatePlaybackClock reads it.
        isVideoRunning = true
        updatePlaybackClock()
        dispatchEvent("VideoState.VIDEO_START", false)
    }

    fun stopVideo() {
        isVideoRunning = false
        updatePlaybackClock()
        dispatchEvent("VideoState.VIDEO_STOP", false)
    }

    /**
     * Resumes the playback clock while the video runs and is not locked, otherwise stops it at the current time.
     */
    fun updatePlaybackClock() {
        when {
            // An already running clock is left alone. Otherwise the clock is restarted from
            // current(), so pausing and resuming continues from the same position.
            isVideoRunning && !locked -> when {
                !playbackClock.isRunning -> {
                    val clock = playbackClock
                    val readLock = clock.lock.readLock()
                    readLock.lock()
                    var startTimeInNano = 0L
                    var stopTimeInNano = 0L
                    try {
                        startTimeInNano = clock.startTimeInNano
                        stopTimeInNano = clock.stopTimeInNano
                    } finally {
                        readLock.unlock()
                    }

                    // Resumes from the position at which the clock was stopped.
                    playbackClock.run(playbackClock.current())
                    playbackClock.isRunning = true
                }

                else -> {
                }
            }

            else -> playbackClock.stop(playbackClock.current())
        }
    }

    companion object {
        /**
         * Restarts the playback clock at zero while the video runs, otherwise stops it at zero.
         */
        @JvmStatic
        fun VideoState.restartClock() {
            when {
                isVideoRunning -> {
                    playbackClock.run(0L)
                    playbackClock.isRunning = true
                }
                else -> playbackClock.stop(0L)
            }
        }
    }
}
