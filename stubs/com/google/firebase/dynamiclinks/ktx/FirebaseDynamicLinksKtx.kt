// Stand-in for the Dynamic Links KTX extension (firebase-dynamic-links-ktx, not served here).
package com.google.firebase.dynamiclinks.ktx

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink

/** Builds the link with [init]; fails when no long link was set. */
fun FirebaseDynamicLinks.shortLinkAsync(init: DynamicLink.Builder.() -> Unit): Task<ShortDynamicLink> = try {
    val builder = DynamicLink.Builder().apply(init)
    val link = builder.parameters.getParcelable<Uri>("dynamicLink") ?: throw IllegalArgumentException("No dynamic link set")
    Tasks.forResult(ShortDynamicLink(link))
} catch (e: Exception) {
    Tasks.forException(e)
}
