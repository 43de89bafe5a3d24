/*
 * Implements twelve callback and conversion interfaces in one class and picks each call's
 * behaviour from the kind passed at construction. Most of the work is in apply. Kinds 1 and 3 turn
 * media objects into Bundles, kind 2 rebuilds a timeline segment and its group schedule from a
 * Bundle, and any other kind reads transport contexts from an SQLite database. The other overrides
 * branch on kind the same way, though some ignore it, and the secondary constructors only fix
 * kind. The companion object holds stateless helpers for bit flags, string building and map
 * filling.
 */
package app.bundle

import app.checks.Checks
import app.components.ComponentProvider
import app.components.ComponentSource
import app.consume.ItemConsumer
import app.convert.Converter
import app.dispatch.GroupSchedule
import app.dispatch.PlayableItem
import app.dispatch.Playback
import app.dispatch.PlaybackTimeline
import app.dispatch.TrackSet
import app.events.hooks.PlaybackListener
import app.media.MediaDescriptor
import app.metadata.MetadataListener
import app.session.SessionPlayer
import app.tasks.AnalyticsParamsHelper
import app.tasks.AccessType
import app.tasks.CategoryBasedSearchAdapter
import app.transport.context.BackendContext
import app.transport.encoding.PriorityMapping
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.util.Base64
import androidx.media3.common.Metadata
import androidx.media3.common.StreamKey
import androidx.media3.session.p_2
import androidx.media3.session.t_2
import androidx.media3.session.y_2
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.firestore.FirestoreRegistrar
import event.store.RectangleBannerClick
import java.util.Collections
import java.util.HashMap
import kotlin.jvm.internal.Intrinsics

// kind selects which of the shared callback behaviours this instance performs.
class ConverterDispatcher(
    @JvmField val kind: Int
) :

        Converter,
        ComponentProvider ,
        TextInputLayout.e_2 ,
        RectangleBannerClick.Handler ,
        ItemConsumer ,
        androidx.media3.session.e_2.d_2 ,
        t_2.f_2 ,
        y_2.e_2 ,
        y_2.c_2 ,
        AnalyticsParamsHelper,
        MetadataListener ,
        AccessType.Callback
{

    // first and second are discarded; only kind is kept.
    constructor(kind: Int, first: Any?, second: Any?) : this(kind)

    // event and index are discarded; kind is fixed at 27, which invoke handles in its own branch.
    constructor(event: PlaybackListener.Event?, index: Int) : this(27)

    // All four arguments are discarded; kind 29 has no branch of its own, so it takes the else
    // path wherever kind is checked.
    constructor(event: PlaybackListener.Event?, name: String?, start: Long, end: Long) : this(29)

    // name is discarded; kind is fixed at 16, which selects the first branch of m.
    constructor(name: String?) : this(16)

    @Throws(RemoteException::class)
    override fun b(
        callback: androidx.media3.session.s_2.d_2,
        i: Int
    ) {
        // kind is not consulted; every instance forwards i to callback.o.
        when (kind) {

            else -> callback.o(i)
        }
    }

    override fun c(
        player: SessionPlayer,
        info: androidx.media3.session.s_2.e_2,
        list: List<Any?>
    ) {
        // kind is not consulted; every instance hands the whole list to setMediaItems.
        when (kind) {

            else -> player.setMediaItems( list )
        }
    }

    override fun accept(
        o: Any
    ) {
        when (kind) {

            // Only kind 18 stops the player; every other kind starts it, including kinds meant for
            // other interfaces.
            18 -> {
                (o as SessionPlayer).stop()
            }
            else -> {
                (o as SessionPlayer).start()
            }
        }
    }

    fun getDisplayName(
        receiver: MediaDescriptor
    ): String {
        // Uses the label when it is set, otherwise the source's string form, so a null label never
        // reaches the caller.
        return receiver.label ?: receiver.source.toString()
    }
    override fun onMetadata(
        metadata: Metadata
    ) {
    }

    override fun invoke(
        p1: Any?
    ) {
        when (kind) {
            // Only kind 24 acts on p1; the other branches only cast it, so a wrong argument type
            // still fails with ClassCastException.
            24 ->  {
                (p1 as Playback.Listener).onUpdate()
            }
            27 ->  {
                p1 as PlaybackListener
            }
            28 ->  {
                p1 as PlaybackListener
            }
            else ->  {
                p1 as PlaybackListener
            }
        }
    }

    override fun getComponents(
        idsHandler: ComponentSource
    ): Any? {
        when (kind) {


            // Kind 5 asks the transport registrar for its components; every other kind goes to the
            // Firestore registrar.
            5 -> {
                return TransportRegistrar.b(idsHandler)
            }
            else -> {
                return FirestoreRegistrar.a(idsHandler)
            }
        }
    }

    override fun apply(
        o: Any
    ): Any? {
        when (this.kind) {
            1 -> {
                val streamKey = o as StreamKey
                val bundle = Bundle()
                // Only non-zero fields are written, so a reader must treat an absent key as 0. For
                // example, a=0, b=2, c=5 yields a Bundle holding only keys e and f.
                if (streamKey.a != 0) {
                    bundle.putInt(
                        StreamKey.d,
                        streamKey.a
                    )
                }
                if (streamKey.b != 0) {
                    bundle.putInt(
                        StreamKey.e,
                        streamKey.b
                    )
                }
                if (streamKey.c != 0) {
                    bundle.putInt(
                        StreamKey.f,
                        streamKey.c
                    )
                }
                return bundle
            }
            2 -> {
                val bundle = o as Bundle
                val metadataAdapter: GroupSchedule
                // Missing keys fall back to fixed defaults: index 0, offset 0, flag false, and a
                // sentinel duration that the schedule duration below also uses.
                val indexRoundTo = bundle.getInt(
                    PlaybackTimeline.Segment.KEY_INDEX,
                    0
                )
                val lease = bundle.getLong(
                    PlaybackTimeline.Segment.KEY_DURATION,
                    -9223372036854775807L
                )
                val liberatedCount = bundle.getLong(
                    PlaybackTimeline.Segment.KEY_OFFSET,
                    0L
                )
                val online = bundle.getBoolean(
                    PlaybackTimeline.Segment.KEY_FLAG,
                    false
                )
                val bundle2 = bundle.getBundle(
                    PlaybackTimeline.Segment.KEY_SCHEDULE
                )
                // Without a nested schedule bundle the segment gets the shared empty schedule
                // rather than null.
                if (bundle2 != null) {
                    val bundle3 = bundle2.getParcelableArrayList<Bundle>(GroupSchedule.KEY_GROUPS)
                    // Each group is rebuilt from its own bundle. Absent state and duration arrays
                    // become empty arrays, so the Group constructor always receives non-null
                    // arrays.
                    val groups: Array<GroupSchedule.Group> = if (bundle3 == null) {
                        emptyArray()
                    } else {
                        Array(bundle3.size) { index ->
                            val groupBundle = bundle3[index]
                            val pendingCount = groupBundle.getLong(GroupSchedule.Group.KEY_TIME)
                            val schedule = groupBundle.getInt(GroupSchedule.Group.KEY_COUNT)
                            val iCountDifferences = groupBundle.getInt(GroupSchedule.Group.KEY_ORIGINAL_COUNT)
                            val arrayListOfAllWidths = groupBundle.getParcelableArrayList<Uri>(GroupSchedule.Group.KEY_URIS)
                            val itemBundles = groupBundle.getParcelableArrayList<Bundle>(GroupSchedule.Group.KEY_ITEMS)
                            val array = groupBundle.getIntArray(GroupSchedule.Group.KEY_STATES)
                            val array2 = groupBundle.getLongArray(GroupSchedule.Group.KEY_DURATIONS)
                            val osd = groupBundle.getLong(GroupSchedule.Group.KEY_OFFSET)
                            val isOtherUsersSharedFolder = groupBundle.getBoolean(GroupSchedule.Group.KEY_FLAG)
                            // Full item bundles take precedence over the URI list. When only URIs
                            // exist, each one becomes a minimal item with default clipping, live
                            // and request settings, and when neither list exists the group has no
                            // items. Null entries in either list stay null in the array.
                            val items: Array<PlayableItem?> = if (itemBundles != null) {
                                Array(itemBundles.size) { itemIndex ->
                                    itemBundles[itemIndex]?.let { PlayableItem.fromBundle(it) }
                                }
                            } else if (arrayListOfAllWidths != null) {
                                Array(arrayListOfAllWidths.size) { itemIndex ->
                                    val uri = arrayListOfAllWidths[itemIndex]
                                    if (uri == null) {
                                        null
                                    } else {
                                        val clippingBuilder = PlayableItem.Clipping.Builder()
                                        val drmBuilder = PlayableItem.Drm.Builder()
                                        val streamKeys: List<StreamKey> = Collections.emptyList()
                                        val emptyImmutable = com.google.common.collect.n_2.e
                                        val liveBuilder = PlayableItem.Live.Builder()
                                        val request = PlayableItem.Request.EMPTY
                                        // Requires that a license URI never appears without a
                                        // scheme; the DRM part of the config is built only when a
                                        // scheme is set.
                                        Checks.check(drmBuilder.licenseUri == null || drmBuilder.scheme != null)
                                        val localConfig = PlayableItem.LocalConfig(
                                            uri,
                                            null,
                                            if (drmBuilder.scheme != null) PlayableItem.Drm(drmBuilder) else null,
                                            null,
                                            streamKeys,
                                            null,
                                            emptyImmutable,
                                            null,
                                            -9223372036854775807L
                                        )
                                        PlayableItem(
                                            "",
                                            PlayableItem.ClippingProperties(clippingBuilder),
                                            localConfig,
                                            PlayableItem.Live(liveBuilder),
                                            androidx.media3.common.b_2.J,
                                            request
                                        )
                                    }
                                }
                            } else {
                                arrayOfNulls(0)
                            }
                            GroupSchedule.Group(
                                pendingCount,
                                schedule,
                                iCountDifferences,
                                array ?: IntArray(0),
                                items,
                                array2 ?: LongArray(0),
                                osd,
                                isOtherUsersSharedFolder
                            )
                        }
                    }
                    // Schedule-level fields also default when absent: start 0, count 0, and a
                    // duration equal to the same sentinel the segment uses.
                    val start = bundle2.getLong(
                        GroupSchedule.KEY_START,
                        0L
                    )
                    val isSubs = bundle2.getLong(
                        GroupSchedule.KEY_DURATION,
                        -9223372036854775807L
                    )
                    val maximumDepthReached = bundle2.getInt(
                        GroupSchedule.KEY_COUNT,
                        0
                    )
                    metadataAdapter = GroupSchedule(
                        groups,
                        start,
                        isSubs,
                        maximumDepthReached
                    )
                } else {
                    metadataAdapter = GroupSchedule.EMPTY
                }
                val segment = PlaybackTimeline.Segment()
                // The first two arguments are null, so only the bundle-derived index, duration,
                // offset, schedule and flag are set on the new segment.
                segment.set(
                    null,
                    null,
                    indexRoundTo,
                    lease,
                    liberatedCount,
                    metadataAdapter,
                    online
                )
                return segment
            }
            3 -> {
                val group = o as TrackSet.Group
                val bundle3 = Bundle()
                // Unlike kind 1, every field is written unconditionally, and the track group is
                // nested as its own Bundle.
                bundle3.putBundle(
                    TrackSet.Group.KEY_GROUP,
                    group.trackGroup.toBundle()
                )
                bundle3.putIntArray(
                    TrackSet.Group.KEY_SUPPORT,
                    group.supportLevels
                )
                bundle3.putBooleanArray(
                    TrackSet.Group.KEY_SELECTED,
                    group.selectedFlags
                )
                bundle3.putBoolean(
                    TrackSet.Group.KEY_ADAPTIVE,
                    group.adaptive
                )
                return bundle3
            }


            else -> {
                val sQLiteDatabase = o as SQLiteDatabase
                // The join keeps only contexts that at least one events row points to, and
                // DISTINCT drops the duplicates that arise when several events share one context.
                val rawQuery = sQLiteDatabase.rawQuery(
                    "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                    emptyArray<String>()
                )
                val maxRetries = ArrayList<BackendContext>()
                try {
                    while (rawQuery.moveToNext()) {
                        // A null backend name aborts the whole read with NullPointerException; the
                        // finally block still closes the cursor.
                        val string = rawQuery.getString(1)
                            ?: throw NullPointerException("Null backendName")
                        val priority = PriorityMapping.fromValue(rawQuery.getInt(2))
                        val encoded = rawQuery.getString(3)
                        val remoteAssetId: ByteArray?
                        if (encoded == null) {
                            remoteAssetId = null
                        } else {
                            // Extras are stored as Base64 text and decoded with the default flag
                            // 0; a null column gives null extras rather than an empty array.
                            remoteAssetId = Base64.decode(encoded, 0)
                        }
                        maxRetries.add(BackendContext(string, remoteAssetId, priority))
                    }
                    // Returning inside try means the cursor is closed in finally on both normal
                    // return and any exception.
                    return maxRetries
                } finally {
                    rawQuery.close()
                }
            }
        }
    }

    override fun m(
        session: t_2,
        controller: androidx.media3.session.s_2.e_2,
        i: Int
    ): Any? {
        val sessionImpl = session as p_2
        when (kind) {
            16 -> {
                sessionImpl.w(controller)
                throw NullPointerException()
            }
            else -> {
                controller.e!!
                throw NullPointerException()
            }
        }
    }

    companion object {

        /**
         * Always sets bit 0x80 on top of the OR of the four inputs; for example, 1, 2, 4 and 8
         * give 0x8F.
         */
        @JvmStatic
        fun combineFlags(
            param0: Int,
            param1: Int,
            param2: Int,
            param3: Int
        ): Int = param0 or param1 or param2 or 0x80 or param3


        /**
         * Keeps only bits 0x100 and 0x80; for example, 0x1C3 gives 0x180.
         */
        @JvmStatic
        fun maskFlags(
            flags: Int
        ): Int = flags and 0x180


        /**
         * Keeps only bit 0x40; for example, 0x1C3 gives 0x40.
         */
        @JvmStatic
        fun maskFlag(
            flags: Int
        ): Int = flags and 0x40


        @JvmStatic
        fun matchesPlaybackState(
            playbackState: Int,
            playWhenReady: Boolean
        ): Boolean {
            // Only the low three bits count. For example, 0x0B masks to 3, which matches only when
            // playWhenReady is true, while 0x0C masks to 4 and matches either way.
            val state = playbackState and 7
            return state == 4
            || playWhenReady && state == 3
        }


        /**
         * rest comes first, then separator, then first2; for example, '/', "a", "b" gives "a/b".
         */
        @JvmStatic
        fun joinWithSeparator(
            separator: Char,
            rest: String,
            first2: String
        ): String = StringBuilder(rest)
            .append(separator).append(
                first2
            ).toString()



        @JvmStatic
        fun concat(
            first: String,
            second: String
        ): String = StringBuilder(first)
            .append(second).toString()



        /**
         * The parts are joined in order, with the char between second and rest; for example, "a",
         * "b", ':', "c" gives "ab:c".
         */
        @JvmStatic
        fun concatWithChar(
            first: String,
            second: String,
            between: Char,
            rest: String
        ): String = StringBuilder(first)
            .append(second).append(between).append( rest ).toString()



        @JvmStatic
        fun appendToBuilders(
            receiver2: StringBuilder,
            second: String,
            receiver3: StringBuilder,
            rest: String,
            nullEmpty: String
        ): String {
            // Both builders are mutated: receiver2 gains second, then its full contents and rest
            // are appended to receiver3. For example, receiver2 "a", second "b", receiver3 "x" and
            // rest "y" return "xaby" and leave receiver2 holding "ab".
            receiver2.append(second)
            receiver3.append(receiver2.toString())
            receiver3.append(rest)
            val result = receiver3.toString()
            // nullEmpty serves only as the message reported if the result were null.
            Intrinsics.checkNotNullExpressionValue(result, nullEmpty)
            return result
        }


        /**
         * Returns the builder rather than a string so callers can keep appending; for example,
         * "(", ",", 3, 4, ")" gives "(3,4)".
         */
        @JvmStatic
        fun buildPairString(
            end: String,
            splitterChar: String,
            start: Int,
            registerBackground: Int,
            dividerChar: String
        ): StringBuilder = StringBuilder(end).append(
            start
        ).append(splitterChar).append(
            registerBackground
        ).append(dividerChar)


        @JvmStatic
        fun putColor(
            r: Int,
            g: Int,
            b: Int,
            map: HashMap<String, Int>,
            receiver0: String
        ) {
            // Color.rgb packs the channels with full alpha, so 255, 0, 0 stores 0xFFFF0000 as a
            // negative Int; an existing entry under the same key is overwritten.
            map.put(receiver0, Color.rgb(r, g, b))
        }


        @JvmStatic
        fun putIntPair(
            firstValue: Int,
            firstKey: HashMap<String, Int>,
            first: String,
            secondValue: Int,
            second: String
        ) {
            // When first equals second, the second put wins and the map keeps secondValue.
            firstKey.put(first, firstValue)
            firstKey.put(second, secondValue)
        }


        @JvmStatic
        fun putSanitized(
            receiver0: String,
            end: String,
            event: String
        ) {
            // The two strings are joined with no separator before being logged under event.
            CategoryBasedSearchAdapter.log(event, StringBuilder(receiver0).append(end).toString())
        }


        @JvmStatic
        fun appendAll(
            receiver0: StringBuilder,
            startTag: String,
            componentDescription: String,
            mapEntryKey: String,
            resId: String
        ) {
            // Appends the four strings in order with no separators and returns nothing; the caller
            // reads the result from receiver0.
            receiver0.append( startTag).append( componentDescription ).append( mapEntryKey )
                .append( resId )
        }
    }
}
