/*
 * Groups a list of LabelValue entries with two deprecated strings and writes all three into a
 * Parcel as one framed object; CommonWalletObject keeps a list of these rows.
 */
package com.google.android.gms.wallet.wobs;

import X7.UserClickAction;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import java.util.ArrayList;

import w7.ParcelWriter;

public final class LabelValueRow extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    @RecentlyNonNull
    public final static Parcelable.Creator<LabelValueRow> CREATOR = new UserClickAction();
    @Deprecated
    public String a;
    @Deprecated
    public String b;
    public ArrayList<LabelValue> c;

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        int headerStart = ParcelWriter.beginObjectHeader(20293, parcel);

        ParcelWriter.writeString(parcel, 2, this.a, false);
        ParcelWriter.writeString(parcel, 3, this.b, false);
        // The list goes out at id 4 as a typed list, so each LabelValue writes its own framed
        // object inside this one.
        ParcelWriter.writeTypedList(parcel, 4, this.c, false);
        ParcelWriter.finishObjectHeader(headerStart, parcel);
    }
}
