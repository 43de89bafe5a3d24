/*
 * Inflates the creator-detail layout straight into this horizontal LinearLayout and wraps its
 * avatar and name children in a binding that callers use to fill them.
 */
package com.network.eight.customViews

import androidx.viewbinding.ViewBindings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.network.eight.android.R
import xk.ViewCreatorDetailBinding

class CreatorDetailView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0, 0) {

    /**
     * Set once in init and not reassigned afterwards; its root is this view itself, because the
     * layout is inflated with this as parent and attached.
     */
    lateinit var binding: ViewCreatorDetailBinding

    init {
        // Passing this as root attaches the layout's children directly, so the lookups below
        // search this view rather than a separate inflated root.
        LayoutInflater.from(context).inflate(R.layout.view_creator_detail, this)
        // Look up the inflated children; a missing one is reported by its resource name
        val avatarView = ViewBindings.findChildViewById(this, R.id.av_creator_detail_avatar) as AvatarView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.av_creator_detail_avatar)
            )
        val nameView = ViewBindings.findChildViewById(this, R.id.tv_creator_detail_name) as AppCompatTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.tv_creator_detail_name)
            )
        binding = ViewCreatorDetailBinding(this, avatarView, nameView)
        orientation = HORIZONTAL
    }

}
