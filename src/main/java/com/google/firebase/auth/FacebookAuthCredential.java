/*
 * Wraps a single access token that Preconditions.checkNotEmpty rejects when null or empty. U
 * reports "facebook.com", W copies the credential, and writeToParcel writes the token as field 1
 * with the Play services SafeParcelWriter.
 */
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import support.FacebookAuthCredentialCreator;

public class FacebookAuthCredential extends AuthCredential {
    @NonNull
    public static final Parcelable.Creator<FacebookAuthCredential> CREATOR = new FacebookAuthCredentialCreator();
    public final String a;

    public FacebookAuthCredential(String accessToken) {
        Preconditions.checkNotEmpty(accessToken);
        this.a = accessToken;
    }

    @Override // com.google.firebase.auth.AuthCredential
    @NonNull
    public final String U() {
        return "facebook.com";
    }

    @Override // com.google.firebase.auth.AuthCredential
    @NonNull
    public final AuthCredential W() {
        // The copy is built from the stored token through the constructor, so the same not-empty
        // check runs again.
        return new FacebookAuthCredential(this.a);
    }

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int i) {
        // The position returned by beginObjectHeader must be passed to finishObjectHeader after
        // the last field.
        int p = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.a, false);
        SafeParcelWriter.finishObjectHeader(parcel, p);
    }
}
