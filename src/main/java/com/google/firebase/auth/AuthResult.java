package com.google.firebase.auth;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import androidx.annotation.Nullable;

/**
 * Parcelable through SafeParcelable. getUser gives the user signed in by this result.
 */
public interface AuthResult extends SafeParcelable {
    @Nullable
    FirebaseUser getUser();
}
