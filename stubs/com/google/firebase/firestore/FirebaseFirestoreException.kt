// Stand-in for com.google.firebase.firestore.FirebaseFirestoreException
// (com.google.firebase:firebase-firestore, not served here).
package com.google.firebase.firestore

import com.google.firebase.FirebaseException

class FirebaseFirestoreException @JvmOverloads constructor(
    detailMessage: String,
    val code: Code,
    cause: Throwable? = null
) : FirebaseException(detailMessage) {
    init {
        cause?.let { initCause(it) }
    }

    /**
     * Only two of Firestore's many error codes.
     */
    enum class Code { CANCELLED, UNKNOWN }
}
