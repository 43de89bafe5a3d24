/*
 * Builds the list of premium features, each with an icon, a title and a description. Titles come
 * from string resources through the given Context, while descriptions are fixed English text.
 */
package com.network.eight.model

import android.content.Context
import com.network.eight.R

data class PremiumFeatureModel(
    val icon: Int,
    val title: String,
    val description: String
) {
    companion object {
        /**
         * Returns a new list on each call, holding three entries in a fixed order: sleep timer,
         * audio speed, then download.
         */
        fun getPremiumFeaturesList(mContext: Context): ArrayList<PremiumFeatureModel> {
            val premiumFeatureModelList: ArrayList<PremiumFeatureModel> = ArrayList()

            // The order of these add calls is the order of the returned list.
            premiumFeatureModelList.add(
                PremiumFeatureModel(
                    icon = R.drawable.ic_premium_image,
                    title = mContext.getString(R.string.sleep_timer),
                    description = "Automatically Turns Off after Selected Time"
                )
            )
            premiumFeatureModelList.add(
                PremiumFeatureModel(
                    icon = R.drawable.ic_speed_circle,
                    title = mContext.getString(R.string.audio_speed),
                    description = "Adjusts Playback Speed of Audio"
                )
            )

            premiumFeatureModelList.add(
                PremiumFeatureModel(
                    icon = R.drawable.ic_lock,
                    title = mContext.getString(R.string.download_audios),
                    description = "Download Audio for Offline Listening"
                )
            )

            return premiumFeatureModelList
        }
    }
}
