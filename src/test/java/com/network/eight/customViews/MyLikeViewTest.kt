/*
 * Checks that MyLikeView's label shows a like count in compact form, with 1200 shown as 1.2K, and
 * that the label is hidden at a count of zero, by calling updateLikeState on a view built with no
 * attribute set.
 */
package com.network.eight.customViews

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MyLikeViewTest {

    @Test
    fun likeCountShowsCompactAndHidesWhenNotPositive() {
        val view = MyLikeView(RuntimeEnvironment.getApplication(), null)

        view.updateLikeState(com.network.eight.R.drawable.ic_home_like, 1200)
        assertEquals("1.2K", view.binding.label.text.toString())
        assertEquals(View.VISIBLE, view.binding.label.visibility)

        view.updateLikeState(com.network.eight.R.drawable.ic_home_like, 0)
        assertEquals(View.GONE, view.binding.label.visibility)
    }
}
