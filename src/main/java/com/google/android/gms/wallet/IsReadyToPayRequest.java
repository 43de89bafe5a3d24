/*
 * Holds two integer lists, three strings and a boolean, written to a Parcel as field 2 and fields
 * 4 to 8. No field 1 or 3 is written. With no declared constructor, the lists and strings start
 * null and e starts false.
 */
package com.google.android.gms.wallet;

import creators.ArrayListInitializer;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.ArrayList;

import safeparcel.ParcelWriter;

public final class IsReadyToPayRequest extends AbstractSafeParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<IsReadyToPayRequest> CREATOR = new ArrayListInitializer();
    public ArrayList<Integer> a;
    public String b;
    public String c;
    public ArrayList<Integer> d;
    public boolean e;
    public String f;

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        int start = ParcelWriter.beginObject(20293, parcel);
        ParcelWriter.writeIntegerList(parcel, 2, a);
        ParcelWriter.writeString(parcel, 4, b, false);
        ParcelWriter.writeString(parcel, 5, c, false);
        ParcelWriter.writeIntegerList(parcel, 6, d);
        ParcelWriter.writeHeader(parcel, 7, 4);
        // e becomes 1 for true and 0 for false under the 4-byte header for field 7.
        parcel.writeInt(e ? 1 : 0);
        ParcelWriter.writeString(parcel, 8, f, false);
        ParcelWriter.finishObject(start, parcel);
    }
}
