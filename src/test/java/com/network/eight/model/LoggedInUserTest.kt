/*
 * Tests the top-level user helpers over preferences that setUp reinitialises before each test.
 * saveUser writes a UserEntity for u1 through saveDataToPreference, with an optional subscription
 * state, user state and trial flag, and the helpers read that entity back. The tests cover the
 * case with no user, encryption of the stored value, which subscription states count as premium,
 * the trial and user-state rules, and a stored value that cannot be decrypted.
 */
package com.network.eight.model

import app.core.EncryptedPrefs
import app.core.UserState
import app.model.stats.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LoggedInUserTest {

    @Before
    fun setUp() {
        AppPreferences.init(RuntimeEnvironment.getApplication())
    }

    /**
     * A null state saves the user with no subscription info at all, and the gateway is always
     * GOOGLE_PLAY when a state is given.
     */
    private fun saveUser(state: String?, userState: String? = null, trialUsed: Boolean? = null) =
        saveDataToPreference(
            UserEntity(
                userId = "u1", firstName = "Asha", isTrialUtilized = trialUsed,
                subscriptionPlanInfo = state?.let { UserSubscriptionInfo(it, userState, "GOOGLE_PLAY") }
            )
        )

    @Test
    fun noUserIsFreeUnregisteredAndMayTakeATrial() {
        assertNull(getLoggedInUserData())
        assertFalse(isUserPremium())
        assertFalse(isUserRegistered())
        assertTrue(isTrialAllowedToUser())
        assertNull(getLoggedInActualUserStateEnum(null))
    }

    @Test
    fun savedUserIsKeptEncryptedAndReadBack() {
        saveUser("SUBSCRIPTION_STATE_ACTIVE")
        // The raw stored string does not contain the first name, yet both readers decode it.
        val raw = AppPreferences.instance.getString("userData", null)!!
        assertFalse(raw.contains("Asha"))
        assertEquals("Asha", getLoggedInUserData()!!.firstName)
        assertEquals("Asha", EncryptedPrefs.getLoggedInUserFirstName())
        assertEquals("GOOGLE_PLAY", getLoggedInUserGateway())

        EncryptedPrefs.putBoolean("isUserRegistered", true)
        assertTrue(isUserRegistered())
    }

    @Test
    fun premiumFollowsTheSubscriptionState() {
        saveUser("SUBSCRIPTION_STATE_ACTIVE")
        assertTrue(isUserPremium())
        // A canceled subscription still counts as premium, while on hold, expired and no
        // subscription do not.
        saveUser("SUBSCRIPTION_STATE_CANCELED")
        assertTrue(isUserPremium())
        saveUser("SUBSCRIPTION_STATE_ON_HOLD")
        assertFalse(isUserPremium())
        saveUser("SUBSCRIPTION_STATE_EXPIRED")
        assertFalse(isUserPremium())
        saveUser(null)
        assertFalse(isUserPremium())
    }

    @Test
    fun trialAndUserStateRules() {
        // A used trial rules out another one. With no state passed in, the saved user state
        // TRIAL_EXPIRED comes back as the enum value.
        saveUser("SUBSCRIPTION_STATE_EXPIRED", userState = "TRIAL_EXPIRED", trialUsed = true)
        assertFalse(isTrialAllowedToUser())
        assertEquals(UserState.TRIAL_EXPIRED, getLoggedInActualUserStateEnum(null))
        // the state a push carries wins over the saved one; an unknown one is no state
        assertEquals(UserState.REFERRAL_EXPIRED, getLoggedInActualUserStateEnum("REFERRAL_EXPIRED"))
        assertNull(getLoggedInActualUserStateEnum("SOMETHING_ELSE"))
    }

    @Test
    fun unreadableStoredValueReadsAsNoValue() {
        // A stored value that is not cipher text reads as no user, and the string getter returns
        // its default instead of failing.
        AppPreferences.instance.edit().putString("userData", "not cipher text").apply()
        assertNull(getLoggedInUserData())
        assertEquals("fallback", EncryptedPrefs.getString("userData", "fallback"))
    }
}
