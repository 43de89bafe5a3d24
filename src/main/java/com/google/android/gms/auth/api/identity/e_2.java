/*
 * Reads a BeginSignInRequest.PasswordRequestOptions from a Parcel; its only recognised field is
 * the boolean at id 1, and newArray makes typed arrays of that class.
 */
package com.google.android.gms.auth.api.identity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class e_2 implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new BeginSignInRequest.PasswordRequestOptions[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.z(parcel);
        boolean booleanField1 = false;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Any id other than 1 is passed to SafeParcelReader.y, and if field 1 is absent the
            // boolean stays false.
            if ((char) readInt != 1) {
                SafeParcelReader.y(readInt, parcel);
            } else {
                booleanField1 = SafeParcelReader.m(readInt, parcel);
            }
        }
        SafeParcelReader.l(end, parcel);
        return new BeginSignInRequest.PasswordRequestOptions(booleanField1);
    }
}
