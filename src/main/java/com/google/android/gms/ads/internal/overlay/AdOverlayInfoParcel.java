/*
 * Carries the settings for an ad overlay as a parcelable object, held in final fields that are set
 * once in a constructor. Seven typed constructors fill those fields for one kind of overlay each:
 * they put a fixed type code from 1 to 5 into k and set null or false in fields that kind does not
 * use. The remaining constructor takes each interface field as a raw IBinder and unwraps it into
 * its listener or handler type. writeToParcel does the reverse: it wraps every interface field
 * back into a binder and writes each field under a numeric id. U reads an instance back out of an
 * Intent's bundle extra and returns null instead of throwing.
 */
package com.google.android.gms.ads.internal.overlay;

import F7.RemoteObject;
import F7.RemoteObjectWrapper;

import V6.OverlayListener;
import V6.FourthSquareBannerClickHandler;

import X6.ArtistDetailFragment;
import X6.AccessType;
import X6.RectangleBannerClickHandler;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.ads.internal.zzk;
import com.google.android.gms.common.internal.ReflectedParcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.internal.ads.zzbbw;
import com.google.android.gms.internal.ads.zzbhn;
import com.google.android.gms.internal.ads.zzbhp;
import com.google.android.gms.internal.ads.zzbsg;
import com.google.android.gms.internal.ads.zzcej;
import com.google.android.gms.internal.ads.zzcxd;
import com.google.android.gms.internal.ads.zzdeq;
import com.google.android.gms.internal.ads.zzdgm;
import com.google.android.gms.internal.ads.zzeds;

import w7.ParcelWriter;

public final class AdOverlayInfoParcel extends AbstractSafeParcelable implements ReflectedParcelable {
    @NonNull
    public static final Parcelable.Creator<AdOverlayInfoParcel> CREATOR = new AccessType();
    public final zzc a;
    public final OverlayListener b;
    public final RectangleBannerClickHandler c;
    public final zzcej d;
    /**
     * Declared between d and e, but it is filled from the last binder argument of the binder
     * constructor and is written under id 18, after o.
     */
    public final zzbhn p;
    public final zzbhp e;
    @NonNull
    public final String f;
    public final boolean g;
    @NonNull
    public final String h;
    public final ArtistDetailFragment i;
    /**
     * Orientation value; the typed constructors either pass it through or fix it to 1, -1 or 14.
     */
    public final int j;
    /**
     * Type code picked by the constructor: 1 for the three-argument and flag-gated forms, 2, 3
     * (two forms), 4 and 5 for the others; only the binder constructor takes it as a parameter.
     */
    public final int k;
    @NonNull
    public final String l;
    @NonNull
    public final VersionInfoParcel m;
    @NonNull
    public final String n;
    public final zzk o;
    @NonNull
    public final String q;
    @NonNull
    public final String r;
    @NonNull
    public final String s;
    public final zzcxd t;
    public final zzdeq u;
    public final zzbsg v;
    public final boolean w;

    /**
     * Parameter order does not follow field order: pingHandlerBinder comes after adConfig, and the
     * other binders are spread among plain values, so callers must match positions exactly.
     */
    public AdOverlayInfoParcel(final zzc overlayLaunchInfo,
                        final IBinder overlayListenerBinder,
                        final IBinder adEventListenerBinder,
                        final IBinder adWebViewBinder,
                        final IBinder messageHandlerBinder,
                        final String adUrl,
                        final boolean shouldShowProgress,
                        final String htmlContent,
                        final IBinder adOverlayCallbackBinder,
                        final int orientation,
                        final int overlayType,
                        final String overlayMessage,
                        final VersionInfoParcel versionInfo,
                        final String hostName,
                        final zzk adConfig,
                        final IBinder pingHandlerBinder,
                        final String placementId,
                        final String requestId,
                        final String interstitialTitle,
                        final IBinder videoControllerBinder,
                        final IBinder adLoaderBinder,
                        final IBinder pingTrackerBinder,
                        final boolean hasBackButton) {
        this.a = overlayLaunchInfo;
        // Each binder becomes an interface through asInterface and then unwrap; the cast throws
        // ClassCastException if the unwrapped object has another type.
        this.b = (OverlayListener)RemoteObjectWrapper.unwrap(RemoteObject.Stub.asInterface(overlayListenerBinder));
        this.c = (RectangleBannerClickHandler)RemoteObjectWrapper.unwrap(RemoteObject.Stub.asInterface(adEventListenerBinder));
        this.d = (zzcej)RemoteObjectWrapper.unwrap(RemoteObject.Stub.asInterface(adWebViewBinder));
        // pingHandlerBinder fills p even though it is listed after adConfig; keep this pairing if
        // the parameters are reordered.
        this.p = (zzbhn)RemoteObjectWrapper.unwrap(RemoteObject.Stub.asInterface(pingHandlerBinder));
        this.e = (zzbhp)RemoteObjectWrapper.unwrap(RemoteObject.Stub.asInterface(messageHandlerBinder));
        this.f = adUrl;
        this.g = shouldShowProgress;
        this.h = htmlContent;
        this.i = (ArtistDetailFragment)RemoteObjectWrapper.unwrap(RemoteObject.Stub.asInterface(adOverlayCallbackBinder));
        this.j = orientation;
        this.k = overlayType;
        this.l = overlayMessage;
        this.m = versionInfo;
        this.n = hostName;
        this.o = adConfig;
        this.q = placementId;
        this.r = requestId;
        this.s = interstitialTitle;
        this.t = (zzcxd)RemoteObjectWrapper.unwrap(RemoteObject.Stub.asInterface(videoControllerBinder));
        this.u = (zzdeq)RemoteObjectWrapper.unwrap(RemoteObject.Stub.asInterface(adLoaderBinder));
        this.v = (zzbsg)RemoteObjectWrapper.unwrap(RemoteObject.Stub.asInterface(pingTrackerBinder));
        this.w = hasBackButton;
    }

    /**
     * Type-2 form with no launch info, handlers, message or URL content; w is always false.
     */
    public AdOverlayInfoParcel(OverlayListener overlayListener, RectangleBannerClickHandler adEventListener, ArtistDetailFragment adOverlayCallback, zzcej adWebView, boolean shouldShowProgress, final int orientation, final VersionInfoParcel versionInfo, final zzdeq adLoader, final zzeds pingTracker) {
        this.a = null;
        this.b = overlayListener;
        this.c = adEventListener;
        this.d = adWebView;
        this.p = null;
        this.e = null;
        this.f = null;
        this.g = shouldShowProgress;
        this.h = null;
        this.i = adOverlayCallback;
        this.j = orientation;
        this.k = 2;
        this.l = null;
        this.m = versionInfo;
        this.n = null;
        this.o = null;
        this.q = null;
        this.r = null;
        this.s = null;
        this.t = null;
        this.u = adLoader;
        this.v = pingTracker;
        this.w = false;
    }

    /**
     * First type-3 form: it keeps both the ping and message handlers and the message l, leaves f
     * and h null, and passes hasBackButton through.
     */
    public AdOverlayInfoParcel(final OverlayListener overlayListener, final RectangleBannerClickHandler adEventListener, final zzbhn pingHandler, final zzbhp messageHandler, final ArtistDetailFragment adOverlayCallback, final zzcej adWebView, final boolean shouldShowProgress, final int orientation, final String overlayMessage, final VersionInfoParcel versionInfo, final zzdeq adLoader, final zzeds pingTracker, final boolean hasBackButton) {
        this.a = null;
        this.b = overlayListener;
        this.c = adEventListener;
        this.d = adWebView;
        this.p = pingHandler;
        this.e = messageHandler;
        this.f = null;
        this.g = shouldShowProgress;
        this.h = null;
        this.i = adOverlayCallback;
        this.j = orientation;
        this.k = 3;
        this.l = overlayMessage;
        this.m = versionInfo;
        this.n = null;
        this.o = null;
        this.q = null;
        this.r = null;
        this.s = null;
        this.t = null;
        this.u = adLoader;
        this.v = pingTracker;
        this.w = hasBackButton;
    }

    /**
     * Second type-3 form: it has the same handlers but carries HTML and URL content instead of a
     * message, and w is false.
     */
    public AdOverlayInfoParcel(final OverlayListener overlayListener, final RectangleBannerClickHandler adEventListener, final zzbhn pingHandler, final zzbhp messageHandler, final ArtistDetailFragment adOverlayCallback, final zzcej adWebView, final boolean shouldShowProgress, final int orientation, final String htmlContent, final String adUrl, final VersionInfoParcel versionInfo, final zzdeq adLoader, final zzeds pingTracker) {
        this.a = null;
        this.b = overlayListener;
        this.c = adEventListener;
        this.d = adWebView;
        this.p = pingHandler;
        this.e = messageHandler;
        // adUrl is the later of the two string parameters but goes to f, while htmlContent goes to
        // h.
        this.f = adUrl;
        this.g = shouldShowProgress;
        this.h = htmlContent;
        this.i = adOverlayCallback;
        this.j = orientation;
        this.k = 3;
        this.l = null;
        this.m = versionInfo;
        this.n = null;
        this.o = null;
        this.q = null;
        this.r = null;
        this.s = null;
        this.t = null;
        this.u = adLoader;
        this.v = pingTracker;
        this.w = false;
    }

    /**
     * Smallest form: it keeps only the event listener, the web view and the version, and fixes
     * both j and k to 1.
     */
    public AdOverlayInfoParcel(final RectangleBannerClickHandler adEventListener, final zzcej adWebView, final VersionInfoParcel versionInfo) {
        this.c = adEventListener;
        this.d = adWebView;
        this.j = 1;
        this.m = versionInfo;
        this.a = null;
        this.b = null;
        this.p = null;
        this.e = null;
        this.f = null;
        this.g = false;
        this.h = null;
        this.i = null;
        this.k = 1;
        this.l = null;
        this.n = null;
        this.o = null;
        this.q = null;
        this.r = null;
        this.s = null;
        this.t = null;
        this.u = null;
        this.v = null;
        this.w = false;
    }

    /**
     * Type-4 form built around the launch info a; orientation is fixed to -1 and no ping tracker
     * is kept.
     */
    public AdOverlayInfoParcel(final zzc overlayLaunchInfo, final OverlayListener overlayListener, final RectangleBannerClickHandler adEventListener, final ArtistDetailFragment adOverlayCallback, final VersionInfoParcel versionInfo, final zzcej adWebView, final zzdeq adLoader) {
        this.a = overlayLaunchInfo;
        this.b = overlayListener;
        this.c = adEventListener;
        this.d = adWebView;
        this.p = null;
        this.e = null;
        this.f = null;
        this.g = false;
        this.h = null;
        this.i = adOverlayCallback;
        this.j = -1;
        this.k = 4;
        this.l = null;
        this.m = versionInfo;
        this.n = null;
        this.o = null;
        this.q = null;
        this.r = null;
        this.s = null;
        this.t = null;
        this.u = adLoader;
        this.v = null;
        this.w = false;
    }

    /**
     * Type-5 form that keeps only the web view, version, placement and request ids and a tracker;
     * orientation is fixed to 14.
     */
    public AdOverlayInfoParcel(final zzcej adWebView, final VersionInfoParcel versionInfo, final String placementID, final String requestID, final zzbsg pingTracker) {
        this.a = null;
        this.b = null;
        this.c = null;
        this.d = adWebView;
        this.p = null;
        this.e = null;
        this.f = null;
        this.g = false;
        this.h = null;
        this.i = null;
        this.j = 14;
        this.k = 5;
        this.l = null;
        this.m = versionInfo;
        this.n = null;
        this.o = null;
        this.q = placementID;
        this.r = requestID;
        this.s = null;
        this.t = null;
        this.u = null;
        this.v = pingTracker;
        this.w = false;
    }

    /**
     * adClickListener is a zzdgm stored in c, so that type must be assignable to
     * RectangleBannerClickHandler, and zzeds likewise to zzbsg for v.
     */
    public AdOverlayInfoParcel(final zzdgm adClickListener, final zzcej adWebView, final int orientation, final VersionInfoParcel versionInfo, final String hostname, final zzk adConfig, final String adUrl, final String htmlContent, final String adTitle, final zzcxd videoController, final zzeds pingTracker) {
        this.a = null;
        this.b = null;
        this.c = adClickListener;
        this.d = adWebView;
        this.p = null;
        this.e = null;
        this.g = false;
        // If the flag read under zzbbw.zzaA is true, the URL and HTML content are dropped;
        // otherwise both are kept. Both branches assign f and h, as final fields require, and
        // unboxing the Boolean throws NullPointerException if the stored value is null.
        if ((Boolean) FourthSquareBannerClickHandler.instance.flagStore.zza(zzbbw.zzaA)) {
            this.f = null;
            this.h = null;
        }
        else {
            this.f = adUrl;
            this.h = htmlContent;
        }
        this.i = null;
        this.j = orientation;
        // This evaluates to 1, so k matches the three-argument form.
        this.k = true ? 1 : 0;
        this.l = null;
        this.m = versionInfo;
        this.n = hostname;
        this.o = adConfig;
        this.q = null;
        this.r = null;
        this.s = adTitle;
        this.t = videoController;
        this.u = null;
        this.v = pingTracker;
        this.w = false;
    }

    public static AdOverlayInfoParcel U(@NonNull final Intent intent) {
        try {
            // The same key string names both the bundle extra and the parcelable inside it.
            final Bundle bundleExtra = intent.getBundleExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo");
            // The bundle needs this class's loader to rebuild AdOverlayInfoParcel when it reads
            // its contents.
            bundleExtra.setClassLoader(AdOverlayInfoParcel.class.getClassLoader());
            return (AdOverlayInfoParcel)bundleExtra.getParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo");
        }
        catch (Exception ex) {
            // Any failure gives null, for example no extra (getBundleExtra returns null, so
            // setClassLoader throws) or a value of another type; callers must check for null.
            return null;
        }
    }

    @Override
    public final void writeToParcel(@NonNull final Parcel parcel, final int flags) {
        // finishObjectHeader takes the position that beginObjectHeader returns, and every field is
        // written between the two calls. Ids jump from 14 to 16 and from 19 to 24, and p is
        // written last among the early binders under id 18, so renumbering or reordering any of
        // them changes the written layout.
        final int headerPosition = ParcelWriter.beginObjectHeader(20293, parcel);
        ParcelWriter.writeParcelable(parcel, 2, this.a, flags, false);
        // Each interface field is wrapped in a new RemoteObjectWrapper and written as its binder,
        // which reverses the unwrap in the binder constructor.
        ParcelWriter.writeIBinder(parcel, 3, new RemoteObjectWrapper(this.b).asBinder());
        ParcelWriter.writeIBinder(parcel, 4, new RemoteObjectWrapper(this.c).asBinder());
        ParcelWriter.writeIBinder(parcel, 5, new RemoteObjectWrapper(this.d).asBinder());
        ParcelWriter.writeIBinder(parcel, 6, new RemoteObjectWrapper(this.e).asBinder());
        ParcelWriter.writeString(parcel, 7, this.f, false);
        // A primitive is written as a header that declares 4 bytes, followed by the raw int; for
        // example, g written as true stores 1.
        ParcelWriter.writeHeader(parcel, 8, 4);
        parcel.writeInt(this.g ? 1 : 0);
        ParcelWriter.writeString(parcel, 9, this.h, false);
        ParcelWriter.writeIBinder(parcel, 10, new RemoteObjectWrapper(this.i).asBinder());
        ParcelWriter.writeHeader(parcel, 11, 4);
        parcel.writeInt(this.j);
        ParcelWriter.writeHeader(parcel, 12, 4);
        parcel.writeInt(this.k);
        ParcelWriter.writeString(parcel, 13, this.l, false);
        ParcelWriter.writeParcelable(parcel, 14, this.m, flags, false);
        ParcelWriter.writeString(parcel, 16, this.n, false);
        ParcelWriter.writeParcelable(parcel, 17, this.o, flags, false);
        ParcelWriter.writeIBinder(parcel, 18, new RemoteObjectWrapper(this.p).asBinder());
        ParcelWriter.writeString(parcel, 19, this.q, false);
        ParcelWriter.writeString(parcel, 24, this.r, false);
        ParcelWriter.writeString(parcel, 25, this.s, false);
        ParcelWriter.writeIBinder(parcel, 26, new RemoteObjectWrapper(this.t).asBinder());
        ParcelWriter.writeIBinder(parcel, 27, new RemoteObjectWrapper(this.u).asBinder());
        ParcelWriter.writeIBinder(parcel, 28, new RemoteObjectWrapper(this.v).asBinder());
        ParcelWriter.writeHeader(parcel, 29, 4);
        parcel.writeInt(this.w ? 1 : 0);
        ParcelWriter.finishObjectHeader(headerPosition, parcel);
    }
}
