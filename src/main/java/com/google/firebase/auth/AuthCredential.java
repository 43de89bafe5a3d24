/*
 * Base for sign-in credentials: each subclass returns a fixed string from U and a new credential
 * of its own kind from W.
 */
package com.google.firebase.auth;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class AuthCredential extends AbstractSafeParcelable {
    @NonNull
    public abstract AuthCredential W();

    @NonNull
    public abstract String U();
}
