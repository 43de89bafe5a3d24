/*
 * Entry points for sharing a song as a short dynamic link. shareSongDeepLink checks connectivity,
 * then createSongDeepLink starts the async request. DeepLinkBuilder configures it,
 * DeepLinkResponseCallback kind 0 turns success into link text, and ShortLinkFailureListener kind
 * 0 turns failure into null.
 */
package app.sharing

import android.content.Context
import app.api.service.NetworkUtils
import app.core.Logger2
import com.network.eight.model.AudioData
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync

object DeepLinks {

    @JvmStatic
    fun createSongDeepLink(onLinkReady: (String?) -> Unit, data: AudioData, parentId: String?, parentName: String, type: String) {
        try {
            // An exception thrown while starting the request is logged and reported as null.
            FirebaseDynamicLinks.getInstance().shortLinkAsync(DeepLinkBuilder(onLinkReady, data, type, parentId, parentName)).addOnSuccessListener(CallbackSuccessListener(2, DeepLinkResponseCallback(onLinkReady as (Any?) -> Unit, 0))).addOnFailureListener(ShortLinkFailureListener(onLinkReady, 0))
        } catch (e: Exception) {
            Logger2.logException(e)
            onLinkReady.invoke(null)
        }
    }

    @JvmStatic
    fun shareSongDeepLink(context: Context, songData: AudioData, parentId: String?, parentName: String, type: String, onComplete: (String?) -> Unit) {
        // Offline, onComplete gets null at once and no request is made.
        if (NetworkUtils.isNetworkConnected(context)) {
            try {
                createSongDeepLink({ link ->  Logger2.log("song deeplink is $link", "DEEPLINK"); onComplete(link) }, songData, parentId, parentName, type)
            } catch (e: Exception) {
                Logger2.logException(e)
                onComplete(null)
            }
        } else onComplete(null)
    }

}
