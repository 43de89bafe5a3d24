package app.share

// R8 merged these completions (share templates from Firestore, a messaging intent) into
// TaskResultHandler; nothing in this version creates them. Not compiled (README).

import store.CommentAdapter
import store.JsonParser
import android.content.Intent
import app.core.Logger2
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.J_2
import com.network.eight.model.CarouselModel

class TaskResultHandlerLibraryParts(private val data: Any?, private val kind : Int) {
    fun onComplete(task: Task<Any?>) {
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
     }
    }
}
