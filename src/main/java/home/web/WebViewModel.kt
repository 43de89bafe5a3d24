package home.web

import android.os.Bundle
import androidx.lifecycle.T_2
import androidx.lifecycle.y_2

class WebViewModel() : T_2() {
    val loadedState: y_2<Boolean> by lazy { y_2<Boolean>() }

    /**
     * getWebUrl throws until a "data" string has been loaded.
     */
    private lateinit var webUrl: String

    fun getWebUrl(): String {
        return webUrl
    }

    /**
     * A null bundle or a missing "data" key posts false.
     */
    fun loadFromBundle(bundle: Bundle?) {
        bundle?.getString("data")
            ?.run {
                webUrl = this
                loadedState.h(true)
            } ?: run {
            loadedState.h(false)
        }
    }
}
