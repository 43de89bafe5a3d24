/*
 * Ignores its Context argument and calls finishAffinity on the held activity, closing
 * same-affinity activities below it too.
 */
package com.network.eight.ui.home

import android.content.Context

class HomeActivityFinisher(
    private val activity: HomeActivity
) : (Context) -> Unit {
    override fun invoke(context: Context) {
        activity.finishAffinity()
    }
}
