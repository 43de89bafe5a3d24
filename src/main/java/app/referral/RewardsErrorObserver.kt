package app.referral

import androidx.lifecycle.Observer
import app.core.Logger2

/** Logs a failed load of the referral points info. */
object RewardsErrorObserver : Observer<Any> {
    override fun onChanged(value: Any) = Logger2.log(value.toString(), "REWARDS")
}
