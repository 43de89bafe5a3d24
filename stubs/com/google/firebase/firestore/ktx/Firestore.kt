// Stand-in for the cache settings builders of firebase-firestore-ktx (not served here).
package com.google.firebase.firestore.ktx

import com.google.firebase.firestore.MemoryCacheSettings
import com.google.firebase.firestore.PersistentCacheSettings

fun memoryCacheSettings(init: MemoryCacheSettings.Builder.() -> Unit) = MemoryCacheSettings.Builder().apply(init).build()

fun persistentCacheSettings(init: PersistentCacheSettings.Builder.() -> Unit) =
    PersistentCacheSettings.Builder().apply(init).build()
