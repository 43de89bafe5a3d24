package app.adapters2

import com.network.eight.database.entity.SearchAdapterData

/** The episodes row's "see all": opens all results of the row's kind. */
class SearchTypeAction(private val adapter: SearchCarouselAdapter, private val row: SearchAdapterData) : () -> Unit {
    override fun invoke() = adapter.onViewAllClick(row.type.name)
}

/** The other rows' "see all": opens all results of the row's kind. */
class SearchTypeAltAction(private val adapter: SearchCarouselAdapter, private val row: SearchAdapterData) : () -> Unit {
    override fun invoke() = adapter.onViewAllClick(row.type.name)
}
