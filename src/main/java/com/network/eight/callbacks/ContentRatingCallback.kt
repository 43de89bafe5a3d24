package com.network.eight.callbacks

import com.network.eight.model.RateResponse

/** A screen that opens the rating sheet as its child and hears the rating it saved. */
interface ContentRatingCallback {
    fun onContentRated(rateResponse: RateResponse)
}
