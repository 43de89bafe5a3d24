/*
 * Profile-change record whose public fields are set directly after the default constructor.
 * writeToParcel writes the strings a and b under ids 2 and 3, and the flags c and d as ints under
 * ids 4 and 5.
 */
package com.google.firebase.auth;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import parcel.ParcelWriter;

import support.UserProfileChangeRequestCreator;

public class UserProfileChangeRequest extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<UserProfileChangeRequest> CREATOR = new UserProfileChangeRequestCreator();
    public String a;
    public String b;
    public boolean c;
    public boolean d;
    public Uri e;

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int i) {
        int p = ParcelWriter.beginObject(20293, parcel);
        ParcelWriter.writeString(parcel, 2, this.a, false);
        ParcelWriter.writeString(parcel, 3, this.b, false);
        // Each flag is written as 1 for true and 0 for false, after a header for its id.
        boolean deleteDisplayName = this.c;
        ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(deleteDisplayName ? 1 : 0);
        boolean deletePhotoUrl = this.d;
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(deletePhotoUrl ? 1 : 0);
        ParcelWriter.finishObject(p, parcel);
    }
}
