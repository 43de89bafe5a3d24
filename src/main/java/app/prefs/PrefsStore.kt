/*
 * Wraps one named SharedPreferences file, reached through a weakly held Context, with typed
 * getters and setters. Every call looks the file up again via preferences(), so a changed prefName
 * redirects later reads and writes. Once the Context has been collected, reads return defaults and
 * writes do nothing.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import defaults.ArtistDetailDefaults
import java.lang.ref.WeakReference

class PrefsStore(context: Context, @JvmField var prefName: String?) {
    fun setPrefName(str: String) {
        this.prefName = str
    }

    /**
     * Held weakly, so this store does not keep the Context alive on its own.
     */
    @JvmField
    val contextRef: WeakReference<Context> =
        WeakReference<Context>(context)

    fun getAll(): Map<String, *>? {
        val prefs = preferences() ?: return ArtistDetailDefaults.emptyMap()
        return prefs.all
    }

    fun getLong(key: String): Long {
        // A missing key and a missing Context both yield 0.
        return preferences()?.getLong(key, 0L) ?: 0L
    }

    fun getString(key: String, defaultValue: String): String? {
        val prefs = preferences() ?: return defaultValue
        return prefs.getString(key, defaultValue)
    }

    fun remove2(key: String) {
        val prefs = preferences() ?: return
        prefs.edit().remove(key).apply()
    }

    fun preferences(): SharedPreferences? {
        val context = contextRef.get() ?: return null
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
    }

    fun putLong2(value: Long, key: String) {
        val prefs = preferences() ?: return
        prefs.edit().putLong(key, value).apply()
    }

    fun putString2(key: String, value: String) {
        val prefs = preferences() ?: return
        prefs.edit().putString(key, value).apply()
    }
}
