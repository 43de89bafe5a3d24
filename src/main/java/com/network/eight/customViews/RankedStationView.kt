/*
 * Shows a station banner with its rank in an outlined text view. The constructor resolves both
 * required child views into a binding, and bindStation later rounds the banner corners, sets the
 * rank text and loads the banner image.
 */
package com.network.eight.customViews

import androidx.viewbinding.ViewBindings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.google.android.material.imageview.ShapeableImageView
import com.network.eight.android.R
import databinding.ItemRankedStationBinding
import utils.loadImage

class RankedStationView : FrameLayout {

    var binding: ItemRankedStationBinding

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0, 0) {
        // Inflated unattached and then added, so the layout root is the single child and the
        // lookups search beneath it. A missing ID throws a NullPointerException naming the
        // resource.
        val view = LayoutInflater.from(context).inflate(R.layout.item_ranked_station, this, false)
        addView(view)

        // Every child view of the layout is required
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val ivRankedStationItemBanner =
            ViewBindings.findChildViewById(view, R.id.iv_ranked_station_item_banner) as ShapeableImageView?
                ?: throw missingView(R.id.iv_ranked_station_item_banner)
        val tvRankedStationItemRank =
            ViewBindings.findChildViewById(view, R.id.tv_ranked_station_item_rank) as OutlinedTextView?
                ?: throw missingView(R.id.tv_ranked_station_item_rank)

        binding = ItemRankedStationBinding(ivRankedStationItemBanner, tvRankedStationItemRank)
    }

    fun bindStation(rank: Int, image: String?) {
        // The corner radius from R.dimen.dimen8 is reapplied on every bind, replacing only the
        // corner sizes of the existing shape model.
        val cornerRadius = resources.getDimension(R.dimen.dimen8)
        val shapeAppearanceModel = binding.ivRankedStationItemBanner.shapeAppearanceModel
            .toBuilder()
            .setAllCornerSizes(cornerRadius)
            .build()
        binding.ivRankedStationItemBanner.shapeAppearanceModel = shapeAppearanceModel

        binding.tvRankedStationItemRank.text = rank.toString()
        // A null image is still passed to loadImage, together with the station placeholder
        // drawable.
        context.loadImage(
            image,
            binding.ivRankedStationItemBanner,
            R.drawable.ic_station_placeholder,
            false
        )
    }
}
