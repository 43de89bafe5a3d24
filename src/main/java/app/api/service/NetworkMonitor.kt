/*
 * Singleton connectivity callback that publishes network gain as true and loss as false on a
 * LiveData. It uses postValue so callback-thread updates reach main-thread observers. The value
 * stays unset until the first callback.
 */
package app.api.service

import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.MutableLiveData
import app.core.Logger2

object NetworkMonitor : ConnectivityManager.NetworkCallback() {

    val networkAvailable = MutableLiveData<Boolean>()

    override fun onAvailable(network: Network) {
        Logger2.logMessage("onAvailable CALLED", "INTERNET")
        networkAvailable.postValue(true)
    }

    override fun onLost(network: Network) {
        Logger2.logMessage("onLost CALLED", "INTERNET")
        networkAvailable.postValue(false)
    }

}
