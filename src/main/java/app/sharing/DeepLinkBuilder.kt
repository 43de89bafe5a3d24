/*
 * Supplies the setup block for a short dynamic link, or handles a fans list response, depending on
 * kind. DeepLinks passes an instance to shortLinkAsync, which invokes it with the
 * DynamicLink.Builder. It writes one long-form link into the builder's parameters and calls the
 * String callback only with null, when building throws. In the other mode, an empty item list
 * becomes an ErrorBody sent to the error callback.
 */
package app.sharing

import android.content.Context
import android.net.Uri
import app.core.Logger2
import app.core.EncryptedPrefs
import app.core.truncateToFifteenWords
import com.network.eight.R
import com.network.eight.model.AudioData
import com.network.eight.model.ErrorBody
import com.network.eight.model.FansListResponse
import com.google.firebase.dynamiclinks.DynamicLink
import java.net.URLEncoder

/**
 * Kind picks the mode. 0 fills a DynamicLink.Builder with a song share link, and 1 handles a fans list
 * result, with the fields reused per mode.
 */
class DeepLinkBuilder private constructor(
        val kind: Int,
        val callback: Function1<*, *>,
        val data: Any?,
        val type: String?,
        val parentId: String?,
        val parentNameOrContext: Any?
    ) :
        Function1<Any?, Unit> {

    // Fans list result: data holds the error callback, parentNameOrContext the context
    constructor(onResult: (Any?) -> Unit, onError: (Any?) -> Unit, userId: String?, context: Context, name: String?) :
            this(1, onResult, onError, userId, name, context)

    // Song share link: parentNameOrContext holds the parent name
    constructor(callback: (String?) -> Unit, data: AudioData, type: String?, parentId: String?, parentName: String?) :
            this(0, callback, data, type, parentId, parentName)

    override fun invoke(value: Any?) {
        when (kind) {
            // In this mode type holds the userId and parentId the name.
            1 -> handleCommentsResult(value, data, parentNameOrContext, parentId, type, callback)
            else -> {
                // These casts run before the try, so a wrong value or data type throws
                // ClassCastException to the caller.
                val builder = value as DynamicLink.Builder
                val audioData = data as AudioData
                try {
                    // Title and description are URL-encoded because they become query values of
                    // the outer link.
                    val title = URLEncoder.encode(audioData.name, "utf-8")
                    var description = ""
                    // A null or empty about keeps description empty, so the sd value ends up
                    // blank.
                    if ((!audioData.about.isNullOrEmpty())) {
                        val desc = audioData.about!!.truncateToFifteenWords()
                        description = URLEncoder.encode(desc, "utf-8")
                    }
                    // RssSeries uses banner2, and other types use the square banner's md size,
                    // falling back to xsm; a null URL makes encode throw, which reaches the catch.
                    var imageUrl = if (type == "RssSeries") audioData.banner2
                    else audioData.bannerSquare?.md ?: audioData.bannerSquare?.xsm
                    val image = URLEncoder.encode(imageUrl, "utf-8")
                    val imageUri = Uri.parse(image)
                    val uri = StringBuilder()
                    // The inner link holds the encoded songId, then parentId only when present,
                    // then parentName and type. parentId and type are appended unencoded. Example:
                    // songId "a b" with parentId p1 gives
                    // ?songId=a+b&parentId=p1&parentName=...&type=....
                    uri.append("https://www.share.example/track/?songId=")
                            .append(URLEncoder.encode(audioData.songId, "utf-8"))
                    if (!(parentId.isNullOrEmpty())) {
                        uri.append("&parentId=$parentId")
                    }
                    // parentNameOrContext is the parent name in this mode, and the String cast fails
                    // if it is absent.
                    uri.append("&parentName=" + URLEncoder.encode(parentNameOrContext as String, "utf-8"))
                            .append("&type=$type")

                    val domainUriPrefix = "https://app.share.example"
                    // The whole inner link is encoded again because it travels as the single link
                    // value of the outer URL.
                    val uriLink = URLEncoder.encode(uri.toString(), "utf-8")
                    val androidPackageName = "com.example.android"
                    val androidAppVersionCode = 50
                    val link =
                            "$domainUriPrefix" +
                                    "?link=$uriLink" +
                                    "&apn=$androidPackageName" +
                                    "&amv=$androidAppVersionCode" +
                                    "&st=$title" +
                                    "&si=$imageUri" +
                                    "&sd=$description"
                    val urls = Uri.parse(link)
                    // The assembled URL goes into the builder's parameters Bundle under
                    // dynamicLink. On success nothing here calls the callback, because the short
                    // link arrives through the listeners added in DeepLinks.
                    builder.parameters.putParcelable("dynamicLink", urls)
                } catch (e: Exception) {
                    // Any failure while building is logged and reported to the callback as a null
                    // link.
                    Logger2.log(e.message)
                    Logger2.logException(e)
                    (callback as (String?) -> Unit).invoke(null)
                }
            }
        }
    }

    /**
     * The caller passes data as onError, parentNameOrContext as context and callback as onResult,
     * so the parameter names differ from the field names.
     */
    private fun handleCommentsResult(
        value: Any?,
        onError: Any?,
        context: Any?,
        name: String?,
        userId: String?,
        onResult: Any?
    ) {
        val result = value as FansListResponse
        // A non-empty items list goes to onResult as the whole response.
        if (result.items.isNotEmpty()) (onResult as (Any?) -> Unit).invoke(result)
        else {
            // The message depends on whose list is empty: the signed-in user's own id gets
            // comment_text, and anyone else gets unable_to_load_comment formatted with name.
            val message = if (userId == EncryptedPrefs.getUserId()) {
                (context as Context).getString(R.string.comment_text)
            } else {
                (context as Context).getString(R.string.unable_to_load_comment, name)
            }
            (onError as (Any?) -> Unit).invoke(ErrorBody(errorMessage = message))
        }
    }

}
