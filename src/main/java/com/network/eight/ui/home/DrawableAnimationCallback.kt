package com.network.eight.ui.home

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import app.animation.DrawableCallback

class DrawableAnimationCallback : DrawableCallback() {
    /**
     * A null drawable is skipped; one that isn't Animatable fails the cast.
     */
    override fun startAnimation(drawable: Drawable?) {
        (drawable as Animatable?)?.start()
    }
}
