// R8 merged these library internals into TaggedCallback; the served libraries do this work. They are named by
// renamed classes with no public counterpart (media3, Firestore, Storage, AppsFlyer, Facebook and Perf internals).
// Also here, because they need members this version's classes do not have: the activity results of another version
// (onResult: EditProfileActivity's viewModel.imagePath and profileImage, PaymentFragment's and PaymentViewModel's
// checkSubscription, NotificationPermissionSheet's close and showSettingsPrompt, ImagePickerSheet's
// onPermissionsGranted and its settings listeners, AnalyticUtilsKt.logPermissionStatus) and run(), whose
// ContentApi.pendingTask and DateRange.pendingTask no class of this version has. Not compiled (README).
package app.callbacks3

import android.net.Uri
import android.os.BaseBundle
import android.os.Bundle
import android.os.RemoteException
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.media3.common.PlaybackException
import androidx.media3.session.t_2
import androidx.media3.session.y_2
import androidx.media3.session.z_2
import app.actions.Action
import app.analytics.AnalyticUtilsKt
import app.cache.CacheFiller
import app.callbacks4.ArtistRepository
import app.callbacks4.ContentApi
import app.callbacks4.DateRange
import app.components.InstanceContainer
import app.components.InstanceFactory
import app.components.InstanceKey
import app.core.Logger2
import app.core.PaymentOptionType
import app.core.PermissionStatus
import app.core.PermissionUtils
import app.dialogs.ImagePickerSheet
import app.dialogs.NotificationPermissionSheet
import app.dispatch.MediaInfo
import app.dispatch.PlayerControl
import app.dispatch.TrackInfo
import app.dispatch.VideoSizeInfo
import app.download.CachingDownloader
import app.download.DownloadRunner
import app.exec.StorageExecutors
import app.extract.BinarySeeker
import app.extract.StreamInfo
import app.fetch.FileDownloadTask
import app.model.stats.FloatTensor
import app.model.stats.ModelConfig
import app.model.stats.ModelRegistry
import app.model.stats.ModelStore
import app.premium.prompt.PremiumLossPromptFragment
import app.result.ResultCallback
import app.session.SessionController
import app.session.SessionState
import app.storage.net.RequestRetrier
import app.store.auth.AppTokenProvider
import app.store.auth.UserTokenProvider
import app.store.core.DatabaseDescriptor
import app.store.core.StoreClient
import app.store.local.BackfillRunner
import app.store.local.ChangeSet
import app.store.model.IndexDefinition
import app.store.model.OffsetValue
import app.store.model.StoreKey
import app.store.model.StoredDocument
import app.store.mutation.PendingOverlay
import app.store.mutation.RemovalMutation
import app.store.util.StoreLogger
import app.store.util.TaskQueue
import app.store.util.ValueFunction
import app.store.util.ValueSupplier
import app.sync.SyncGuard
import app.tasks.ListenerRegistry
import app.tasks.MathUtil
import app.tasks.ValueConsumer
import app.telemetry.MetadataProvider
import app.text.TextCues
import app.web.WebDialogView
import app.web.WebLoginFragment
import com.appsflyer.internal.AFa1dSDK
import com.appsflyer.internal.AFd1cSDK
import com.appsflyer.internal.AFe1zSDK
import com.facebook.FacebookException
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.perf.FirebasePerfRegistrar
import com.network.eight.R
import com.network.eight.ui.profile.EditProfileActivity
import fensatix.ShieldedObjects
import payment.PaymentFragment
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.Collections
import org.json.JSONObject

/**
 * A single object implements many single-method callback interfaces. target holds the object each
 * callback acts on. kind only matters in the methods that branch on it: run, invoke, then and
 * onResult. Calling any other interface method on an instance built for a different role fails on
 * the target cast.
 */
class TaggedCallbackLibraryParts(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : SyncGuard.CriticalSection<Any?>, ListenerRegistry.Event<Any?>, androidx.media3.session.m_2.c_2,
    androidx.media3.session.n_2.a_2, t_2.f_2, y_2.b_2, ValueSupplier<Any?>, ResultCallback<Any?>,
    ValueFunction<Any?, Any?>, CacheFiller.ProgressListener, ProductDetailsResponseListener,
    FileDownloadTask.Callback, Action, Continuation<Any?, Any?>, AFd1cSDK, InstanceFactory<Any?>,
    WebDialogView.OnCompleteListener, BinarySeeker.TimestampConverter {

    /**
     * Parses the file into named float tensors and renames keys through ModelConfig.keyAliases. It
     * then builds a ModelConfig and hands each model entry's rule file to a kind-12
     * PairedCallback. If any stage yields null, nothing is dispatched.
     */
    override fun processRulesFile(rulesFile: File) {
        val models = target as List<ModelRegistry.ModelEntry>
        // File layout: 4-byte little-endian JSON header length, JSON of tensor shapes, then float data.
        val rules: HashMap<String, FloatTensor>? = run parse@{
            if (!ShieldedObjects.isCrashing(ModelStore::class.java)) {
                try {
                    try {
                        val stream: InputStream = FileInputStream(rulesFile)
                        // The buffer size, and with it the whole byte count read, is what
                        // available() reports. The file is read into memory in one piece.
                        val available = stream.available()
                        val dataStream = DataInputStream(stream)
                        val bytes = ByteArray(available)
                        dataStream.readFully(bytes)
                        dataStream.close()
                        // The first four bytes are a little-endian JSON length. If they read 20,
                        // the JSON occupies bytes 4 to 23 and tensor data starts at offset 24. A
                        // file shorter than 24 bytes then yields null.
                        if (available >= 4) {
                            val header = ByteBuffer.wrap(bytes, 0, 4)
                            header.order(ByteOrder.LITTLE_ENDIAN)
                            val jsonLength = header.getInt()
                            var offset = jsonLength + 4
                            if (available >= offset) {
                                val json = JSONObject(String(bytes, 4, jsonLength, Charsets.UTF_8))
                                val names = json.names()
                                val length = names.length()
                                val keys = arrayOfNulls<String>(length)
                                for (i in 0 until length) {
                                    keys[i] = names.getString(i)
                                }
                                if (length > 1) {
                                    // Tensors are read from the data block in sorted key order.
                                    // The file's data must be laid out in that same order for the
                                    // offsets to line up.
                                    Arrays.sort(keys)
                                }
                                val weights = HashMap<String, FloatTensor>()
                                for (key in keys) {
                                    if (key == null) {
                                        continue
                                    }
                                    val shapeArray = json.getJSONArray(key)
                                    val rank = shapeArray.length()
                                    val shape = IntArray(rank)
                                    // The element count is the product of the dimensions. Shape
                                    // [3, 4] gives 12 floats, which is 48 bytes, and the next
                                    // tensor starts 48 bytes further on. An empty shape gives a
                                    // count of 1.
                                    var count = 1
                                    for (i in 0 until rank) {
                                        shape[i] = shapeArray.getInt(i)
                                        count *= shape[i]
                                    }
                                    val byteCount = count * 4
                                    val end = offset + byteCount
                                    // declared shapes run past the end of the file
                                    if (end > available) {
                                        // If any declared tensor overruns the file, the whole
                                        // result is discarded, not just that tensor.
                                        return@parse null
                                    }
                                    val buffer = ByteBuffer.wrap(bytes, offset, byteCount)
                                    buffer.order(ByteOrder.LITTLE_ENDIAN)
                                    val tensor = FloatTensor(shape)
                                    buffer.asFloatBuffer().get(tensor.data, 0, count)
                                    weights[key] = tensor
                                    offset = end
                                }
                                return@parse weights
                            }
                        }
                    } catch (e: Exception) {
                    }
                } catch (th: Throwable) {
                    // Throwables that are not Exceptions are reported under ModelStore, and the
                    // result is still null.
                    ShieldedObjects.reportFailure(ModelStore::class.java, th)
                }
            }
            null
        }
        val loaded = if (rules != null) {
            val aliased = HashMap<String, FloatTensor>()
            // A failure while reading keyAliases is reported under ModelConfig. Renaming is then
            // skipped, and the keys are kept as parsed.
            val aliasMap: Map<String, String>? = if (!ShieldedObjects.isCrashing(ModelConfig::class.java)) {
                try {
                    ModelConfig.keyAliases
                } catch (th2: Throwable) {
                    ShieldedObjects.reportFailure(ModelConfig::class.java, th2)
                    null
                }
            } else {
                null
            }
            var failed = false
            for ((entryKey, value) in rules) {
                var key = entryKey
                // Only keys present in the alias map are renamed. With aliases {w: weights},
                // tensor w is stored as weights. A key that maps to a null alias discards the
                // whole map.
                if (aliasMap != null && aliasMap.containsKey(entryKey)) {
                    val alias = aliasMap[entryKey]
                    if (alias == null) {
                        failed = true
                        break
                    }
                    key = alias
                }
                // If an alias equals another key, the entry written later replaces the earlier
                // one.
                aliased[key] = value
            }
            if (failed) null else aliased
        } else {
            null
        }
        val config = if (loaded != null) {
            try {
                // A ModelConfig constructor exception also leaves config null, so no model entry
                // is processed.
                ModelConfig(loaded)
            } catch (e2: Exception) {
                null
            }
        } else {
            null
        }
        if (config != null) {
            for (modelEntry in models) {
                // Joins useCase and versionId with underscores and adds a _rule suffix. Use case x
                // with version 3 gives x_3_rule inside the model directory.
                val fileName = "${modelEntry.useCase}_${modelEntry.versionId}_rule"
                val callback = PairedCallback(12, modelEntry, config)
                val ruleFile = File(ModelStore.modelDirectory(), fileName)
                val assetUri = modelEntry.assetUri
                // When the local file is missing and an asset URI exists, the file is downloaded
                // and the callback goes to the download task. Otherwise the callback gets the file
                // directly, even one that does not exist when there is no URI.
                if (assetUri != null && !ruleFile.exists()) {
                    FileDownloadTask(assetUri, ruleFile, callback).execute()
                    continue
                }
                callback.processRulesFile(ruleFile)
            }
        }
    }

    override fun create(container: InstanceContainer): Any? = FirebasePerfRegistrar.b(
        target as InstanceKey,
        container
    )

    override fun apply(value: Any?): Any? {
        val firebaseFirestore = target as FirebaseFirestore
        val taskQueue = value as TaskQueue

        // Every field is read inside the instance's i monitor, so the StoreClient is built from
        // one consistent snapshot.
        synchronized(firebaseFirestore.i) {
            val settings = firebaseFirestore.h
            val databaseDescriptor = DatabaseDescriptor(
                firebaseFirestore.c,
                firebaseFirestore.d,
                settings.a,
                settings.b
            )
            val context = firebaseFirestore.b
            val userTokens = firebaseFirestore.e
            val appTokens = firebaseFirestore.f
            val metadata = firebaseFirestore.j
            val components = firebaseFirestore.a.apply(settings)

            return StoreClient(
                context,
                databaseDescriptor,
                userTokens as UserTokenProvider,
                appTokens as AppTokenProvider,
                taskQueue,
                metadata as MetadataProvider,
                components
            )
        }
    }

    override fun k(controller: androidx.media3.session.m_2) {
        // Only applies while the controller is connected and controller.k is empty. The new state
        // must also carry a strictly later updateTime and pass z_2.a. An equal or older updateTime
        // leaves controller.o unchanged.
        if (controller.isConnected() && controller.k.isEmpty()) {
            val sessionStatus = controller.o.c
            val newState = target as SessionState
            if (sessionStatus.updateTime < newState.updateTime &&
                z_2.a(newState, sessionStatus)
            ) {
                controller.o = controller.o.j(newState)
            }
        }
    }

    override fun onComplete(bundle: Bundle?, facebookException: FacebookException?) {
        (target as WebLoginFragment).onDialogComplete(bundle, facebookException)
    }

    /**
     * Backfills index entries one collection group at a time within a budget of maxDocumentsPerRun
     * documents. It returns how many documents were changed.
     */
    override fun get(): Any? {
        val backfillRunner = target as BackfillRunner
        val managerSupplier = backfillRunner.indexManagerSupplier
        val indexManager = managerSupplier.get()
        val processedGroups = HashSet<String>()
        val maxDocuments = backfillRunner.maxDocumentsPerRun
        var remainingDocs = maxDocuments

        while (remainingDocs > 0) {
            val groupId = indexManager.nextCollectionGroupToUpdate()
            // The loop stops when the budget is spent or when no group needs updating. It also
            // stops when the index manager returns a group already handled in this call, so one
            // call never processes a group twice.
            if (groupId == null || processedGroups.contains(groupId)) break

            StoreLogger.debug(
                "IndexBackfiller",
                "Processing collection: %s",
                groupId
            )
            val groupManager = managerSupplier.get()
            val localDocumentsView = backfillRunner.documentsViewSupplier.get()
            val existingOffset = groupManager.minOffset(groupId)
            val documents =
                localDocumentsView.remoteDocuments.getAll(groupId, existingOffset, remainingDocs)
            // Overlays can only use the budget the remote documents left. With a budget of 50 and
            // 30 documents fetched, at most 20 overlays are requested. With 50 fetched, none are
            // requested.
            val overlays: Map<StoreKey, PendingOverlay> = if (remainingDocs - documents.size > 0) {
                localDocumentsView.overlayStore.getOverlays(
                    existingOffset.batchId,
                    remainingDocs - documents.size,
                    groupId
                )
            } else {
                HashMap()
            }
            var largestBatchId = -1
            for (overlay in overlays.values) {
                // An overlay whose key has no fetched document gets one. A removal mutation gets
                // the stored remote document, and any other mutation gets an empty document for
                // the key.
                if (!documents.containsKey(overlay.mutation().key)) {
                    val key = overlay.mutation().key
                    documents[key] =
                        if (overlay.mutation() is RemovalMutation) localDocumentsView.remoteDocuments.get(
                            key
                        ) else StoredDocument.emptyFor(key)
                }
                // Starts at -1 and ends as the largest batch among the overlays. With no overlays
                // it stays -1, and the max below keeps the old batch id.
                largestBatchId = Math.max(largestBatchId, overlay.largestBatchId())
            }
            localDocumentsView.populateOverlays(overlays, documents.keys)
            val changeSet =
                ChangeSet.of(largestBatchId, localDocumentsView.computeViews(documents, overlays, Collections.emptySet()))
            val changed = changeSet.documents
            groupManager.updateIndexEntries(changed)
            val iterator = changed.iterator()
            var newOffset = existingOffset
            // The new offset is the largest offset among the changed documents. Because it starts
            // from existingOffset, it never goes below the starting offset.
            while (iterator.hasNext()) {
                val offset = IndexDefinition.Offset.fromDocument(iterator.next().value)
                if (offset.compareTo(newOffset) > 0) {
                    newOffset = offset
                }
            }
            val updatedOffset = OffsetValue(
                newOffset.readTime,
                newOffset.documentKey,
                Math.max(changeSet.batchId, existingOffset.batchId)
            )
            StoreLogger.debug(
                "IndexBackfiller",
                "Updating offset: %s",
                updatedOffset
            )
            groupManager.updateCollectionGroup(groupId, updatedOffset)
            // The budget drops by the number of changed documents. A group that changes nothing
            // still counts as processed, so the loop moves on.
            remainingDocs -= changed.size()
            processedGroups.add(groupId)
        }
        // With a budget of 50 and 35 documents changed, remainingDocs is 15 and the call returns
        // 35.
        return maxDocuments - remainingDocs
    }

    override fun onRemoteConfigUpdateFinished(sdk: AFe1zSDK) {
        AFa1dSDK.b(target as AFa1dSDK, sdk)
    }


    /**
     * Converts microseconds to a sample index at the stream's rate and clamps it to the last
     * sample. For example, 1,500,000 us at 44,100 Hz gives 66,150. Negative times map to 0, and
     * times past the end map to totalSamples - 1.
     */
    override fun toTargetTime(timeUs: Long): Long {
        val streamInfo = target as StreamInfo
        return MathUtil.clamp(
            timeUs * streamInfo.sampleRate / 1000000L,
            0L,
            streamInfo.totalSamples - 1L
        )
    }

    /**
     * Only the controller is passed to the consumer. The callback argument is ignored.
     */
    override fun l(controller: SessionController, controllerCallback: androidx.media3.session.s_2.e_2) {
        (target as ValueConsumer).accept(controller)
    }

    override fun run() {
        when (kind) {
            19 -> target as ArtistRepository
            // Kind 21 and every kind other than 19 clear the target's pendingTask.
            21 -> (target as ContentApi).pendingTask = null
            else -> (target as DateRange).pendingTask = null
        }
    }

    /**
     * Delivers the stored value to one listener, using the method that matches kind. Any kind
     * other than 1, 3, 8, 9 and 10 delivers a video size, so target must then be a VideoSizeInfo.
     */
    override fun invoke(listener: Any?) {
        val playerListener = listener as PlayerControl.Listener
        when (kind) {
            1 -> playerListener.onMediaInfoChanged(target as MediaInfo)
            3 -> playerListener.onPlayerError(target as PlaybackException)
            8 -> playerListener.onTrackInfoChanged(target as TrackInfo)
            9 -> playerListener.onPlaybackInfoChanged((target as androidx.media3.exoplayer.f_2).L)
            10 -> playerListener.onCues(target as TextCues)
            else -> playerListener.onVideoSizeChanged(target as VideoSizeInfo)
        }
    }

    @Throws(RemoteException::class)
    override fun d(controllerStub: androidx.media3.session.g_2, seq: Int) {
        val controller = (target as androidx.media3.session.m_2.e_2).`this$0`
        controllerStub.L0(controller.c, seq, controller.v)
    }

    @Throws(RemoteException::class)
    override fun b(controllerCallback: androidx.media3.session.s_2.d_2, seq: Int) {
        controllerCallback.b(seq, target as PlayerControl.CommandSet)
    }

    override fun onProgress(
        totalSize: Long,
        curSize: Long,
        addedSize: Long
    ) {
        // Nothing is reported when no progress listener is set.
        val delegate = (target as CachingDownloader).progressListener
        if (delegate != null) {
            // A total of -1 or 0 reports -1 instead of dividing. For example, 25 of 200 bytes
            // reports 12.5.
            val progress =
                if (totalSize != -1L && totalSize != 0L)
                    curSize.toFloat() * 100.0f / totalSize.toFloat()
                else -1.0f
            (delegate as DownloadRunner.TaskProgress).report(
                totalSize,
                curSize,
                progress
            )
        }
    }

    /**
     * Resets the metrics store and returns null as the action's result.
     */
    override fun execute(): Any? {
        (target as MetricsUploader).metricsStore.reset()
        return null
    }

    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            20 -> {
                val bannerRef = target as com.google.firebase.storage.h_2
                // A failed task that carries an exception rethrows it, which fails the
                // continuation.
                if (!task.isSuccessful) {
                    val exception = task.exception
                    if (exception != null) {
                        throw exception
                    }
                }
                val taskCompletionSource = TaskCompletionSource<Uri>()
                val downloadUrlTask = com.google.firebase.storage.d_2()
                downloadUrlTask.a = bannerRef
                downloadUrlTask.b = taskCompletionSource
                val uri = bannerRef.a
                // The bucket root is the reference's URI with its path cleared. A reference whose
                // last path segment matches the root's, such as an empty path, is rejected as the
                // bucket root.
                val build = uri.buildUpon().path("").build()
                com.google.android.gms.common.internal.m_2.a(
                    "storageUri cannot be null",
                    build != null
                )
                val firebaseStorage = bannerRef.b
                com.google.android.gms.common.internal.m_2.a(
                    "FirebaseApp cannot be null",
                    firebaseStorage != null
                )
                val path = build.path
                val lastSlash = path.lastIndexOf('/')
                val rootName = if (lastSlash != -1) {
                    path.substring(lastSlash + 1)
                } else {
                    path
                }
                val path2 = uri.path
                val lastSlash2 = path2.lastIndexOf('/')
                if (rootName == (if (lastSlash2 != -1) path2.substring(lastSlash2 + 1) else path2)) {
                    throw IllegalArgumentException("getDownloadUrl() is not supported at the root of the bucket.")
                }
                val firebaseApp = firebaseStorage.a
                firebaseApp.ensureActive()
                val authProvider = firebaseStorage.b
                val firebaseAuth = authProvider?.get()
                val appCheckProvider = firebaseStorage.c
                val appCheck = appCheckProvider?.get()
                downloadUrlTask.c = RequestRetrier(
                    firebaseApp.context,
                    firebaseAuth,
                    appCheck,
                    120000L
                )
                StorageExecutors.commandExecutor.execute(downloadUrlTask)
                // The returned task belongs to the completion source stored in downloadUrlTask,
                // which has just been queued on the storage command executor.
                return taskCompletionSource.task
            }
            else -> {
                // With this overload, an IOException failure is thrown as itself.
                val bundle: BaseBundle? = task.getResult(
                    IOException::class.java
                ) as Bundle?
                if (bundle == null) {
                    throw IOException("SERVICE_NOT_AVAILABLE")
                }
                // Checks registration_id first, then unregistered, then error. RST becomes
                // INSTANCE_ID_RESET, and any other error is thrown with its text as the message. A
                // bundle with none of these keys is logged and treated as SERVICE_NOT_AVAILABLE.
                var string = bundle.getString("registration_id")
                if (string == null) {
                    string = bundle.getString("unregistered")
                    if (string == null) {
                        val error = bundle.getString("error")
                        if ("RST" == error) {
                            throw IOException("INSTANCE_ID_RESET")
                        }
                        if (error != null) {
                            throw IOException(error)
                        }
                        Log.w("FirebaseMessaging", "Unexpected response: $bundle", Throwable())
                        throw IOException("SERVICE_NOT_AVAILABLE")
                    }
                }
                return string
            }
        }
    }

    override fun onResult(result: Any?) {
        when (kind) {
            12 -> {
                val activityResult = result as ActivityResult
                val editProfileActivity = target as EditProfileActivity
                Logger2.info("CROP IMAGE RECEIVED " + activityResult.resultCode)
                // -1 is Activity.RESULT_OK. Only then does the profile image show the view model's
                // imagePath. Any other result resets imagePath.
                if (activityResult.resultCode == -1) {
                    editProfileActivity.binding
                        .profileImage
                        .setImage(editProfileActivity.viewModel.imagePath)
                } else {
                    editProfileActivity
                        .viewModel.imagePath = ""
                }
            }
            15 -> {
                val activityResult2 = result as ActivityResult
                val paymentFragment = target as PaymentFragment
                // On RESULT_OK a toast is shown and the subscription is rechecked through a
                // SubscriptionStateHandler for this fragment. Any other result is reported as a
                // cancelled payment with NO_PAYMENT.
                if (activityResult2.resultCode == -1) {
                    var context = paymentFragment.mContext
                    Logger2.toast(
                        0,
                        paymentFragment.getString(R.string.persisted_failed),
                        context
                    )
                    val paymentVm = paymentFragment.paymentVm
                    context = paymentFragment.mContext
                    paymentVm.checkSubscription(
                        context,
                        PaymentFragment.SubscriptionStateHandler(
                            paymentFragment, paymentVm
                        )
                    )
                } else {
                    paymentFragment.handleSubscriptionError(
                        "Payment Cancelled",
                        true,
                        PaymentOptionType.NO_PAYMENT
                    )
                }
            }
            17 -> {
                val activityResult3 = result as ActivityResult
                val premiumLossPromptFragment =
                    target as PremiumLossPromptFragment
                // Follows the same flow as kind 15, but for the premium-loss prompt and its own
                // SubscriptionStateHandler.
                if (activityResult3.resultCode == -1) {
                    val context2 = premiumLossPromptFragment.mContext
                    Logger2.toast(
                        0,
                        premiumLossPromptFragment.getString(R.string.persisted_failed),
                        context2
                    )
                    val paymentVm = premiumLossPromptFragment.paymentVm
                    val context3 = premiumLossPromptFragment.mContext
                    paymentVm.checkSubscription(
                        context3,
                        PremiumLossPromptFragment.SubscriptionStateHandler(
                            premiumLossPromptFragment,
                            paymentVm
                        )
                    )
                } else {
                    premiumLossPromptFragment.handleSubscriptionError(
                        "Payment Cancelled",
                        true,
                        PaymentOptionType.NO_PAYMENT
                    )
                }
            }
            27 -> {
                val firstGranted = result as Boolean?
                val notificationPermissionSheet =
                    target as NotificationPermissionSheet
                try {
                    // A null result makes the !! throw, and the catch below logs it. Granted and
                    // rationale-denied both log their status, invoke onReturn and close the sheet.
                    // A permanent denial shows the settings prompt and does not close the sheet.
                    if (firstGranted!!) {
                        Logger2.log(
                            "android.permission.POST_NOTIFICATIONS is Granted",
                            "PERMISSION"
                        )
                        val context = notificationPermissionSheet.mContext
                        AnalyticUtilsKt.logPermissionStatus(
                            context,
                            "android.permission.POST_NOTIFICATIONS",
                            PermissionStatus.GRANTED
                        )
                        notificationPermissionSheet.onReturn.invoke()
                        notificationPermissionSheet.close()
                    } else if (PermissionUtils.shouldShowRationale(
                            notificationPermissionSheet,
                            "android.permission.POST_NOTIFICATIONS"
                        )
                    ) {
                        Logger2.log(
                            "android.permission.POST_NOTIFICATIONS is denied only, show rationale",
                            "PERMISSION"
                        )
                        val context = notificationPermissionSheet.mContext
                        AnalyticUtilsKt.logPermissionStatus(
                            context,
                            "android.permission.POST_NOTIFICATIONS",
                            PermissionStatus.DENIED
                        )
                        notificationPermissionSheet.onReturn.invoke()
                        notificationPermissionSheet.close()
                    } else {
                        Logger2.log(
                            "android.permission.POST_NOTIFICATIONS permanently denied, no rationale",
                            "PERMISSION"
                        )
                        val context = notificationPermissionSheet.mContext
                        AnalyticUtilsKt.logPermissionStatus(
                            context,
                            "android.permission.POST_NOTIFICATIONS",
                            PermissionStatus.PERMANENTLY_DENIED
                        )
                        notificationPermissionSheet.showSettingsPrompt()
                    }
                } catch (e: Exception) {
                    Logger2.logException(e)
                }
            }
            else -> {
                val map: Map<String, Boolean> = result as Map<String, Boolean>
                val imagePickerSheet =
                    target as ImagePickerSheet
                var grantedCount = 0
                val rationaleList: MutableList<String> = ArrayList<String>()
                val deniedList: MutableList<String> = ArrayList<String>()
                // Logs each permission and sorts it into granted, rationale or permanently denied,
                // recording the matching PermissionStatus.
                for ((permission, isGranted) in map) {
                    if (isGranted) {
                        Logger2.info("$permission Permission is granted")
                        grantedCount++
                        val context = imagePickerSheet.mContext
                        AnalyticUtilsKt.logPermissionStatus(
                            context,
                            permission,
                            PermissionStatus.GRANTED
                        )
                    } else if (PermissionUtils.shouldShowRationale(
                            imagePickerSheet,
                            permission
                        )
                    ) {
                        Logger2.info("$permission Permission is denied only, show rationale")
                        rationaleList.add(permission)
                        val context = imagePickerSheet.mContext
                        AnalyticUtilsKt.logPermissionStatus(
                            context,
                            permission,
                            PermissionStatus.DENIED
                        )
                    } else {
                        Logger2.info("$permission Permission is permanently denied, not showing rationale")
                        deniedList.add(permission)
                        val context = imagePickerSheet.mContext
                        AnalyticUtilsKt.logPermissionStatus(
                            context,
                            permission,
                            PermissionStatus.PERMANENTLY_DENIED
                        )
                    }
                }
                // Continues only when every permission is granted, and an empty map also counts as
                // all granted. A permanent denial takes precedence over a rationale. For example,
                // one granted, one rationale and one permanent denial shows the settings dialog,
                // not the retry dialog.
                if (grantedCount == map.size) {
                    imagePickerSheet.onPermissionsGranted()
                } else if (deniedList.isNotEmpty()) {
                    val context = imagePickerSheet.mContext
                    Logger2.showAlert(
                        context,
                        imagePickerSheet.getString(R.string.permission_denied),
                        null,
                        imagePickerSheet.getString(R.string.permission_not_granted),
                        ImagePickerSheet.OpenSettingsListener(
                            imagePickerSheet
                        ),
                        imagePickerSheet.getString(R.string.allow)
                    )
                } else if (rationaleList.isNotEmpty()) {
                    val context = imagePickerSheet.mContext
                    Logger2.showAlert(
                        context,
                        imagePickerSheet.getString(R.string.permission_denied),
                        null,
                        imagePickerSheet.getString(R.string.permission_required),
                        ImagePickerSheet.PermissionRetryListener(
                            imagePickerSheet
                        ),
                        imagePickerSheet.getString(R.string.allow)
                    )
                }
            }
        }
    }
}
