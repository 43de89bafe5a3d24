/*
 * Restarts a drawable as soon as its animation ends, so an attached animated drawable keeps
 * looping.
 */
package com.network.eight.ui.home

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat

class HomeActivityAnimatableStarter : Animatable2Compat.AnimationCallback() {
    override fun onAnimationEnd(drawable: Drawable?) {
        (drawable as Animatable?)?.start()
    }
}
