/*
 * Models one live station as Gson reads it from JSON and as it travels between Android components
 * as a Parcelable. It carries the session and access tokens, owner, listener and friend details,
 * verification flags and schedule data. Ownership is worked out by comparing the owner's id with
 * the current user id from EncryptedPrefs.
 */
package com.network.eight.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import app.core.EncryptedPrefs.getUserId

/**
 * Gson fills stationId from the JSON key "id", and the other fields from their own names. With
 * defaults on every field, the class can be built with no arguments.
 */
@Parcelize
data class LiveStation(
    @SerializedName("id")
    var stationId: String = "",
    var sessionId: String = "",
    var name: String = "",
    var banner: String? = null,
    var description: String? = null,
    var category: String? = null,
    var owner: Owner = Owner(),
    var isPrivate: Boolean = false,
    var rtcOwnerId: Int = 0,
    var token: String = "",
    var listenerCount: Int = 0,
    var friendsInStation: ArrayList<StationMember> = arrayListOf(),
    var pinMessage: String = "",
    var verificationStatus: String? = null,
    @JvmField
    var isEligible: Boolean? = false,
    @JvmField
    var isSeeded: Boolean? = false,
    @JvmField
    var isVerified: Boolean? = false,
    var isRecording: Boolean = false,
    var recordSession: Boolean = false,
    var tags: MutableList<String>? = arrayListOf(),
    var accessToken: String = "",
    var scheduledOn: Long = 0L,
    var isScheduled: Boolean = false,
    var aboutSchedule: String = ""
) : Parcelable {

    /**
     * getUserId() is read on every call rather than stored, so the result always reflects the
     * user at call time.
     */
    fun isStationOwner(): Boolean {
        // Kotlin == calls equals here, so the two ids must match exactly, and a null on either
        // side matches only another null.
        return owner.ownerId == getUserId()
    }
}
