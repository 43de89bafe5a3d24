/*
 * Supplies a new, default-constructed ProfileViewModel on every call; nothing is cached.
 */
package com.network.eight.ui.home

import app.launch.ProfileViewModel

object HomeActivityDefaultFactory : () -> ProfileViewModel {
    override fun invoke(): ProfileViewModel = ProfileViewModel()
}
