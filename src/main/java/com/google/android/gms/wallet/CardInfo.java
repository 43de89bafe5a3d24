/*
 * Holds card details in five public fields and writes them to a Parcel as numbered fields 1 to 5.
 * The static CREATOR provides the reverse path. Both constructors leave every field at its
 * default.
 */
package com.google.android.gms.wallet;

import creators.MixedThirdBannerClickHandler;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.identity.intents.model.UserAddress;

import safeparcel.ParcelWriter;

/**
 * Information about a credit card or debit card. Used with PaymentData to represent details
 * about a card.
 */
public final class CardInfo extends AbstractSafeParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<com.google.android.gms.wallet.CardInfo> CREATOR = new MixedThirdBannerClickHandler();
    public String a;
    public String b;
    public String c;
    public int d;
    public UserAddress e;

    public CardInfo() {
    }

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        // The position returned here must reach finishObject after the last field is written, so
        // every field write falls between these two calls.
        int start = ParcelWriter.beginObject(20293, parcel);
        ParcelWriter.writeString(parcel, 1, a, false);
        ParcelWriter.writeString(parcel, 2, b, false);
        ParcelWriter.writeString(parcel, 3, c, false);
        // The header declares field 4 with size 4, the byte width of the single int written on the
        // next line.
        ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(d);
        // The flags argument i is passed on, so the nested address is written under the same flags
        // as this object.
        ParcelWriter.writeParcelable(parcel, 5, e, i, false);
        ParcelWriter.finishObject(start, parcel);
    }

    public CardInfo(int i) {
    }
}
