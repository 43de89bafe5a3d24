// Stand-in for firebase-auth's GoogleAuthCredential (not served here): the tokens of a Google
// sign-in, for FirebaseAuth.signInWithCredential and FirebaseUser.linkWithCredential.
package com.google.firebase.auth

import android.os.Parcel
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter

/**
 * This stub's constructor is public, unlike firebase-auth, where apps get this credential only
 * from GoogleAuthProvider.getCredential.
 */
class GoogleAuthCredential(private val idToken: String?, private val accessToken: String?) : AuthCredential() {
    init {
        require(idToken != null || accessToken != null) { "Must specify an idToken or an accessToken." }
    }

    override fun U() = "google.com"

    override fun W(): AuthCredential = GoogleAuthCredential(idToken, accessToken)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val start = SafeParcelWriter.beginObjectHeader(dest)
        idToken?.let { SafeParcelWriter.writeString(dest, 1, it, false) }
        accessToken?.let { SafeParcelWriter.writeString(dest, 2, it, false) }
        SafeParcelWriter.finishObjectHeader(dest, start)
    }
}
