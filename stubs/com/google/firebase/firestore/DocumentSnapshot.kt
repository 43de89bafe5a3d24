// Stand-in for Cloud Firestore's snapshots (com.google.firebase:firebase-firestore, not served
// here): the fields of a document as a map, read back into objects with Gson.
package com.google.firebase.firestore

/** A document as it was read; a missing document has no fields. */
class DocumentSnapshot internal constructor(private val fields: Map<String, Any?>?) {
    fun exists() = fields != null

    fun getData() = fields

    /** [field] may be a dotted path into nested maps ("a.b"). */
    fun get(field: String): Any? = field.split('.').fold(fields as Any?) { value, key -> (value as? Map<*, *>)?.get(key) }

    fun getString(field: String) = get(field) as String?

    /** Null for a missing document. */
    fun <T> toObject(valueType: Class<T>): T? =
        fields?.let { FirebaseFirestore.gson.fromJson(FirebaseFirestore.gson.toJsonTree(it), valueType) }
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>) {
    fun <T> toObjects(clazz: Class<T>): List<T> = documents.map { it.toObject(clazz)!! }
}
