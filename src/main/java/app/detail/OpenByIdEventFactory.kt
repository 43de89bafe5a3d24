/*
 * Creates a new, empty MutableLiveData<String> for the lazily built open-by-id event.
 */
package app.detail

import androidx.lifecycle.MutableLiveData

object OpenByIdEventFactory:()->MutableLiveData<String>{
    override operator fun invoke():MutableLiveData<String> = MutableLiveData()
}
