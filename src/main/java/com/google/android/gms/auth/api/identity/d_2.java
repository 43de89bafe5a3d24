/*
 * Reads a BeginSignInRequest.PasskeysRequestOptions from a Parcel: field 1 as a boolean, field 2
 * as a byte array and field 3 as a string, with any other id handed to SafeParcelReader.y. Absent
 * fields keep false or null.
 */
package com.google.android.gms.auth.api.identity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class d_2 implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new BeginSignInRequest.PasskeysRequestOptions[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.z(parcel);
        boolean booleanField1 = false;
        String stringField3 = null;
        byte[] bytesField2 = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char fieldId = (char) readInt;
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        SafeParcelReader.y(readInt, parcel);
                    } else {
                        stringField3 = SafeParcelReader.g(readInt, parcel);
                    }
                } else {
                    bytesField2 = SafeParcelReader.c(readInt, parcel);
                }
            } else {
                booleanField1 = SafeParcelReader.m(readInt, parcel);
            }
        }
        SafeParcelReader.l(end, parcel);
        // The argument order differs from the id order: the constructor receives the bytes from id
        // 2 first, then the string from id 3, then the boolean from id 1.
        return new BeginSignInRequest.PasskeysRequestOptions(bytesField2, stringField3, booleanField1);
    }
}
