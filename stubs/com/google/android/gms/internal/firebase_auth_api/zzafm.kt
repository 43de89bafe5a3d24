// Stand-in for firebase-auth's token response (com.google.android.gms.internal.firebase_auth_api.zzafm,
// not served here): a type in FirebaseUser's signatures only; local sign-in has no tokens.
package com.google.android.gms.internal.firebase_auth_api

class zzafm
