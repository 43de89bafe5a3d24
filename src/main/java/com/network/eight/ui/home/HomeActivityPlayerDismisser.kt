package com.network.eight.ui.home

import app.mylibrary.ui.MySpaceFragment

object HomeActivityPlayerDismisser : (MySpaceFragment) -> Unit {
    override fun invoke(mySpaceFragment: MySpaceFragment) {
        // Delegates to setupContent on the given fragment; nothing else happens.
        mySpaceFragment.setupContent()
    }
}
