/*
 * Built from a session id and SMS code, or from a temporary proof and phone number, plus an
 * autoCreate flag. U reports "phone", and W copies the credential by way of clone. writeToParcel
 * uses field ids 1, 2, 4, 5 and 6, so no value is written under id 3.
 */
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.m_2;

import parcel.ParcelWriter;

import support.PhoneAuthCredentialCreator;

public class PhoneAuthCredential extends AuthCredential implements Cloneable {
    @NonNull
    public static final Parcelable.Creator<PhoneAuthCredential> CREATOR = new PhoneAuthCredentialCreator();
    public final String a;
    public final String b;
    public final String c;
    public boolean d;
    public final String e;

    public PhoneAuthCredential(String sessionInfo, String smsCode, String temporaryProof, String phoneNumber, boolean autoCreate) {
        // The condition is true when sessionInfo and smsCode are both non-empty, or when
        // temporaryProof and phoneNumber both are. With sessionInfo "s", smsCode "",
        // temporaryProof "t" and phoneNumber "+1", the first pair fails but the second holds.
        m_2.a("Cannot create PhoneAuthCredential without either sessionInfo + smsCode or temporary proof + phoneNumber.",
                !TextUtils.isEmpty(sessionInfo) && !TextUtils.isEmpty(smsCode) || !TextUtils.isEmpty(temporaryProof) && !TextUtils.isEmpty(phoneNumber));
        this.a = sessionInfo;
        this.b = smsCode;
        this.c = temporaryProof;
        this.d = autoCreate;
        this.e = phoneNumber;
    }

    @Override // com.google.firebase.auth.AuthCredential
    @NonNull
    public final String U() {
        return "phone";
    }

    @Override // com.google.firebase.auth.AuthCredential
    @NonNull
    public final AuthCredential W() {
        try {
            return (PhoneAuthCredential) clone();
        } catch (Throwable thrown) {
            // clone declares CloneNotSupportedException, so rethrow$ passes anything thrown on to
            // the caller unchanged without W needing a checked throws clause.
            throw rethrow$(thrown);
        }
    }

    @Override
    @NonNull
    public final Object clone() throws CloneNotSupportedException {
        boolean d = this.d;
        String e = this.e;
        // The constructor takes phoneNumber before autoCreate, while the fields keep them as d
        // then e, hence the e, d order here. Because the copy is built through the constructor,
        // the emptiness condition is evaluated again.
        return new PhoneAuthCredential(this.a, this.b, this.c, e, d);
    }

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int i) {
        int p = ParcelWriter.beginObject(20293, parcel);
        ParcelWriter.writeString(parcel, 1, this.a, false);
        ParcelWriter.writeString(parcel, 2, this.b, false);
        ParcelWriter.writeString(parcel, 4, this.c, false);
        boolean autoCreate = this.d;
        ParcelWriter.writeHeader(parcel, 5, 4);
        // autoCreate is written as 1 for true and 0 for false.
        parcel.writeInt(autoCreate ? 1 : 0);
        ParcelWriter.writeString(parcel, 6, this.e, false);
        ParcelWriter.finishObject(p, parcel);
    }

    // Rethrows the given throwable unchanged, checked ones included.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
