/*
 * Bundles two strings with a nested TimeInterval and two deprecated UriData values, and writes
 * them into a Parcel as fields 2 through 6; CommonWalletObject keeps a list of these messages.
 */
package com.google.android.gms.wallet.wobs;

import X7.EpisodeDetailViewModel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import w7.ParcelWriter;

public final class WalletObjectMessage extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    @RecentlyNonNull
    public final static Parcelable.Creator<WalletObjectMessage> CREATOR = new EpisodeDetailViewModel();
    public String a;
    public String b;
    public TimeInterval c;
    @Deprecated
    public UriData d;
    @Deprecated
    public UriData e;

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
        int headerStart = ParcelWriter.beginObjectHeader(20293, parcel);

        ParcelWriter.writeString(parcel, 2, this.a, false);
        ParcelWriter.writeString(parcel, 3, this.b, false);
        // Each nested object receives the same flags this method got and writes its own framed
        // object inside this one.
        ParcelWriter.writeParcelable(parcel, 4, this.c, flags, false);
        ParcelWriter.writeParcelable(parcel, 5, this.d, flags, false);
        ParcelWriter.writeParcelable(parcel, 6, this.e, flags, false);
        ParcelWriter.finishObjectHeader(headerStart, parcel);
    }
}
