/*
 * Holds a pair of long values and writes them into a Parcel as two 8-byte fields with ids 2 and 3.
 * CommonWalletObject, LoyaltyPoints and WalletObjectMessage embed it as a nested parcelable.
 */
package com.google.android.gms.wallet.wobs;

import X7.ApiErrorHandler;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import w7.ParcelWriter;

public final class TimeInterval extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<TimeInterval> CREATOR;
    public long a;
    public long b;

    static {
        CREATOR = new ApiErrorHandler();
    }

    public TimeInterval() {}

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        int headerStart = ParcelWriter.beginObjectHeader(20293, parcel);
        // Each long needs its own header declaring 8 bytes before the raw value, and dropping the
        // header would misalign every later field.
        ParcelWriter.writeHeader(parcel, 2, 8);
        parcel.writeLong(this.a);
        ParcelWriter.writeHeader(parcel, 3, 8);
        parcel.writeLong(this.b);
        ParcelWriter.finishObjectHeader(headerStart, parcel);
    }

    public TimeInterval(int i) {}
}
