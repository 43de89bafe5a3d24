package app.core

/**
 * Where a lapsed user stands (the server's userState / actualState values), for win-back offers.
 */
enum class UserState {
    TRIAL_CANCELED,
    TRIAL_EXPIRED,
    SUBSCRIPTION_CANCELED,
    SUBSCRIPTION_EXPIRED,
    REFERRAL_EXPIRED
}
