/*
 * Holds a SignInPassword, a tag string and a request code int, all set once in the constructor,
 * and writes them into a Parcel as fields 1 to 3 between the a_2.p and a_2.q calls. The static
 * CREATOR, a q7.m_2, is the Parcelable.Creator for this class. equals compares all three fields,
 * while hashCode uses only the first two.
 */
package com.google.android.gms.auth.api.identity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.l_2;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.Arrays;

import q7.m_2;
import w7.a_2;

@Deprecated
public class SavePasswordRequest extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<SavePasswordRequest> CREATOR = new m_2();
    public final SignInPassword a;
    public final String b;
    public final int c;

    public SavePasswordRequest(SignInPassword signInPassword, String tag, int requestCode) {
        // Only signInPassword is passed to m_2.i; tag and requestCode are stored as given, so a
        // null tag is kept as null.
        com.google.android.gms.common.internal.m_2.i(signInPassword);
        this.a = signInPassword;
        this.b = tag;
        this.c = requestCode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof SavePasswordRequest)) {
            return false;
        }
        SavePasswordRequest savePasswordRequest = (SavePasswordRequest) obj;
        return l_2.a(this.a, savePasswordRequest.a) && l_2.a(this.b, savePasswordRequest.b) && this.c == savePasswordRequest.c;
    }

    @Override
    public final int hashCode() {
        // c is left out of the hash: equal objects share a and b, so they still hash alike, while
        // requests that differ only in c collide.
        return Arrays.hashCode(new Object[]{this.a, this.b});
    }

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int flags) {
        // The value m returned here is handed to a_2.q at the end, and every field write sits
        // between those two calls.
        int m = a_2.p(20293, parcel);
        a_2.j(parcel, 1, this.a, flags, false);
        a_2.k(parcel, 2, this.b, false);
        // Header for field 3, a 4-byte int
        a_2.r(parcel, 3, 4);
        parcel.writeInt(this.c);
        a_2.q(m, parcel);
    }
}
