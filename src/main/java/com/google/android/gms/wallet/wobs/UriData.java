/*
 * Holds two strings and writes them into a Parcel as fields 2 and 3 of one framed object. It
 * appears in CommonWalletObject's two lists and as single fields of WalletObjectMessage.
 */
package com.google.android.gms.wallet.wobs;

import X7.UriDataCreator;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import w7.ParcelWriter;

public final class UriData extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<UriData> CREATOR;

    public String a;
    public String b;

    public UriData() {}

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel dest, int flags) {

        // The flags argument goes unused because this object has no nested parcelables to pass it
        // to.
        int headerStart = ParcelWriter.beginObjectHeader(20293, dest);
        ParcelWriter.writeString(dest, 2, this.a, false);
        ParcelWriter.writeString(dest, 3, this.b, false);
        ParcelWriter.finishObjectHeader(headerStart, dest);
    }

    public UriData(int i) {}

    static {
        CREATOR = new UriDataCreator();
    }

}
