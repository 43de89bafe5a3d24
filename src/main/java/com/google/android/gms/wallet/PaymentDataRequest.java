/*
 * Describes a payment request: four booleans, card and shipping requirements, an integer list,
 * tokenization parameters, transaction info, a string and a Bundle, written to a Parcel as fields
 * 1 to 11 in declaration order. No constructor is declared, so a fresh instance writes 0 for every
 * boolean and passes null for every object, list and Bundle.
 */
package com.google.android.gms.wallet;

import creators.PaymentDataRequestCreator;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.ArrayList;

import safeparcel.ParcelWriter;

public final class PaymentDataRequest extends AbstractSafeParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<PaymentDataRequest> CREATOR = new PaymentDataRequestCreator();
    public boolean a;
    public boolean b;
    public CardRequirements c;
    public boolean d;
    public ShippingAddressRequirements e;
    public ArrayList<Integer> f;
    public PaymentMethodTokenizationParameters g;
    public TransactionInfo h;
    public boolean i;
    public String j;
    public Bundle k;

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        int start = ParcelWriter.beginObject(20293, parcel);
        // Each boolean is written as 1 or 0 under a 4-byte header, and fields 1, 2, 4 and 9 all
        // follow this pattern.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(a ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(b ? 1 : 0);
        // The nested objects at fields 3, 5, 7 and 8 are each written with the caller's flags i.
        ParcelWriter.writeParcelable(parcel, 3, c, i, false);
        ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(d ? 1 : 0);
        ParcelWriter.writeParcelable(parcel, 5, e, i, false);
        ParcelWriter.writeIntegerList(parcel, 6, f);
        ParcelWriter.writeParcelable(parcel, 7, g, i, false);
        ParcelWriter.writeParcelable(parcel, 8, h, i, false);
        ParcelWriter.writeHeader(parcel, 9, 4);
        // this.i is the boolean field; the bare i is the int flags parameter, which hides it.
        parcel.writeInt(this.i ? 1 : 0);
        ParcelWriter.writeString(parcel, 10, j, false);
        ParcelWriter.writeBundle(parcel, 11, k, false);
        ParcelWriter.finishObject(start, parcel);
    }
}
