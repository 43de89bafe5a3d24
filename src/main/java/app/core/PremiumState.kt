package app.core

/**
 * Subscription states the back end reports (subscriptionState); the names are the server's values.
 */
enum class PremiumState {
    SUBSCRIPTION_STATE_ACTIVE,
    SUBSCRIPTION_STATE_CANCELED,
    SUBSCRIPTION_STATE_ON_HOLD,
    SUBSCRIPTION_STATE_IN_GRACE_PERIOD,
    SUBSCRIPTION_STATE_PAUSED,
    SUBSCRIPTION_STATE_EXPIRED,
    SUBSCRIPTION_STATE_PENDING,
    SUBSCRIPTION_STATE_UNSPECIFIED;

    companion object {
        /** The state still renews or is about to (active, grace period). */
        fun isActiveState(state: String?): Boolean =
            state == SUBSCRIPTION_STATE_ACTIVE.name || state == SUBSCRIPTION_STATE_IN_GRACE_PERIOD.name

        /** The user can use premium content: a renewing plan, or a cancelled one until it expires. */
        fun isPremium(state: String?): Boolean =
            isActiveState(state) || state == SUBSCRIPTION_STATE_CANCELED.name
    }
}
