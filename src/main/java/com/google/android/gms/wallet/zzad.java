/*
 * Immutable holder of two strings and two ints, set once through the constructor and written into
 * a Parcel as fields 2 through 5.
 */
package com.google.android.gms.wallet;

import W7.FeedViewModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import w7.ParcelWriter;

@Deprecated
public final class zzad extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzad> CREATOR = new FeedViewModel();
    public final String a;
    public final String b;
    public final int c;
    public final int d;

    /**
     * The constructor takes the two ints first and then the two strings, unlike the field order
     * and the write order. Because c and d share a type, swapping them still compiles.
     */
    public zzad(int c, int d, String a, String b) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int headerStart = ParcelWriter.beginObjectHeader(20293, parcel);
        ParcelWriter.writeString(parcel, 2, this.a, false);
        ParcelWriter.writeString(parcel, 3, this.b, false);
        ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(this.c);
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.d);
        ParcelWriter.finishObjectHeader(headerStart, parcel);
    }
}
