/*
 * Shows a live station card with a banner, the station name, the owner's avatar and the owner's
 * name. The constructor inflates the binding attached to this view, then applies optional sizes,
 * text sizes and banner stroke from XML attributes. setData stores the LiveStation and fills every
 * field from it. Both steps catch any exception and pass it to AppDialogs.logException, so a
 * failure leaves the view partly styled or partly filled instead of crashing.
 */
package com.network.eight.customViews

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.network.eight.android.R
import com.network.eight.model.LiveStation
import databinding.StationViewBinding
import logging.LogUtils
import styleables.StyleableAttrs
import utils.AppDialogs
import utils.loadImage

class StationView : ConstraintLayout {
    /**
     * Set only by setData; reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var stationData: LiveStation
    var binding: StationViewBinding

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0, 0) {
        binding = StationViewBinding.inflate(LayoutInflater.from(context), this, true)

        attrs?.let {

            try {
                val typedArray =
                    context.obtainStyledAttributes(attrs, StyleableAttrs.StationView, 0, 0)
                // Sizes default to -1, so the > 0 checks below skip them when absent. Text sizes
                // default to 14, which is positive, so an absent text size still sets 14 raw
                // pixels.
                val bannerSize = typedArray.getDimensionPixelSize(1, -1)
                val nameAvatarSize = typedArray.getDimensionPixelSize(0, -1)
                val nameTextSize = typedArray.getDimension(2, 14f)
                val ownerNameTextSize = typedArray.getDimension(3, 14f)
                val bannerBorderWidth = typedArray.getDimension(5, 0f)
                val bannerBorderColor = typedArray.getColor(4, 0)


                binding.apply {
                    if (bannerSize > 0) {
                        // The layout params are reassigned rather than only mutated, which
                        // requests a new layout pass.
                        ivStationItemBanner.layoutParams = ivStationItemBanner.layoutParams.apply {
                            height = bannerSize
                            width = bannerSize
                        }
                    }
                    // Stroke color and width are applied unconditionally; absent values give color
                    // 0, which is fully transparent, and width 0.
                    val stateListStroke = ColorStateList.valueOf(bannerBorderColor)
                    this.ivStationItemBanner.strokeColor = stateListStroke
                    this.ivStationItemBanner.strokeWidth = bannerBorderWidth
                    if (nameAvatarSize > 0) {
                        this.userNameAvatarView.setAvatarSize(nameAvatarSize)
                    }
                    if (nameTextSize > 0) {
                        // COMPLEX_UNIT_PX is used because getDimension already converted the
                        // attribute to pixels; setting the size in sp would scale it again.
                        this.tvStationItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize)
                    }
                    if (ownerNameTextSize > 0) {
                        tvStationItemOwnerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ownerNameTextSize)
                    }
                }


                typedArray.recycle()
            } catch (e: Exception) {
                AppDialogs.logException(e)
            }
        }
    }

    fun setData(data: LiveStation) {
        stationData = data
        LogUtils.log("SETTING STATION DATA ", data.name, "ANIM")

        binding.apply {
            try {
                this.tvStationItemName.text = stationData.name

                // The corner radius is reapplied on each call, replacing only the corner sizes of
                // the current shape.
                val cornerRadius = resources.getDimension(R.dimen.dimen8)
                val shapeAppearanceModel = ivStationItemBanner.shapeAppearanceModel
                    .toBuilder()
                    .setAllCornerSizes(cornerRadius)
                    .build()
                ivStationItemBanner.shapeAppearanceModel = shapeAppearanceModel

                context.loadImage(
                    stationData.banner,
                    ivStationItemBanner,
                    R.drawable.ic_station_placeholder,
                    false
                )

                userNameAvatarView.setUserAvatar(
                    context,
                    stationData.owner.avatar,
                    stationData.owner.firstName
                )
                tvStationItemOwnerName.text = stationData.owner.getFullName(context)
            } catch (e: Exception) {
                AppDialogs.logException(e)
            }
        }
    }
}
