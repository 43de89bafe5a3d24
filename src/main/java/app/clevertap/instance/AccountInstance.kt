/*
 * Holds a context and, at construction, reads two values from the given instance config into
 * fields.
 */
package app.clevertap.instance

import android.content.Context
import Ed.h_2
import com.clevertap.android.sdk.CleverTapInstanceConfig

class AccountInstance(val context: Context, config: CleverTapInstanceConfig) {
    val accountId: String = config.a
    val logger: h_2 = config.b()
}
