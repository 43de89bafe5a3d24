/*
 * Holds the ordered list of video parts that make up a composition and maps timeline positions
 * onto them. Each CompositionPartImpl wraps a video source with trim bounds and links to its
 * previous and next neighbours. A part's timeline start is the end of the part before it. The list
 * is guarded by a fair read-write lock, and its acquire and release methods are handed to the
 * Setting delegate, so reads of videosValue hold the read lock and replacements hold the write
 * lock. updateFromSource and syncParts build the list from LoadState's video source. Trim changes
 * push the new total duration into VideoState. findPartIndex and getPartAt turn a timeline
 * position, optionally looped and limited to the trim window, into a part.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.locks.ReentrantReadWriteLock

import kotlin.concurrent.read
import kotlin.concurrent.withLock
import kotlin.concurrent.write
import kotlin.math.max

import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.VideoPart
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.BufferUtils
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk.utils.WeakCallSet

import delegates.WeakReferenceDelegate

import features.Feature
import composition.CompositionPart
import composition.VideoPartListener

open class VideoCompositionSettings
constructor(parcel: Parcel?) : ImglySettings(parcel) {

    /**
     * Forces [updateFromSource] to rebuild the part list from the loaded source,
     * even if the list already contains parts.
     */
    var dirty = false

    // Resolved on first access rather than at construction, then reused by updateVideoStartTime,
    // syncParts and findPartIndex.
    private val videoStateLazy = lazy { getState(VideoState::class.java) }
    private val trimSettingsLazy = lazy { getState(TrimSettings::class.java) }

    /**
     * Get a list of parts. The list can only be used under RLock.
     * Please release the RLock after using the list!
     */
    val videosValue: DataSourceArrayList<CompositionPart> by Setting(
        DataSourceArrayList<CompositionPart>(0),
        DataSourceArrayList::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf<String>(),
        null,
        this::acquirePartListReadLock,
        this::releasePartListReadLock,
        this::acquirePartListWriteLock,
        this::releasePartListWriteLock
    )

    // Fair mode grants the lock roughly in arrival order. The delegate above reaches this field
    // only through the method references, when they are called.
    private val partListLock = ReentrantReadWriteLock(true)

    // Identity is the uuid alone: equals and hashCode ignore source and trims, and a parcel round
    // trip keeps the uuid.
    class CompositionPartImpl(
        videoPart: VideoPart,
        private val uuid: String
    ) : DataSourceArrayList.ListItem, Parcelable, CompositionPart {

        constructor(videoPart: VideoPart) : this(videoPart, UUID.randomUUID().toString())

        private val observers: PartObserverSet = PartObserverSet()
        override val videoSource: VideoSource = videoPart.videoSource
        override val audioSource: AudioSource = AudioSource.create(videoSource)

        // Stores the value, then asks the owning settings to refresh the cached duration and reset
        // the TrimSettings window, then notifies observers. If the settings reference is unset or
        // cleared, only the observers are notified.
        override var trimStart: Long = videoPart.startTime
            set(value) {
                field = value
                settings?.updateVideoStartTime(true)
                observers.onPartChanged(this)
            }

        // Starts from the VideoPart end time if it is positive. Otherwise it uses the source
        // duration in nanoseconds, and 0 when the format info is unavailable.
        override var trimEnd: Long = (videoPart.endTime?.takeIf { it > 0 }
            ?: videoSource.fetchFormatInfo()?.durationInNano
            ?: 0L)
            set(value) {
                field = value
                settings?.updateVideoStartTime(true)
                observers.onPartChanged(this)
            }

        // The VideoState joins this part's observer set and receives onPartChanged after every
        // trimStart or trimEnd assignment.
        override fun addListener(listener: VideoState) {
            observers.addCallback(listener, false)
        }

        // Kept in a WeakReference, so it is null until updateFromSource or syncParts assigns it.
        var settings: VideoCompositionSettings? by WeakReferenceDelegate(WeakReference<VideoCompositionSettings>(null))

        private var previousPart: CompositionPart? = null
        private var nextPart: CompositionPart? = null

        // With trimStart 2s and trimEnd 5s this gives 3s. A trimEnd of 0 or below, such as the -1
        // written on reset, falls back to the full source duration and ignores trimStart.
        override val duration: Long
            get() {
                return when {
                    trimEnd > 0L -> trimEnd - trimStart
                    else -> sourceDuration
                }
            }

        override fun isLast(): Boolean {
            return nextSynced == null
        }

        override val sourceDuration: Long
            get() {
                val durationInNano = videoSource.fetchFormatInfo()?.durationInNano ?: 0L
                return durationInNano
            }

        override fun setNext(part: Any?) {
            nextPart = part as CompositionPart?
        }

        // Recurses back through previous parts, so the first part starts at 0. With durations 3s
        // and 4s, the second part spans 3s to 7s. Each step takes the read lock again, which the
        // reentrant read lock allows.
        override val timelineStart: Long
            get() {
                val duration = previousSynced?.timelineEnd ?: 0L
                return duration
            }

        override val timelineEnd: Long
            get() = timelineStart + duration

        // Subtracts the part's timeline start and adds trimStart. Example: timelineStart 3s,
        // trimStart 1s and time 4.5s give 2.5s. When looping, the result is passed to
        // BufferUtils.wrapInRange with the trim bounds.
        override fun toSourceTime(time: Long, looping: Boolean): Long {
            val diff = time - timelineStart
            val sourceTime = diff + trimStart
            if (looping) {
                return BufferUtils.wrapInRange(sourceTime, trimStart, trimEnd)
            } else {
                return sourceTime
            }
        }

        override fun setPrevious(part: Any?) {
            previousPart = part as CompositionPart?
        }

        // Any nonzero trimStart counts as trimmed. With a zero start, the part is trimmed only if
        // trimEnd is positive and differs from the source duration, which is 0 when unknown.
        override val isTrimmed: Boolean
            get() {
                return when {
                    trimStart == 0L -> trimEnd > 0L && trimEnd != videoSource.fetchFormatInfo()?.durationInNano ?: 0L
                    else -> true
                }
            }

        // Reads the link under the settings' read lock. It returns null whenever the settings
        // reference is missing, even if a neighbour is stored.
        val nextSynced: CompositionPart?
            get() {
                settings?.partListLock?.read {
                    return nextPart
                }
                return null
            }

        val previousSynced: CompositionPart?
            get() {
                settings?.partListLock?.read {
                    return previousPart
                }
                return null
            }

        override val next: CompositionPart?
            get() = nextSynced

        override val previous: CompositionPart?
            get() = previousSynced

        // Writes a VideoPart rebuilt from the current source and trims, then the uuid, in the
        // order CREATOR reads them. Observers, settings and neighbour links are not written.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(VideoPart(videoSource, trimStart, trimEnd), flags)
            dest.writeString(uuid)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            val partImpl = other as? CompositionPartImpl ?: return false

            return uuid == partImpl.uuid
        }

        override fun hashCode(): Int {
            return uuid.hashCode()
        }

        // The inverse of non-looping toSourceTime: with timelineStart 3s and trimStart 1s, source
        // time 2.5s maps back to 4.5s.
        override fun toTimeline(time: Long): Long {
            return time + timelineStart - trimStart
        }

        // Forwards one change notification to each listener in the set.
        class PartObserverSet : WeakCallSet<VideoPartListener>(), VideoPartListener {
            override fun onPartChanged(part: CompositionPart) {
                forEach { listener -> listener.onPartChanged(part) }
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CompositionPartImpl> = object : Parcelable.Creator<CompositionPartImpl> {
                override fun createFromParcel(source: Parcel): CompositionPartImpl {
                    // Both reads are non-null asserted, so a parcel lacking either value throws
                    // here.
                    val videoPart = source.readParcelable<VideoPart>(VideoPart::class.java.classLoader)!!
                    val uuid = source.readString()!!
                    return CompositionPartImpl(videoPart, uuid)
                }

                override fun newArray(size: Int): Array<CompositionPartImpl?> = arrayOfNulls(size)
            }
        }
    }

    constructor() : this(null)

    /**
     * Syncs the part list with the loaded video source.
     * If the source part is trimmed, its trim start and end are reset.
     */
    fun updateFromSource() {
        // The read lock is released before the write lock is taken further down, because a
        // ReentrantReadWriteLock cannot upgrade a held read lock. The list is rebuilt only when it
        // is empty or dirty is set.
        val readWriteLock = partListLock
        readWriteLock.readLock().lock()
        val firstPart = try {
            videosValue
            videosValue.firstOrNull()
        } finally {
            releasePartListReadLock()
        }

        if (!dirty && firstPart != null) return
        val source = getState(LoadState::class.java).videoSource ?: return

        if (source.sourceType != VideoSource.SOURCE_TYPE.EMPTY) {
            // A different source, or an empty list, replaces the whole list with a single part
            // bound to this settings. VIDEO_LIST_CHANGED is dispatched after the write lock is
            // released. For the same source, a trimmed part is reset, and each setter also calls
            // updateVideoStartTime(true).
            if (firstPart?.videoSource != source) {
                readWriteLock.write {
                    videosValue.clear()
                    videosValue.add(CompositionPartImpl(VideoPart(source)).apply { settings = this@VideoCompositionSettings })
                }
                dispatchEvent("VideoCompositionSettings.VIDEO_LIST_CHANGED", false)
            } else if (firstPart.isTrimmed) {
                firstPart.trimStart = 0
                firstPart.trimEnd = -1
            }
            updateVideoStartTime(false)
        }
        // Cleared even for an EMPTY source, but not when no video source is loaded, since that
        // case returns earlier.
        dirty = false
    }

    /**
     * Updates the cached duration in [VideoState] and, if [resetTrim] is set,
     * resets the start and end time of [TrimSettings].
     */
    fun updateVideoStartTime(resetTrim: Boolean = false) {
        // The last part's timelineEnd equals the sum of all part durations; an empty list stores
        // -1.
        videoStateLazy.value.apply {
            // Update duration in current state
            cachedDuration = videosValue.lastOrNull()?.timelineEnd ?: -1L
        }

        if (resetTrim) {
            trimSettingsLazy.value.apply {
                startTime = 0
                endTime = -1
            }
        }
        dispatchEvent("VideoCompositionSettings.VIDEO_START_TIME", false)
    }

    // Parcels do not carry the settings reference, so after the base sync every part is rebound to
    // this instance. A part for the loaded source is first added if the list is empty and the
    // source is not EMPTY.
    override fun syncParts() {
        super.syncParts()
        getState(LoadState::class.java).videoSource?.also { source ->
            if (source.sourceType != VideoSource.SOURCE_TYPE.EMPTY && videosValue.size == 0)
                videosValue.add(CompositionPartImpl(
                    VideoPart(source)
                ))
        }

        videosValue.forEach {
            (it as CompositionPartImpl).settings = this
        }

        videoStateLazy.value.cachedDuration = videosValue.lastOrNull()?.timelineEnd
                ?: -1L
    }

    // True when there is more than one part, or when the single part's source differs from the
    // loaded one or is trimmed.
    override fun hasChanges(): Boolean {
        return getState(LoadState::class.java).videoSource.let { videoSource ->
            videosValue.firstOrNull().let { part ->
                videosValue.size > 1 ||
                        (part != null &&
                                (part.videoSource != videoSource || part.isTrimmed))
            }
        }
    }

    override fun isComposition(): Boolean = hasFeature(Feature.COMPOSITION)

    /**
     * Return the PART that represent the timeline position [progress].
     *
     * @param progress is how long the timeline is at
     * @return part
     */
    fun getPartAt(progress: Long,
                  fallback: Int = 0,
                  loop: Boolean = false,
                  clampInBounds: Boolean = false
    ): CompositionPart? {
        // A result of -1 from findPartIndex becomes null through getOrNull.
        partListLock.readLock().withLock {
            return videosValue.getOrNull(findPartIndex(progress, fallback, loop, clampInBounds))
        }
    }

    /**
     * Return the index of the PART that represent the timeline position [timelineProgress].
     *
     * @param timelineProgress is how long the timeline is at
     * @param looping  Set to true if you are looping, this will move the progress into the loaded timeline
     * @return part index
     */
    fun findPartIndex(timelineProgress: Long, fallback: Int, looping: Boolean, clampInBounds: Boolean): Int {
        partListLock.readLock().withLock {

            var runningTime = 0L

            // clampInBounds ignores the TrimSettings window. Otherwise the clamped trim times are
            // used, and a negative end falls back to the total timeline length.
            val startLimit = if (clampInBounds) 0L else trimSettingsLazy.value.clampedStartTime
            val endLimit = trimSettingsLazy.value.clampedEndTime.takeIf {
                !clampInBounds && it >= 0
            } ?: ((videosValue.lastOrNull()?.timelineEnd ?: 0L) - (videosValue.firstOrNull()?.timelineStart ?: 0L))

            // Looping folds progress into the window: limits 2s to 10s and progress 13s give (11 %
            // 8) + 2 = 5s. The max(..., 1) prevents a zero divisor. Without looping, a position
            // outside the window returns -1.
            val needle =
                if (looping) {
                    (timelineProgress - startLimit) % max(endLimit - startLimit, 1L) + startLimit
                } else {
                    timelineProgress.takeIf { it in startLimit..endLimit } ?: return -1
                }

            var loopIndex = -1
            var loopMax = -1
            var first = -1
            val size = videosValue.size
            // runningTime is each part's start. first is the first part ending at or after
            // startLimit, loopMax the last part starting at or before endLimit, and loopIndex the
            // last part starting at or before the needle.
            for (index in 0 until size) {
                val part = videosValue[index]
                if (part.timelineEnd >= startLimit && first == -1) {
                    first = index
                }
                if (runningTime <= endLimit) {
                    loopMax = index
                }
                if (runningTime <= needle) {
                    loopIndex = index
                }
                runningTime += part.duration
            }
            if (loopIndex < 0) return -1
            // fallback offsets the found index. When looping, the offset wraps within
            // first..loopMax: with first 1, loopMax 3, loopIndex 3 and fallback 1, the result is
            // ((3+1-1)%3+3)%3+1 = 1. Out-of-range indices return -1.
            val index: Int = if (looping) {
                val loopLength = max(loopMax - first + 1, 1)
                ((loopIndex + fallback - first) % loopLength + loopLength) % loopLength + first
            } else {
                loopIndex + fallback
            }
            val startPlaying = first
            val endPlaying = loopMax
            val inBounds = index in startPlaying..endPlaying
            if (!inBounds) {
                return -1
            }

            return index
        }
    }

    // Each acquire must be paired with a release on the same thread. Unlocking a read or write
    // lock the thread does not hold throws IllegalMonitorStateException.
    fun acquirePartListReadLock() {
        partListLock.readLock().lock()
    }

    /**
     * Release the read lock taken on [videosValue]
     */
    fun releasePartListReadLock() {
        partListLock.readLock().unlock()
    }

    fun acquirePartListWriteLock() {
        partListLock.writeLock().lock()
    }

    fun releasePartListWriteLock() {
        partListLock.writeLock().unlock()
    }

    override fun clone(): Any {
        return super.clone()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoCompositionSettings> = object : Parcelable.Creator<VideoCompositionSettings> {
            override fun createFromParcel(source: Parcel): VideoCompositionSettings =
                    VideoCompositionSettings(source)

            override fun newArray(size: Int): Array<VideoCompositionSettings?> = arrayOfNulls(size)
        }
    }
}
