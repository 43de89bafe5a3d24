/*
 * Pairs a string with an android.os.Bundle and writes them into a Parcel as fields 2 and 3 of one
 * framed object.
 */
package com.google.android.gms.wallet;

import W7.MixedRectangleBannerClickHandler;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import w7.ParcelWriter;

public final class zzan extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {


    public final static Parcelable.Creator<zzan> CREATOR = new MixedRectangleBannerClickHandler();

    public String a;
    public Bundle b;

    public zzan() {

    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int headerStart = ParcelWriter.beginObjectHeader(20293, parcel);

        ParcelWriter.writeString(parcel, 2, this.a, false);
        // The Bundle is written under id 3 through writeBundle rather than as a typed parcelable.
        ParcelWriter.writeBundle(parcel, 3, this.b, false);
        ParcelWriter.finishObjectHeader(headerStart, parcel);
    }

    public zzan(int i) {}
}
