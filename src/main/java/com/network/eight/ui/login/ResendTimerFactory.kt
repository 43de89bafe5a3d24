package com.network.eight.ui.login

import app.util.CountdownTimer
import app.util.TimerUnit

internal class ResendTimerFactory(private val activity: LoginActivity) : () -> CountdownTimer {
    override fun invoke(): CountdownTimer {
        // Each call returns a new timer bound to the activity. Nothing is shared between calls.
        return CountdownTimer(60000L, TimerUnit.SECS, activity)
    }
}
