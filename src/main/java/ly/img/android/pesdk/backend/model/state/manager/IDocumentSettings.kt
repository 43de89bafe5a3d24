/*
 * Parcelable settings whose observe takes a g_2 and returns a StateObservable.
 */
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcelable

import kotlin.jvm.internal.g_2

interface IDocumentSettings : Parcelable {
    fun observe(settingsObservable: g_2): StateObservable
}
