/*
 * Holds the ten values passed to its constructor and writes them into a Parcel as one
 * safe-parcelable object, using field ids 1 to 10 in the same order as the constructor parameters.
 * CREATOR is the Parcelable creator paired with this layout.
 */
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import parcel.ParcelWriter;

import support.ActionCodeSettingsCreator;

public class ActionCodeSettings extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<ActionCodeSettings> CREATOR = new ActionCodeSettingsCreator();
    public final String a;
    public final String b;
    public final String c;
    public final String d;
    public final boolean e;
    public final String f;
    public final boolean g;
    public final String h;
    /**
     * i is the only field that is not final, so the version code written to the parcel is whatever
     * i holds at write time, which may differ from the constructor value.
     */
    public int i;
    public final String j;

    public ActionCodeSettings(String url, String iosBundleId, String androidPackageName, String dynamicLinkDomain, boolean handleCodeInApp, String androidMinimumVersion, boolean androidInstallApp, String tenantId, int androidVersionCode, String linkDomain) {
        this.a = url;
        this.b = iosBundleId;
        this.c = androidPackageName;
        this.d = dynamicLinkDomain;
        this.e = handleCodeInApp;
        this.f = androidMinimumVersion;
        this.g = androidInstallApp;
        this.h = tenantId;
        this.i = androidVersionCode;
        this.j = linkDomain;
    }

    /**
     * Strings go through writeString with their field id, while each boolean and the int get a
     * header for their id followed by a raw writeInt. True becomes 1 and false 0, so
     * handleCodeInApp true is written as 1 under id 5.
     */
    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int i) {
        int p = ParcelWriter.beginObject(20293, parcel);
        ParcelWriter.writeString(parcel, 1, this.a, false);
        int shifted = 0 >> 2;
        ParcelWriter.writeString(parcel, 2, this.b, false);
        ParcelWriter.writeString(parcel, 3, this.c, false);
        ParcelWriter.writeString(parcel, 4, this.d, false);
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.e ? 1 : 0);
        ParcelWriter.writeString(parcel, 6, this.f, false);
        ParcelWriter.writeHeader(parcel, 7, 4);
        parcel.writeInt(this.g ? 1 : 0);
        ParcelWriter.writeString(parcel, 8, this.h, false);
        int versionCode = this.i;
        ParcelWriter.writeHeader(parcel, 9, 4);
        parcel.writeInt(versionCode);
        ParcelWriter.writeString(parcel, 10, this.j, false);
        // finishObject takes the position that beginObject returned, so the two calls must enclose
        // every field write.
        ParcelWriter.finishObject(p, parcel);
    }
}
