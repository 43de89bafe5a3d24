package com.network.eight.ui.home

import app.mylibrary.MySpaceFragment

object HomeActivityPlayerDismisser : (MySpaceFragment) -> Unit {
    override fun invoke(mySpaceFragment: MySpaceFragment) {
        // Delegates to setUpContent on the given fragment; nothing else happens.
        mySpaceFragment.setUpContent()
    }
}
