/*
 * Routes several unrelated completions through one class: each interface method casts the three
 * constructor values to the types it needs and then acts on them. A media command is forwarded
 * with non-null extras, a transport event is stored and then scheduled, and permission results are
 * recorded and reported. A remote event is applied to a local store's targets and documents, a
 * supported-apps list sets a boolean flag, and a fetched config is written and activated through
 * chained tasks. The methods share no state beyond the captured values. Building an instance with
 * values that don't match the method it will trigger fails with ClassCastException.
 */
package app.callbacks2

import android.os.Bundle
import androidx.media3.session.s_2
import androidx.media3.session.u_2
import app.activation.ActivationCallback
import app.activity.ResultCallback
import app.compat.PermissionCompat
import app.config.RemoteSettings
import app.config.cache.CacheWriteCallback
import app.core.Logger2
import app.core.PermissionStatus
import app.debug.Assertions
import app.fragment.HostActivity
import app.local.LocalStore
import app.local.TargetData
import app.media.MediaCommand
import app.model.DocumentKey
import app.model.MutableDocument
import app.model.SnapshotVersion
import app.permissions.PermissionCallback
import app.permissions.PermissionHandler
import app.prefs.PermissionPrefs
import app.remote.TargetChange
import app.sync.SyncGuard
import app.tasks.IndexedCallable
import app.transport.EventContextImpl
import app.transport.TransportEvent
import app.core.Logger
import app.util.Supplier
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.internal.b_2
import com.google.protobuf.ByteString
import com.razorpay.ApplicationDetails
import com.razorpay.RzpUpiSupportedAppsCallback
import kotlin.jvm.internal.Ref

// One callback object shared by several callers; which of the three captured values
// means what depends on the interface method that gets invoked.
class CompositeCallback(
    val first: Any?,
    val second: Any?,
    val third: Any?,
) : SyncGuard.CriticalSection, u_2.g_2, Supplier, RzpUpiSupportedAppsCallback, ResultCallback,
    Continuation<Any?, Task<*>> {

    /**
     * Reads the session from first, the command from second and optional extras from third. A null
     * Bundle becomes Bundle.EMPTY, so the call on session.g always receives a non-null Bundle.
     */
    override fun b(controller: s_2.e_2) {
        val session = first as u_2
        var extras = third as Bundle?
        if (extras == null) {
            extras = Bundle.EMPTY
        }
        session.g.p(controller, second as MediaCommand, extras)
    }

    /**
     * Stores the event under its context before scheduling work for that context with 1 as the
     * second argument, so the event is already saved when scheduling is requested. It always
     * returns null.
     */
    override fun execute(): Any? {
        val scheduler = first as EventScheduler
        val eventStore = scheduler.eventStore
        val event = third as TransportEvent
        val context = second as EventContextImpl
        eventStore.save(context, event)
        scheduler.workScheduler.schedule(context, 1)
        return null
    }

    /**
     * Each permission result is saved to prefs as GRANTED, DENIED or PERMANENTLY_DENIED. All granted
     * goes on to onPermissionsGranted; otherwise at most one onPermissionsDenied call follows.
     */
    override fun onResult(result: Any?) {
        val map = result as Map<*, *>
        val callback = first as PermissionCallback
        val handler = second as PermissionHandler
        val activity = third as HostActivity
        val rationaleList = ArrayList<String>()
        val deniedList = ArrayList<String>()
        var grantedCount = 0
        // Each entry falls into exactly one of three cases, checked in this order: granted, denied
        // with a rationale available, or denied without one.
        for (entry in map.entries) {
            val key = entry.key as String
            if (entry.value as Boolean) {
                Logger2.info("$key Permission is granted")
                grantedCount++
                PermissionPrefs.saveStatus(handler.context, key, PermissionStatus.GRANTED)
                continue
            }
            if (PermissionCompat.shouldShowRationale(activity, key)) {
                Logger2.info("$key Permission is denied only, show rationale")
                rationaleList.add(key)
                PermissionPrefs.saveStatus(handler.context, key, PermissionStatus.DENIED)
                continue
            }
            Logger2.info("$key Permission is permanently denied, not showing rationale")
            deniedList.add(key)
            PermissionPrefs.saveStatus(handler.context, key, PermissionStatus.PERMANENTLY_DENIED)
        }
        // This also holds for an empty result map, which counts as all granted.
        if (grantedCount == map.size) {
            // Partial grants never reach this call. With 3 results of which 2 are granted,
            // grantedCount is 2 against a map size of 3, so it is skipped.
            callback.onPermissionsGranted(handler.mPermissions)
        }
        // Permanently denied keys take precedence over rationale keys. With one of each, the
        // single call carries only the permanently denied key and the rationale key is never
        // reported.
        if (deniedList.isNotEmpty()) {
            callback.onPermissionsDenied(deniedList, PermissionStatus.PERMANENTLY_DENIED)
        } else if (rationaleList.isNotEmpty()) {
            callback.onPermissionsDenied(rationaleList, PermissionStatus.DENIED)
        }
    }

    /**
     * Applies a remote event in stages: per-target key and metadata updates, limbo bookkeeping,
     * then document writes and removals, and finally advancing the last remote version. It returns
     * the views computed over the changed documents.
     */
    @Suppress("UNCHECKED_CAST")
    override fun get(): Any? {
        val localStore = first as LocalStore
        val remoteEvent = second as RemoteEvent
        val targetChanges = remoteEvent.targetChanges as Map<Int, TargetChange>
        val persistence = localStore.persistence
        // One sequence number is read up front and stamped on every target updated by this event.
        val sequenceNumber = persistence.references().currentSequenceNumber()
        val targetCache = localStore.targetCache
        for ((targetId, targetChange) in targetChanges) {
            val targets = localStore.targetDataByTarget
            // A target missing from the store's map is skipped entirely, including its added and
            // removed document keys.
            val oldTargetData = targets.get(targetId) ?: continue
            targetCache.removeMatchingKeys(targetChange.removedDocuments, targetId)
            targetCache.addMatchingKeys(targetChange.addedDocuments, targetId)
            var newTargetData = oldTargetData.withSequenceNumber(sequenceNumber)
            // A mismatched target has its resume token cleared to empty with NONE as its version,
            // whatever token the change carried. Otherwise a non-empty token from the change
            // replaces the old one, paired with the event's snapshot version.
            if ((remoteEvent.targetMismatches as Map<Int, *>).containsKey(targetId)) {
                val emptyToken = ByteString.EMPTY
                val none = SnapshotVersion.NONE
                val cleared = newTargetData.withResumeToken(emptyToken, none)
                // Rebuilt from the cleared copy, keeping its target, id, sequence number, purpose,
                // snapshot version and resume token, and passing NONE and null for the remaining
                // two arguments.
                newTargetData = TargetData(
                    cleared.target,
                    cleared.targetId,
                    cleared.sequenceNumber,
                    cleared.purpose,
                    cleared.snapshotVersion,
                    none,
                    cleared.resumeToken,
                    null,
                )
            } else {
                val resumeToken = targetChange.resumeToken
                if (!resumeToken.isEmpty()) {
                    newTargetData = newTargetData.withResumeToken(resumeToken, remoteEvent.snapshotVersion as SnapshotVersion)
                }
            }
            // The in-memory map always receives the new data, but the target cache is written only
            // when shouldPersist returns true.
            targets.put(targetId, newTargetData)
            if (LocalStore.shouldPersist(oldTargetData, newTargetData, targetChange)) {
                targetCache.updateTargetData(newTargetData)
            }
        }
        val documentUpdates = remoteEvent.documentUpdates as Map<DocumentKey, MutableDocument>
        for (key in documentUpdates.keys) {
            // Only updated keys that the event also lists as limbo documents are passed to
            // updateLimboDocument.
            if ((remoteEvent.limboDocuments as Set<DocumentKey>).contains(key)) {
                persistence.references().updateLimboDocument(key)
            }
        }
        val changedDocuments = HashMap<DocumentKey, MutableDocument>()
        val removedKeys = ArrayList<DocumentKey>()
        val existenceChangedKeys = HashSet<DocumentKey>()
        val remoteDocuments = localStore.remoteDocuments
        // Existing entries for all updated keys are fetched in one batch and compared one by one
        // below.
        val existingDocuments = remoteDocuments.getAll(documentUpdates.keys)
        for ((key, document) in documentUpdates) {
            val existing = existingDocuments[key] as MutableDocument
            // Existence changes are recorded before the staleness check, so a key can be in
            // existenceChangedKeys even when its update is then ignored.
            if (document.exists() != existing.exists()) {
                existenceChangedKeys.add(key)
            }
            // A deletion with version NONE is queued for removal rather than written, but it is
            // still reported as changed.
            if (document.isDeleted() && document.version == SnapshotVersion.NONE) {
                removedKeys.add(document.key)
                changedDocuments[key] = document
                continue
            }
            // Stale updates are dropped unless the stored entry is INVALID. With a stored version
            // of 5, an update at 4 is ignored, an update at 5 is ignored unless the stored entry
            // has pending writes, and an update at 6 is applied.
            if (existing.type != MutableDocument.Type.INVALID && document.version.compareTo(existing.version) <= 0
                && (document.version.compareTo(existing.version) != 0 || !existing.hasPendingWrites())
            ) {
                Logger.debug(
                    "LocalStore",
                    "Ignoring outdated watch update for %s.Current version: %s  Watch version: %s",
                    key, existing.version, document.version,
                )
                continue
            }
            // Every written document must have a read time other than NONE, and that read time is
            // also the time it is stored under.
            Assertions.verify(SnapshotVersion.NONE != document.readTime, "Cannot add a document when the remote version is zero")
            remoteDocuments.add(document, document.readTime)
            changedDocuments[key] = document
        }
        // All queued removals run in one call, after every addition in the loop.
        remoteDocuments.removeAll(removedKeys)
        val lastRemoteVersion = targetCache.lastRemoteVersion()
        val none = SnapshotVersion.NONE
        val remoteVersion = third as SnapshotVersion
        // A NONE version leaves the stored last remote version unchanged. Any other value must be
        // no older than the stored one and then replaces it.
        if (remoteVersion != none) {
            Assertions.verify(
                remoteVersion.compareTo(lastRemoteVersion) >= 0,
                "Watch stream reverted to previous snapshot?? (%s < %s)",
                remoteVersion, lastRemoteVersion,
            )
            targetCache.setLastRemoteVersion(remoteVersion)
        }
        // The views are computed from the changed documents, including deleted ones, together with
        // the keys whose existence changed.
        return localStore.documentsView.computeViews(changedDocuments, existenceChangedKeys)
    }

    override fun onReceiveUpiSupportedApps(list: List<ApplicationDetails>?) {
        // Reads the flag from third and the package name from second. The flag ends true only when
        // some listed app has exactly that package name, and false otherwise.
        val isSetupSuccessful = third as Ref.BooleanRef
        val packageName = second as String
        val app = list!!.firstOrNull { it.packageName == packageName }
        if (app != null) {
            isSetupSuccessful.element = true
        } else {
            isSetupSuccessful.element = false
        }
    }

    /**
     * Yields a task of false when the fetch failed or returned no result, or when the activated
     * value's c equals the fetched one's. In every other case it writes the fetched value and then
     * activates it.
     */
    override fun then(task: Task<Any?>): Task<*> {
        val remoteSettings = first as RemoteSettings
        val fetchTask = second as Task<*>
        val result: Task<*>
        if (fetchTask.isSuccessful && fetchTask.result != null) {
            val fetched = fetchTask.result as b_2
            val activatedTask = third as Task<*>
            // A failed read of the activated value does not stop the write; only a successful read
            // with a matching c does.
            if (activatedTask.isSuccessful) {
                val activated = activatedTask.result as b_2?
                if (activated != null && fetched.c == activated.c) {
                    return Tasks.forResult(false)
                }
            }
            val activatedConfigs = remoteSettings.activatedConfigs
            // The write is a chain. The callable runs on the activated configs' executor,
            // CacheWriteCallback runs on the same executor only if the callable succeeds, and
            // ActivationCallback then runs on the settings executor whatever the outcome of the
            // write.
            val putCall = IndexedCallable(3, activatedConfigs, fetched)
            val executor = activatedConfigs.executor
            val putTask = Tasks.call(executor, putCall)
                .onSuccessTask(executor, CacheWriteCallback(activatedConfigs, fetched))
            result = putTask.continueWith(remoteSettings.executor, ActivationCallback(remoteSettings))
        } else {
            result = Tasks.forResult(false)
        }
        return result
    }
}
