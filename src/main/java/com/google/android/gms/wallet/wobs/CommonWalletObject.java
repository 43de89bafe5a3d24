/*
 * Holds a set of strings, an int, a flag, an optional time interval and six lists of nested wallet
 * records, and writes them into a Parcel as one header-framed object with numbered fields. Each
 * list is written as a typed list of its own parcelable element type, so the nested records write
 * themselves inside this object's frame. The no-argument constructor starts every list empty,
 * while the int constructor leaves every field at its Java default: null, 0 or false.
 */
package com.google.android.gms.wallet.wobs;

import X7.CommonWalletObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepName;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

@KeepName
public class CommonWalletObject extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<CommonWalletObject> CREATOR;
    public String a;

    public String b; public String c; public String d;
    public String e;
    public String f;
    public String g;
    @Deprecated public String h;
    public int i;

    public ArrayList<WalletObjectMessage> j;
    public TimeInterval k;
    public ArrayList<LatLng> l;
    @Deprecated
    public String m;

    @Deprecated
    public String n;
    public ArrayList<LabelValueRow> o;
    public boolean p;
    public ArrayList<UriData> q;
    public ArrayList<TextModuleData> r;
    public ArrayList<UriData> s;
    /**
     * Only the six list fields get values here; every string field, k, i and p keep their
     * defaults.
     */
    public CommonWalletObject() {
        this.j = new ArrayList<>();
        this.l = new ArrayList<>();
        this.o = new ArrayList<>();
        this.q = new ArrayList<>();
        this.r = new ArrayList<>();
        this.s = new ArrayList<>();
    }

    static {
        CREATOR = new CommonWalletObjectCreator();
    }

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        int headerStart = w7.ParcelWriter.beginObjectHeader(20293, parcel);
        w7.ParcelWriter.writeString(parcel, 2, this.a, false);
        w7.ParcelWriter.writeString(parcel, 3, this.b, false);
        w7.ParcelWriter.writeString(parcel, 4, this.c, false);
        w7.ParcelWriter.writeString(parcel, 5, this.d, false);
        w7.ParcelWriter.writeString(parcel, 6, this.e, false);
        w7.ParcelWriter.writeString(parcel, 7, this.f, false);
        w7.ParcelWriter.writeString(parcel, 8, this.g, false);
        w7.ParcelWriter.writeString(parcel, 9, this.h, false);
        // A primitive gets an explicit header giving its byte size, here 4 for the int, and the
        // raw value follows it.
        w7.ParcelWriter.writeHeader(parcel, 10, 4);
        parcel.writeInt(this.i);
        w7.ParcelWriter.writeTypedList(parcel, 11, this.j, false);
        w7.ParcelWriter.writeParcelable(parcel, 12, this.k, i, false);
        w7.ParcelWriter.writeTypedList(parcel, 13, this.l, false);
        w7.ParcelWriter.writeString(parcel, 14, this.m, false);
        w7.ParcelWriter.writeString(parcel, 15, this.n, false);
        w7.ParcelWriter.writeTypedList(parcel, 16, this.o, false);
        w7.ParcelWriter.writeHeader(parcel, 17, 4);
        // The boolean is stored as an int, with 1 for true and 0 for false.
        parcel.writeInt(this.p ? 1 : 0);
        w7.ParcelWriter.writeTypedList(parcel, 18, this.q, false);
        w7.ParcelWriter.writeTypedList(parcel, 19, this.r, false);
        w7.ParcelWriter.writeTypedList(parcel, 20, this.s, false);
        w7.ParcelWriter.finishObjectHeader(headerStart, parcel);
    }

    /**
     * Unlike the no-argument constructor, this one leaves all six lists null.
     */
    public CommonWalletObject(int i) {}
}
