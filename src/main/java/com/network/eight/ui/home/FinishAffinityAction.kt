/*
 * Ignores the passed context and finishes the held activity's affinity.
 */
package com.network.eight.ui.home

import android.content.Context

class FinishAffinityAction(val activity: HomeActivity) : (Context) -> Unit {
    override fun invoke(context: Context) {
        // Finishes this activity and every activity below it in the task with the same affinity.
        activity.finishAffinity()
    }
}
