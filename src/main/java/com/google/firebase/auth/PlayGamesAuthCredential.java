/*
 * Wraps a single server auth code that is passed to m_2.e on construction. U reports
 * "playgames.google.com", W copies the credential, and writeToParcel writes the code as field 1.
 */
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.m_2;

import parcel.ParcelWriter;

import support.PlayGamesAuthCredentialCreator;

public class PlayGamesAuthCredential extends AuthCredential {
    @NonNull
    public static final Parcelable.Creator<PlayGamesAuthCredential> CREATOR = new PlayGamesAuthCredentialCreator();
    public final String a;

    public PlayGamesAuthCredential(@NonNull String serverAuthCode) {
        m_2.e(serverAuthCode);
        this.a = serverAuthCode;
    }

    @Override // com.google.firebase.auth.AuthCredential
    @NonNull
    public final String U() {
        return "playgames.google.com";
    }

    @Override // com.google.firebase.auth.AuthCredential
    @NonNull
    public final AuthCredential W() {
        // The copy goes back through the constructor, so the stored code is passed to m_2.e again.
        return new PlayGamesAuthCredential(this.a);
    }

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int i) {
        int p = ParcelWriter.beginObject(20293, parcel);
        ParcelWriter.writeString(parcel, 1, this.a, false);
        // finishObject uses the position beginObject returned, closing the object after its single
        // field.
        ParcelWriter.finishObject(p, parcel);
    }
}
