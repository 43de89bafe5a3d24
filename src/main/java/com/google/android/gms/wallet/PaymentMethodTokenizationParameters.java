/*
 * Holds an int and a Bundle of parameters, written to a Parcel as fields 2 and 3.
 */
package com.google.android.gms.wallet;

import creators.UserClickAction;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import safeparcel.ParcelWriter;

public final class PaymentMethodTokenizationParameters extends AbstractSafeParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<PaymentMethodTokenizationParameters> CREATOR = new UserClickAction();
    public int a;
    public Bundle b;

    public PaymentMethodTokenizationParameters() {
        // Only this constructor creates the Bundle. The int constructor leaves b null, so field 3
        // then receives null.
        b = new Bundle();
    }

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        int start = ParcelWriter.beginObject(20293, parcel);
        // Field 2 is a 4-byte header followed by the int, with no field 1 before it.
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(a);
        ParcelWriter.writeBundle(parcel, 3, b, false);
        ParcelWriter.finishObject(start, parcel);
    }

    public PaymentMethodTokenizationParameters(int i) {
    }
}
