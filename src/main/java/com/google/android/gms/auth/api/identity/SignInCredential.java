/*
 * Carries one sign-in result: an id string, seven more values (six strings and a Uri) and a
 * PublicKeyCredential, all set once in the constructor. equals and hashCode both use all nine
 * fields. writeToParcel emits them as fields 1 to 9 in constructor order, writing the strings
 * through a_2.k and the Uri and PublicKeyCredential through a_2.j with the caller's flags. q7.o_2
 * is the CREATOR.
 */
package com.google.android.gms.auth.api.identity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.l_2;
import com.google.android.gms.common.internal.m_2;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredential;

import java.util.Arrays;

import q7.o_2;
import w7.a_2;

@Deprecated
public final class SignInCredential extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<SignInCredential> CREATOR = new o_2();
    public final String a;
    public final String b;
    public final String c;
    public final String d;
    public final Uri e;
    public final String f;
    public final String g;
    public final String h;
    public final PublicKeyCredential i;

    public SignInCredential(String id, String password, String googleIdToken, String displayName, Uri profilePictureUri, String givenName, String familyName, String phoneNumber, PublicKeyCredential publicKeyCredential) {
        // Only id goes through m_2.i; the other eight arguments are stored unchecked, so any of
        // them may be null.
        m_2.i(id);
        this.a = id;
        this.b = password;
        this.c = googleIdToken;
        this.d = displayName;
        this.e = profilePictureUri;
        this.f = givenName;
        this.g = familyName;
        this.h = phoneNumber;
        this.i = publicKeyCredential;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof SignInCredential)) {
            return false;
        }
        SignInCredential signInCredential = (SignInCredential) obj;
        // All nine fields must match, so two credentials with the same id but different
        // phoneNumber values are unequal.
        return l_2.a(this.a, signInCredential.a) && l_2.a(this.b, signInCredential.b) && l_2.a(this.c, signInCredential.c) && l_2.a(this.d, signInCredential.d) && l_2.a(this.e, signInCredential.e) && l_2.a(this.f, signInCredential.f) && l_2.a(this.g, signInCredential.g) && l_2.a(this.h, signInCredential.h) && l_2.a(this.i, signInCredential.i);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.a, this.b, this.c, this.d, this.e, this.f, this.g, this.h, this.i});
    }

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int flags) {
        // Field numbers follow parameter order: id is 1, profilePictureUri is 5 and
        // publicKeyCredential is 9. Renumbering a field changes the layout written here.
        int m = a_2.p(20293, parcel);
        a_2.k(parcel, 1, this.a, false);
        a_2.k(parcel, 2, this.b, false);
        a_2.k(parcel, 3, this.c, false);
        a_2.k(parcel, 4, this.d, false);
        a_2.j(parcel, 5, this.e, flags, false);
        a_2.k(parcel, 6, this.f, false);
        a_2.k(parcel, 7, this.g, false);
        a_2.k(parcel, 8, this.h, false);
        a_2.j(parcel, 9, this.i, flags, false);
        a_2.q(m, parcel);
    }
}
