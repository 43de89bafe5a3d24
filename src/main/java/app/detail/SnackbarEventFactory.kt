/*
 * Makes a new SingleLiveEvent<Any> for the lazy snackbarEvent holder.
 */
package app.detail

import app.core.SingleLiveEvent

object SnackbarEventFactory:()->SingleLiveEvent<Any>{
    override operator fun invoke():SingleLiveEvent<Any> = SingleLiveEvent()
}
