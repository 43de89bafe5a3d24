package app.bundle2

import android.os.Bundle
import app.core.MediaState
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.TelveLixItem

/** The show handed over as "data" (API 33 typed read). */
fun Bundle.getPublishedContentData(): PublishedContentListItem? =
    getParcelable("data", PublishedContentListItem::class.java)

/** The SMS Retriever's status extra (API 33 typed read). */
fun Bundle.getAuthStatus(): com.google.android.gms.common.api.Status? =
    getParcelable(com.google.android.gms.auth.api.phone.SmsRetriever.EXTRA_STATUS, com.google.android.gms.common.api.Status::class.java)

/** How the user logged in, handed over as "type" (API 33 typed read). */
fun Bundle.getTypedSerializableType(): app.core.LoginType? = getSerializable("type", app.core.LoginType::class.java)
/** The comment handed over as "data" (API 33 typed read). */
fun Bundle.getCommentData(): com.network.eight.model.CommentData? =
    getParcelable("data", com.network.eight.model.CommentData::class.java)
/** The audio short handed over as "data" (API 33 typed read). */
val Bundle.telveLixItem: TelveLixItem?
    get() = getParcelable("data", TelveLixItem::class.java)

/** The player state a song broadcast carries (API 33 typed read). */
val Bundle.playerState: MediaState?
    get() = getSerializable("playerState", MediaState::class.java)
