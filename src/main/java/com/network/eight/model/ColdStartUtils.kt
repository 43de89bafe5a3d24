/*
 * Keeps the genres and languages a user picked and saves their titles as JSON lists under the
 * userPreferenceGenres and userPreferenceLanguages keys, which the preference readers parse back.
 * One overload saves ready-made string lists and does nothing else. The Context overload first
 * takes the titles from selectedGenreList and selectedLanguageList and sends them to Mixpanel,
 * Kinesis and EventTracker. Both lists should be set before calling it.
 */
package com.network.eight.model

import app.analytics.EventTracker
import app.analytics.MixpanelTracker
import app.analytics.sendKinesisEvent
import app.model.stats.AppPreferences

import app.core.Logger2
import app.core.EncryptedPrefs

import android.content.Context

import androidx.core.content.edit

import com.google.gson.Gson

import org.json.JSONObject

class ColdStartUtils {

    /**
     * A null list is treated as no selection, and entries with a null title are skipped when the
     * titles are taken out.
     */
    var selectedGenreList: ArrayList<ContentRecommendationData>? = null
    var selectedLanguageList: ArrayList<ContentRecommendationData>? = null

    fun clearUserContentPreferences() {
        AppPreferences.instance.edit {
            remove("userPreferenceGenres")
            remove("userPreferenceLanguages")
        }

    }

    /**
     * Saves without sending any analytics events.
     */
    fun saveSelectedRecommendationsInPreference(
        genreList: ArrayList<String>,
        languageList: ArrayList<String>
    ) {
        val gson = Gson()
        val genreJson = gson.toJson(genreList)
        val languageJson = gson.toJson(languageList)

        EncryptedPrefs.saveEncrypted(genreJson, "userPreferenceGenres")
        EncryptedPrefs.saveEncrypted(languageJson, "userPreferenceLanguages")
    }


    fun saveSelectedRecommendationsInPreference(mContext: Context) {
        val gson = Gson()

        // Extract titles from ContentRecommendationData
        val genreList = ArrayList<String>()
        val languageList = ArrayList<String>()

        selectedGenreList?.forEach { data ->
            data.title?.let(genreList::add)
        }

        selectedLanguageList?.forEach { data ->
            data.title?.let(languageList::add)
        }

        // Convert to JSON strings for preferences
        val genreJson = gson.toJson(genreList)
        val languageJson = gson.toJson(languageList)

        // Failures while building or sending the Mixpanel and Kinesis events are logged and do not
        // stop the saves below.
        try {
            val languages = gson.toJsonTree(languageList).asJsonArray
            val genres = gson.toJsonTree(genreList).asJsonArray

            val json = JSONObject().apply {
                put("userPreferenceLanguages", languages)
                put("userPreferenceGenres", genres)
            }

            val mixpanel =
                MixpanelTracker.MixpanelInstanceProvider.getInstance(mContext)

            // The stored user id is used to identify the user only when isUserRegistered passes,
            // and this happens before the track call.
            if (isUserRegistered()) {
                mixpanel.identify(EncryptedPrefs.getUserId(), true)
            }

            // Track the event
            mixpanel.track("user_preference", json)

            // Kinesis gets its own JSONObject with the same two arrays.
            val eventJson = JSONObject().apply {
                put("userPreferenceLanguages", languages)
                put("userPreferenceGenres", genres)
            }
            sendKinesisEvent(eventJson, "user_preference", mContext)


        } catch (e: Exception) {
            Logger2.logException(e)
        }


        // This tracker gets the lists' toString text, such as [Pop, Jazz], not JSON arrays.
        EventTracker.trackEventWithMap(mContext, "user_preference", HashMap<String, Any>().apply {
            this["userPreferenceLanguages"] = languageList.toString()
            this["userPreferenceGenres"] = genreList.toString()
        })

        // Save JSON strings to preferences
        EncryptedPrefs.saveEncrypted(genreJson, "userPreferenceGenres")
        EncryptedPrefs.saveEncrypted(languageJson, "userPreferenceLanguages")
    }


}
