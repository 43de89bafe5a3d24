/*
 * Holds the values gathered for one subscription payment (amounts, plan, contact fields, chosen
 * method and app, source, expiry, and an optional song, card, UPI address and offer) and moves
 * them through an Android Parcel. writeToParcel emits the fields in a fixed sequence, and
 * CREATOR.createFromParcel reads them back in exactly that sequence, so the two must always change
 * together. Enums travel as their names, and nullable nested objects follow a 0/1 presence flag.
 */
package com.network.eight.model

import android.os.Parcel
import android.os.Parcelable
import android.webkit.WebView
import app.core.ContentSource
import app.core.PaymentType
import app.core.PaymentMethod

data class RazorPayCallbackData(
    val webView: WebView,
    val recurringAmountInPaise: Int,
    val planAmount: Int,
    val finalPlanValue: String,
    val phone: String? = null,
    val email: String? = null,
    val subscriptionId: String,
    val planName: String,
    val isTrialPurchase: Boolean,
    val paymentMethod: PaymentMethod,
    val paymentApp: PaymentType,
    val source: ContentSource,
    val expiryDate: String,
    val songDataClicked: SongDataClicked? = null,
    var cardDetails: CardDetails? = null,
    var vpa: String? = null,
    var offerId: String? = null,
    var offerCode: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(webView)
        parcel.writeInt(recurringAmountInPaise)
        parcel.writeInt(planAmount)
        parcel.writeString(finalPlanValue)
        parcel.writeString(phone)
        parcel.writeString(email)
        parcel.writeString(subscriptionId)
        parcel.writeString(planName)
        // The boolean is stored as an int, and createFromParcel treats any non-zero value as true.
        parcel.writeInt(if (isTrialPurchase) 1 else 0)
        // Enums are written by name and restored with valueOf, which throws
        // IllegalArgumentException if a written name matches no constant.
        parcel.writeString(paymentMethod.name)
        parcel.writeString(paymentApp.name)
        parcel.writeString(source.name)
        parcel.writeString(expiryDate)
        // The 0/1 flag tells the reader whether a nested SongDataClicked follows; without it every
        // later read would be shifted.
        if (songDataClicked == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            songDataClicked.writeToParcel(parcel, flags)
        }

        if (cardDetails == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The !! is needed because cardDetails is a var, so the null check above does not
            // smart-cast it.
            cardDetails!!.writeToParcel(parcel, flags)
        }

        // Nullable strings are written directly, and readString returns them as null again.
        parcel.writeString(vpa)
        parcel.writeString(offerId)
        parcel.writeString(offerCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RazorPayCallbackData> {
        override fun createFromParcel(parcel: Parcel): RazorPayCallbackData {
            return RazorPayCallbackData(
                parcel.readValue(RazorPayCallbackData::class.java.classLoader) as WebView,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                PaymentMethod.valueOf(parcel.readString()!!),
                PaymentType.valueOf(parcel.readString()!!),
                ContentSource.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else SongDataClicked.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else CardDetails.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Every slot of the returned array starts as null.
         */
        override fun newArray(size: Int): Array<RazorPayCallbackData?> {
            return arrayOfNulls(size)
        }
    }
}
