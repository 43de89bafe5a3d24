/*
 * Stores a balance as an int, a string, a double, a second string, a long and a second int, and
 * writes all six into a Parcel as fixed-size or string fields with ids 2 through 7.
 */
package com.google.android.gms.wallet.wobs;

import X7.FeedViewModel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import w7.ParcelWriter;

public final class LoyaltyPointsBalance extends AbstractSafeParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<LoyaltyPointsBalance> CREATOR;
    public int a;
    public String b;
    public double c;
    public String d;
    public long e;
    public int f;

    /**
     * A fresh object writes -1 for a, c and f unless they are set later, while the int constructor
     * leaves those fields at 0.
     */
    public LoyaltyPointsBalance() {
        f = -1;
        a = -1;
        c = -1.0;
    }

    static {
        CREATOR = new FeedViewModel();
    }

    @Override
    public final void writeToParcel(@androidx.annotation.RecentlyNonNull Parcel parcel, int i) {
        int headerStart = ParcelWriter.beginObjectHeader(20293, parcel);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.a);
        ParcelWriter.writeString(parcel, 3, this.b, false);
        // The header size follows the value width: 4 bytes for each int, and 8 for the double and
        // the long.
        ParcelWriter.writeHeader(parcel, 4, 8);
        parcel.writeDouble(this.c);
        ParcelWriter.writeString(parcel, 5, this.d, false);
        ParcelWriter.writeHeader(parcel, 6, 8);
        parcel.writeLong(this.e);
        ParcelWriter.writeHeader(parcel, 7, 4);
        parcel.writeInt(this.f);
        ParcelWriter.finishObjectHeader(headerStart, parcel);
    }

    public LoyaltyPointsBalance(int i) {}

}
