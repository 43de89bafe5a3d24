/*
 * Makes a U1.a_2 request with the package string and flag, and sends it through the S1.a_2 client
 * for the stored context. When there is no client, or anything throws, the failure is handed to
 * zzgcj.zzg rather than thrown.
 */
package com.google.android.gms.internal.ads

import android.content.Context
import V8.m_2

class zzeer(private val zza: Context) {

    fun zza(flag: Boolean): m_2? {
        return try {
            val request = U1.a_2("com.google.android.gms.ads", flag)
            val client = S1.a_2.a(zza)
            if (client != null) client.b(
                request
            ) else zzgcj.zzg(
                IllegalStateException()
            )
        } catch (e: Exception) {
            zzgcj.zzg(e)
        }
    }
}
