/*
 * Wraps a single access token that is passed to m_2.e on construction. U reports "github.com", W
 * copies the credential, and writeToParcel writes the token as field 1.
 */
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.m_2;

import parcel.ParcelWriter;

import support.GithubAuthCredentialCreator;

public class GithubAuthCredential extends AuthCredential {
    @NonNull
    public static final Parcelable.Creator<GithubAuthCredential> CREATOR = new GithubAuthCredentialCreator();
    public final String a;

    public GithubAuthCredential(String accessToken) {
        m_2.e(accessToken);
        this.a = accessToken;
    }

    @Override // com.google.firebase.auth.AuthCredential
    @NonNull
    public final String U() {
        return "github.com";
    }

    @Override // com.google.firebase.auth.AuthCredential
    @NonNull
    public final AuthCredential W() {
        // The copy is rebuilt through the constructor, so it goes through the same m_2.e call as
        // the original.
        return new GithubAuthCredential(this.a);
    }

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int i) {
        int p = ParcelWriter.beginObject(20293, parcel);
        String accessToken = this.a;
        int flags = 4 | 1;
        ParcelWriter.writeString(parcel, 1, accessToken, false);
        // finishObject closes the object opened by beginObject, using the position beginObject
        // returned.
        ParcelWriter.finishObject(p, parcel);
    }
}
