/*
 * Builds a campaign's views inside the given parent from a CampaignContent tree, then runs
 * CampaignTemplate's loadCampaign. buildViewTree makes a CardElement for each container node, adds
 * its card to the current parent and styles it. It then recurses into container children with that
 * card as the new parent. Image and Button children match branches that do nothing, so only cards
 * are created.
 */
package app.personalization

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.CoroutineScope
import model.CampaignContent
import java.lang.ref.WeakReference

internal class CampaignViewLoader(
    campaignId: String?,
    weakReferenceActivity: WeakReference<Activity>,
    mParent: ViewGroup,
    campaignContent: CampaignContent,
    campaignScope: CoroutineScope,
) :
    CampaignTemplate(
        campaignId,
        weakReferenceActivity,
        campaignScope,
        mParent
    ) {
    val weakReferenceActivity: WeakReference<Activity>
    val campaignId: String?
    val content: CampaignContent

    init {
        this.campaignId = campaignId
        this.weakReferenceActivity = weakReferenceActivity
        this.content = campaignContent
    }

    public override suspend fun loadCampaign() {
        // The activity must still be reachable or the !! throws; views are built with the
        // application context.
        val localContext = weakReferenceActivity.get()!!.applicationContext
        // The tree is built before the base loadCampaign runs, so the parent already holds the
        // cards by then.
        buildViewTree(localContext, mParent, content)
        super.loadCampaign()
    }

    override fun getLayoutName(): String {
        return "None"
    }

    override fun getCustomView(): View? {
        return null
    }

    override fun onDismiss() {
    }

    /**
     * A node that isn't a container, the root included, produces nothing and its children are
     * never visited.
     */
    fun buildViewTree(context: Context, parentView: ViewGroup, node: CampaignContent) {
        // Each container type the loop below recurses into, in any letter case, creates a card.
        if ("FrameLayout".equals(node.type, ignoreCase = true) ||
            "LinearLayout".equals(node.type, ignoreCase = true) ||
            "View".equals(node.type, ignoreCase = true)
        ) {
            val cardElement = CardElement(campaignId, context, node, null)
            parentView.addView(cardElement.card!!)
            cardElement.applyStyle()
            val card = cardElement.card!!
            for (child: CampaignContent in node.children) {
                // A child with a null type throws here.
                val childType = child.type!!
                // only layout containers are built here, recursively
                when {
                    "FrameLayout".equals(childType, ignoreCase = true) ||
                        "LinearLayout".equals(childType, ignoreCase = true) ||
                        "View".equals(childType, ignoreCase = true) -> buildViewTree(
                        context,
                        card,
                        child
                    )


                    // Unlike the container checks, these comparisons are case-sensitive.
                    child.type == "Image" -> {}
                    child.type == "Button" -> {}
                }
            }
        }
    }
}
