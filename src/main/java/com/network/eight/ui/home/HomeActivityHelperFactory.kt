/*
 * Builds a fresh CustomDialogFragment on each call; nothing is reused.
 */
package com.network.eight.ui.home

import app.dialogs.CustomDialogFragment

object HomeActivityHelperFactory : () -> CustomDialogFragment {
    override fun invoke(): CustomDialogFragment = CustomDialogFragment()
}
