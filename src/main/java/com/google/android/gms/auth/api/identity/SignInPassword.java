/*
 * Holds an account id and a password, trimming the id in the constructor and storing the password
 * after passing it to m_2.e. Both fields drive equals and hashCode, and writeToParcel writes them
 * as fields 1 and 2. q7.q_2 is the CREATOR.
 */
package com.google.android.gms.auth.api.identity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.l_2;
import com.google.android.gms.common.internal.m_2;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.Arrays;

import q7.q_2;
import w7.a_2;

@Deprecated
public class SignInPassword extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<SignInPassword> CREATOR = new q_2();

    public final String a;
    public final String b;

    public SignInPassword(@NonNull String id, @NonNull String password) {
        m_2.j(id, "Account identifier cannot be null");
        // trim() would throw NullPointerException on a null id, so a null id is never stored.
        // Because trimming comes before m_2.f, a whitespace-only id such as "   " reaches that
        // call as "".
        String trimmedId = id.trim();
        m_2.f(trimmedId, "Account identifier cannot be empty");
        // The trimmed value is what equals compares, so ids "  user " and "user" give equal
        // objects when the passwords match.
        this.a = trimmedId;
        m_2.e(password);
        this.b = password;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof SignInPassword)) {
            return false;
        }
        SignInPassword signInPassword = (SignInPassword) obj;
        return l_2.a(this.a, signInPassword.a) && l_2.a(this.b, signInPassword.b);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.a, this.b});
    }

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int flags) {
        int m = a_2.p(20293, parcel);
        a_2.k(parcel, 1, this.a, false);
        a_2.k(parcel, 2, this.b, false);
        a_2.q(m, parcel);
    }
}
