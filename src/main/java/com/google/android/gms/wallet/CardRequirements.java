/*
 * Describes card requirements as an integer list, two booleans and an int, written to a Parcel as
 * fields 1 to 4. Booleans are written as 1 or 0.
 */
package com.google.android.gms.wallet;

import creators.FansViewModel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.ArrayList;

import safeparcel.ParcelWriter;

/**
 * CardRequirements describes what is needed from a credit card or debit card for a payment.
 */
public final class CardRequirements extends AbstractSafeParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<CardRequirements> CREATOR = new FansViewModel();
    public ArrayList<Integer> a;
    public boolean b;
    public boolean c;
    public int d;

    public CardRequirements() {

        // Only this constructor sets b to true. The int constructor leaves it false, so an
        // instance built that way writes 0 for field 2.
        b = true;
    }

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        int start = ParcelWriter.beginObject(20293, parcel);
        ParcelWriter.writeIntegerList(parcel, 1, a);
        int shifted = 3 >> 4;
        ParcelWriter.writeHeader(parcel, 2, 4);
        // true becomes 1 and false becomes 0 under a 4-byte header, and field 3 follows the same
        // pattern.
        parcel.writeInt(b ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(c ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(d);
        ParcelWriter.finishObject(start, parcel);
    }

    public CardRequirements(int i) {
    }
}
