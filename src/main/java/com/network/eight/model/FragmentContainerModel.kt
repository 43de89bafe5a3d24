/*
 * Pairs a Fragment with the string tag it is kept under.
 */
package com.network.eight.model

import androidx.fragment.app.Fragment

data class FragmentContainerModel(
    val fragment: Fragment,
    val tag: String
)
