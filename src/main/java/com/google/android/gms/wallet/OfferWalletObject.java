/*
 * Holds offer data as a version number, an id string and a common wallet object, written to a
 * Parcel as fields 1, 3 and 4. The four-argument constructor chooses where the common data comes
 * from by version, so an older version is turned into the current shape before writing.
 */
package com.google.android.gms.wallet;

import creators.StyleParser;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.wallet.wobs.CommonWalletObject;

import safeparcel.ParcelWriter;

/**
 * An object which represents offer data.
 */
public final class OfferWalletObject extends AbstractSafeParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<com.google.android.gms.wallet.OfferWalletObject> CREATOR = new StyleParser();
    /**
     * Final, so it is fixed by whichever constructor runs: 3 from the no-arg one, or the passed
     * version otherwise.
     */
    public final int a;
    public String b;
    public CommonWalletObject c;

    public OfferWalletObject() {
        a = 3;
    }

    /**
     * objectId always lands in b. legacyId is used only below version 3, and commonFields only
     * from version 3 up. For example, version 2 with legacyId "A" and commonFields X gives c as a
     * new object whose a is "A", and X is dropped.
     */
    public OfferWalletObject(int versionCode, String legacyId, String objectId, CommonWalletObject commonFields) {
        a = versionCode;
        b = objectId;
        if (versionCode < 3) {
            // Versions below 3 carry only an id, which is wrapped in a new common object.
            CommonWalletObject legacyFields = new CommonWalletObject();
            legacyFields.a = legacyId;
            c = legacyFields;
        } else {
            c = commonFields;
        }
    }

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        int start = ParcelWriter.beginObject(20293, parcel);
        // The version goes first, as field 1, and field 2 is never written.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(a);
        ParcelWriter.writeString(parcel, 3, b, false);
        ParcelWriter.writeParcelable(parcel, 4, c, i, false);
        ParcelWriter.finishObject(start, parcel);
    }
}
