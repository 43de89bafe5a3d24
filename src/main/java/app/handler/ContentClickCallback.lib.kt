package app.handler

// R8 merged these parts into ContentClickCallback: library internals (the served libraries do this work) and kinds that
// nothing in the app creates. Moved here verbatim from ContentClickCallback.kt; not compiled (README).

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
