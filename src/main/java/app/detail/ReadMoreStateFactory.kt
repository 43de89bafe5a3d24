/*
 * Makes a new, empty MutableLiveData<Boolean> for the lazy readMoreState holder.
 */
package app.detail

import androidx.lifecycle.MutableLiveData

object ReadMoreStateFactory :()->MutableLiveData<Boolean>{
    override operator fun invoke():MutableLiveData<Boolean> = MutableLiveData()
}
