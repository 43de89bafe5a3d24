package com.network.eight.model

/** Shows like a given one: data.list. */
data class MoreLikeThisResponse(val data: Data? = null) {
    data class Data(val list: ArrayList<ExtendedContentListItem>? = null)
}
