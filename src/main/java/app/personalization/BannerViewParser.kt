/*
 * Builds an inline banner from a CampaignContent tree by inflating one banner layout and styling
 * its fixed child views from the content nodes. processLayout walks the top-level nodes, and
 * handleParentView descends into "View" nodes. Each Button, Text and Image node is bound to a view
 * in that layout by id and styled through an element wrapper. Image sources are either downloaded
 * on Dispatchers.IO, with each outcome reported to resourceFetchCallback, or looked up as drawable
 * resource names. A failed lookup cancels campaignScope. Every handler shares inflatedView, so all
 * nodes style the same inflated layout.
 */
package app.personalization

import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.webengage.sdk.android.Logger
import com.webengage.sdk.android.utils.http.RequestMethod
import com.webengage.sdk.android.utils.http.RequestObject
import com.webengage.sdk.android.utils.http.WENetworkUtil
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.CampaignContent
import parser.ParserBase

class BannerViewParser(
    val campaignId: String?,
    val campaignScope: CoroutineScope,
    val context: Context,
    val parent: ViewGroup,
    val data: CampaignContent,
    val resourceFetchCallback: ResourceFetchCallback,
) : ParserBase() {

    /**
     * Inflated once, on first access, with attachToRoot false, so the caller must add the view to
     * a parent itself; every later findViewById searches this single instance.
     */
    val inflatedView: View? by lazy {
        val inflater = LayoutInflater.from(parent.context)
        // The type comparison ignores case.
        if (data.type.equals("2341ifb0", true)) {
            R.layout.wengage_banner_item
        } else {
            R.layout.wengage_banner_item
        }.let { resourceId ->
            inflater?.inflate(resourceId, parent, false)
        }
    }

    /**
     * Only top-level children whose type is exactly "View" do anything, because handleParentView
     * returns at once for any other type.
     */
    suspend fun processLayout() {
        data.children.forEach { view ->
            handleParentView(view)
        }
    }

    /**
     * Styles the single iv_image view from one Image node. With an empty src the image is hidden,
     * and the campaign scope is cancelled only when the banner's type matches the special type
     * string; otherwise the rest of the banner still renders.
     */
    suspend fun handleImageView(view: CampaignContent) {
        val imageView = inflatedView?.findViewById<AppCompatImageView>(R.id.iv_image)
        val imageElement = ImageElement(campaignId, context, view, imageView)
        val imageUrl = view.styles.get("src")?.toString().orEmpty()
        if (imageUrl.isEmpty()) {
            imageView?.visibility = View.GONE
            if (data.type.equals("2341ifb0", true)) {
                campaignScope.cancel(CancellationException("RESOURCE_FETCHING_FAILED"))
            }
            return
        }

        imageElement.applyStyle()
        // A src that begins with "http" (case-sensitive) is treated as remote, and anything else
        // as a drawable resource name.
        if (imageUrl.startsWith("http", false) || imageUrl.startsWith("https", false)) {
            resourceFetchCallback.startFetch(imageUrl)
            // Downloads the image off the main thread and reports the outcome to the callback
            val loadingJob = withContext(campaignScope.coroutineContext + Dispatchers.IO) {
                // Inside the IO block the callback is held only weakly, so a callback that has
                // been released is skipped instead of being kept alive by the request.
                val resourceFetchCallbackWeakRef =
                    WeakReference(resourceFetchCallback)
                val src = imageElement.content.styles.get("src")?.toString().orEmpty()
                var drawable: RoundedBitmapDrawable? = null
                if (!src.isBlank()) {
                    val headers = LinkedHashMap<String, String>()
                    headers["accept"] = "image/webp"
                    val method = RequestMethod.GET
                    val requestContext = imageElement.context2
                    val response = WENetworkUtil.makeRequest(
                        requestContext,
                        RequestObject.Builder(src, method, requestContext)
                            .setHeaders(headers)
                            .setCachePolicy(2)
                            .build(),
                        true,
                        true
                    )
                    Logger.d("WebEngage-Inline", "loadResource: $response")
                    // The response is a map whose "data" entry, when present, is read as an
                    // InputStream of image bytes; a missing entry reports onFailure.
                    val responseData = response["data"]
                    var inputStream: InputStream? = null
                    try {
                        if (responseData != null) {
                            // A failed cast or decode lands in the catch, which closes the stream,
                            // reports onFailure and leaves drawable null.
                            inputStream = responseData as InputStream
                            val bitmap = BitmapFactory.decodeStream(inputStream)
                            val roundedDrawable = RoundedBitmapDrawableFactory.create(
                                imageElement.getView().resources,
                                bitmap
                            )
                            resourceFetchCallbackWeakRef.get()?.onSuccess(src)
                            inputStream.close()
                            drawable = roundedDrawable
                        } else {
                            resourceFetchCallbackWeakRef.get()?.onFailure(src)
                        }
                    } catch (e: Exception) {
                        inputStream?.close()
                        resourceFetchCallbackWeakRef.get()?.onFailure(src)
                    }
                }
                // The block's value is null when src is blank, the response has no data or loading
                // threw.
                drawable
            }
            // Only a non-null drawable is set, and it is posted to the main thread in a new scope
            // that is not tied to campaignScope.
            loadingJob?.let { loadedDrawable ->
                CoroutineScope(Dispatchers.Main).launch {
                    imageView?.setImageDrawable(loadedDrawable)
                }
            }
        } else {
            // getIdentifier returns 0 for an unknown name, so a src with no matching drawable in
            // the app's package cancels the campaign scope.
            val resId = context.resources.getIdentifier(
                imageUrl,
                "drawable",
                context.applicationContext.packageName
            )
            if (resId > 0) {
                // Exceptions are turned into null, so a resource that fails to load cancels the
                // scope in the same way as a missing one.
                val drawable = try {
                    ContextCompat.getDrawable(context, resId)
                } catch (e: Exception) {
                    null
                }
                if (drawable != null) {
                    CoroutineScope(Dispatchers.Main).launch {
                        imageView?.setImageDrawable(drawable)
                    }
                } else {
                    campaignScope.cancel(CancellationException("RESOURCE_FETCHING_FAILED"))
                }
            } else {
                campaignScope.cancel(CancellationException("RESOURCE_FETCHING_FAILED"))
            }
        }
    }

    /**
     * Container children recurse, Button, Text and Image children bind to fixed ids, and other
     * types are ignored. The node's own styles are applied to cv_content after its children, so
     * with nested View nodes the outer node styles the card last.
     */
    suspend fun handleParentView(view: CampaignContent) {
        // This check also applies to nodes reached by recursion.
        if (view.type != "View") return
        val childs = view.children
        if (childs.isEmpty().not()) {
            childs.forEach { child ->
                when {
                    "FrameLayout".equals(child.type!!, true)
                            || "LinearLayout".equals(child.type, true)
                            || "View".equals(
                        child.type,
                        true
                    ) -> {
                        handleParentView(child)
                    }

                    // Leaf types are matched case-sensitively. Every Button child binds to the
                    // same mButton, which is hidden if styling leaves it with no text.
                    child.type == "Button" -> {
                        val buttonView =
                            inflatedView?.findViewById<AppCompatButton>(R.id.mButton)
                        val buttonElement =
                            ButtonElement(campaignId, context, child, buttonView)
                        buttonElement.applyStyle()
                        if (buttonView?.text.isNullOrEmpty()) {
                            buttonView?.visibility = View.GONE
                        }
                    }

                    child.type == "Text" -> {
                        // A node with id "description" goes to txt_desc, and any other id,
                        // including null, goes to txt_title.
                        val resId = when (child.id) {
                            "description" -> R.id.txt_desc
                            else -> R.id.txt_title
                        }
                        val textView = inflatedView?.findViewById<AppCompatTextView>(resId)
                        val element = TextItemView(campaignId, context, child, textView)
                        element.applyStyle()
                        if (textView?.text.isNullOrEmpty()) {
                            textView?.visibility = View.GONE
                        }
                    }

                    child.type == "Image" -> {
                        // This call suspends until the image has been downloaded or resolved, so
                        // the remaining siblings wait for it.
                        handleImageView(child)
                    }
                }
            }
        }

        val bgView = inflatedView?.findViewById<CardView>(R.id.cv_content)
        val bgElement = CardElement(campaignId, context, view, bgView)
        bgElement.applyStyle()
    }

}
