package com.google.firebase.auth;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.firebase.auth.internal.zzac;

/**
 * Parcelable through SafeParcelable. M gives the zzac for this result.
 */
public interface AuthResult extends SafeParcelable {
    zzac M();
}
