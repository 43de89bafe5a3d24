/*
 * Supplies a new CustomDialogFragment on each call; no instance is reused.
 */
package com.network.eight.ui.home

import app.dialogs.CustomDialogFragment

object LayoutFragmentFactory : (() -> CustomDialogFragment) {
    override fun invoke(): CustomDialogFragment {
        return CustomDialogFragment()
    }
}
