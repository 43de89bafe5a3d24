/*
 * Shows one ranked user: an avatar in a sized holder, a rank badge, name, score and an optional
 * crown. The constructor resolves the six required child views into a CustomRankViewBinding and
 * then applies XML styling. bindRanker fills in the content, while setMarginTopOfName and the
 * setUserImage overloads later change single parts through the same binding.
 */
package com.network.eight.customViews

import androidx.viewbinding.ViewBindings

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.network.eight.android.R
import databinding.CustomRankViewBinding
import styleables.StyleableAttrs
import utils.loadImage

class RankedCustomView : ConstraintLayout {
    /**
     * Built once in the constructor, so every method assumes all six views exist.
     */
    private val binding: CustomRankViewBinding

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0, 0) {
        // Inflated unattached and then added, so the layout root is this view's only child and the
        // lookups below search beneath it.
        val view = LayoutInflater.from(context).inflate(R.layout.custom_rank_view, this, false)
        addView(view)

        // Every child view of the layout is required
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Any absent ID throws a NullPointerException naming the resource, so a broken layout
        // fails at construction rather than at bind time.
        val crownIv = ViewBindings.findChildViewById(view, R.id.crownIv) as AppCompatImageView?
            ?: throw missingView(R.id.crownIv)
        val flImageRankHolder = ViewBindings.findChildViewById(view, R.id.fl_image_rank_holder) as FrameLayout?
            ?: throw missingView(R.id.fl_image_rank_holder)
        val ivTopRanker = ViewBindings.findChildViewById(view, R.id.iv_top_ranker) as ShapeableImageView?
            ?: throw missingView(R.id.iv_top_ranker)
        val tvNameTopRanker = ViewBindings.findChildViewById(view, R.id.tv_name_top_ranker) as AppCompatTextView?
            ?: throw missingView(R.id.tv_name_top_ranker)
        val tvRankViewRank = ViewBindings.findChildViewById(view, R.id.tv_rank_view_rank) as AppCompatTextView?
            ?: throw missingView(R.id.tv_rank_view_rank)
        val tvScoreTopRanker = ViewBindings.findChildViewById(view, R.id.tv_score_top_ranker) as AppCompatTextView?
            ?: throw missingView(R.id.tv_score_top_ranker)

        binding = CustomRankViewBinding(
            crownIv,
            flImageRankHolder,
            ivTopRanker,
            tvNameTopRanker,
            tvRankViewRank,
            tvScoreTopRanker
        )

        // With no attribute set, none of this styling runs and the views, including the crown,
        // keep what the layout gives them.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.RankedCustomView, 0, 0)

            // Indexes follow StyleableAttrs.RankedCustomView; absent dimensions read as 0, and an
            // absent color reads as 0, which is fully transparent.
            val strokeWidth = typedArray.getDimension(4, 0f)
            val strokeColor = typedArray.getColor(3, 0)
            val marginNameTop = typedArray.getDimension(2, 0f)
            val ovalSize = typedArray.getDimension(0, 0f)
            val showCrown = typedArray.getBoolean(1, false)

            val stateListStroke = ColorStateList.valueOf(strokeColor)
            ivTopRanker.strokeColor = stateListStroke
            ivTopRanker.strokeWidth = strokeWidth
            // The badge background takes the same tint as the avatar stroke.
            tvRankViewRank.background.setTint(strokeColor)

            (tvNameTopRanker.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = marginNameTop.toInt()
            }

            flImageRankHolder.layoutParams.apply {
                val size = ovalSize.toInt()
                height = size
                width = size
            }

            ivTopRanker.layoutParams.apply {
                val size = ovalSize.toInt()
                // The image keeps the full width but is 10 px shorter than its holder: an ovalSize
                // of 100 px gives a 100 by 100 holder and a 100 by 90 image.
                height = size - 10
                width = size
            }

            // Only a true attribute shows the crown; an absent one reads as false, and GONE frees
            // the crown's space.
            when (showCrown) {
                true -> {
                    crownIv.visibility = VISIBLE
                }

                else -> crownIv.visibility = GONE
            }

            typedArray.recycle()
        }
    }

    fun bindRanker(rank: Int, score: Int, imageUrl: String, name: String) {
        // Passes the user placeholder, which the setUserImage overloads do not.
        context.loadImage(imageUrl, binding.ivTopRanker, R.drawable.user_placeholder, false)
        binding.tvNameTopRanker.text = name
        binding.tvRankViewRank.text = rank.toString()
        binding.tvScoreTopRanker.text = score.toString()
    }

    /**
     * marginTop is used as raw pixels, as is the XML attribute value.
     */
    fun setMarginTopOfName(marginTop: Int) {
        (binding.tvNameTopRanker.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = marginTop
        }
    }

    /**
     * A null url changes nothing; otherwise CENTER_CROP is set before Glide loads into the avatar
     * using that view's context. The Uri and Bitmap overloads below behave the same way.
     */
    fun setUserImage(url: String?) {
        url?.let {
            binding.ivTopRanker.scaleType = ImageView.ScaleType.CENTER_CROP
            Glide
                .with(binding.ivTopRanker.context).load(url)
                .into(binding.ivTopRanker)
        }
    }

    fun setUserImage(uri: Uri?) {
        uri?.let {
            binding.ivTopRanker.scaleType = ImageView.ScaleType.CENTER_CROP
            Glide
                .with(binding.ivTopRanker.context).load(uri)
                .into(binding.ivTopRanker)
        }
    }

    fun setUserImage(bitmap: Bitmap?) {
        bitmap?.let {
            binding.ivTopRanker.scaleType = ImageView.ScaleType.CENTER_CROP
            Glide
                .with(binding.ivTopRanker.context)
                .load(bitmap)
                .into(binding.ivTopRanker)
        }
    }
}
