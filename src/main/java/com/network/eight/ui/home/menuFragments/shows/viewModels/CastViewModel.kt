package com.network.eight.ui.home.menuFragments.shows.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.UserEntity

/** A show's participants as the cast screen loads them, and its messages. */
class CastViewModel : ViewModel() {
    lateinit var contentData: PublishedContentListItem
    val contentLive = MutableLiveData<ArrayList<UserEntity>>()
    val messageLive = MutableLiveData<String>()
}
