package app.homeui

import com.network.eight.model.MideNexUiResponse
import com.network.eight.model.PublishedContentListItem

/** One server-driven section of the Shows list: its description and the items of its data source. */
data class ObjectsToCompare(val section: MideNexUiResponse, val items: ArrayList<PublishedContentListItem>) {
    /** The title the section's structure JSON carries. */
    val title: String?
        get() = runCatching { com.google.gson.JsonParser.parseString(section.structure).asJsonObject.get("title")?.asString }.getOrNull()
}
