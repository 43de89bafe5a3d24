/*
 * Supplies a fresh, empty MutableLiveData<Boolean> for lazy view-model state.
 */
package app.detail

import androidx.lifecycle.MutableLiveData

object ExpandedStateFactory : ()->MutableLiveData<Boolean>{
    override operator fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }
}
