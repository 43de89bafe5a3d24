// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links, not served
// here): with no server, only a long dynamic link can be read, since it carries its deep link
// ("link"), minimum app version ("amv") and UTM values as query parameters. Any other URI (a short
// link among them) reads as no dynamic link: a null result.
package com.google.firebase.dynamiclinks

import android.net.Uri
import android.os.Bundle
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseDynamicLinks private constructor() {
    fun getDynamicLink(dynamicLinkUri: Uri): Task<PendingDynamicLinkData?> =
        Tasks.forResult(dynamicLinkUri.takeIf { it.isHierarchical && it.getQueryParameter("link") != null }?.let(::PendingDynamicLinkData))

    companion object {
        private val defaultInstance by lazy { FirebaseDynamicLinks() }

        @JvmStatic
        fun getInstance() = defaultInstance
    }
}

class PendingDynamicLinkData internal constructor(private val dynamicLink: Uri) {
    val link: Uri? get() = dynamicLink.getQueryParameter("link")?.let(Uri::parse)

    /** 0 when the link names none. */
    val minimumAppVersion: Int get() = dynamicLink.getQueryParameter("amv")?.toIntOrNull() ?: 0

    val utmParameters: Bundle
        get() = Bundle().apply {
            for (name in listOf("utm_source", "utm_medium", "utm_campaign")) dynamicLink.getQueryParameter(name)?.let { putString(name, it) }
        }
}

/** The builder a share fills: its long link goes under "dynamicLink" in [parameters]. */
class DynamicLink {
    class Builder internal constructor() {
        val parameters = Bundle()
    }
}

/** With no link server, the short link is the long link itself, which [FirebaseDynamicLinks.getDynamicLink] reads back. */
class ShortDynamicLink internal constructor(val shortLink: Uri?)
