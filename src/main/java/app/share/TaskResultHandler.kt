package app.share

import store.CommentAdapter
import store.JsonParser
import android.content.Intent
import app.core.EncryptedPrefs
import app.core.Logger2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.J_2
import com.network.eight.model.CarouselModel

// kind selects which completion this listener handles; data is that completion's input
class TaskResultHandler(private val data: Any?, private val kind : Int): OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
     when(kind) {
         0 -> {
             val shareViewModel = data as ShareViewModel
             val carouselList = arrayListOf<CarouselModel>()
             if (task.isSuccessful) {
                 val config: ArrayList<JsonParser> =
                     (task.result as CommentAdapter).items() as ArrayList<JsonParser>
                 for (item in config) {
                      val model = item.parse(CarouselModel::class.java)
                      model?.let { carouselList.add(it) }
                 }
                 shareViewModel.carouselLiveData.value.j(carouselList)
             } else {
                 task.exception?.let { Logger2.logException(it) }
                 shareViewModel.carouselLiveData.value.j(null)
             }
         }
         1 -> {
             val intent = data as Intent?
             J_2.b(intent)
         }
         else -> {
             if (task.isSuccessful) {
                 Logger2.log(
                     "ANALYTIC CLIENT ID " + task.result.toString() + " :: " + data as String?,
                     "FIREBASE"
                 )
                 if (data == null || task.result as String? != data) {
                     EncryptedPrefs.saveEncrypted(task.result as String?,"firebaseAnalyticClientId")
                 }
             }
         }
     }
    }
}
