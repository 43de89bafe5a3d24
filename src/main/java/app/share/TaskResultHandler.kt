/*
 * A single completion listener dispatches on kind. Kind 0 expects a ShareViewModel as data and
 * converts each Firestore query document to a CarouselModel. Any other kind treats the task result
 * as an analytics client id string and stores it encrypted when it differs from data. A kind that
 * does not match data's type makes the casts throw ClassCastException.
 */
package app.share

import app.core.EncryptedPrefs
import app.core.Logger2
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot
import com.network.eight.model.CarouselModel
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

// kind selects which completion this listener handles; data is that completion's input. The app
// creates the analytics client id (AppInstanceIdSetter); the messaging completion is kept,
// uncompiled, in TaskResultHandler.lib.kt.
class TaskResultHandler(private val data: Any?, private val kind : Int): OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
     when(kind) {
         0 -> {
             val shareViewModel = data as ShareViewModel
             val carouselList = arrayListOf<CarouselModel>()
             if (task.isSuccessful) {
                 // This cast holds only when the task is a query get, as started in loadTemplates.
                 val config: List<DocumentSnapshot> =
                     (task.result as QuerySnapshot).documents
                 for (item in config) {
                      // toObject returns null for a document with no data, and such documents are
                      // skipped.
                      val model = item.toObject(CarouselModel::class.java)
                      model?.let { carouselList.add(it) }
                 }
                 shareViewModel.carouselLiveData.value.postValue(carouselList)
             } else {
                 task.exception?.let { Logger2.logException(it) }
                 shareViewModel.carouselLiveData.value.postValue(null)
             }
         }
         else -> {
             if (task.isSuccessful) {
                 Logger2.log(
                     "ANALYTIC CLIENT ID " + task.result.toString() + " :: " + data as String?,
                     "FIREBASE"
                 )
                 // For example, with data "a" and result "a" nothing is saved; with result "b", or
                 // with null data, the result is saved.
                 if (data == null || task.result as String? != data) {
                     EncryptedPrefs.saveEncrypted(task.result as String?,"firebaseAnalyticClientId")
                 }
             }
         }
     }
    }
}
