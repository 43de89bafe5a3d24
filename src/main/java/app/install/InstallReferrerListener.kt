/*
 * Combines several unrelated roles in one class, chosen by an integer kind: a two-way index of key
 * references, a map copy frozen on first use, a value pair compared by value, a provider that
 * builds an AltSecondClick from two other providers, an install referrer callback and a task
 * continuation. Each role reads target and extra through its own casts. A method therefore works
 * only on an instance built for its role, and on any other kind it fails at the cast.
 */
package app.install

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.os.RemoteException

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.google.android.gms.common.api.internal.k0_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task

import app.ui.tasks.DeviceInfo

import collection.PersistentSortedSet
import model.EntryKey
import reference.KeyReference

import java.util.Collections

import javax.inject.Provider

import kotlin.text.v_2

import messaging.ContentDetailFragment
import messaging.RpcClient
import messaging.RpcContinuations
import fensatix.ShieldedObjects
import core.AppContextHolder
import util.ValuePair

/**
 * Multi-purpose holder whose behaviour depends on [kind]: kind 2 keeps key references
 * indexed both by key ([target]) and by id ([extra]), kind 5 acts as a value pair.
 */
class InstallReferrerListener : Provider<Any>, InstallReferrerStateListener, Continuation<Any, Any> {

    /**
     * Selects the role. Only kinds 2 and 5 get special setup in the single-argument constructor,
     * and equals, hashCode and toString check for kind 5 alone.
     */
    val kind: Int
    var target: Any? = null
    var extra: Any? = null

    constructor(kind: Int, target: Any?, extra: Any?) {
        this.kind = kind
        this.target = target
        this.extra = extra
    }

    /**
     * Kind 3 stores the dialog in target and the owner in extra, the reverse of the argument
     * order.
     */
    constructor(owner: k0_2, dialog: AlertDialog) {
        this.kind = 3
        this.target = dialog
        this.extra = owner
    }

    /**
     * Kind 2 starts both indexes empty and kind 5 leaves both fields null. Every other kind gets a
     * fresh HashMap in target, which asUnmodifiableMap later copies.
     */
    constructor(i: Int) : this(i, null, null) {
        when (this.kind) {
            2 -> {
                this.target = PersistentSortedSet<KeyReference>(emptyList(), KeyReference.BY_KEY)
                this.extra = PersistentSortedSet<KeyReference>(emptyList(), KeyReference.BY_ID)
            }
            5 -> {}
            else -> this.target = HashMap<Any, Any>()
        }
    }

    /**
     * Moves the cursor to the first element at or after (key, 0) in the by-key set. The key counts
     * as present only if that element carries the same key, whatever its id.
     */
    fun contains(key: EntryKey): Boolean {
        val start = KeyReference(key, 0)
        val cursor = (this.target as PersistentSortedSet<KeyReference>).iteratorFrom(start)
        return cursor.iterator.hasNext() && (cursor.next() as KeyReference).key == key
    }

    /**
     * Copies target on the first call and caches the read-only copy in extra. Synchronization
     * stops two threads from building separate copies, and entries added to target afterwards are
     * not seen.
     */
    @Synchronized
    fun asUnmodifiableMap(): Map<*, *> {
        if (this.extra == null) {
            this.extra = Collections.unmodifiableMap(HashMap(this.target as HashMap<*, *>))
        }
        return this.extra as Map<*, *>
    }

    /**
     * Starts the cursor in the by-id set at the reference that pairs the empty key with id i. It
     * collects keys until it meets the first reference with a different id, so that reference ends
     * the scan.
     */
    fun fetchRange(i: Int): PersistentSortedSet<EntryKey> {
        val invitationAdMessage: EntryKey = EntryKey.empty()
        val start = KeyReference(invitationAdMessage, i)
        val cursor = (this.extra as PersistentSortedSet<KeyReference>).iteratorFrom(start)
        var keys: PersistentSortedSet<EntryKey> = EntryKey.EMPTY_KEY_SET
        while (cursor.iterator.hasNext()) {
            val node = cursor.next() as KeyReference
            if (node.id != i) {
                break
            }
            keys = keys.insert(node.key)
        }
        return keys
    }

    /**
     * Runs the same scan as fetchRange, but also removes each matched reference from both indexes
     * so the two sets keep the same contents. It returns the keys that were removed.
     */
    fun removeRange(i: Int): PersistentSortedSet<EntryKey> {
        val invitationAdMessage: EntryKey = EntryKey.empty()
        val start = KeyReference(invitationAdMessage, i)
        val cursor = (this.extra as PersistentSortedSet<KeyReference>).iteratorFrom(start)
        var keys: PersistentSortedSet<EntryKey> = EntryKey.EMPTY_KEY_SET
        while (cursor.iterator.hasNext()) {
            val node = cursor.next() as KeyReference
            if (node.id != i) {
                break
            }
            keys = keys.insert(node.key)
            this.target = (this.target as PersistentSortedSet<KeyReference>).remove(node)
            this.extra = (this.extra as PersistentSortedSet<KeyReference>).remove(node)
        }
        return keys
    }

    /**
     * For kind 5, compares both fields against a ValuePair and treats two nulls as equal. Other
     * kinds keep identity equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this.kind != 5) {
            return super.equals(other)
        }
        if (other is ValuePair) {
            val a = other.first
            val target = this.target
            if (a === target || (a != null && a.equals(target))) {
                val b = other.second
                val extra = this.extra
                return b === extra || (b != null && b.equals(extra))
            }
        }
        return false
    }

    /**
     * Resolves both providers on every call, so each call builds a new AltSecondClick.
     */
    override fun get(): Any {
        val createFragment = (this.target as Provider<*>).get() as Context
        val userEntityHost = (this.extra as Provider<*>).get() as UserEntityHost
        return AltSecondClick(createFragment, userEntityHost)
    }

    override fun hashCode(): Int {
        if (this.kind != 5) {
            return super.hashCode()
        }
        val target = this.target
        // A null field counts as 0, so a pair of null and a value whose hash is 7 hashes to 0 xor
        // 7 = 7.
        val hash = if (target == null) 0 else target.hashCode()
        val extra = this.extra
        return hash xor (if (extra == null) 0 else extra.hashCode())
    }

    override fun onInstallReferrerServiceDisconnected() {
    }

    override fun onInstallReferrerSetupFinished(i: Int) {
        // Returns at once when the shield registry reports this instance as tracked.
        if (ShieldedObjects.isTracked(this)) return
        val referrerClient = this.target as InstallReferrerClient
        try {
            // Both OK and FEATURE_NOT_SUPPORTED set the referrer-updated flag in shared
            // preferences. Any other response code leaves the flag unchanged.
            if (i == InstallReferrerClient.InstallReferrerResponse.OK) {
                val resolveInfo: ReferrerDetails = try {
                    referrerClient.getInstallReferrer()
                } catch (e: RemoteException) {
                    return
                }
                val referrerUri = resolveInfo.installReferrer

                // The referrer string is passed to DeviceInfo only when it passes one of the two
                // v_2.v checks.
                if (referrerUri != null) {
                    if (v_2.v(referrerUri, "fb", false) || v_2.v(referrerUri, "facebook", false)) {
                        (this.extra as DeviceInfo).handleReferrer(referrerUri)
                    }
                }

                var sharedPreferences = AppContextHolder.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                var editor = sharedPreferences.edit()
                editor.putBoolean("is_referrer_updated", true)
                editor.apply()
            } else if (i == InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED) {
                val sharedPreferences = AppContextHolder.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                val editor = sharedPreferences.edit()
                editor.putBoolean("is_referrer_updated", true)
                editor.apply()
            }

            // The connection is ended for each response code that reaches this point, and any
            // exception it throws is swallowed so it never reaches reportFailure.
            try {
                referrerClient.endConnection()
            } catch (e: Exception) {
            }
        } catch (f: Throwable) {
            ShieldedObjects.reportFailure(this, f)
        }
    }

    override fun then(task: Task<Any>): Any {
        val rpcClient = this.target as RpcClient
        var task2: Task<*> = task
        // A failed task, a null result or a bundle without the key is returned unchanged.
        // Otherwise the result is replaced by sending the bundle held in extra, chained through
        // RpcContinuations.ON_SUCCESS on ContentDetailFragment.EXECUTOR.
        if (task2.isSuccessful) {
            val bundle = task2.result as Bundle?
            if (bundle != null && bundle.containsKey("google.messenger")) {
                task2 = rpcClient.send(this.extra as Bundle).onSuccessTask(ContentDetailFragment.EXECUTOR, RpcContinuations.ON_SUCCESS)
            }
        }
        return task2
    }

    /**
     * Kind 5 prints both fields, giving "Pair{a b}" when they hold "a" and "b".
     */
    override fun toString(): String {
        if (this.kind != 5) {
            return super.toString()
        }
        return "Pair{${this.target} ${this.extra}}"
    }
}
