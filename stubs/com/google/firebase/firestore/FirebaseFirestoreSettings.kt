// Stand-in for Cloud Firestore's settings (com.google.firebase:firebase-firestore, not served
// here): they only hold the cache settings given; the stand-in keeps its documents in memory.
package com.google.firebase.firestore

class FirebaseFirestoreSettings private constructor(val cacheSettings: LocalCacheSettings?) {
    class Builder {
        private var cacheSettings: LocalCacheSettings? = null

        fun setLocalCacheSettings(settings: LocalCacheSettings) = apply { cacheSettings = settings }

        fun build() = FirebaseFirestoreSettings(cacheSettings)
    }
}

interface LocalCacheSettings

class MemoryCacheSettings private constructor() : LocalCacheSettings {
    class Builder {
        fun build() = MemoryCacheSettings()
    }
}

class PersistentCacheSettings private constructor() : LocalCacheSettings {
    class Builder {
        fun build() = PersistentCacheSettings()
    }
}
