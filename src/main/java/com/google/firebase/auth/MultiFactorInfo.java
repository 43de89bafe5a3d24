/*
 * Parcelable base that declares a non-null string accessor U and a JSONObject accessor W for
 * subclasses to supply.
 */
package com.google.firebase.auth;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import org.json.JSONObject;

public abstract class MultiFactorInfo extends AbstractSafeParcelable {
    @NonNull
    public abstract String U();

    public abstract JSONObject W();
}
