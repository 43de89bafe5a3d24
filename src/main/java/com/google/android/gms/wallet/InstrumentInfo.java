/*
 * Holds an instrument as two strings and an int type, written to a Parcel as fields 2 to 4. An
 * unlisted type is replaced with 0 on the way out.
 */
package com.google.android.gms.wallet;

import creators.FourthSquareBannerClickHandler;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import safeparcel.ParcelWriter;

public final class InstrumentInfo extends AbstractSafeParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<InstrumentInfo> CREATOR = new FourthSquareBannerClickHandler();
    public String a;
    public String b;
    public int c;

    public InstrumentInfo() {
    }

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        int start = ParcelWriter.beginObject(20293, parcel);
        ParcelWriter.writeString(parcel, 2, a, false);
        ParcelWriter.writeString(parcel, 3, b, false);
        // The check works on a local copy, so the field c keeps its value. For example, c = 7
        // fails the test, known stays false, and 0 is written while c is still 7.
        int cardType = this.c;
        // Only 1, 2 and 3 are written as they are; any other value is written as 0.
        boolean known = false;
        if (cardType == 1 || cardType == 2 || cardType == 3) {
            known = true;
        }
        if (!known) {
            cardType = 0;
        }
        // The header's size of 4 fits the single int written as field 4.
        ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(cardType);
        ParcelWriter.finishObject(start, parcel);
    }

    public InstrumentInfo(int i) {
    }
}
