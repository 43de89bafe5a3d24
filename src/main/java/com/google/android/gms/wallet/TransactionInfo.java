/*
 * Writes its int and two strings to a Parcel as fields 1 to 3 in declaration order. Both
 * constructors leave a at 0 and the strings null.
 */
package com.google.android.gms.wallet;

import creators.TransactionInfoCreator;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import safeparcel.ParcelWriter;

/**
 * Transaction information carried by a PaymentDataRequest.
 */
public final class TransactionInfo extends AbstractSafeParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<TransactionInfo> CREATOR = new TransactionInfoCreator();
    public int a;
    public String b;
    public String c;

    public TransactionInfo() {
    }

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        int start = ParcelWriter.beginObject(20293, parcel);
        // The int goes first under a 4-byte header, and the two strings follow as fields 2 and 3.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(a);
        ParcelWriter.writeString(parcel, 2, b, false);
        ParcelWriter.writeString(parcel, 3, c, false);
        ParcelWriter.finishObject(start, parcel);
    }

    public TransactionInfo(int i) {
    }
}
