/*
 * Turns a StateObservable into a no-argument function that returns its LoadState on each call, so
 * it can be used with Kotlin lazy.
 */
package ly.img.android.pesdk.backend.model.state

import kotlin.jvm.functions.Function0

import ly.img.android.pesdk.backend.model.state.manager.StateObservable

class LoadStateSupplier(private val observable: StateObservable) :
    Function0<LoadState> {
    override fun invoke(): LoadState =
        observable.getState(LoadState::class.java)
}
