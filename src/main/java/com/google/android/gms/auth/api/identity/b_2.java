/*
 * Reads a BeginSignInRequest.GoogleIdTokenRequestOptions from a Parcel with the same loop: an end
 * position, one header int per field, dispatch on the low 16 bits, and false or null kept for
 * absent ids, then SafeParcelReader.l and the constructor. Ids 1, 4 and 7 are booleans, ids 2, 3
 * and 5 are strings, and id 6 is a list read by SafeParcelReader.i.
 */
package com.google.android.gms.auth.api.identity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class b_2 implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new BeginSignInRequest.GoogleIdTokenRequestOptions[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.z(parcel);
        // The locals are declared out of id order, but the constructor call below receives them in
        // id order 1 to 7.
        String stringField5 = null;
        ArrayList listField6 = null;
        String stringField3 = null;
        String stringField2 = null;
        boolean booleanField1 = false;
        boolean booleanField4 = false;
        boolean booleanField7 = false;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case 1:
                    booleanField1 = SafeParcelReader.m(readInt, parcel);
                    break;
                case 2:
                    stringField2 = SafeParcelReader.g(readInt, parcel);
                    break;
                case 3:
                    stringField3 = SafeParcelReader.g(readInt, parcel);
                    break;
                case 4:
                    booleanField4 = SafeParcelReader.m(readInt, parcel);
                    break;
                case 5:
                    stringField5 = SafeParcelReader.g(readInt, parcel);
                    break;
                case 6:
                    // listField6 is a raw ArrayList, so no element type is enforced at this point.
                    listField6 = SafeParcelReader.i(readInt, parcel);
                    break;
                case 7:
                    booleanField7 = SafeParcelReader.m(readInt, parcel);
                    break;
                default:
                    SafeParcelReader.y(readInt, parcel);
                    break;
            }
        }
        SafeParcelReader.l(end, parcel);
        return new BeginSignInRequest.GoogleIdTokenRequestOptions(booleanField1, stringField2, stringField3, booleanField4, stringField5, listField6, booleanField7);
    }
}
