package com.network.eight.ui.home

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import imageloader.GlideListener

class HomeActivityAnimatableStarter : GlideListener() {
    /**
     * A null drawable skips start; a non-null drawable that is not Animatable makes the cast
     * throw.
     */
    override fun onDrawable(drawable: Drawable?) {
        (drawable as Animatable?)?.start()
    }
}
