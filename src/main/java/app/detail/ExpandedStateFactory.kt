package app.detail

import androidx.lifecycle.y_2

/**
 * Returns a new holder on every call. lazy keeps the first one.
 */
object ExpandedStateFactory : ()->y_2<Boolean>{
    override operator fun invoke(): y_2<Boolean> {
        return y_2()
    }
}
