// Stands in for the WebEngage SDK (com.webengage:android-sdk, not served): what the app tracks is kept in memory, nothing is sent.
package com.webengage.sdk.android

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One process-wide instance owns a User and an Analytics whose calls only store values: login,
 * logout, the profile, each tracked event with its attributes, the last screen, the push token and
 * each received payload stay readable from its fields.
 */
class WebEngage private constructor() {
    private val user = User()
    private val analytics = Analytics()

    /** No WebEngage account is set up, so there is no key. */
    val webEngageConfig = WebEngageConfig(null)

    /** Push payloads the app handed over. */
    val received = CopyOnWriteArrayList<Map<String, String>>()

    var pushToken: String? = null
        private set

    fun user() = user

    fun analytics() = analytics

    fun receive(data: Map<String, String>) {
        received += data
    }

    fun setRegistrationID(token: String) {
        pushToken = token
    }

    companion object {
        private val instance = WebEngage()

        @JvmStatic
        fun get() = instance
    }
}

class WebEngageConfig(val webEngageKey: String?)

class Analytics internal constructor() {
    /** Every event tracked, oldest first, with its attributes. */
    val tracked = CopyOnWriteArrayList<Pair<String, Map<String, Any>>>()

    var screen: String? = null
        private set

    fun track(eventName: String, attributes: Map<String, Any>) {
        tracked += eventName to HashMap(attributes)
    }

    fun trackSystem(eventName: String, attributes: Map<String, Any>?, systemData: Map<String, Any>?) {
        tracked += eventName to attributes.orEmpty() + systemData.orEmpty()
    }

    fun screenNavigated(screenName: String) {
        screen = screenName
    }
}

class User internal constructor() {
    var userId: String? = null
        private set

    var profile: UserProfile? = null
        private set

    fun login(userId: String) {
        this.userId = userId
    }

    fun logout() {
        userId = null
        profile = null
    }

    fun setUserProfile(profile: UserProfile) {
        this.profile = profile
    }
}

class UserProfile private constructor(
    val firstName: String?, val lastName: String?, val email: String?, val phoneNumber: String?
) {
    class Builder {
        private var firstName: String? = null
        private var lastName: String? = null
        private var email: String? = null
        private var phoneNumber: String? = null

        fun setFirstName(firstName: String?) = apply { this.firstName = firstName }

        fun setLastName(lastName: String?) = apply { this.lastName = lastName }

        fun setEmail(email: String?) = apply { this.email = email }

        fun setPhoneNumber(phoneNumber: String?) = apply { this.phoneNumber = phoneNumber }

        fun build() = UserProfile(firstName, lastName, email, phoneNumber)
    }
}

object Logger {
    @JvmStatic
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
