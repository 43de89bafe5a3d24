// Stand-in for firebase-auth's signed-in user (com.google.firebase.auth.internal.zzac, not served
// here): a user of FirebaseAuth's local sign-in, known by its uid. With no server there are no
// tokens: zzd/zze give empty strings.
package com.google.firebase.auth.internal

import android.os.Parcel
import com.google.android.gms.tasks.Task
import com.google.android.gms.internal.firebase_auth_api.zzafm
import com.google.android.gms.internal.firebase_auth_api.zzaft
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.FirebaseUserMetadata
import com.google.firebase.auth.UserInfo

class zzac(private val uid: String, private var anonymous: Boolean) : FirebaseUser() {
    private var tokenResponse = zzafm()
    private var providerInfos: List<zzaft> = emptyList()
    private val metadata = object : FirebaseUserMetadata {}

    override fun getUid() = uid

    override fun isAnonymous() = anonymous

    /** The user keeps its uid and is no longer anonymous. */
    override fun linkWithCredential(credential: AuthCredential): Task<AuthResult> {
        anonymous = false
        return FirebaseAuth.getInstance().signIn(this)
    }

    override fun U(): FirebaseUserMetadata = metadata
    override fun W(): List<UserInfo> = listOf(this)
    override fun X(): String? = null
    override fun a0(providers: List<*>): zzac = this
    override fun b0(tokenResponse: zzafm) {
        this.tokenResponse = tokenResponse
    }
    override fun c0(): zzac = this
    override fun d0(userInfos: List<zzaft>?) {
        providerInfos = userInfos.orEmpty()
    }
    override fun e0() = tokenResponse
    override fun f0(factors: ArrayList<*>) {}
    override fun g0() = providerInfos
    override fun zzd() = ""
    override fun zze() = ""
    override fun zzg(): List<String>? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uid)
        dest.writeInt(if (anonymous) 1 else 0)
    }
}
