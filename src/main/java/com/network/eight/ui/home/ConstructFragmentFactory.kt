/*
 * Supplies a new ProfileViewModel on each call, so callers never share one.
 */
package com.network.eight.ui.home

import app.launch.ProfileViewModel

object ConstructFragmentFactory : (() -> ProfileViewModel) {

    override fun invoke(): ProfileViewModel {
        return ProfileViewModel()
    }
}
