/*
 * Wraps a single PendingIntent, which the constructor passes to m_2.i, as a parcelable value whose
 * equality and hash depend on that intent alone. writeToParcel stores it as field 1 between a_2.p
 * and a_2.q, and q7.n_2 serves as the CREATOR.
 */
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.l_2;
import com.google.android.gms.common.internal.m_2;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.Arrays;

import q7.n_2;
import w7.a_2;

@Deprecated
public class SavePasswordResult extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<SavePasswordResult> CREATOR = new n_2();
    public final PendingIntent a;

    public SavePasswordResult(@NonNull PendingIntent pendingIntent) {
        m_2.i(pendingIntent);
        this.a = pendingIntent;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof SavePasswordResult)) {
            return false;
        }
        return l_2.a(this.a, ((SavePasswordResult) obj).a);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.a});
    }

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int i) {
        int m = a_2.p(20293, parcel);
        // The caller's Parcelable write flags, i, are forwarded so the PendingIntent is written
        // with them.
        a_2.j(parcel, 1, this.a, i, false);
        a_2.q(m, parcel);
    }
}
