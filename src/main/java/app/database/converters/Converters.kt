package app.database.converters

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores a list of strings in one text column as its JSON array, and reads it back. A null list
 * and a NULL column map to each other.
 */
class Converters {
    fun listToString(list: List<String>?): String? = list?.let { Gson().toJson(it) }

    companion object {
        @JvmStatic
        fun stringToList(value: String?): ArrayList<String>? =
            value?.let { Gson().fromJson(it, object : TypeToken<ArrayList<String>>() {}.type) }
    }
}
