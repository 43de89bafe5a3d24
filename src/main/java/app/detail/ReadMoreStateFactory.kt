package app.detail

import androidx.lifecycle.y_2

/**
 * Fresh holder per call. lazy makes it one per view model.
 */
object ReadMoreStateFactory :()->y_2<Boolean>{
    override operator fun invoke():y_2<Boolean> = y_2()
}
