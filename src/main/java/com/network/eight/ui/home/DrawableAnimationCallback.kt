/*
 * Restarts a drawable's animation whenever it ends, so an animated drawable with this callback
 * attached loops.
 */
package com.network.eight.ui.home

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat

class DrawableAnimationCallback : Animatable2Compat.AnimationCallback() {
    override fun onAnimationEnd(drawable: Drawable?) {
        (drawable as Animatable?)?.start()
    }
}
