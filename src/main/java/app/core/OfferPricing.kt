/*
 * Computes an offer's discounted price by matching the offer type against localized resource
 * strings; an unmatched type returns the price unchanged.
 */
package app.core

import android.content.Context
import com.network.eight.R

object OfferPricing {
    var sharedSettings: Any? = null

    fun calculatePrice(discount: Int, price: Int, mContext: Context, offerType: String): Float {
        return when (offerType) {
            // Dividing by 100.0 keeps fractions, so discount 15 on price 200 gives 200 - 30.0 =
            // 170.0.
            mContext.getString(R.string.percentage) -> (price - (price * (discount / 100.0))).toFloat()
            mContext.getString(R.string.exact_amount) -> (price - discount).toFloat()
            else -> price.toFloat()
        }
    }
}
