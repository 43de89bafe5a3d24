package app.launch

import app.core.Logger2
import com.google.firebase.firestore.FirebaseFirestoreException

class NotificationCountListener(private val viewModel: HomeViewModel) :
    K9.h_2<K9.g_2> {
    override fun a(snapshot: K9.g_2?, exception: FirebaseFirestoreException?) {
        // An error is logged and clears the banner with null.
        if (exception != null) {
            Logger2.logException(exception)
            viewModel.bannerLiveData.h(null)
            return
        }
        // A null snapshot without an error leaves the banner unchanged.
        if (snapshot == null) return
        try {
            val count = snapshot.c()

            count?.apply {
                Logger2.log("USERS NOTIFICATION COUNT $this", "NOTIFICATION")
                viewModel.bannerLiveData.h(count)
            } ?: kotlin.run {
                viewModel.bannerLiveData.h(null)
            }
        } catch (e: Exception) {
            Logger2.logException(e)
            viewModel.bannerLiveData.h(null)
        }
    }
}
