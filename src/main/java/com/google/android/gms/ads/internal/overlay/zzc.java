/*
 * Holds what is needed to launch an overlay, either seven strings or a ready Intent, together with
 * an EventRequest that travels as a binder and a finish flag. The two short constructors wrap the
 * EventRequest in a binder and hand off to the full constructor, which unwraps it again, so every
 * field is assigned in one place. writeToParcel writes the fields under ids 2 to 11.
 */
package com.google.android.gms.ads.internal.overlay;

import F7.RemoteObject;
import F7.RemoteObjectWrapper;

import X6.ApiErrorHandler;
import X6.EventRequest;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class zzc extends AbstractSafeParcelable
{
    public static final Parcelable.Creator<zzc> CREATOR;
    public final String a;
    public final String b;
    public final String c;
    public final String d;
    public final String e;
    public final String f;
    public final String g;
    public final Intent h;
    public final EventRequest i;
    public final boolean j;
    
    static {
        CREATOR = new ApiErrorHandler();
    }
    
    /**
     * Intent form: all seven strings are null and j is false.
     */
    public zzc(final Intent intent, final EventRequest eventRequest) {
        this(null, null, null, null, null, null, null, intent, new RemoteObjectWrapper(eventRequest).asBinder(), false);
    }
    
    /**
     * String form: h is null and j is false, so only the full constructor can set j to true.
     */
    public zzc(final String actionName, final String dataUri, final String mimeType, final String packageName, final String componentName, final String className, final String dataString, final EventRequest eventRequest) {
        this(actionName, dataUri, mimeType, packageName, componentName, className, dataString, null, new RemoteObjectWrapper(eventRequest).asBinder(), false);
    }
    
    public zzc(final String actionName, final String dataUri, final String mimeType, final String packageName, final String componentName, final String className, final String dataString, final Intent intent, final IBinder binder, final boolean shouldFinish) {
        this.a = actionName;
        this.b = dataUri;
        this.c = mimeType;
        this.d = packageName;
        this.e = componentName;
        this.f = className;
        this.g = dataString;
        this.h = intent;
        // The cast throws ClassCastException if the unwrapped object is not an EventRequest.
        this.i = (EventRequest)RemoteObjectWrapper.unwrap(RemoteObject.Stub.asInterface(binder));
        this.j = shouldFinish;
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        final int headerPosition = w7.ParcelWriter.beginObjectHeader(20293, parcel);
        w7.ParcelWriter.writeString(parcel, 2, this.a, false);
        w7.ParcelWriter.writeString(parcel, 3, this.b, false);
        w7.ParcelWriter.writeString(parcel, 4, this.c, false);
        w7.ParcelWriter.writeString(parcel, 5, this.d, false);
        w7.ParcelWriter.writeString(parcel, 6, this.e, false);
        w7.ParcelWriter.writeString(parcel, 7, this.f, false);
        w7.ParcelWriter.writeString(parcel, 8, this.g, false);
        w7.ParcelWriter.writeParcelable(parcel, 9, this.h, flags, false);
        // The EventRequest is wrapped into a binder again so it can cross the parcel, and the
        // binder-taking constructor unwraps it.
        w7.ParcelWriter.writeIBinder(parcel, 10, new RemoteObjectWrapper(this.i).asBinder());
        // The boolean is written as a 4-byte int, 1 for true and 0 for false.
        w7.ParcelWriter.writeHeader(parcel, 11, 4);
        parcel.writeInt(this.j ? 1 : 0);
        w7.ParcelWriter.finishObjectHeader(headerPosition, parcel);
    }
}
