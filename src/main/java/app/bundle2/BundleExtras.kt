package app.bundle2

import android.os.Bundle
import com.network.eight.model.PublishedContentListItem

/** The show handed over as "data" (API 33 typed read). */
fun Bundle.getPublishedContentData(): PublishedContentListItem? =
    getParcelable("data", PublishedContentListItem::class.java)

/** The comment handed over as "data" (API 33 typed read). */
fun Bundle.getCommentData(): com.network.eight.model.CommentData? =
    getParcelable("data", com.network.eight.model.CommentData::class.java)
