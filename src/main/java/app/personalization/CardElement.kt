/*
 * Wraps a CardView, either the one given or a new one, forced visible. It is styled from the "cr"
 * corner radius, the "shdw" elevation and the "bg" background attributes. A radius of "h/2" can't
 * be computed before layout. It is handed to CardRadiusListener along with a shared Ref, through
 * which the listener resolves the radius once the card has a height.
 */
package app.personalization

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.cardview.widget.CardView
import kotlin.jvm.internal.Ref
import model.CampaignContent

internal class CardElement(
    campaignId: String?,
    context: Context,
    data: CampaignContent,
    card: CardView?,
) :
    WidgetBase(
        campaignId,
        context,
        data
    ) {
    val card: CardView?
    val content: CampaignContent
    val context3: Context

    init {
        this.context3 = context
        this.content = data
        // The parameter is nullable, but the field is always non-null after init.
        this.card = card ?: CardView(context, null)
        this.card!!.also { view = it }
        this.card!!.visibility = View.VISIBLE
    }

    public override fun applyStyle() {
        super.applyStyle()

        val radiusRef = Ref.ObjectRef<String?>()
        val campaignContent = content

        // A non-String "cr" becomes null and gives a radius of 0.
        radiusRef.element = campaignContent.attributes.get("cr") as? String

        val ctx = context3
        if (radiusRef.element == null || radiusRef.element!!.isBlank()) {
            card!!.radius = 0f
        } else if (radiusRef.element == "h/2") {
            card!!.getViewTreeObserver()
                .addOnGlobalLayoutListener(CardRadiusListener(this, radiusRef))
        } else {
            // For example, "8dp" at density 3.0 gives a radius of 24.
            card!!.radius = AnalyticsParamsHelper.parseDimension(
                ctx,
                radiusRef.element!!,
                0
            ).toFloat()
        }

        val sdw = campaignContent.attributes.get("shdw") as? String
        if (sdw != null && !sdw.isBlank()) {
            // The default 10 applies only when the number can't be parsed, so "xdp" becomes 10dp;
            // a blank or missing "shdw" gives 0 instead.
            card!!.cardElevation = AnalyticsParamsHelper.parseDimension(
                ctx,
                sdw,
                10
            ).toFloat()
        } else {
            card!!.cardElevation = 0f
        }

        try {
            val attrs = campaignContent.attributes
            val bg = attrs.get("bg") as? String
            if (bg != null && !bg.isBlank()) {
                var color: Int? = null
                try {
                    color = Color.parseColor(bg)
                } catch (e: Throwable) {
                }
                // an unparsable colour fails here and leaves the background unchanged
                card!!.setCardBackgroundColor(color!!)
            }
        } catch (e: Exception) {
        }
    }
}
