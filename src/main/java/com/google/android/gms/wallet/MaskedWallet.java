/*
 * Carries a masked wallet result: strings, a string array, two zza objects, arrays of loyalty and
 * offer objects, two user addresses and an instrument array, written to a Parcel as fields 2 to 12
 * in declaration order. The no-arg constructor is private, so code outside the class gets
 * instances through the int constructor or the CREATOR, and that constructor leaves every field
 * null.
 */
package com.google.android.gms.wallet;

import creators.OfferListFactory;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.ReflectedParcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.identity.intents.model.UserAddress;

import safeparcel.ParcelWriter;

public final class MaskedWallet extends AbstractSafeParcelable implements ReflectedParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<MaskedWallet> CREATOR = new OfferListFactory();
    public String a;
    public String b;
    public String[] c;
    public String d;
    public zza e;
    public zza f;
    public LoyaltyWalletObject[] g;
    public OfferWalletObject[] h;
    public UserAddress i;
    public UserAddress j;
    public InstrumentInfo[] k;

    private MaskedWallet() {
    }

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        int start = ParcelWriter.beginObject(20293, parcel);
        ParcelWriter.writeString(parcel, 2, a, false);
        ParcelWriter.writeString(parcel, 3, b, false);
        int shifted = 0 << 4;
        ParcelWriter.writeStringArray(parcel, 4, c, false);
        ParcelWriter.writeString(parcel, 5, d, false);
        // The two zza objects at fields 6 and 7 are written with the caller's flags i.
        ParcelWriter.writeParcelable(parcel, 6, e, i, false);
        ParcelWriter.writeParcelable(parcel, 7, f, i, false);
        // The arrays at fields 8, 9 and 12 go through writeTypedArray, which takes the flags but
        // no trailing boolean.
        ParcelWriter.writeTypedArray(parcel, 8, g, i);
        ParcelWriter.writeTypedArray(parcel, 9, h, i);
        // this.i is the first user address; a bare i would be the int flags parameter that hides
        // it.
        ParcelWriter.writeParcelable(parcel, 10, this.i, i, false);
        ParcelWriter.writeParcelable(parcel, 11, j, i, false);
        ParcelWriter.writeTypedArray(parcel, 12, k, i);
        ParcelWriter.finishObject(start, parcel);
    }

    public MaskedWallet(int i) {
    }
}
