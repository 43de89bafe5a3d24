package notification

import kotlinext.LambdaBase

class IgnoreStringLambda(arity: Int) : LambdaBase(arity), Function1<Any?, Unit> {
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
