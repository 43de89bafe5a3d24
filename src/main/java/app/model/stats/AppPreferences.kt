package app.model.stats

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one SharedPreferences file. init runs once at application start; the values that
 * matter go through EncryptedPrefs.
 */
object AppPreferences {
    lateinit var instance: SharedPreferences

    fun init(context: Context) {
        instance = context.getSharedPreferences("eight_preferences", Context.MODE_PRIVATE)
    }
}
