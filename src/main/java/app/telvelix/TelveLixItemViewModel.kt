package app.telvelix

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.network.eight.model.TelveLixItem

/**
 * One page of the audio shorts feed: its short and one-shot messages for the page.
 */
class TelveLixItemViewModel : ViewModel() {

    lateinit var audioShortData: TelveLixItem

    val audioTitle: String?
        get() = if (::audioShortData.isInitialized) audioShortData.title else null

    val errorLiveData = MutableLiveData<MessageEvent>()
    val titleLiveData = MutableLiveData<MessageEvent>()
    val progressLiveData = MutableLiveData<MessageEvent>()

    /** A message handed out only once. */
    class MessageEvent(private val message: String) {
        private var handled = false

        fun getMessageIfNotHandled(): String? = if (handled) null else message.also { handled = true }
    }
}
