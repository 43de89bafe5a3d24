/*
 * Snackbar behavior that blocks swipe-to-dismiss by always returning false from
 * canSwipeDismissView.
 */
package com.network.eight.utils

import android.view.View
import com.google.android.material.snackbar.BaseTransientBottomBar

class NoSwipeBehavior : BaseTransientBottomBar.Behavior() {
    override fun canSwipeDismissView(child: View): Boolean {
        return false
    }
}
