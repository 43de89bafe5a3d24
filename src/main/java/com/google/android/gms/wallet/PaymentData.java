/*
 * Holds a payment result: three strings, card info, a user address, a payment method token and two
 * Bundles, written to a Parcel as fields 1 to 8 in declaration order. The nested card, address and
 * token objects are written with the caller's flags i. Both constructors leave every field null.
 */
package com.google.android.gms.wallet;

import creators.PaymentDataCreator;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.identity.intents.model.UserAddress;

import safeparcel.ParcelWriter;

public final class PaymentData extends AbstractSafeParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<PaymentData> CREATOR = new PaymentDataCreator();
    public String a;
    public CardInfo b;
    public UserAddress c;
    public PaymentMethodToken d;
    public String e;
    public Bundle f;
    public String g;
    public Bundle h;

    public PaymentData() {
    }

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        int start = ParcelWriter.beginObject(20293, parcel);
        ParcelWriter.writeString(parcel, 1, a, false);
        ParcelWriter.writeParcelable(parcel, 2, b, i, false);
        ParcelWriter.writeParcelable(parcel, 3, c, i, false);
        ParcelWriter.writeParcelable(parcel, 4, d, i, false);
        ParcelWriter.writeString(parcel, 5, e, false);
        // The Bundles at fields 6 and 8 go through writeBundle, which takes no flags.
        ParcelWriter.writeBundle(parcel, 6, f, false);
        ParcelWriter.writeString(parcel, 7, g, false);
        ParcelWriter.writeBundle(parcel, 8, h, false);
        ParcelWriter.finishObject(start, parcel);
    }

    public PaymentData(int i) {
    }
}
