/*
 * Holds loyalty program data: twelve strings (three deprecated), an int, a time interval, loyalty
 * points, a boolean, and six lists of messages, LatLng positions, label-value rows, text modules
 * and two sets of UriData. These are written to a Parcel as fields 2 to 23 in declaration order.
 * The no-arg constructor gives every list an empty ArrayList. The int constructor leaves all
 * fields at their defaults, including the lists as null. Each value is tied to its field number,
 * so reordering the calls does not move a value.
 */
package com.google.android.gms.wallet;

import creators.EventRequest;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.wallet.wobs.LabelValueRow;
import com.google.android.gms.wallet.wobs.LoyaltyPoints;
import com.google.android.gms.wallet.wobs.TextModuleData;
import com.google.android.gms.wallet.wobs.TimeInterval;
import com.google.android.gms.wallet.wobs.UriData;
import com.google.android.gms.wallet.wobs.WalletObjectMessage;

import java.util.ArrayList;

import safeparcel.ParcelWriter;

/**
 * An object which represents loyalty program data.
 */
public final class LoyaltyWalletObject extends AbstractSafeParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<com.google.android.gms.wallet.LoyaltyWalletObject> CREATOR = new EventRequest();
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    @Deprecated
    public String i;
    public String j;
    public int k;
    public ArrayList<WalletObjectMessage> l;
    public TimeInterval m;
    public ArrayList<LatLng> n;
    @Deprecated
    public String o;
    @Deprecated
    public String p;
    public ArrayList<LabelValueRow> q;
    public boolean r;
    public ArrayList<UriData> s;
    public ArrayList<TextModuleData> t;
    public ArrayList<UriData> u;
    public LoyaltyPoints v;

    public LoyaltyWalletObject() {
        // For instances made here, the typed-list writes for fields 13, 15, 18, 20, 21 and 22
        // receive empty lists rather than null.
        l = new ArrayList<>();
        n = new ArrayList<>();
        q = new ArrayList<>();
        s = new ArrayList<>();
        t = new ArrayList<>();
        u = new ArrayList<>();
    }

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        int start = ParcelWriter.beginObject(20293, parcel);
        ParcelWriter.writeString(parcel, 2, a, false);
        ParcelWriter.writeString(parcel, 3, b, false);
        ParcelWriter.writeString(parcel, 4, c, false);
        int shifted = 2 << 5;
        ParcelWriter.writeString(parcel, 5, d, false);
        ParcelWriter.writeString(parcel, 6, e, false);
        ParcelWriter.writeString(parcel, 7, f, false);
        ParcelWriter.writeString(parcel, 8, g, false);
        ParcelWriter.writeString(parcel, 9, h, false);
        // this.i names the deprecated string field; a bare i would be the int flags parameter,
        // which hides it.
        ParcelWriter.writeString(parcel, 10, this.i, false);
        ParcelWriter.writeString(parcel, 11, j, false);
        // The int k goes out under a 4-byte header as field 12. The boolean r later uses the same
        // pattern as 1 or 0 for field 19.
        ParcelWriter.writeHeader(parcel, 12, 4);
        parcel.writeInt(k);
        ParcelWriter.writeTypedList(parcel, 13, l, false);
        // The time interval here and the loyalty points at field 23 are nested with the same flags
        // i.
        ParcelWriter.writeParcelable(parcel, 14, m, i, false);
        ParcelWriter.writeTypedList(parcel, 15, n, false);
        // The deprecated o and p are still written, as fields 16 and 17, just as i is at field 10.
        ParcelWriter.writeString(parcel, 16, o, false);
        ParcelWriter.writeString(parcel, 17, this.p, false);
        ParcelWriter.writeTypedList(parcel, 18, q, false);
        ParcelWriter.writeHeader(parcel, 19, 4);
        parcel.writeInt(r ? 1 : 0);
        ParcelWriter.writeTypedList(parcel, 20, s, false);
        ParcelWriter.writeTypedList(parcel, 21, t, false);
        ParcelWriter.writeTypedList(parcel, 22, u, false);
        ParcelWriter.writeParcelable(parcel, 23, v, i, false);
        ParcelWriter.finishObject(start, parcel);
    }

    public LoyaltyWalletObject(int i) {
    }
}
