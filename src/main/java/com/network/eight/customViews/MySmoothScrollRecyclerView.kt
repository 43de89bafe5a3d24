/*
 * A RecyclerView that shortens flings by scaling their vertical velocity.
 */
package com.network.eight.customViews

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class MySmoothScrollRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : RecyclerView(context, attrs, 0) {

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        // Slows down vertical flings
        val flingScale = 0.65F
        // For example, velocityY 2000 becomes 1300, and toInt truncates toward zero; horizontal
        // velocity is passed unchanged.
        return super.fling(
            velocityX, (velocityY * flingScale).toInt()
        )
    }
}
