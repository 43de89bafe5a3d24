/*
 * An ImageView that takes a bitmap, resource, drawable or ImageSource and wraps each in a Content
 * with a counter-based id. Bitmaps, resource ids, drawables and sources that need no decoding are
 * shown at once. Other sources become pendingContent and are handed to sourceLoader. A result
 * comes back through applyContentFromWorker, which posts a ContentUpdateTask to the main thread.
 * That task applies the result only if its id still matches pendingContent and otherwise restarts
 * loading, so a stale decode does not replace newer content. Loading also restarts when the view
 * first gets a nonzero size while content is pending.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import lq.SdkType
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.state.ProviderState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.activity.ImgLyContext
import ly.img.android.pesdk.utils.ThreadUtils
import ms.ImageSourceLoader

/**
 * This class can load an image (e.g. from SD card) in the background or decode a resource and display the result.
 *
 */
open class ImageSourceView(
    context: Context,
    attrs: AttributeSet?
) : AppCompatImageView(
    context,
    attrs,
    0
) {

    /**
     * Each Content built without an explicit id takes the current value and increments it, so
     * later contents get higher ids.
     */
    var contentIdCounter = 0

    //region  [Content Data]
    @Volatile
    var pendingContent: Content? = null
    /**
     * The last content passed to setContent, whether shown or still decoding; setContent compares
     * its source so that an unchanged ImageSource is not reloaded.
     */
    @Volatile
    var currentContent: Content? = null

    /**
     * setContent checks bitmap, resourceId, drawable and then source, so the first non-default
     * field decides how the content is shown.
     */
    inner class Content(
        val contentId: Int = contentIdCounter++,
        val resourceId: Int = defaultId,
        val bitmap: Bitmap? = null,
        val drawable: Drawable? = null,
        val source: ImageSource? = null
    ) {
        /**
         * Fixed when the Content is created; a later scaleType change does not update it.
         */
        val isScaled = scaleType != ImageView.ScaleType.CENTER

        var cachedViewSize = ImageSize(0, 0, 0)
        var imageSize = ImageSize(0, 0, 0)

        /**
         * A valid cached size is returned as is. Otherwise a positive width and height are cached
         * now; with a zero size, a main-thread read is scheduled and the current cached value is
         * returned, which may still be invalid.
         */
        val viewSize: ImageSize
            get() {
                if (cachedViewSize.isInvalid) {
                    val width = this@ImageSourceView.width
                    val height = this@ImageSourceView.height
                    if (width > 0 && height > 0) {
                        cachedViewSize = ImageSize(width, height, 0)
                    } else {
                        ThreadUtils.runOnMainThread {
                            cachedViewSize = ImageSize(this@ImageSourceView.width, this@ImageSourceView.height, 0)
                        }
                    }
                }
                return cachedViewSize
            }

        /**
         * A source without a resource id always needs decoding; a resource-backed source needs it
         * only when it is not a static image, so a static drawable resource is set directly.
         */
        val requiresDecoding: Boolean = run {
            source != null && (!source.hasResourceId() || !source.isStaticImage())
        }

    }

    val sdkType: SdkType = if (context is ImgLyContext) {
        context.getSettings().getSdkType()
    } else {
        SdkType.UNKNOWN
    }


    /**
     * When true, the previous image stays visible while a new source decodes instead of being
     * cleared.
     */
    var lazyUpdate: Boolean = false

    val sourceLoader = ImageSourceLoader("ImageSourceView-SourceLoader" + System.identityHashCode(this) + System.identityHashCode(null), this)
    /**
     * Null when the context has no StateHandler, in which case attach and detach skip the
     * ProviderState listener registration.
     */
    val stateHandler: StateHandler? = try {
        StateHandler.from(context)
    } catch (e: StateHandler.StateHandlerNotFoundException) {
        null
    }

    /**
     * For a source equal to the current one, the displayed image and pendingContent are left
     * unchanged, yet currentContent is still replaced below.
     */
    private fun setContent(content: Content) {
        val currentContent = currentContent

        if (content.bitmap != null) {
            pendingContent = null
            super.setImageBitmap(content.bitmap)
        } else if (content.resourceId != defaultId) {
            pendingContent = null
            super.setImageResource(content.resourceId)
        } else if (content.drawable != null) {
            pendingContent = null
            super.setImageDrawable(content.drawable)
        } else if (content.source != null) {
            if (content.source != currentContent?.source) {
                if (content.requiresDecoding) {
                    pendingContent = content
                    if (!lazyUpdate) {
                        super.setImageDrawable(null)
                    }
                    // pendingContent must be set before loading starts so that ContentUpdateTask
                    // can match the returning result by contentId.
                    sourceLoader.startLoading()
                } else {
                    pendingContent = null
                    super.setImageResource(content.source.getResourceId())
                }
            }
        } else {
            pendingContent = null
            super.setImageDrawable(null)
        }

        // currentContent is replaced in every case.
        this.currentContent = content
    }

    private fun setContentFromWorker(content: Content) {
        ThreadUtils.runOnMainThread(ContentUpdateTask(content, this))
    }
    //endregion

    //region  [Lifecycle]
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        stateHandler?.let { it.getStateModel(ProviderState::class).listeners.add(this) }
    }
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stateHandler?.let { it.getStateModel(ProviderState::class).listeners.remove(this, false) }
    }

    /**
     * Loading restarts only when the view goes from no size to a positive size: 0x0 to 300x200
     * starts it, while 300x200 to 400x200 does not.
     */
    final override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (pendingContent != null) {
            if (oldw <= 0 && oldh <= 0 && w > 0 && h > 0) {
                sourceLoader.startLoading()
            }
        }
    }

    //endregion

    //region  [Public API]
    fun setImageSource(source: ImageSource?) {
        // The context is attached to the source before it is wrapped, so the loader and decoding
        // have it available.
        source?.setContext(context)
        setContent(Content(source = source))
    }

    override fun setImageBitmap(bitmap: Bitmap?) {
        setContent(Content(bitmap = bitmap))
    }

    override fun setImageDrawable(drawable: Drawable?) {
        setContent(Content(drawable = drawable))
    }

    override fun setImageResource(resourceId: Int) {
        setContent(Content(resourceId = resourceId))
    }
    //endregion

    companion object {
        /**
         * Means no resource: setImageResource(0) finds no bitmap, resource, drawable or source, so
         * pendingContent is cleared and the image is set to null.
         */
        const val defaultId = 0

        @JvmStatic
        fun applyContent(content: Content, view: ImageSourceView) {
            view.setContent(content)
        }

        /**
         * Entry point for background code; the content is applied later on the main thread, where
         * ContentUpdateTask decides whether it is still current.
         */
        @JvmStatic
        fun applyContentFromWorker(content: Content, view: ImageSourceView) {
            view.setContentFromWorker(content)
        }
    }
}
