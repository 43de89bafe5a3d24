/*
 * Auth failure that keeps an error code in a beside the message handed to FirebaseException. The
 * code goes through m_2.e before it is stored.
 */
package com.google.firebase.auth;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.m_2;
import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {
    public final String a;

    public FirebaseAuthException(@NonNull String errorCode, @NonNull String message) {
        super(message);
        m_2.e(errorCode);
        this.a = errorCode;
    }
}
