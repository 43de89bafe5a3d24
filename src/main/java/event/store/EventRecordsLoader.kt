/*
 * Turns database rows into event records and answers several callback interfaces, reading its
 * three untyped fields differently in each one. apply walks a cursor, builds one EventRecord per
 * row and appends it to the list held in output. e maps a permission result to a status sent to a
 * PermissionCallback, d hands a command bundle to a session, and a either runs a Runnable or
 * cancels and then runs one. Every callback casts the fields to the types it expects, so a field
 * holding another type throws ClassCastException when that callback runs.
 */
package event.store

import android.database.Cursor
import android.os.Bundle
import android.os.RemoteException
import androidx.media3.session.g_2
import androidx.media3.session.m_2
import app.core.Logger2
import app.core.PermissionStatus
import app.session.SessionCommandInfo
import compat.PermissionRationaleChecker
import event.encoding.PayloadEncoding
import event.model.EventContext
import event.model.EventPayload
import event.model.EventRecord
import host.FragmentActivityRef
import permission.PermissionCallback
import permission.PermissionRequester

class EventRecordsLoader(
    val dbHelper: Any?,
    val output: Any?,
    val extra: Any?
) : RectangleBannerClick.ConsumerAdapter, m_2.c_2, f.a_2, O.c_2.a_2 {

    /**
     * Leaves dbHelper null, which sends a() down its cancel-then-run branch.
     */
    constructor(
        cancelable: g2.j_2,
        controller: androidx.fragment.app.h_2
    ) : this(null, cancelable, controller)

    override fun apply(o: Any?): Any? {
        // The query must supply, in order: 0 id, 1 transport name, 2 event millis, 3 uptime
        // millis, 4 encoding name, 5 inline payload, 6 code, 7 inline flag, 8 product id, 9
        // pseudonymous id, and 10 and 11 the clear and encrypted experiment ids.
        val cursor = o as Cursor
        val store = dbHelper as RectangleBannerClick
        while (cursor.moveToNext()) {
            val eventId = cursor.getLong(0)
            // A non-zero flag means column 5 holds the whole payload. Zero means the payload is
            // read from event_payloads in chunks.
            val hasInlinePayload = cursor.getInt(7)
            val builder = EventRecord.Builder()
            builder.metadata = HashMap<String, String>()
            // A null transport name ends the whole loop with an exception, and records already
            // added stay in output.
            val transportName = cursor.getString(1) ?: throw NullPointerException("Null transportName")
            builder.transportName = transportName
            builder.eventMillis = cursor.getLong(2)
            builder.uptimeMillis = cursor.getLong(3)
            val encoding: PayloadEncoding
            if (hasInlinePayload != 0) {
                val encodingName = cursor.getString(4)
                // A null encoding column falls back to RectangleBannerClick.DEFAULT_ENCODING.
                encoding = if (encodingName == null) RectangleBannerClick.DEFAULT_ENCODING else PayloadEncoding(encodingName)
                val blob = cursor.getBlob(5)
                builder.payload = (EventPayload(encoding, blob))
            } else {
                val encodingName = cursor.getString(4)
                encoding = if (encodingName == null) RectangleBannerClick.DEFAULT_ENCODING else PayloadEncoding(encodingName)
                // The payload is stored in chunks ordered by sequence_num.
                val payloadCursor = store.getDatabase().query(
                    "event_payloads",
                    arrayOf("bytes"),
                    "event_id = ?",
                    arrayOf(eventId.toString()),
                    null,
                    null,
                    "sequence_num"
                )
                // Chunks are collected first so the array can be sized once, then copied in
                // sequence order. For example, chunks of 3 and 5 bytes give an 8-byte array with
                // the second chunk at offset 3. If there are no chunk rows, the payload is empty.
                val bytes: ByteArray
                try {
                    val chunks = ArrayList<ByteArray>()
                    var totalSize = 0
                    while (payloadCursor.moveToNext()) {
                        val blob = payloadCursor.getBlob(0)
                        chunks.add(blob)
                        totalSize += blob.size
                    }
                    bytes = ByteArray(totalSize)
                    var offset = 0
                    for (index in chunks.indices) {
                        val chunk = chunks[index]
                        System.arraycopy(chunk, 0, bytes, offset, chunk.size)
                        offset += chunk.size
                    }
                } finally {
                    // Closing in finally frees the chunk cursor even when reading or copying
                    // throws.
                    payloadCursor.close()
                }
                builder.payload = (EventPayload(encoding, bytes))
            }
            // Nullable columns are set only when they are not SQL NULL, so the builder keeps its
            // defaults otherwise.
            if (!cursor.isNull(6)) builder.code = cursor.getInt(6)
            if (!cursor.isNull(8)) builder.productId = cursor.getInt(8)
            if (!cursor.isNull(9)) builder.pseudonymousId = cursor.getString(9)
            if (!cursor.isNull(10)) builder.experimentIdsClear = cursor.getBlob(10)
            if (!cursor.isNull(11)) builder.experimentIdsEncrypted = cursor.getBlob(11)
            val event = builder.build()
            val record: PersistedEventRecord
            val context = extra as EventContext
            // Each record pairs the row id with the one context shared by all rows.
            record = PersistedEventRecord(eventId, context, event)
            (output as MutableList<PersistedEventRecord>).add(record)
        }
        return null
    }
    /**
     * The result maps to GRANTED, to DENIED when a rationale should still be shown, and otherwise
     * to PERMANENTLY_DENIED. Each branch reports a one-element list holding requester.mPermission.
     */
    override fun e(o: Any?) {
        val isGranted = o as Boolean
        val callback = dbHelper as PermissionCallback
        val requester = output as PermissionRequester
        val activity = extra as FragmentActivityRef
        when {
            isGranted -> {
                Logger2.i("Permission is Granted")
                callback.onPermissionResult(listOf(requester.mPermission),
                    PermissionStatus.GRANTED)
            }
            else -> if (PermissionRationaleChecker.shouldShowRationale(
                    activity,
                    requester.mPermission
                )
            ) {
                Logger2.i("Permission is denied only, show rationale")
                callback.onPermissionResult(listOf(requester.mPermission),
                    PermissionStatus.DENIED)
            } else {
                Logger2.i("Permission is permanently denied, not showing rationale")
                callback.onPermissionResult(listOf(requester.mPermission),
                    PermissionStatus.PERMANENTLY_DENIED)
            }
        }
    }




    @Throws(RemoteException::class)
    override fun d(session: g_2, sequence: Int) {
        // Converts the command info in output to a bundle and passes it on with controller.c, the
        // sequence and the bundle in extra. A RemoteException propagates to the caller.
        val controller = dbHelper as m_2
        val commandBundle: Bundle = (output as SessionCommandInfo).toBundle()
        session.x2(
            controller.c,
            sequence,
            commandBundle,
            extra as Bundle
        )
    }
    /**
     * The cancel runs before extra is run.
     */
    override fun a() {
        if (dbHelper == null) {
            (output as g2.j_2).cancel()
            (extra as Runnable).run()
            return
        }
        (dbHelper as Runnable).run()
    }
}
