/*
 * Carries two strings and writes them into a Parcel as fields 2 and 3 of one framed object;
 * CommonWalletObject holds a list of these.
 */
package com.google.android.gms.wallet.wobs;

import X7.TextModuleDataCreator;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import w7.ParcelWriter;

public final class TextModuleData extends AbstractSafeParcelable {
    @RecentlyNonNull
    public final static Parcelable.Creator<TextModuleData> CREATOR = new TextModuleDataCreator();

    public String a;
    public String b;
    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        // finishObjectHeader needs this start position to close the object, so any field written
        // after that call would fall outside the frame.
        int headerStart = ParcelWriter.beginObjectHeader(20293, parcel);
        ParcelWriter.writeString(parcel, 2, this.a, false);
        ParcelWriter.writeString(parcel, 3, this.b, false);
        ParcelWriter.finishObjectHeader(headerStart, parcel);
    }
}
