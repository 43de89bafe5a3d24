/*
 * Turns a StateObservable into a no-argument function that returns its TrimSettings on each call,
 * so it can be used with Kotlin lazy.
 */
package ly.img.android.pesdk.backend.model.state

import kotlin.jvm.functions.Function0

import ly.img.android.pesdk.backend.model.state.manager.StateObservable

class TrimSettingsSupplier(private val observable: StateObservable) :
    Function0<TrimSettings> {
    override fun invoke(): TrimSettings =
        observable.getState(TrimSettings::class.java)
}
