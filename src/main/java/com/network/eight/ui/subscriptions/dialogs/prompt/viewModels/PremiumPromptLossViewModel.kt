package com.network.eight.ui.subscriptions.dialogs.prompt.viewModels

import androidx.lifecycle.ViewModel
import app.core.AppSession
import com.network.eight.model.PremiumUserPush
import com.network.eight.model.SubscriptionListItem
import com.network.eight.model.WinBackCarouselData

/**
 * The win-back prompt's data: the premium push the home screen last received, with the plan
 * offered, its offer and the carousel.
 */
class PremiumPromptLossViewModel : ViewModel() {

    fun getUserPush(): PremiumUserPush? = AppSession.premiumUserPush.value

    fun getSubscriptionItem(): SubscriptionListItem? = getUserPush()?.plan

    fun getWinBackList(): ArrayList<WinBackCarouselData> = getUserPush()?.carousel ?: ArrayList()
}
