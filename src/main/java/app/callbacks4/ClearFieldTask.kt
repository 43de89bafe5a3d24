package app.callbacks4

/**
 * Clearing requestObserver makes the handlers that check it skip reporting from then on.
 */
class ClearFieldTask(private val owner: DateRange, mode: Int) : Oc.a_2 {
    override fun run() {
        owner.requestObserver = null
    }
}
