/*
 * Rebuilds a BeginSignInRequest from a Parcel. SafeParcelReader.z gives an end position; a loop
 * then reads one int header per field and dispatches on its field id, filling eight locals that
 * start at null, false or 0. The nested options at ids 1, 2, 6 and 7 are read with those classes'
 * CREATORs. After the loop, SafeParcelReader.l receives end and the parcel, and the locals go to
 * the constructor in id order 1 to 8.
 */
package com.google.android.gms.auth.api.identity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class a_2 implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new BeginSignInRequest[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.z(parcel);
        BeginSignInRequest.PasswordRequestOptions passwordRequestOptions = null;
        BeginSignInRequest.GoogleIdTokenRequestOptions googleIdTokenRequestOptions = null;
        String stringField3 = null;
        boolean booleanField4 = false;
        int intField5 = 0;
        BeginSignInRequest.PasskeysRequestOptions passkeysRequestOptions = null;
        BeginSignInRequest.PasskeyJsonRequestOptions passkeyJsonRequestOptions = null;
        boolean booleanField8 = false;
        // Each pass handles one field until the position reaches end. Any id that is absent from
        // the parcel leaves its local at the default above, and an id that appears twice keeps the
        // value read last.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The field id is the low 16 bits of the field header
            switch ((char) readInt) {
                case 1:
                    passwordRequestOptions = SafeParcelReader.f(parcel, readInt, BeginSignInRequest.PasswordRequestOptions.CREATOR);
                    break;
                case 2:
                    googleIdTokenRequestOptions = SafeParcelReader.f(parcel, readInt, BeginSignInRequest.GoogleIdTokenRequestOptions.CREATOR);
                    break;
                case 3:
                    stringField3 = SafeParcelReader.g(readInt, parcel);
                    break;
                case 4:
                    booleanField4 = SafeParcelReader.m(readInt, parcel);
                    break;
                case 5:
                    intField5 = SafeParcelReader.t(readInt, parcel);
                    break;
                case 6:
                    passkeysRequestOptions = SafeParcelReader.f(parcel, readInt, BeginSignInRequest.PasskeysRequestOptions.CREATOR);
                    break;
                case 7:
                    passkeyJsonRequestOptions = SafeParcelReader.f(parcel, readInt, BeginSignInRequest.PasskeyJsonRequestOptions.CREATOR);
                    break;
                case 8:
                    booleanField8 = SafeParcelReader.m(readInt, parcel);
                    break;
                // Ids with no case here, such as 9, are passed with their header to
                // SafeParcelReader.y.
                default:
                    SafeParcelReader.y(readInt, parcel);
                    break;
            }
        }
        SafeParcelReader.l(end, parcel);
        return new BeginSignInRequest(passwordRequestOptions, googleIdTokenRequestOptions, stringField3, booleanField4, intField5, passkeysRequestOptions, passkeyJsonRequestOptions, booleanField8);
    }
}
