// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served here): the
// documents live in memory for the life of the process, with no server and nothing on disk; they
// start as firestore-seed.json beside this file gives them (document path to fields). Task
// results and snapshots reach their listeners on the main thread, as with the real SDK.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.TreeMap

/** The database of the process: document path ("users/42") to its fields. */
class FirebaseFirestore private constructor() {
    private val documents = TreeMap<String, Map<String, Any?>>(
        gson.fromJson<Map<String, Map<String, Any?>>>(File("stubs/com/google/firebase/firestore/firestore-seed.json").readText(), seedType))
    private val registrations = ArrayList<Registration>()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Kept as given: the documents stay in memory whatever cache the settings name. */
    var firestoreSettings: FirebaseFirestoreSettings = FirebaseFirestoreSettings.Builder().build()

    fun collection(collectionPath: String) = CollectionReference(this, checkPath(collectionPath))

    internal fun snapshot(path: String) = DocumentSnapshot(synchronized(documents) { documents[path] })

    /** The documents directly in the collection, ordered by id. */
    internal fun query(collectionPath: String) = QuerySnapshot(synchronized(documents) {
        documents.filterKeys { it.substringBeforeLast('/') == collectionPath }.values.mapTo(ArrayList()) { DocumentSnapshot(it) }
    })

    /** Replaces the whole document with [data] (a map or an object, stored as a map) and tells its listeners. */
    internal fun set(path: String, data: Any): Task<Void> {
        val fields: Map<String, Any?> = gson.fromJson(gson.toJsonTree(data), mapType)
        synchronized(documents) { documents[path] = fields }
        synchronized(registrations) { registrations.filter { it.path == path } }.forEach { it.post(DocumentSnapshot(fields)) }
        return Tasks.forResult(null)
    }

    /** The listener first gets the document as it is now, then the document after each set. */
    internal fun listen(path: String, listener: EventListener<DocumentSnapshot>): ListenerRegistration {
        val registration = Registration(path, listener)
        synchronized(registrations) { registrations.add(registration) }
        registration.post(snapshot(path))
        return registration
    }

    private inner class Registration(val path: String, val listener: EventListener<DocumentSnapshot>) : ListenerRegistration {
        fun post(snapshot: DocumentSnapshot) {
            // A snapshot still queued when the listener is removed is dropped.
            mainHandler.post { if (synchronized(registrations) { this in registrations }) listener.onEvent(snapshot, null) }
        }

        override fun remove() {
            synchronized(registrations) { registrations.remove(this) }
        }
    }

    companion object {
        private val defaultInstance by lazy { FirebaseFirestore() }
        private val mapType = object : TypeToken<Map<String, Any?>>() {}.type
        private val seedType = object : TypeToken<Map<String, Map<String, Any?>>>() {}.type
        private const val AUTO_ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"

        /** Whole numbers come back as Long and others as Double, as Firestore stores them. */
        internal val gson = GsonBuilder().serializeNulls().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()

        @JvmStatic
        fun getInstance() = defaultInstance

        internal fun autoId() = (1..20).map { AUTO_ID_CHARS.random() }.joinToString("")

        internal fun checkPath(path: String): String {
            require(path.split('/').none { it.isEmpty() }) {
                "Invalid path ($path). Paths must not be empty, begin with '/', end with '/', or contain '//'."
            }
            return path
        }
    }
}

class CollectionReference internal constructor(private val firestore: FirebaseFirestore, val path: String) {
    fun document(documentPath: String) =
        DocumentReference(firestore, "$path/${FirebaseFirestore.checkPath(documentPath)}")

    /** A document with a new random id, as Firestore makes them. */
    fun document() = document(FirebaseFirestore.autoId())

    fun get(): Task<QuerySnapshot> = Tasks.forResult(firestore.query(path))
}

class DocumentReference internal constructor(private val firestore: FirebaseFirestore, val path: String) {
    fun get(): Task<DocumentSnapshot> = Tasks.forResult(firestore.snapshot(path))

    fun set(data: Any) = firestore.set(path, data)

    fun collection(collectionPath: String) =
        CollectionReference(firestore, "$path/${FirebaseFirestore.checkPath(collectionPath)}")

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>) = firestore.listen(path, listener)
}

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}
