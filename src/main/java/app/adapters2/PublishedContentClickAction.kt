/*
 * Handles a tap on a published content item from the search carousel. Items with no content type
 * are ignored; others are logged and sent, with a new "shows" search record that stores the item
 * as JSON, to the adapter's show handler.
 */
package app.adapters2

import com.network.eight.database.entity.SearchEntity
import com.network.eight.model.PublishedContentListItem
import app.core.Logger2
import app.core.publishedItemToJson

class PublishedContentClickAction(private val viewModel: SearchCarouselAdapter) :
    (PublishedContentListItem) -> Unit {
    override fun invoke(publishedContent: PublishedContentListItem) {
        if (publishedContent.contentType == null) return
        val name = publishedContent.name
        val response = publishedContent.review
        val responseSize = publishedContent.reviewersCount
        Logger2.log("RATING $name :: $response :: $responseSize", "CLICK")
        viewModel.handleShowsDataClick.invoke(
            publishedContent.id,
            SearchEntity(
                0,
                publishedContent.id,
                publishedItemToJson(publishedContent),
                "shows",
                System.currentTimeMillis()
            )
        )
    }
}
