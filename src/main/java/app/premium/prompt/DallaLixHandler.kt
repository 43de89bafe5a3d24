/*
 * Handles three kinds of callback results for the premium-loss prompt fragment, chosen by kind.
 * Kind 0 builds the win-back carousel from a list of published content, kind 1 reports a
 * subscription error message, and any other kind hides the parent activity's fragment container.
 * Each branch acts on the owning fragment and returns Unit.
 */
package app.premium.prompt

import app.core.PaymentOptionType
import com.network.eight.R
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.WinBackCarouselData
import kotlin.jvm.internal.Lambda

class DallaLixHandler(val owner: PremiumLossPromptFragment, val kind: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        when (this.kind) {
            0 -> {
                var response = obj as ArrayList<*>;
                // Fails early when the prompt view model has not been initialised yet
                owner.promptVm;
                var context = owner.mContext;
                var winBackCarouselArray: ArrayList<WinBackCarouselData> = ArrayList();
                var publishedContentList = ArrayList<PublishedContentListItem>();
                // Keeps only items whose contentType is PUBLISH_RECORD, and an element of another
                // class throws ClassCastException here.
                for (item in response) {
                    val typedItem: PublishedContentListItem = item as PublishedContentListItem;
                    if (typedItem.contentType == "PUBLISH_RECORD") {
                        publishedContentList.add(typedItem);
                    }
                }
                if (!publishedContentList.isNullOrEmpty()) {
                    for (episode in publishedContentList) {
                        // Each kept item becomes one card holding its square banner's md value and
                        // a localised episode-count string.
                        winBackCarouselArray.add(
                            WinBackCarouselData(
                                episode.bannerSquare?.md,
                                context.getString(
                                    R.string.episodes_count,
                                    episode.episodeCount
                                )
                            )
                        );
                    }
                    // With one to four published items, the view model's win-back list is appended
                    // after them, so three items give three cards plus that list, while five or
                    // more give only their own cards.
                    if (publishedContentList.size < 5) {
                        winBackCarouselArray.addAll(owner.promptVm.getWinBackList());
                    }
                } else {
                    winBackCarouselArray.addAll(owner.promptVm.getWinBackList());
                }
                owner.setupWinBackList(winBackCarouselArray);
                return Unit;
            }
            1 -> {
                owner.handleSubscriptionError(obj as String, false, PaymentOptionType.NO_PAYMENT);
                return Unit;
            }
            else -> {
                owner.parentActivity.toggleFragmentContainer(false);
                return Unit;
            }
        }
    }
}
