/*
 * Adapts a MeasurementBackend to the AppMeasurement.a_2 type: each override passes its arguments
 * unchanged to the same-named backend method and returns that result as is, adding no checks,
 * caching or state of its own.
 */
package com.google.android.gms.measurement;

import app.measurement.MeasurementBackend;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

/**
 * Forwards every AppMeasurement call to a MeasurementBackend.
 */
public final class a_2 extends AppMeasurement.a_2 {

  /**
   * Final and set only by the constructor, which accepts null without checking; with null, every
   * override throws NullPointerException when called.
   */
  public final MeasurementBackend delegate;

  public a_2(MeasurementBackend delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void a(String str, String str1, Bundle bundle) {
    delegate.a(str, str1, bundle);
  }

  @Override
  public final Map<String, Object> b(String str, String str1, boolean z) {
    return delegate.b(str, str1, z);
  }

  @Override
  public final void c(String str, String str1, Bundle bundle) {
    delegate.c(str, str1, bundle);
  }

  @Override
  public final List<Bundle> d(String str, String str1) {
    return delegate.d(str, str1);
  }

  /**
   * Overloaded with zza(Bundle) below; each call resolves to the backend overload with the same
   * parameter type.
   */
  @Override
  public final int zza(String str) {
    return delegate.zza(str);
  }

  @Override
  public final void zza(Bundle bundle) {
    delegate.zza(bundle);
  }

  @Override
  public final void zzb(String str) {
    delegate.zzb(str);
  }

  @Override
  public final void zzc(String str) {
    delegate.zzc(str);
  }

  @Override
  public final long zzf() {
    return delegate.zzf();
  }

  @Override
  public final String zzg() {
    return delegate.zzg();
  }

  @Override
  public final String zzh() {
    return delegate.zzh();
  }

  @Override
  public final String zzi() {
    return delegate.zzi();
  }

  @Override
  public final String zzj() {
    return delegate.zzj();
  }
}
