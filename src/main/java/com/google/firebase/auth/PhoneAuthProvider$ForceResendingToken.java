/*
 * Has no fields of its own: writeToParcel only opens and closes an empty safe-parcelable object,
 * and CREATOR is its Parcelable creator.
 */
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import parcel.ParcelWriter;

import support.ForceResendingTokenCreator;

public class PhoneAuthProvider$ForceResendingToken extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<PhoneAuthProvider$ForceResendingToken> CREATOR = new ForceResendingTokenCreator();

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int i) {
        // The position from beginObject goes straight to finishObject because no fields are
        // written between the two calls.
        ParcelWriter.finishObject(ParcelWriter.beginObject(20293, parcel), parcel);
    }
}
