package app.handler

// R8 merged this branch into ContentClickCallback; kind 0 stands in ContentClickCallback.kt. It stays here because it
// needs timeparser.PageResult, which this build does not hold, so the build leaves it out (README).

import timeparser.PageResult

class ContentClickCallbackLibraryParts(
    val index: Int,
    val context: Any?,
    val adapter: Any?,
) {
    fun invoke(p1: Any?, p2: Any?): Any? =
        when (index) {
            else -> {
                val page: String = (p1 as String)
                val pageSize = (p2 as Number).toInt()
                
                // The fetch result's value is passed on as the second argument of the adapter
                // function.
                val onSuccessfulFetch = (context as (String, Int) -> PageResult).invoke(page, pageSize).value
                
                (adapter as (String, Int?) -> PageResult)(page, onSuccessfulFetch)
            }
        }
}
