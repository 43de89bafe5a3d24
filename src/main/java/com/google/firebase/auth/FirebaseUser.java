/*
 * Abstract user that also serves as a UserInfo. It exposes the uid, metadata, an anonymity flag
 * and a list of further UserInfo entries, and links an AuthCredential, which yields a Task of
 * AuthResult. Some methods match by type: b0 takes the zzafm that e0 returns, and d0 takes a list
 * of zzaft like the one g0 returns.
 */
package com.google.firebase.auth;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.internal.firebase_auth_api.zzafm;
import com.google.android.gms.internal.firebase_auth_api.zzaft;
import com.google.firebase.auth.internal.zzac;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.tasks.Task;

import com.google.firebase.auth.UserInfo;

/**
 * A user is itself a UserInfo, and W lists more UserInfo entries.
 */
public abstract class FirebaseUser extends AbstractSafeParcelable implements UserInfo {
    @NonNull
    public abstract FirebaseUserMetadata U();

    @NonNull
    public abstract List<? extends UserInfo> W();

    public abstract String X();

    @NonNull
    public abstract String getUid();

    public abstract boolean isAnonymous();

    @NonNull
    public abstract Task<AuthResult> linkWithCredential(@NonNull AuthCredential credential);

    @NonNull
    public abstract zzac a0(@NonNull List providers);

    public abstract void b0(@NonNull zzafm tokenResponse);

    @NonNull
    public abstract zzac c0();

    public abstract void d0(List<zzaft> userInfos);

    @NonNull
    public abstract zzafm e0();

    public abstract void f0(@NonNull ArrayList factors);

    @NonNull
    public abstract List<zzaft> g0();

    @NonNull
    public abstract String zzd();

    @NonNull
    public abstract String zze();

    public abstract List<String> zzg();
}
