/*
 * Builds a new resend countdown timer bound to the login activity on every call; no instance is
 * reused.
 */
package com.network.eight.ui.login

import utils.ResendCountdownTimer as CountdownTimer

internal class ResendTimerFactory(private val activity: LoginActivity) : () -> CountdownTimer {
    override fun invoke(): CountdownTimer {
        return CountdownTimer(60000L, false, activity)
    }
}
