package app.bundle2

import android.os.Bundle
import app.core.MediaState
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.TelveLixItem

/** The show handed over as "data" (API 33 typed read). */
fun Bundle.getPublishedContentData(): PublishedContentListItem? =
    getParcelable("data", PublishedContentListItem::class.java)

/** The audio short handed over as "data" (API 33 typed read). */
val Bundle.telveLixItem: TelveLixItem?
    get() = getParcelable("data", TelveLixItem::class.java)

/** The player state a song broadcast carries (API 33 typed read). */
val Bundle.playerState: MediaState?
    get() = getSerializable("playerState", MediaState::class.java)
