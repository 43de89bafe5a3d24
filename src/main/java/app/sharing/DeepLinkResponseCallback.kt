/*
 * Adapts task and network results to one callback, casting each by kind and sometimes reshaping it
 * first. Kind 0 turns a short dynamic link into text, and kind 3 converts hero entries into a
 * carousel list. The last branch marks a follow check as successful, and the rest pass the cast
 * value through.
 */
package app.sharing

import app.core.Logger2
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.gson.Gson
import com.network.eight.database.entity.ContentCommentNotificationDetailResponse
import com.network.eight.model.AudioData
import com.network.eight.model.AudioListResponse
import com.network.eight.model.ContentGenreResponse
import com.network.eight.model.ContentListItem
import com.network.eight.model.GeneralResponse
import com.network.eight.model.HeroData
import com.network.eight.model.IsFollowingResponse
import com.network.eight.model.LikesResponseBody
import com.network.eight.model.SubscriptionListItem
import com.network.eight.model.UserEntity
import java.util.ArrayList

/**
 * Each kind casts result to one response type, so a kind paired with the wrong result throws
 * ClassCastException.
 */
class DeepLinkResponseCallback(
    val callback: (Any?) -> Unit,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(result: Any?) {
        when (kind) {
            0 -> {
                val dynamicLinkResult = result as ShortDynamicLink
                    Logger2.log("SONG DEEP LINK GENERATED " + dynamicLinkResult.shortLink, "DEEPLINK")
                // A string template is used here, so a null shortLink reaches the callback as the
                // text null, not as null.
                val shortLink = "${dynamicLinkResult.shortLink}"
                // Return the generated short link
                (callback).invoke(shortLink)
            }
            1 -> {
                val contentGenreResponse = result as ContentGenreResponse
                callback.invoke(contentGenreResponse)
            }
            2 -> {
                (callback).invoke(result as LikesResponseBody)
            }
            3 -> {
                val heroDataList = result as ArrayList<HeroData>
                val contentList = ArrayList<Any?>()
                //create heroItemList carousel
                val item = ArrayList<ContentListItem>()
                val gson = Gson()
                for (heroData in heroDataList) {
                    // Each hero's data is round-tripped through Gson JSON to become a
                    // ContentListItem.
                    item.add(gson.fromJson(gson.toJson(heroData.data), ContentListItem::class.java))
                }
                val size = heroDataList.size
                // With three or more items, the shuffled list gets its last item added in front
                // and its first item at the end, so A,B,C becomes C,A,B,C,A. Two or fewer items
                // are passed as converted and unshuffled.
                if (size > 2) {
                    item.shuffle()
                    contentList.add(item.last())
                    contentList.addAll(item)
                    contentList.add(item.first())
                    callback.invoke(contentList)
                }
                else (callback).invoke(item)
            }
            4 ->  callback(result as ContentCommentNotificationDetailResponse)
            5 -> (callback).invoke(result as AudioListResponse)
            6 -> (callback).invoke(result as AudioData)
            7 ->  callback(result as SubscriptionListItem)
            8 ->  callback(result as UserEntity)
            else -> {
                // IsFollowingResponse is handled as a GeneralResponse so isSuccess can be set to
                // true before the callback gets it.
                val response: GeneralResponse = result as IsFollowingResponse
                response.isSuccess = true
                callback(response)
            }
        }
    }
}
