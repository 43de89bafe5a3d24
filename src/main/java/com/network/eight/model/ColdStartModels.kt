/*
 * Reads string lists saved as JSON under a preference key and turns them into lists or a quoted
 * array string for recommendation queries. All readers go through
 * getSelectedRecommendationMetaDataFromPreferences. It parses the stored text with Gson and
 * returns null when nothing is stored or parsing fails. The other functions pass that null on
 * rather than using a default.
 */
package com.network.eight.model

import app.core.Logger2
import app.core.EncryptedPrefs

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Copies the parsed list into a new ArrayList, so a missing or unreadable value gives null.
 */
fun getUserSelectedRecommendationsBy(key: String): ArrayList<String>? =
    getSelectedRecommendationMetaDataFromPreferences(key)?.let { items ->
        ArrayList<String>().apply {
            items.forEach {
                add(it)
            }
        }
    }

fun getSelectedRecommendationMetaDataFromPreferences(prefName: String): ArrayList<String>? {
    val gson = Gson()
    val jsonString = EncryptedPrefs.getString(prefName, null)

    return jsonString?.let {
        try {
            @Suppress("UNCHECKED_CAST")
            gson.fromJson<Any>(it, object : TypeToken<ArrayList<String>>() {}.type) as ArrayList<String>
        } catch (e: Exception) {
            Logger2.logException(e)
            null
        }
    }
}

/**
 * Looks only at the raw genre string, so a stored "[]" counts as not empty.
 */
fun userSelectedContentPreferencesIsEmpty(): Boolean =
    EncryptedPrefs.getString("userPreferenceGenres", null).isNullOrEmpty()


/**
 * For a stored list Pop, Jazz it returns ["Pop","Jazz"], and it returns null when the list is
 * missing or empty.
 */
fun getRecommendationQueryStringBy(key: String): String? {
    val contentGenres = getSelectedRecommendationMetaDataFromPreferences(key)

    return if (contentGenres.isNullOrEmpty()) {
        null
    } else {
        val sb = StringBuilder()
        sb.append("[")
        contentGenres.forEachIndexed { index, genre ->
            sb.append("\"$genre\"")

            // Append a comma if it's not the last genre
            if (index < contentGenres.size - 1) {
                sb.append(",")
            }
        }
        sb.append("]")
        Logger2.log("genres: $sb", "RECOMMENDATIONS")
        sb.toString()
    }
}
