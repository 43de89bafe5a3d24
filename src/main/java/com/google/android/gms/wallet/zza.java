/*
 * Holds nine strings, a boolean and one more string, written to a Parcel as fields 2 to 12 in
 * declaration order, with no field 1. It is the type of the e and f fields in FullWallet and
 * MaskedWallet. Both of its constructors leave every field at its default.
 */
package com.google.android.gms.wallet;

import creators.MixedSecondBannerClickHandler;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import safeparcel.ParcelWriter;

/**
 * @deprecated Do not use.
 */
@Deprecated
public final class zza extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zza> CREATOR = new MixedSecondBannerClickHandler();
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
    public boolean j;
    public String k;

    public zza() {
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = ParcelWriter.beginObject(20293, parcel);
        ParcelWriter.writeString(parcel, 2, a, false);
        ParcelWriter.writeString(parcel, 3, b, false);
        ParcelWriter.writeString(parcel, 4, c, false);
        ParcelWriter.writeString(parcel, 5, d, false);
        ParcelWriter.writeString(parcel, 6, e, false);
        ParcelWriter.writeString(parcel, 7, f, false);
        ParcelWriter.writeString(parcel, 8, g, false);
        ParcelWriter.writeString(parcel, 9, h, false);
        // this.i is the ninth string field; a bare i would be the int flags parameter that hides
        // it.
        ParcelWriter.writeString(parcel, 10, this.i, false);
        ParcelWriter.writeHeader(parcel, 11, 4);
        // j becomes 1 or 0 under a 4-byte header as field 11, and k follows as field 12.
        parcel.writeInt(j ? 1 : 0);
        ParcelWriter.writeString(parcel, 12, k, false);
        ParcelWriter.finishObject(start, parcel);
    }

    public zza(int i) {
    }
}
