/*
 * Routes a tap on a published content item to one of two play queues of TrendingViewModel,
 * building the play data with createPlayData from the item, its audio list and a Context. The
 * item's access type, the user's premium status, the content type and the guest flag of the first
 * audio item pick the queue and, for guest items, which list is queued.
 */
package app.handler

import android.content.Context
import app.core.AccessType
import app.core.ContentType
import app.core.Logger2.logInfo
import com.network.eight.model.AudioData
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.isUserPremium
import kotlin.jvm.internal.Lambda

/**
 * Index 0 handles a content click with TrendingViewModel in viewModel and a Context in appContext; every
 * other index treats both as paging functions.
 */
class ContentClickCallback(
    val index: Int,
    val viewModel: Any?,
    val appContext: Any?,
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
    /**
     * p1 must be a PublishedContentListItem and p2 an ArrayList<AudioData>; any other types throw
     * ClassCastException at the casts.
     */
    override fun invoke(p1: Any?, p2: Any?): Unit =
        when (index) {
            0 -> {
                val contentItem = (p1 as PublishedContentListItem)
                val itemList = (p2 as ArrayList<AudioData>)
    
                val isUserPremium = isUserPremium()
                val mContext = appContext as Context
                
                (viewModel as TrendingViewModel).run {
    
                    // Premium users and FREE items both go straight to guestQueue with the full
                    // list; only a non-premium user opening non-FREE content reaches the
                    // content-type split.
                    if (!isUserPremium && contentItem.contentAccessType != AccessType.FREE) {
                        // A null contentType counts as PUBLISH_RECORD; a name that is not a
                        // ContentType constant makes valueOf throw IllegalArgumentException.
                        when (ContentType.valueOf(contentItem.contentType ?: ContentType.PUBLISH_RECORD.name)) {
                            ContentType.RSS -> guestQueue.value.postValue(
                                TrendingViewModel.createPlayData(this, mContext, itemList, contentItem)
                            )
                            else -> {
                                // Reads itemList[0], so an empty list throws
                                // IndexOutOfBoundsException here.
                                if (itemList[0].isGuest == true) {
                                    val allGuestItems = ArrayList(itemList.filter { it.isGuest == true })
                                    // Example: itemList [A guest, B, C guest] gives allGuestItems
                                    // [A, C] and pos 0, so only A and C are queued on guestQueue.
                                    val pos = (allGuestItems).map { it.songId }.indexOf(itemList[0].songId)
                                    logInfo("CLICKED ON GUEST POSITION $pos")
                                    if (pos >= 0) {
                                        guestQueue.value.postValue(
                                            TrendingViewModel.createPlayData(this, mContext, ArrayList(allGuestItems), contentItem)
                                        )
                                    }
                                } else playbackQueue.value.postValue(
                                    TrendingViewModel.createPlayData(this, mContext, itemList, contentItem)
                                )
                            }
                        }
                    } else guestQueue.value.postValue(
                        TrendingViewModel.createPlayData(this, mContext, itemList, contentItem)
                    )
                    Unit
                }
                Unit
            }
            else -> Unit
        }
}
