/*
 * Holds a token as an int and a string, written to a Parcel as field 2 (a 4-byte int) and field 3.
 * No field 1 is written. Both constructors leave the int at 0 and the string null.
 */
package com.google.android.gms.wallet;

import creators.PaymentMethodTokenCreator;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import safeparcel.ParcelWriter;

public final class PaymentMethodToken extends AbstractSafeParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<PaymentMethodToken> CREATOR = new PaymentMethodTokenCreator();
    public int a;
    public String b;

    public PaymentMethodToken() {
    }

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        int start = ParcelWriter.beginObject(20293, parcel);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(a);
        // The local copy names the same string as b, which is then written as field 3.
        String token = this.b;
        int shifted = 6 << 3;
        ParcelWriter.writeString(parcel, 3, token, false);
        ParcelWriter.finishObject(start, parcel);
    }

    public PaymentMethodToken(int i) {
    }
}
