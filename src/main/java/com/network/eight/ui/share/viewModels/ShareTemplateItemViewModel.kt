package com.network.eight.ui.share.viewModels

import androidx.lifecycle.ViewModel
import com.network.eight.model.CarouselModel

/** Holds the template one page of the share-template pager shows. */
class ShareTemplateItemViewModel : ViewModel() {
    lateinit var templateData: CarouselModel
}
