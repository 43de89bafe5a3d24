package com.network.eight.ui.home.publishedContent.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.network.eight.model.PublishedContentListItem
import network.ApiClient

/** The rating sheet's show, the rating shown and whether it may be changed, and the outcome. */
class ContentRatingViewModel : ViewModel() {
    var publishedItem: PublishedContentListItem? = null
    val showFormLiveData = MutableLiveData<Boolean>()
    val ratingLiveData = MutableLiveData<Float>()
    val ratingEnabledLiveData = MutableLiveData<Boolean>()
    val resultLiveData = MutableLiveData<Any>()
    val stateLiveData = MutableLiveData<Any>()
    val repository by lazy { ApiClient.getApiService() }
}
