package com.network.eight.ui.profile.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.network.eight.model.UserEntity

/**
 * Holds the user whose picture is shown; isDataSet tells the screen whether one was stored.
 */
class DisplayPictureViewModel : ViewModel() {
    lateinit var userData: UserEntity
    val isDataSet = MutableLiveData<Boolean>()
}
