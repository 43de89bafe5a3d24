/*
 * Reads a BeginSignInRequest.PasskeyJsonRequestOptions from a Parcel, taking a boolean from field
 * 1 and a string from field 2 and passing every other id to SafeParcelReader.y.
 */
package com.google.android.gms.auth.api.identity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class c_2 implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new BeginSignInRequest.PasskeyJsonRequestOptions[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.z(parcel);
        boolean booleanField1 = false;
        String stringField2 = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char fieldId = (char) readInt;
            // The nested ifs act as a two-case switch on fieldId. When the parcel has no field 2,
            // stringField2 reaches the constructor as null.
            if (fieldId != 1) {
                if (fieldId != 2) {
                    SafeParcelReader.y(readInt, parcel);
                } else {
                    stringField2 = SafeParcelReader.g(readInt, parcel);
                }
            } else {
                booleanField1 = SafeParcelReader.m(readInt, parcel);
            }
        }
        SafeParcelReader.l(end, parcel);
        return new BeginSignInRequest.PasskeyJsonRequestOptions(booleanField1, stringField2);
    }
}
