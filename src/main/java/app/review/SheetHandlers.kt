package app.review

import android.widget.Toast
import app.core.Logger2
import com.network.eight.R
import com.network.eight.model.RateResponse
import com.network.eight.ui.home.publishedContent.viewModels.ContentRatingViewModel

/** The rating sheet's form and state observers: kind 0 closes a sheet with no form, 1 shows an error. */
class SheetUpdater(private val sheet: ContentRatingBottomSheet, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (kind == 0) {
            if (value == false) sheet.dismiss()
        } else {
            Logger2.showToast(Toast.LENGTH_SHORT, value as String?, sheet.mContext)
        }
    }
}

/** Whether the rating may be changed: a locked rating only offers Cancel. */
class StateBinder(
    private val kind: Int,
    private val sheet: ContentRatingBottomSheet,
    private val vm: ContentRatingViewModel
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val enabled = value == true
        sheet.binding.ratingBar.isEnabled = enabled
        sheet.binding.button.text = sheet.getString(if (enabled) R.string.submit else R.string.cancel)
    }
}

/** A saved rating: tells the parent screen, then offers the Play review before closing. */
class SheetResultHandler(private val sheet: ContentRatingBottomSheet, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val response = value as RateResponse
        sheet.ratingVm.publishedItem?.apply {
            review = response.review
            reviewersCount = response.reviewersCount
            userRating = response.userRating
        }
        sheet.listener.onContentRated(response)
        val info = sheet.reviewInfo
        if (info != null) {
            sheet.reviewManager.launchReviewFlow(sheet.homeActivity, info)
                .addOnCompleteListener(FlowCompleteListener(sheet, 0))
        } else {
            sheet.dismiss()
        }
    }
}
