package notification

import kotlin.jvm.internal.Lambda

class IgnoreStringLambda(arity: Int) : Lambda<Unit>(arity), Function1<Any?, Unit> {
    // Only checks that the argument is a String
    override fun invoke(p1: Any?) {
        val str = p1 as String
    }

    companion object {
        /**
         * One shared instance, since the lambda keeps no state.
         */
        @JvmField
        val instance = IgnoreStringLambda(1)
    }
}
