// Stand-in for firebase-auth's provider user info (com.google.android.gms.internal.firebase_auth_api.zzaft,
// not served here): a type in FirebaseUser's signatures only.
package com.google.android.gms.internal.firebase_auth_api

class zzaft
