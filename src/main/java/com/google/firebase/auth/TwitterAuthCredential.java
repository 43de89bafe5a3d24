/*
 * Holds a token and a secret, each passed to m_2.e just before it is stored. U reports
 * "twitter.com", W copies the credential, and writeToParcel writes the token as field 1 and the
 * secret as field 2.
 */
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.m_2;

import parcel.ParcelWriter;

import support.TwitterAuthCredentialCreator;

public class TwitterAuthCredential extends AuthCredential {
    @NonNull
    public static final Parcelable.Creator<TwitterAuthCredential> CREATOR = new TwitterAuthCredentialCreator();
    public final String a;
    public final String b;

    public TwitterAuthCredential(@NonNull String token, @NonNull String secret) {
        m_2.e(token);
        this.a = token;
        m_2.e(secret);
        this.b = secret;
    }

    @Override // com.google.firebase.auth.AuthCredential
    @NonNull
    public final String U() {
        return "twitter.com";
    }

    @Override // com.google.firebase.auth.AuthCredential
    @NonNull
    public final AuthCredential W() {
        // The copy is rebuilt through the constructor, so both values go through m_2.e again in
        // the same order, token first.
        return new TwitterAuthCredential(this.a, this.b);
    }

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int i) {
        int p = ParcelWriter.beginObject(20293, parcel);
        ParcelWriter.writeString(parcel, 1, this.a, false);
        ParcelWriter.writeString(parcel, 2, this.b, false);
        // The position returned by beginObject must reach finishObject after both strings are
        // written.
        ParcelWriter.finishObject(p, parcel);
    }
}
