/*
 * On a true value, clears the shared flag and shows the premium prompt sheet, passing the clicked
 * song, flag, global prompt name and content source as arguments; false does nothing.
 */
package com.network.eight.ui.home

import android.os.Bundle
import com.network.eight.model.SongDataClicked
import app.premium.prompt.DallaLixFragment as DallaLixSheet
import app.core.AppSession as AppStore
import app.core.ContentSource
import util.PremiumPromptName

class HomeActivityPremiumDialogShower(
    private val clicked: SongDataClicked?,
    private val argFlag: Boolean,
    private val contentSource: ContentSource?,
    private val activity: HomeActivity
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (value) {
            AppStore.sharedFlag.value = false
            val name = contentSource?.name
            DallaLixSheet().apply {
                arguments = Bundle().apply {
                    putParcelable("data", clicked)
                    putBoolean("arg1", argFlag)
                    putString("name", PremiumPromptName.GLOBAL.name)
                    // The name is null when contentSource is null, so the sheet then receives a
                    // null source.
                    putString("source", name)
                }
            }.show(activity.supportFragmentManager, "premiumDialogTag")
        }
    }
}
