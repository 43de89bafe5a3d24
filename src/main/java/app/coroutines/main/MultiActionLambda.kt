package app.coroutines.main

import android.content.Context
import com.network.eight.model.FollowLiveData
import com.network.eight.model.FollowResponseBody
import com.network.eight.model.IdRequestBody
import kotlin.jvm.internal.Lambda

class MultiActionLambda : Lambda<Any?>, Function1<Any?, Any?> {
    @JvmField
    val action: Int
    @JvmField
    val second: Any?
    @JvmField
    val third: Any?
    @JvmField
    val first: Any?

    constructor(body: IdRequestBody, context: Context, callback: (FollowLiveData) -> Unit) : super(1) {
        // The argument order differs from the field names. The id body goes to second, the context
        // to third and the callback to first, which is where action 2 reads them.
        action = 2
        second = body
        third = context
        first = callback
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(param: Any?): Any? {
        // The app creates action 2 only; the other actions stand in MultiActionLambda.lib.kt.
        when (action) {
            2 -> {
                val body = param as FollowResponseBody
                val data = FollowLiveData()
                data.isSuccess = true
                data.ownerId = (second as IdRequestBody).id
                data.count = body.followers
                data.textToChange = (third as Context).getString(2131952091)
                (first as Function1<FollowLiveData, Any?>).invoke(data)
            }
        }
        // Every action returns Unit.
        return Unit
    }
}
