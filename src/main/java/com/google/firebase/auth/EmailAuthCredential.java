/*
 * Holds an email with a password or an email link, plus a tenant id and a same-device flag. U
 * reports "password", W copies the credential, and writeToParcel writes all five values under ids
 * 1 to 5.
 */
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.m_2;

import parcel.ParcelWriter;

import support.EmailAuthCredentialCreator;

public class EmailAuthCredential extends AuthCredential {
    @NonNull
    public static final Parcelable.Creator<EmailAuthCredential> CREATOR = new EmailAuthCredentialCreator();
    public final String a;
    public final String b;
    public final String c;
    public String d;
    public boolean e;

    public EmailAuthCredential(String email, String password, String emailLink, String tenantId, boolean forceSameDevice) {
        m_2.e(email);
        this.a = email;
        // TextUtils.isEmpty treats both null and "" as empty. A null password with an emailLink of
        // "" therefore reaches the exception, while a password of "" with an emailLink of "x" is
        // accepted.
        if (!TextUtils.isEmpty(password) || !TextUtils.isEmpty(emailLink)) {
            this.b = password;
            this.c = emailLink;
            this.d = tenantId;
            this.e = forceSameDevice;
            return;
        }
        throw new IllegalArgumentException("Cannot create an EmailAuthCredential without a password or emailLink.");
    }

    @Override // com.google.firebase.auth.AuthCredential
    @NonNull
    public final String U() {
        return "password";
    }

    @Override // com.google.firebase.auth.AuthCredential
    @NonNull
    public final AuthCredential W() {
        // The copy is built through the constructor, so the emptiness check runs again. Any change
        // made to d or e on this object before the call is carried into the copy.
        return new EmailAuthCredential(this.a, this.b, this.c, this.d, this.e);
    }

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int i) {
        int p = ParcelWriter.beginObject(20293, parcel);
        ParcelWriter.writeString(parcel, 1, this.a, false);
        ParcelWriter.writeString(parcel, 2, this.b, false);
        ParcelWriter.writeString(parcel, 3, this.c, false);
        ParcelWriter.writeString(parcel, 4, this.d, false);
        // forceSameDevice is written as an int, 1 for true and 0 for false.
        boolean forceSameDevice = this.e;
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(forceSameDevice ? 1 : 0);
        ParcelWriter.finishObject(p, parcel);
    }
}
