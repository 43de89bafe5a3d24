/*
 * Carries a full wallet result: strings, two zza objects, a string array, two user addresses, an
 * instrument array and a payment token, written to a Parcel as fields 2 to 12 in declaration
 * order. The no-arg constructor is private, so code outside the class gets instances through the
 * int constructor or the CREATOR. The int constructor leaves every field null.
 */
package com.google.android.gms.wallet;

import creators.AesCipher;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.ReflectedParcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.identity.intents.model.UserAddress;

import safeparcel.ParcelWriter;

public final class FullWallet extends AbstractSafeParcelable implements ReflectedParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<com.google.android.gms.wallet.FullWallet> CREATOR = new AesCipher();
    public String a;
    public String b;
    public zzad c;
    public String d;
    public zza e;
    public zza f;
    public String[] g;
    public UserAddress h;
    public UserAddress i;
    public InstrumentInfo[] j;
    public PaymentMethodToken k;

    private FullWallet() {
    }

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        int start = ParcelWriter.beginObject(20293, parcel);
        ParcelWriter.writeString(parcel, 2, a, false);
        ParcelWriter.writeString(parcel, 3, b, false);
        ParcelWriter.writeParcelable(parcel, 4, c, i, false);
        ParcelWriter.writeString(parcel, 5, d, false);
        int masked = 0 & 6;
        // The two zza objects go out as fields 6 and 7, each through its own writeToParcel shown
        // in zza.
        ParcelWriter.writeParcelable(parcel, 6, e, i, false);
        ParcelWriter.writeParcelable(parcel, 7, f, i, false);
        ParcelWriter.writeStringArray(parcel, 8, g, false);
        ParcelWriter.writeParcelable(parcel, 9, h, i, false);
        // this.i names the second user address; a bare i here would be the int flags parameter,
        // which hides the field.
        ParcelWriter.writeParcelable(parcel, 10, this.i, i, false);
        // The instrument array uses writeTypedArray, which takes the flags but no trailing
        // boolean.
        ParcelWriter.writeTypedArray(parcel, 11, j, i);
        ParcelWriter.writeParcelable(parcel, 12, k, i, false);
        ParcelWriter.finishObject(start, parcel);
    }

    public FullWallet(int i) {
    }
}
