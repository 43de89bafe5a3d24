/*
 * Routes many unrelated callbacks through one class: each instance keeps a target object and an
 * integer tag, and each callback method casts the target to the type it needs, using the tag to
 * choose a branch where one method serves several callers. The app-level branches handle activity
 * results for a payment screen, a photo picker and a phone-number hint, and map a billing purchase
 * result into events on a subscription view model. The other methods hand the target to media3,
 * Firebase and related callbacks, including a check that audio capability changes arrive on the
 * playback looper. resolveImagePath turns a picked Uri into a filesystem path; only the
 * photo-picker branch calls it.
 */
package app.callbacks3

// R8 merged these parts into TaggedDispatcher: library internals (the served libraries do this work), named by renamed
// classes with no public counterpart (media3, Firestore, Storage and the short packages H6, Id, E0, T8, K1, o7 ...), and
// kinds that nothing in the app creates and that need what this version's classes lack: onActivityResult 17
// (DallaLixFragment.onPaymentFailed, PaymentFailureReason, SubscriptionViewModel.verifySubscription), 25
// (app.dialogs.picker.PhotoPickerDialog, FileUtils), j (SubscriptionViewModel.failureEvent and acknowledgeEvent) and
// run 18, 19 and the else (the app.callbacks4.holders debouncers). Moved here verbatim from TaggedDispatcher.kt; not
// compiled (README). The task continuation (then) stands in TaggedDispatcher.kt.

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.RemoteException
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Surface
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.audio.DefaultAudioSink
import app.callbacks4.holders.ActionDebouncer
import app.callbacks4.holders.ClickDebouncer
import app.callbacks4.holders.SelectionDebouncer
import app.callbacks4.holders.TapDebouncer
import app.core.FileUtils
import app.core.PaymentFailureReason
import app.core.PurchaseSecurity
import app.core.PremiumState
import app.dialogs.picker.PhotoPickerDialog
import app.lifecycle.web.PhoneNumberHintLauncher
import app.premium.prompt.DallaLixFragment
import app.subscription.ui.SubscriptionViewModel as PaymentViewModel
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.Task
import com.network.eight.R
import com.network.eight.model.SubscriptionFailureData
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlin.math.min

/**
 * The target and tag are fixed at construction and never change, so the creator must pair each tag
 * with a target of the matching type. A mismatched pair is not rejected at construction; it fails
 * with ClassCastException only when the callback that casts it runs.
 */
class TaggedDispatcherLibraryParts(val target: Any, val tag: Int) : H6.a_2.a_3, Id.t_2.b_2, E0.m_2.a_2, androidx.media3.session.m_2.c_2, T8.b_2, E0.h_2, androidx.media3.session.y_2.e_2, W9.a_2.a_3, f.a_2, androidx.media3.exoplayer.audio.a_2.e_2, com.google.firebase.firestore.remote.e_2.a_2, A8.d_2, Oc.a_2, com.google.firebase.storage.n_2.a_2, m9.a_2 {
    /**
     * Casts the argument to the listener type and hands it the target: tag 8 calls p with the
     * target as a Surface, and every other tag calls V with the target cast to the media3 common
     * type.
     */
    override fun a(o: Any?) {
        val listener = o as K1.h1_2
        when (tag) {
            8 -> listener.p(target as Surface)
            else -> listener.V(target as androidx.media3.common.b_2)
        }
    }

    /**
     * Passes the target and the cast argument to the static l on the same session type and returns
     * its result unchanged.
     */
    override fun apply(o: Any?): T8.m_2 {
        return androidx.media3.session.o_2.l(target as androidx.media3.session.o_2, o as K1.g_2)
    }

    /**
     * Runs the static c.b on the storage task before onCanceled, so that step has finished by the
     * time the listener is told. The snapshot argument is not read.
     */
    override fun b(listener: Any?, snapshot: Any?) {
        val cancelListener = listener as OnCanceledListener
        val storageTask = target as com.google.firebase.storage.l_2
        com.google.firebase.storage.m_2.c.b(storageTask)
        cancelListener.onCanceled()
    }

    override fun c(): Any? {
        return (target as G6.d_2).k()
    }

    /**
     * Takes fields c and v from the object enclosing the target and passes them to L0 with the
     * caller's sequence number. A RemoteException from that call reaches the caller, as the
     * annotation declares.
     */
    @Throws(RemoteException::class)
    override fun d(callback: androidx.media3.session.g_2, sequenceNumber: Int) {
        val session = (target as androidx.media3.session.m_2.e_2).`this$0`
        callback.L0(session.c, sequenceNumber, session.v)
    }

    /**
     * The result's type depends on the tag. Tag 17 expects an ActivityResult from the payment
     * flow, tag 25 a nullable Uri from the photo picker, and any other tag an ActivityResult from
     * the phone-number hint.
     */
    override fun onActivityResult(result: Any?) {
        when (tag) {
            17 -> {
                val activityResult = result as ActivityResult
                val d = target as DallaLixFragment
                // -1 is Activity.RESULT_OK. Every other code, including a user cancel, is reported
                // as a failure with NO_PAYMENT.
                if (activityResult.resultCode == -1) {
                    val context = d.mContext
                    Logger2.showToast(0, d.getString(R.string.str_awesome), context)
                    val paymentVm = d.paymentVm
                    // The success toast appears before verification starts. The callback is built
                    // from the same fragment and view model, so the verification result returns to
                    // this screen.
                    paymentVm.verifySubscription(
                        d.mContext,
                        DallaLixFragment.SubscriptionStateCallback(d, paymentVm)
                    )
                } else {
                    d.onPaymentFailed("Payment Cancelled", true, PaymentFailureReason.NO_PAYMENT)
                }
            }

            25 -> {
                val uri = result as Uri?
                val picker = target as PhotoPickerDialog
                // A null Uri means nothing was picked. It shows the same error as a Uri whose path
                // cannot be resolved, and in both cases the dialog stays open, because only a
                // successful pick dismisses it.
                if (uri != null) {
                    Logger2.log("IMAGE URI: $uri", "PhotoPicker")
                    val imagePath = resolveImagePath(picker.mContext, uri)
                    if (imagePath != null) {
                        // The listener gets both the original Uri and the resolved path, and it is
                        // called before the dialog is dismissed.
                        picker.onImageSelected.onSelected(uri, imagePath)
                        picker.dismiss()
                    } else {
                        picker.showError(picker.getString(R.string.store_permission_type_update))
                    }
                } else {
                    Logger2.log("No media selected", "PhotoPicker")
                    picker.showError(picker.getString(R.string.store_permission_type_update))
                }
            }

            else -> {
                val activityResult = result as ActivityResult
                val launcher = target as PhoneNumberHintLauncher
                // When the host reference has been cleared or the host has no web manager, the
                // result is dropped and the bridge receives no event.
                if (launcher.hostRef.get() != null && launcher.hostRef.get().getWebManager() != null) {
                    val webManager = launcher.hostRef.get().getWebManager()
                    try {
                        val phoneNumber =
                            o7.b_2.a(launcher.activity).getPhoneNumberFromIntent(activityResult.data)
                        webManager.bridge.dispatchEvent("onPhoneNumberSelectionSuccess", phoneNumber)
                    } catch (e1: Exception) {
                        webManager.bridge.dispatchEvent(
                            "onPhoneNumberSelectionError",
                            e1.message ?: "Failed with exception with no reason."
                        )
                    }
                }
            }
        }
    }

    /**
     * Must run on the playback looper stored in i0. Identity is compared, so a different looper on
     * the same thread still throws, and a missing looper on either side appears as "null" in the
     * message.
     */
    override fun f(audioCapabilities: N0.a_2) {
        val sink = target as DefaultAudioSink
        val looper = Looper.myLooper()
        val playbackLooper = sink.i0
        if (playbackLooper !== looper) {
            val playbackName = if (playbackLooper == null) "null" else playbackLooper.thread.name
            val currentName = if (looper == null) "null" else looper.thread.name
            throw IllegalStateException("Current looper ($currentName) is not the playback looper ($playbackName)")
        }
        // Only a changed capabilities value is stored and passed on; an equal value does nothing.
        if (audioCapabilities != sink.x) {
            sink.x = audioCapabilities
            val listener = sink.s
            if (listener != null) {
                val renderer = (listener as androidx.media3.exoplayer.audio.g_2.b_2).`this$0`
                // q is read while holding the renderer's lock a, but m is called after the lock is
                // released, so the lock is not held during that call.
                val capabilitiesListener = synchronized(renderer.a) { renderer.q }
                if (capabilitiesListener != null) {
                    (capabilitiesListener as a1.e_2).m(renderer)
                }
            }
        }
    }

    /**
     * Ignores the call argument and always returns the target.
     */
    override fun g(call: Id.f_2): Id.t_2 {
        return target as Id.t_2
    }

    override fun h(bundle: Bundle) {
        (target as k9.a_2).a.h(bundle)
    }


    /**
     * Tags 3, 4 and 5 call d0, j0 and M with the target cast to each one's parameter type. Every
     * other tag sends the target to D as Metadata.
     */
    override fun invoke(o: Any?) {
        val listener = o as B0.y_2.c_2
        when (tag) {
            3 -> listener.d0(target as B0.G_2)
            4 -> listener.j0(target as PlaybackException)
            5 -> listener.M(target as B0.d_2)
            else -> listener.D(target as Metadata)
        }
    }

    /**
     * Only the first purchase in the list is examined. With code 0 and an empty list nothing is
     * posted, while code 0 with a null list falls through to the final generic failure.
     */
    fun j(billingResult: BillingResult, list: List<*>?) {
        val viewModel = target as PaymentViewModel
        val responseCode = billingResult.responseCode
        if (responseCode == 0 && list != null) {
            val iterator = list.iterator()
            if (iterator.hasNext()) {
                val purchase = iterator.next() as Purchase
                // Purchase states are those of the billing library: 1 is PURCHASED, 2 PENDING, 0
                // UNSPECIFIED_STATE. Any other value posts nothing.
                if (purchase.purchaseState == 1) {
                    val originalJson = purchase.originalJson
                    val signature = purchase.signature
                    var isValid = false
                    try {
                        // An IOException from verification leaves isValid false, so the purchase
                        // is reported as "Invalid Purchase".
                        isValid = PurchaseSecurity.verifyPurchase(originalJson, signature)
                    } catch (e1: IOException) {
                    }
                    if (!isValid) {
                        viewModel.failureEvent.postValue(SubscriptionFailureData("Invalid Purchase", PremiumState.SUBSCRIPTION_STATE_CANCELED))
                    } else if (!purchase.isAcknowledged) {
                        Logger2.log("PURCHASED $purchase", "BILLING")
                        val params = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                        viewModel.acknowledgeEvent.postValue(params)
                    } else {
                        // A valid purchase that is already acknowledged gets the same "Already
                        // Subscribed" event as response code 7.
                        viewModel.failureEvent.postValue(SubscriptionFailureData("Already Subscribed", PremiumState.SUBSCRIPTION_STATE_CANCELED))
                    }
                } else if (purchase.purchaseState == 2) {
                    viewModel.failureEvent.postValue(SubscriptionFailureData("Pending", PremiumState.SUBSCRIPTION_STATE_PENDING))
                } else if (purchase.purchaseState == 0) {
                    viewModel.failureEvent.postValue(SubscriptionFailureData("Unspecified State", PremiumState.SUBSCRIPTION_STATE_UNSPECIFIED))
                }
            }
        } else if (responseCode == 7) {
            viewModel.failureEvent.postValue(SubscriptionFailureData("Already Subscribed", PremiumState.SUBSCRIPTION_STATE_CANCELED))
        } else if (responseCode == -2) {
            viewModel.failureEvent.postValue(SubscriptionFailureData("Feature Not Supported", PremiumState.SUBSCRIPTION_STATE_CANCELED))
        } else if (responseCode == 1) {
            viewModel.failureEvent.postValue(SubscriptionFailureData("Payment Cancelled", PremiumState.SUBSCRIPTION_STATE_CANCELED))
        } else if (responseCode == 3) {
            viewModel.failureEvent.postValue(SubscriptionFailureData("Billing Unavailable", PremiumState.SUBSCRIPTION_STATE_PENDING))
        } else if (responseCode == 12) {
            viewModel.failureEvent.postValue(SubscriptionFailureData("Network Error", PremiumState.SUBSCRIPTION_STATE_PENDING))
        } else {
            // Catches every other code, for example 6, and carries the library's debug message
            // into both the log and the posted text.
            Logger2.logInfo("Error " + billingResult.debugMessage + " : " + responseCode)
            viewModel.failureEvent.postValue(SubscriptionFailureData("PAYMENT FAILED: " + billingResult.debugMessage, PremiumState.SUBSCRIPTION_STATE_UNSPECIFIED))
        }
    }

    /**
     * Under the registrar's lock, stores the provided connector in c even when it is null, and
     * registers e with it only when it is present. Other code that locks the registrar therefore
     * never sees c set before registration has happened.
     */
    override fun l(provider: W9.b_2) {
        val registrar = target as L9.a_2
        synchronized(registrar) {
            val connector = provider.get() as f9.b_2?
            registrar.c = connector
            if (connector != null) {
                connector.b(registrar.e)
            }
        }
    }

    override fun m(
        session: androidx.media3.session.t_2,
        controller: androidx.media3.session.s_2.e_2,
        sequenceNumber: Int
    ): Any? {
        // Builds a K1.D0_2 from the controller and sequence number and passes it, with the target,
        // to the static N2.
        val sessionResult = K1.D0_2(controller, sequenceNumber)
        return androidx.media3.session.y_2.N2(
            session,
            controller,
            sequenceNumber,
            target as androidx.media3.session.y_2.e_2,
            sessionResult
        )
    }

    /**
     * Tags 18 and 19 clear the debouncer's pending field. Any other tag only casts the target and
     * changes nothing.
     */
    fun run() {
        when (tag) {
            18 -> {
                val j = target as ClickDebouncer
                j.pending = null
            }
            19 -> {
                val j = target as TapDebouncer
                j.pending = null
            }
            else -> {
                target as ActionDebouncer
            }
        }
    }

    /**
     * Resolves a Uri to a filesystem path. Document Uris are tried first by authority, then other
     * content Uris, then file Uris, and anything else yields null.
     */
    private fun resolveImagePath(context: Context, uri: Uri): String? {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.android.externalstorage.documents" == uri.authority) {
                val docId = DocumentsContract.getDocumentId(uri)
                // A document id such as "primary:Pictures/a.jpg" gives type "primary" and
                // relativePath "/Pictures/a.jpg".
                val split = Regex(":").split(docId).toTypedArray()
                val type = split[0]
                val relativePath = "/" + split[1]
                var filePath = ""
                // Try seeing if we can find the physical path to the file.
                run lookup@{
                    // Three roots are tried in order: external storage (only when the type is
                    // primary), then SECONDARY_STORAGE, then EXTERNAL_STORAGE. The first path that
                    // exists ends the lookup.
                    if ("primary".equals(type, ignoreCase = true)) {
                        filePath = Environment.getExternalStorageDirectory().toString() + relativePath
                        if (File(filePath).exists()) {
                            return@lookup
                        }
                    }
                    val rawSecondaryStoragesStr = System.getenv("SECONDARY_STORAGE")
                    if (rawSecondaryStoragesStr != null) {
                        filePath = rawSecondaryStoragesStr + relativePath
                        if (File(filePath).exists()) {
                            return@lookup
                        }
                    }
                    val rawEmulatedStorageTarget = System.getenv("EXTERNAL_STORAGE")
                    if (rawEmulatedStorageTarget != null) {
                        filePath = rawEmulatedStorageTarget + relativePath
                        if (File(filePath).exists()) {
                            return@lookup
                        }
                    }
                    // Cleared so a candidate that did not exist is never returned; no existing
                    // file means null.
                    filePath = ""
                }
                return if (filePath != "") filePath else null
            }
            if ("com.android.providers.downloads.documents" == uri.authority) {
                // The display name of the first row is joined to the public Download folder. The
                // cursor is closed in finally whether or not a path is returned.
                val cursor = context.contentResolver.query(
                    uri, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME),
                    null, null, null
                )
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        val fileName: String = cursor.getString(0)
                        val path: String =
                            Environment.getExternalStorageDirectory()
                                .toString() + "/Download/" + fileName
                        if (!TextUtils.isEmpty(path)) {
                            return path
                        }
                    }
                } finally {
                    cursor?.close()
                }
                val id: String = DocumentsContract.getDocumentId(uri)
                if (!TextUtils.isEmpty(id)) {
                    // An id like "raw:/storage/emulated/0/Download/a.pdf" already holds the path,
                    // so only the prefix is removed.
                    if (id.startsWith("raw:")) {
                        return id.replaceFirst("raw:".toRegex(), "")
                    }
                    val contentUriPrefixesToTry = arrayOf(
                        "content://downloads/public_downloads",
                        "content://downloads/my_downloads"
                    )
                    // A numeric id is appended to each downloads prefix in turn, and the first
                    // non-null data column wins. If both give null, the method returns null.
                    for (contentUriPrefix in contentUriPrefixesToTry) {
                        try {
                            val contentUri =
                                ContentUris.withAppendedId(
                                    Uri.parse(contentUriPrefix),
                                    java.lang.Long.valueOf(id)
                                )
                            val dataPath = FileUtils.getDataColumn(
                                context,
                                contentUri, null, null
                            )
                            if (dataPath != null) {
                                return dataPath
                            }
                        } catch (e: NumberFormatException) {
                            return uri.path?.replaceFirst(
                                "^/document/raw:",
                                ""
                            )
                                ?.replaceFirst("^raw:", "")
                        }
                    }
                }
                return null
            }
            if ("com.android.providers.media.documents" == uri.authority) {
                val docId = DocumentsContract.getDocumentId(uri)
                // An id such as "image:42" selects the Images collection and queries _id = 42.
                // Types other than image, video and audio leave contentUri null for the query.
                val split = Regex(":").split(docId).toTypedArray()
                val type = split[0]
                var contentUri: Uri? = null
                if ("image" == type) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                } else if ("video" == type) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                } else if ("audio" == type) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }
                val selection = "_id=?"
                val selectionArgs = arrayOf(
                    split[1]
                )
                return FileUtils.getDataColumn(
                    context,
                    contentUri, selection, selectionArgs
                )
            }
            // Both of these storage authorities are handled by FileUtils.getDriveFilePath, the
            // same as the matching non-document branch below.
            if ("com.google.android.apps.docs.storage" == uri.authority || "com.google.android.apps.docs.storage.legacy" == uri.authority) {
                return FileUtils.getDriveFilePath(context, uri)
            }
            // Any other document authority cannot be resolved.
            return null
        }
        if ("content".equals(uri.scheme, ignoreCase = true)) {
            if ("com.google.android.apps.photos.content" == uri.authority) {
                // For this authority the last path segment is returned as the path.
                return uri.lastPathSegment
            }
            if (uri.authority == "com.google.android.apps.docs.storage" || uri.authority == "com.google.android.apps.docs.storage.legacy") {
                return FileUtils.getDriveFilePath(context, uri)
            }
            // On every API level except 24 the data column is queried. Only on 24 is the content
            // copied into filesDir to get a path.
            if (Build.VERSION.SDK_INT != 24) {
                return FileUtils.getDataColumn(context, uri, null, null)
            }
            //copy file to internal directory to get absolute path
            val cursor = context.contentResolver.query(uri, null, null, null, null) ?: return null
            // use closes the cursor after the display name is read from the first row.
            val fileName: String = cursor.use {
                val nameIndex = cursor.getColumnIndex("_display_name")
                cursor.moveToFirst()
                cursor.getString(nameIndex)
            }
            // File(fileName).name keeps only the last name component, and the canonical check
            // rejects any result that would not sit directly inside filesDir.
            val file = File(context.filesDir, File(fileName).name)
            try {
                if (!file.canonicalPath.startsWith(context.filesDir.canonicalPath + File.separator)) {
                    return null
                }
                val inputStream: InputStream? = context.contentResolver.openInputStream(uri)
                if (inputStream != null) inputStream.use {
                    FileOutputStream(file).use { outputStream ->
                    val bytesAvailable = inputStream.available()
                    // a zero-length buffer would never make progress
                    val bufferSize = min(bytesAvailable, 1024 * 1024).coerceAtLeast(1)
                    // bufferSize is available() capped at 1 MiB and floored at 1: 300 bytes give a
                    // 300-byte buffer and 5 MiB gives 1 MiB. The loop copies until -1, so a low
                    // estimate only costs more reads.
                    val buffers = ByteArray(bufferSize)
                    var read: Int
                    while (inputStream.read(buffers).also { read = it } != -1) {
                        outputStream.write(buffers, 0, read)
                    }
                    Logger2.logInfo("Size " + file.length())
                    inputStream.close()
                    outputStream.close()
                    Logger2.logInfo("File Path " + file.path)
                    Logger2.logInfo("File Size " + file.length())
                    // Returns the path of the copy in filesDir. FileOutputStream truncates any
                    // earlier file with the same name, and any exception is logged and yields
                    // null.
                    return file.path
                    }
                }
            } catch (e: Exception) {
                Logger2.logException(e)
            }
            return null
        }
        if ("file".equals(uri.scheme, ignoreCase = true)) {
            // A file Uri already carries its path.
            return uri.path
        }
        return null
    }

}
