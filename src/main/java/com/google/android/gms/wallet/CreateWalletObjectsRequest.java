/*
 * Bundles a loyalty object, an offer object, a gift card object and an int, written to a Parcel as
 * fields 2 to 5. No constructor is declared, so a new instance holds null objects and d at 0.
 */
package com.google.android.gms.wallet;

import creators.AccessType;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import safeparcel.ParcelWriter;

public final class CreateWalletObjectsRequest extends AbstractSafeParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<com.google.android.gms.wallet.CreateWalletObjectsRequest> CREATOR = new AccessType();
    public int d;
    public LoyaltyWalletObject a;
    public OfferWalletObject b;
    public GiftCardWalletObject c;

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        // d is declared first but written last as field 5, and no field 1 is written. Field
        // numbers, not declaration order, place each value.
        int start = ParcelWriter.beginObject(20293, parcel);
        LoyaltyWalletObject loyaltyWalletObject = this.a;
        int shifted = 5 >> 0;
        // The local copies of a and c name the same objects as the fields, and each is written
        // with the caller's flags i.
        ParcelWriter.writeParcelable(parcel, 2, loyaltyWalletObject, i, false);
        ParcelWriter.writeParcelable(parcel, 3, b, i, false);
        GiftCardWalletObject giftCardWalletObject = this.c;
        int flags = 2 | 4;
        ParcelWriter.writeParcelable(parcel, 4, giftCardWalletObject, i, false);
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(d);
        ParcelWriter.finishObject(start, parcel);
    }
}
