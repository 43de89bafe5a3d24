/*
 * Holds a single list of strings and writes it to a Parcel as field 1.
 */
package com.google.android.gms.wallet;

import creators.ErrorHandler;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.ArrayList;

import safeparcel.ParcelWriter;

public final class ShippingAddressRequirements extends AbstractSafeParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<ShippingAddressRequirements> CREATOR = new ErrorHandler();
    public ArrayList<String> a;

    /**
     * Both constructors leave a null, so field 1 receives null until a list is assigned.
     */
    public ShippingAddressRequirements() {
    }

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        int start = ParcelWriter.beginObject(20293, parcel);
        // writeStringList takes neither flags nor a trailing boolean.
        ParcelWriter.writeStringList(parcel, 1, a);
        ParcelWriter.finishObject(start, parcel);
    }

    public ShippingAddressRequirements(int i) {
    }
}
