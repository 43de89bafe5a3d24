/*
 * Mixes the soundtracks of the video composition parts with an optional audio overlay into
 * interleaved PCM short buffers, and reports how far the underlying sources have buffered. Each
 * part gets its own TimeUtils reader, kept in a map keyed by part and guarded by a fair lock. The
 * overlay reader lives in a LazyCacheValue that is rebuilt when the overlay's audio source
 * changes. readData and getBufferFillRate walk the parts inside the composition's read lock,
 * converting part start, end and shift times to sample indices with TimeUtils.timeToIndex.
 */
package ly.img.android.pesdk.backend.decoder.sound

import android.util.Log
import dr.StateHandlerOwner
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.max
import kotlin.math.min
import ly.img.android.pesdk.backend.model.config.AudioTrackAsset
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.AudioSource2
import ly.img.android.pesdk.utils.BufferCache
import ly.img.android.pesdk.utils.LazyCacheValue
import ly.img.android.pesdk.utils.TimeUtils
import sq.SoundMixer
import xq.VideoPart2

/**
 * Utility class to read the composed audio of the video parts and the audio overlay as [AudioSource2]
 *
 * @param stateHandler StateHandler where the states will get fetched
 */
open class AudioCompositionPCMData(
    stateHandler: StateHandler,
    autoPreBuffer: Boolean = false
) : AudioSource2, StateHandlerOwner {
    /**
     * Mutable so bindStateHandler can swap it; the lazy settings below are resolved from whichever
     * handler is set at their first access and are not resolved again afterwards.
     */
    override var stateHandler: StateHandler = stateHandler

    // States =========================================================================================================
    val videoCompositionSettings: VideoCompositionSettings by lazy {
        this.stateHandler[VideoCompositionSettings::class.java]
    }
    val audioOverlaySettings: AudioOverlaySettings by lazy {
        this.stateHandler[AudioOverlaySettings::class.java]
    }
    val trimSettings: TrimSettings by lazy {
        this.stateHandler[TrimSettings::class.java]
    }
    // ================================================================================================================

    private val pcmCaches = HashMap<Any, TimeUtils>()
    /**
     * Fair lock that guards both reader creation in getPcm and clearing in clearUnusedPcmCache.
     */
    private val cachesLock = ReentrantLock(true)


    /**
     * Returns the reader for a part, creating it once per part key; later calls with an equal part
     * reuse that instance until the cache is cleared.
     */
    private fun getPcm(
        part: VideoPart2
    ): TimeUtils = cachesLock.withLock {
        pcmCaches.getOrPut(part) {
            Log.i("audio", "create PCM fetch this ${part.audioSource.fetchMetadata().title}")
            TimeUtils(part.audioSource, true)
        }
    }

    open fun bindStateHandler(stateHandler: StateHandler) {
        this.stateHandler = stateHandler
    }

    /**
     * Releases and drops every cached part reader, not only unused ones; the next getPcm call
     * recreates them on demand.
     */
    fun clearUnusedPcmCache() = cachesLock.withLock {
        pcmCaches.forEach { it.value.release() }
        pcmCaches.clear()
    }

    val audioOverlay: AudioTrackAsset?
        get() = audioOverlaySettings.audioOverlay

    /**
     * Starts at 1 and keeps the minimum over the sources that still have data ahead, so the least
     * buffered reader decides the result.
     */
    open fun getBufferFillRate(
        readPosition: Long,
        readLength: Long,
        sampleRate: Int
    ): Float = videoCompositionSettings.withReadLocked {
        var fillRate = 1F


        val readEndIndex = TimeUtils.timeToIndex(readLength, sampleRate)
        for (part in it) {
            val partShift = indexShiftOf(part, sampleRate)
            val handledEndIndex = readEndIndex - partShift
            val partStartIndex = firstIndex(part, sampleRate)
            val partEndIndex = lastIndex(part, sampleRate)
            // Parts whose end index is at or before the shifted read end are skipped.
            if (handledEndIndex < partEndIndex) {
                fillRate = min(fillRate, getPcm(part).getFillRate(
                    readPosition,
                    max(handledEndIndex, partStartIndex),
                    sampleRate
                ))
            }
        }

        val audioOverlayStartIndex = TimeUtils.timeToIndex(audioOverlaySettings.startInNanoseconds2, sampleRate)
        // The overlay offset is clamped at zero, so a read end before the overlay start asks for
        // the fill rate from the overlay's first sample.
        audioOverlayPcm.value?.let { pcm ->
            val startInOverlaySamples = max(readEndIndex - audioOverlayStartIndex, 0L)
            fillRate = min(fillRate, pcm.getFillRate(readPosition, startInOverlaySamples, sampleRate))
        }

        return@withReadLocked fillRate
    }

    override fun readData(
        buffer: ShortArray,
        startIndex: Long,
        sampleRate: Int,
        channelCount: Int
    ): Long {
        // Below 1 the parts and the overlay are blended with complementary weights; at 1 or above
        // only the overlay is read, straight into the buffer.
        val audioOverlayVolume = audioOverlaySettings.audioLevelValue.toFloat()
        val trimStartTime = trimSettings.clampedStartTime

        videoCompositionSettings.withReadLocked {
            if (audioOverlayVolume < 1F) {
                // Reuse the cached mix buffer while its size fits, else release it and create a new one
                val cacheScope = mixBufferCache.scope
                // The scratch array is kept only when its size equals the caller's buffer;
                // otherwise the old one is released and a matching one is allocated.
                cacheScope.valid = mixBufferCache.value?.let { array -> array.size == buffer.size } ?: false
                var cachedArray = cacheScope.cache.value
                if (cachedArray == null || !cacheScope.valid) {
                    if (cachedArray != null) {
                        cacheScope.cache.onRelease(cachedArray)
                    }
                    cachedArray = ShortArray(buffer.size)
                    cacheScope.cache.value = cachedArray
                }
                val recycledArray: ShortArray = cachedArray

                for (part in it) {
                    val partShift = indexShiftOf(part, sampleRate)
                    val partStartIndex = firstIndex(part, sampleRate)
                    val partEndIndex = lastIndex(part, sampleRate)
                    // Maps the output index into the part's timeline, e.g. startIndex 1000, shift
                    // 400 and part start 200 give 800, which is read only while it lies between
                    // 200 and the part's end index.
                    val partStart = startIndex - partShift + partStartIndex

                    if (partStart in partStartIndex..partEndIndex) {
                        getPcm(part).readData(recycledArray, partStart, sampleRate, channelCount)
                        // With an overlay level of 0.25 each part is mixed in at weight 0.75 and
                        // the overlay below at 0.25.
                        SoundMixer.mixMode.mix(buffer, recycledArray, 1F - audioOverlayVolume)
                    }
                }
                if (audioOverlayVolume >= -1F) {
                    // The overlay position is the output index plus the overlay start measured
                    // from the trimmed start time, converted to samples.
                    audioOverlayPcm.value?.let { pcm ->
                        val overlayStart = startIndex + TimeUtils.timeToIndex(audioOverlaySettings.startInNanoseconds2 - trimStartTime, sampleRate)

                        pcm.readData(recycledArray, overlayStart, sampleRate, channelCount)
                        SoundMixer.mixMode.mix(buffer, recycledArray, audioOverlayVolume)
                    }
                }
            } else {
                audioOverlayPcm.value?.let { pcm ->
                    val overlayStart = startIndex + TimeUtils.timeToIndex(audioOverlaySettings.startInNanoseconds2 - trimStartTime, sampleRate)

                    pcm.readData(buffer, overlayStart, sampleRate, channelCount)
                }
            }
        }
        // Returns the next frame index: a 2048-short buffer with 2 channels advances startIndex by
        // 1024.
        return startIndex + (buffer.size / channelCount)
    }


    /**
     * Converts the part's start time to a sample index at the requested rate; the two helpers
     * below do the same for end time and shift.
     */
    private fun firstIndex(part: VideoPart2, sampleRate: Int) = TimeUtils.timeToIndex(part.startTime, sampleRate)

    private fun lastIndex(part: VideoPart2, sampleRate: Int) = TimeUtils.timeToIndex(part.endTime, sampleRate)

    private fun indexShiftOf(part: VideoPart2, sampleRate: Int) = TimeUtils.timeToIndex(part.timeShift, sampleRate)


    /**
     * PCM data of the current audio overlay, recreated when the audio source of the overlay changes
     */
    private val audioOverlayPcm = LazyCacheValue<TimeUtils>(
        validate = { it?.audioSource != audioOverlay?.audioSource },
        release = { it?.release() },
        create = {
            audioOverlay?.audioSource?.let { TimeUtils(it, autoPreBuffer) }
        }
    )
    /**
     * Frees the mix buffer, destroys the overlay reader and releases every part reader; close
     * delegates here.
     */
    override fun release() {
        mixBufferCache.value?.let { mixBufferCache.onRelease(it) }
        mixBufferCache.value = null
        LazyCacheValue.destroy(audioOverlayPcm)
        pcmCaches.forEach { it.value.release() }
        pcmCaches.clear()
    }

    override fun close() {
        release()
    }

    /**
     * Scratch array that receives part and overlay samples before mixing, reused across readData
     * calls while its size fits.
     */
    private var mixBufferCache = BufferCache<ShortArray>()

}
