package app.core

import com.google.gson.Gson
import com.network.eight.model.LastEvaluatedKey

/**
 * The order a show's episodes are listed in; value is what the episodes endpoint takes as "sort".
 */
enum class SortOrder(val value: String) {
    ASC("asc"),
    DESC("desc")
}

/** The paging key as the list endpoints take it back: its JSON. */
fun encodeLastKey(lastKey: LastEvaluatedKey): String = Gson().toJson(lastKey)

/** Request sizes shared by the paged endpoints. */
object ApiConfig {
    const val pageSize = 20
}

/** The show as JSON, as the recent searches store it. */
fun com.network.eight.model.PublishedContentListItem.publishedItemToJson(): String = Gson().toJson(this)
