// Stand-in for firebase-auth's FirebaseUserMetadata (not served here; named
// metadata.UserMetadataInfo in the tree's FirebaseUser copy). The app reads none of it.
package com.google.firebase.auth

interface FirebaseUserMetadata
