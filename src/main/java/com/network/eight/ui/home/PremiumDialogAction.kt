/*
 * Shows a DallaLixFragment dialog when invoked with true. The dialog's arguments carry the clicked
 * song data, the flag and the content source's name; false does nothing.
 */
package com.network.eight.ui.home

import android.os.Bundle
import app.core.ContentSource
import app.premium.prompt.DallaLixFragment
import com.network.eight.model.SongDataClicked

class PremiumDialogAction(
    private val clicked: SongDataClicked?,
    private val flag: Boolean,
    private val contentSource: ContentSource?,
    private val activity: HomeActivity
) : (Boolean) -> Unit {

    override fun invoke(isPremium: Boolean) {
        val tag = "premiumDialogTag"
        if (isPremium) {
            // A null contentSource stores a null "source" string.
            val source = contentSource?.name
            val fragment = DallaLixFragment()
            val bundle = Bundle()
            bundle.putParcelable("data", clicked)
            bundle.putBoolean("arg1", flag)
            bundle.putString("source", source)
            fragment.arguments = bundle
            // Shown under the fixed tag, so the fragment manager can find it by that tag.
            fragment.show(activity.supportFragmentManager, tag)
        }
    }
}
