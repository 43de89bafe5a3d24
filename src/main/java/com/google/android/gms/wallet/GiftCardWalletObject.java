/*
 * Holds a gift card as a common wallet object plus five strings and two long values, written to a
 * Parcel as fields 2 to 9. The no-arg constructor creates the common object, while the int
 * constructor leaves it null.
 */
package com.google.android.gms.wallet;

import creators.ThirdSquareBannerClickHandler;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.wallet.wobs.CommonWalletObject;

import safeparcel.ParcelWriter;

public final class GiftCardWalletObject extends AbstractSafeParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<GiftCardWalletObject> CREATOR = new ThirdSquareBannerClickHandler();
    public String b;
    public String c;
    @Deprecated
    public String d;
    public long e;
    public String f;
    public long g;
    public String h;
    public CommonWalletObject a;

    public GiftCardWalletObject() {
        // Gives field 2 a non-null object for instances built through this constructor.
        a = new CommonWalletObject();
    }

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        int start = ParcelWriter.beginObject(20293, parcel);
        ParcelWriter.writeParcelable(parcel, 2, a, i, false);
        ParcelWriter.writeString(parcel, 3, b, false);
        ParcelWriter.writeString(parcel, 4, c, false);
        // The deprecated d is still written, as field 5.
        ParcelWriter.writeString(parcel, 5, d, false);
        // Size 8 matches the 8-byte long written next, and field 8 uses the same header and
        // writeLong pair.
        ParcelWriter.writeHeader(parcel, 6, 8);
        parcel.writeLong(e);
        ParcelWriter.writeString(parcel, 7, f, false);
        ParcelWriter.writeHeader(parcel, 8, 8);
        parcel.writeLong(g);
        ParcelWriter.writeString(parcel, 9, h, false);
        ParcelWriter.finishObject(start, parcel);
    }

    public GiftCardWalletObject(int i) {
    }
}
