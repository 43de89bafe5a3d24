/*
 * When invoked with a MySpaceFragment, runs its setupContent on that fragment.
 */
package com.network.eight.ui.home

object DismissDialogAction : (app.mylibrary.ui.MySpaceFragment) -> Unit  {
    override fun invoke(fragment: app.mylibrary.ui.MySpaceFragment) {
        fragment.setupContent()
    }
}
