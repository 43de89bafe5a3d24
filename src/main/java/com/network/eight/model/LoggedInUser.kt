package com.network.eight.model

import app.core.EncryptedPrefs
import app.core.PremiumState
import app.core.UserState
import com.google.gson.Gson

private const val USER_DATA = "userData"

/** The logged-in user as last saved, or null before login or when the stored text can't be read. */
fun getLoggedInUserData(): UserEntity? =
    EncryptedPrefs.getString(USER_DATA)?.let {
        try {
            Gson().fromJson(it, UserEntity::class.java)
        } catch (e: Exception) {
            null
        }
    }

fun saveDataToPreference(user: UserEntity) {
    EncryptedPrefs.saveEncrypted(Gson().toJson(user), USER_DATA)
}

fun isUserRegistered(): Boolean = EncryptedPrefs.getBoolean("isUserRegistered")

/** The user's plan gives premium content now. */
fun isUserPremium(): Boolean = PremiumState.isPremium(getLoggedInUserPremiumState())

/** A free trial is offered until the user has used one. */
fun isTrialAllowedToUser(): Boolean = getLoggedInUserData()?.isTrialUtilized != true

fun getLoggedInUserPremiumState(): String? = getLoggedInUserData()?.subscriptionPlanInfo?.subscriptionState

fun getLoggedInUserState(): String? = getLoggedInUserData()?.subscriptionPlanInfo?.userState

fun getLoggedInUserGateway(): String? = getLoggedInUserData()?.subscriptionPlanInfo?.gateway

/** actualState when given (a push carries it), else the saved user's state; null for any other value. */
fun getLoggedInActualUserStateEnum(actualState: String?): UserState? {
    val state = actualState ?: getLoggedInUserState()
    return UserState.entries.firstOrNull { it.name == state }
}

fun getLoggedInUserReferralCode(): String? = getLoggedInUserData()?.referralCode

private const val UPI_DETAILS = "upiDetails"

/** The UPI details the user last withdrew to, or null before the first withdrawal. */
fun getUpiDetails(): UpiDetails? =
    EncryptedPrefs.getString(UPI_DETAILS)?.let {
        try {
            Gson().fromJson(it, UpiDetails::class.java)
        } catch (e: Exception) {
            null
        }
    }

fun saveUpiDetails(details: UpiDetails) {
    EncryptedPrefs.saveEncrypted(Gson().toJson(details), UPI_DETAILS)
}

/** The referral points the user can spend (the rewards balance), or null before any are known. */
fun getRewardsPoints(): Int? = getLoggedInUserData()?.rewardsData?.currentBalance

fun getReferralCount(): Int? = getLoggedInUserData()?.rewardsData?.totalReferrals

/** The cash the user has earned through referrals, or null before any is known. */
fun getCashEarned(): Int? = getLoggedInUserData()?.rewardsData?.totalEarnings

/** True once a referral has earned the user a reward. */
fun getLoggedInUserIsFirstReferralRewardCompleted(): Boolean =
    (getLoggedInUserData()?.rewardsData?.totalEarnings ?: 0) > 0
