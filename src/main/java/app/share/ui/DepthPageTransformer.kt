package app.share.ui

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import androidx.viewpager2.widget.ViewPager2

class DepthPageTransformer : ViewPager2.PageTransformer {


    /**
     * Position 0 is the centred page; -1 is one page to the left and 1 is one page to the right.
     */
    override fun transformPage(page : View, position : Float) {
        val pageWidth: Int = page.getWidth()
        val pageHeight: Int = page.getHeight()
        if (position < -2f) { // [-Infinity,-2)
// This page is way off-screen to the left.
            page.setAlpha(0f)
        } else if (position <= 1f) { // [-2,1]
// Modify the default slide transition to shrink the page as well
            val scaleFactor = 0.85f.coerceAtLeast(1 - Math.abs(position))
            // Scale is max(0.85, 1 - |position|), so 0.1 gives 0.9 and alpha 0.5 + 0.05 / 0.15 *
            // 0.5 ≈ 0.67. From |position| 0.15 outward, scale stays 0.85 and alpha 0.5.
            val translationDistance = 90f
            val radiusPx = Resources.getSystem().displayMetrics.let {
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    translationDistance,
                    it
                )
            }
            // On a density-2 screen, 90dp is 180px, so position 1 shifts the page by -180px.
            val translation = -position * radiusPx
            page.translationX = translation

// Scale the page down (between 0.85 and 1)
            page.scaleY = scaleFactor

// Fade the page relative to its size.
            page.alpha = (0.5f
                    + ((scaleFactor - 0.85f)
                    / (1 - 0.85f) * (0.5f)))
        } else { // (1,+Infinity]
// This page is way off-screen to the right.
            page.alpha = 0f
        }
    }
}
