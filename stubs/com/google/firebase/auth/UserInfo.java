// Stand-in for firebase-auth's UserInfo (not served here; named support.AccountInfo in the tree's
// FirebaseUser copy): what identifies a user.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

public interface UserInfo {
    @NonNull
    String getUid();
}
