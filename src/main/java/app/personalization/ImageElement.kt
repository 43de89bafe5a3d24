/*
 * Wraps an AppCompatImageView, the one given or a new one, as a campaign widget, and queues
 * EventLogger on the main dispatcher. applyStyle sets the scale type from "st"; unknown values
 * leave it unchanged. A non-blank "cr" registers an ImageRadiusListener that applies the radius
 * after layout.
 */
package app.personalization

import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.CampaignContent

internal class ImageElement(
    campaignId: String?,
    context: Context,
    data: CampaignContent,
    image: AppCompatImageView?,
) :
    WidgetBase(
        campaignId,
        context,
        data
    ) {
    val content: CampaignContent
    val context4: Context

    init {
        this.context4 = context
        this.content = data
        this.view = image ?: AppCompatImageView(context, null)
        CoroutineScope(Dispatchers.Main).launch {
            EventLogger(this@ImageElement).logEvents()
        }
    }

    public override fun applyStyle() {
        super.applyStyle()
        val campaignContent = content

        // update the image scale type
        when (campaignContent.attributes["st"] as String?) {
            "center" -> (view as AppCompatImageView).scaleType = ImageView.ScaleType.CENTER
            "centerCrop" -> (view as AppCompatImageView).scaleType = ImageView.ScaleType.CENTER_CROP
            "centerInside" -> (view as AppCompatImageView).scaleType =
                ImageView.ScaleType.CENTER_INSIDE

            "fitXY" -> (view as AppCompatImageView).scaleType = ImageView.ScaleType.FIT_XY
        }
        // The Ref is shared with the listener, which replaces "h/2" with a computed dp string.
        val radiusRef = Ref.ObjectRef<String?>()
        radiusRef.element = campaignContent.attributes["cr"] as? String
        if (radiusRef.element != null && !radiusRef.element!!.isBlank()) {
            // Every non-blank radius, not only "h/2", is applied on the first layout pass.
            view.getViewTreeObserver()
                .addOnGlobalLayoutListener(ImageRadiusListener(this, radiusRef))
        }
    }
}
