// Stand-in for Firebase Authentication's FirebaseAuth (com.google.firebase:firebase-auth, not
// served here): sign-in happens on the device, with no server. An anonymous user gets a new random
// uid; a custom token signs in the uid it names. The signed-in user is kept in preferences, as the
// real SDK keeps it across runs. Signing in grants nothing else: purchases and subscriptions stay
// with the app's own checks.
package com.google.firebase.auth

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcel
import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.internal.zzac
import org.json.JSONObject
import java.util.UUID

class FirebaseAuth private constructor(private val prefs: SharedPreferences) {
    /** The signed-in user, or null. */
    var currentUser: FirebaseUser? =
        prefs.getString("uid", null)?.let { zzac(it, prefs.getBoolean("anonymous", false)) }
        private set

    fun signInAnonymously() = signIn(zzac(UUID.randomUUID().toString(), true))

    /** A custom token is a JWT from the app's server whose "uid" claim names the user; any other token is the uid itself. */
    fun signInWithCustomToken(token: String): Task<AuthResult> {
        val uid = try {
            JSONObject(String(Base64.decode(token.split('.')[1], Base64.URL_SAFE))).getString("uid")
        } catch (e: Exception) {
            token
        }
        return signIn(zzac(uid, false))
    }

    /** With no server to match the credential to an account, each such sign-in is a new user. */
    fun signInWithCredential(credential: AuthCredential) = signIn(zzac(UUID.randomUUID().toString(), false))

    fun signOut() {
        currentUser = null
        prefs.edit().clear().apply()
    }

    internal fun signIn(user: FirebaseUser): Task<AuthResult> {
        currentUser = user
        prefs.edit().putString("uid", user.uid).putBoolean("anonymous", user.isAnonymous).apply()
        return Tasks.forResult(SignInResult(user))
    }

    private class SignInResult(private val user: FirebaseUser) : AuthResult {
        override fun getUser() = user

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeParcelable(user, flags)
    }

    companion object {
        private val defaultInstance by lazy {
            FirebaseAuth(
                FirebaseApp.getInstance().applicationContext
                    .getSharedPreferences("com.google.firebase.auth", Context.MODE_PRIVATE)
            )
        }

        @JvmStatic
        fun getInstance() = defaultInstance
    }
}
