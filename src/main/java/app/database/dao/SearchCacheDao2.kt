package app.database.dao

import com.network.eight.database.entity.SearchCarouselCacheEntity
import com.network.eight.database.entity.SearchTagsCacheEntity
import com.network.eight.database.entity.SearchTagsResponse

/**
 * Search screen data cached for offline use: the tags (search_tags_cache) and the trending
 * carousels (search_carousel_cache).
 */
interface SearchCacheDao2 {
    /** Replaces the cached tags with these. */
    fun saveSearchTags(tags: List<SearchTagsResponse>)

    fun getSearchTags(): List<SearchTagsCacheEntity>

    fun getTrendingSearches(): List<SearchCarouselCacheEntity>
}
