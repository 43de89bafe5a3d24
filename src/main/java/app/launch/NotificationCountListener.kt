/*
 * Turns each snapshot of a Firestore document into the notification count on bannerLiveData. It
 * posts null when the listener reports an error, when the count field is missing, or when reading
 * the field fails.
 */
package app.launch

import app.core.Logger2
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException

class NotificationCountListener(private val viewModel: DeepLinkViewModel) :
    EventListener<DocumentSnapshot> {
    override fun onEvent(snapshot: DocumentSnapshot?, exception: FirebaseFirestoreException?) {
        if (exception != null) {
            Logger2.logException(exception)
            viewModel.bannerLiveData.postValue(null)
            return
        }
        // A null snapshot without an error posts nothing, so the last value stays.
        if (snapshot == null) return
        try {
            // Any stored number is converted to Long, so 3.0 gives 3. A value that is not a number
            // throws and is caught below.
            val count = (snapshot.get("count") as Number?)?.toLong()

            count?.apply {
                Logger2.log("USERS NOTIFICATION COUNT $this", "NOTIFICATION")
                viewModel.bannerLiveData.postValue(count)
            } ?: kotlin.run {
                viewModel.bannerLiveData.postValue(null)
            }
        } catch (e: Exception) {
            Logger2.logException(e)
            viewModel.bannerLiveData.postValue(null)
        }
    }
}
