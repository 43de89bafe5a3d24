package app.callbacks4

class CallbackForwarder(
    private val callback: (Any?) -> Unit,
    mode: Int,
) : Oc.b_2<Any?>, f.a_2<Boolean?> {
    override fun a(t: Any?) {
        callback(t)
    }

    /**
     * A null result throws here before it reaches the callback.
     */
    override fun e(result: Boolean?) {
        callback(result!!)
    }
}
