package app.environment

import kotlinext.LambdaBase

// Shared two-argument callback; switchId selects the captured receiver and the action run on it.
class MultiCaseFunction2(
    val capturedThis: Any,
    val switchId: Int
) : LambdaBase(2), Function2<Any?, Any?, Any?> {
    /**
     * Arguments are untyped and each case casts them, so a switchId paired with the wrong
     * arguments throws ClassCastException.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        return when (switchId) {
            // first is the system property name and second the environment variable name; the
            // default is null, so an unset setting resolves to null.
            0 -> EnvironmentSetting(capturedThis as (String) -> Any?, first as String, second as String, null)
            else -> null
        }
    }
}
