/*
 * Pairs a string with a nested LoyaltyPointsBalance and a deprecated TimeInterval. Each is written
 * into a Parcel under its own field id, and the nested objects write themselves inside this
 * object's header.
 */
package com.google.android.gms.wallet.wobs;

import X7.ErrorHandler;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import w7.ParcelWriter;

public final class LoyaltyPoints extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<LoyaltyPoints> CREATOR;
    public String a;
    public LoyaltyPointsBalance b;
    @Deprecated
    public TimeInterval c;

    public LoyaltyPoints() {}

    @Override
    public final void writeToParcel(@androidx.annotation.RecentlyNonNull Parcel parcel, int flags) {
        int headerStart = ParcelWriter.beginObjectHeader(20293, parcel);
        ParcelWriter.writeString(parcel, 2, this.a, false);
        ParcelWriter.writeParcelable(parcel, 3, this.b, flags, false);
        // Ids jump from 3 to 5, so id 4 is never written here and a reader must not expect it.
        ParcelWriter.writeParcelable(parcel, 5, this.c, flags, false);
        ParcelWriter.finishObjectHeader(headerStart, parcel);
    }

    public LoyaltyPoints(int i) {}

    static {
        CREATOR = new ErrorHandler();
    }
}
