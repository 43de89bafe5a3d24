/*
 * Supplies a new MutableLiveData for the lazy liveData holder in ContentListViewModel.
 */
package app.bundle2

import androidx.lifecycle.MutableLiveData

object ContentListViewModelLiveDataFactory : Function0<MutableLiveData<Any>> {
    override fun invoke(): MutableLiveData<Any> {
        return MutableLiveData<Any>()
    }
}
