/*
 * Holds the web page URL and a LiveData flag telling observers whether the fragment arguments
 * supplied one under "data".
 */
package home.web

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class WebViewModel() : ViewModel() {
    val loadedState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * Reading this before loadFromBundle has found a URL throws
     * UninitializedPropertyAccessException.
     */
    lateinit var webUrl: String

    @JvmName("webUrlOf")
    fun getWebUrl(): String {
        return webUrl
    }

    fun loadFromBundle(bundle: Bundle?) {
        // A null bundle or a missing key posts false and leaves webUrl unset.
        bundle?.getString("data")
            ?.run {
                webUrl = this
                loadedState.value = true
            } ?: run {
            loadedState.value = false
        }
    }
}
