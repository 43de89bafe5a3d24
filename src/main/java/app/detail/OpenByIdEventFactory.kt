package app.detail

import androidx.lifecycle.y_2

/**
 * Each invocation returns a new holder, and lazy keeps the first.
 */
object OpenByIdEventFactory:()->y_2<String>{
    override operator fun invoke():y_2<String> = y_2()
}
