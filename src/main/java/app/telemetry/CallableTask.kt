/*
 * Runs one of five jobs picked by taskId, and casts payload to the type that job expects, so a
 * mismatched payload throws ClassCastException. Id 0 builds a gRPC channel from ChannelParams and
 * returns it. Ids 1 and 2 load a preference flag or initialize a variables store and return null.
 * Id 3 returns whether a previous crash was recorded. Any other id fetches crash-reporting
 * settings over HTTP and returns the parsed result, or null on I/O failure.
 */
package app.telemetry

import android.content.Context
import android.util.Log
import app.crashlytics.CrashReporter
import app.crashlytics.files.FileStore
import app.crashlytics.settings.DefaultSettingsFetcher
import app.crashlytics.settings.SettingsTask
import app.crashlytics.util.TaskExecutors
import app.crashlytics.util.ThreadMessages
import app.http.HttpGetRequest
import app.logging.CleverTapLogger
import app.preferences.PreferenceStore
import app.preferences.RequestFlags
import app.rpc.android.ContextChannelBuilder
import app.rpc.stub.StubCalls
import app.security.SecurityProviders
import app.telemetry.util.Logger2
import app.variables.VariablesController
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import io.grpc.CallOptions
import io.grpc.ManagedChannelProvider
import io.grpc.ManagedChannelRegistry
import io.grpc.ServiceProviders
import java.io.File
import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

/**
 * payload's expected type depends on taskId; see the branches of call.
 */
class CallableTask(val payload : Any , val taskId : Int ) : Callable <Any > {
    override fun call (): Any? {
        val result: Any? =
            when ( taskId )
            {
                0 ->
                {
                    val params = payload as ChannelParams
                    val context = params.context
                    val channelParameters = params.databaseInfo

                    // Each of the three failure types of the security-provider update is only
                    // logged, so channel building still goes ahead.
                    try {
                        SecurityProviders.update(context)
                    }
                    catch ( gpsNotAvailableAnnotation: GooglePlayServicesNotAvailableException ) {
                        Logger2.warn("GrpcCallProvider", "Failed to update ssl context: %s", gpsNotAvailableAnnotation)
                    }
                    catch ( googlePlayServicesException: GooglePlayServicesRepairableException )
                    {
                        Logger2.warn("GrpcCallProvider", "Failed to update ssl context: %s", googlePlayServicesException)
                    }
                    catch ( illegalStateException: IllegalStateException ) {
                        Logger2.warn("GrpcCallProvider", "Failed to update ssl context: %s", illegalStateException)
                    }

                    // The host from the channel parameters becomes the channel target.
                    val target = channelParameters.host as String
                    // Builds the default registry from the service-loaded providers on first use
                    val registry = synchronized(ManagedChannelRegistry::class.java) {
                        if (ManagedChannelRegistry.instance == null) {
                            val providers = ServiceProviders.loadAll(
                                ManagedChannelProvider::class.java,
                                ManagedChannelRegistry.getHardCodedClasses(),
                                ManagedChannelProvider::class.java.classLoader,
                                ManagedChannelRegistry.ManagedChannelPriorityAccessor()
                            )
                            ManagedChannelRegistry.instance = ManagedChannelRegistry()
                            for (provider in providers) {
                                ManagedChannelRegistry.logger.fine("Service loader found $provider")
                                ManagedChannelRegistry.instance.addProvider(provider)
                            }
                            ManagedChannelRegistry.instance.refreshProviders()
                        }
                        ManagedChannelRegistry.instance
                    }
                    // A null provider means no usable channel provider was registered; the
                    // exception then leaves call() and no channel is built.
                    val defaultProvider = registry.provider()
                    if (defaultProvider == null) 
                    {
                        throw ManagedChannelProvider.ProviderNotFoundException("No functional channel service provider found. Try adding a dependency on the grpc-okhttp, grpc-netty, or grpc-netty-shaded artifact")
                    }
                    val channelBuilder = defaultProvider.builderForTarget(target)

                    // When SSL is disabled the builder is switched to plaintext before building.
                    if ( !channelParameters.sslEnabled )
                    {
                        channelBuilder.usePlaintext()
                    }

                    channelBuilder.b(TimeUnit.SECONDS)

                    // The builder is wrapped together with the Android context before the channel
                    // is built.
                    val contextChannelBuilder = ContextChannelBuilder(channelBuilder)
                    contextChannelBuilder.context = context
                    val channelImpl = contextChannelBuilder.build()


                    // The new channel is handed to a SecondBannerClick task on the params' async
                    // queue before the call options are stored.
                    params.asyncQueue.enqueue(SecondBannerClick(params, channelImpl as ContextChannelBuilder.ContextChannel, 0))
                    // Start from default options marked for asynchronous stub calls.
                    val stubOptions = CallOptions.DEFAULT.withOption(StubCalls.CALL_TYPE_OPTION, StubCalls.CallType.ASYNC)

                    // Attach the call credentials, then the queue's executor
                    val credentials = params.callCredentials
                    // The options are copied twice through a builder: first the call credentials
                    // are added, then the async queue's executor, and the result is stored in
                    // params.callOptions.
                    val credentialsBuilder = CallOptions.toBuilder(stubOptions)
                    credentialsBuilder.credentials = credentials
                    val credentialsOptions = CallOptions(credentialsBuilder)
                    val executor = params.asyncQueue.executor
                    val executorBuilder = CallOptions.toBuilder(credentialsOptions)
                    executorBuilder.executor = executor
                    params.callOptions = CallOptions(executorBuilder)


                    Logger2.debug(
                        "GrpcCallProvider",
                        "Channel successfully reset."
                    )
                    // The built channel is the value returned for id 0.
                    channelImpl
                }
                1 -> {
                    val appContext = payload as Context

                    // The stored flag defaults to true when the key is absent, so the first run
                    // counts as a first request.
                    RequestFlags.firstTimeRequest = PreferenceStore
                        .get(appContext)
                        .getBoolean("firstTimeRequest", true)
                    null
                }

                2 -> {
                    val asyncTaskPromise = payload as VariablesController

                    CleverTapLogger.verbose("variables", "init() called")
                    asyncTaskPromise.store.initialize()
                    null
                }

                3 -> {
                    // Id 3 result: true if a crash marker file exists, or if the first open
                    // session has native crash data; otherwise false.
                    val crashlyticsController = (payload as CrashReporter).controller
                    TaskExecutors.checkBlockingThread()
                    val crashMarker = crashlyticsController.crashMarker
                    val markerName = crashMarker.markerName as String

                    if (!File((crashMarker.fileStore as FileStore).filesDir, markerName).exists()) {
                        val openSessionId = crashlyticsController.reportCoordinator.reportStore.openSessionIds()
                        // With no open sessions, session is null and the result is false without
                        // asking the native component.
                        val session: String? = if (openSessionId.isEmpty()) null else openSessionId.first() as String
                        if (session == null || !crashlyticsController.nativeComponent.hasCrashData(session)) {
                            false
                        } else true
                    } else {
                        // Priority 2 is Android's VERBOSE level and 3 is DEBUG, so these messages
                        // appear only when that level is enabled for the tag.
                        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                            Log.v("FirebaseCrashlytics", "Found previous crash marker.", null)
                        }
                        // The marker is deleted before returning true, so a later call finds no
                        // marker and falls back to the session check.
                        File((crashMarker.fileStore as FileStore).filesDir, markerName).delete()
                        true
                    }
                }

                else -> {

                    val context = (payload as SettingsTask).settingsManager
                    val fetcher = context.fetcher as DefaultSettingsFetcher
                    val request = context.request
                    val url = fetcher.url
                    // A thread-name mismatch only logs a debug message; the settings request still
                    // runs on the current thread.
                    val currentThread = TaskExecutors.currentThreadName()
                    if (!kotlin.text.v_2.x(currentThread, "Firebase Blocking Thread #")) {
                        val message = ThreadMessages.wrongThreadMessage.invoke() as String
                        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                            Log.d("FirebaseCrashlytics", message, null)
                        }
                    }
                    try {
                        // Query parameters come from the request; the GET is built with them and
                        // the fetcher's URL, fixed headers are added, and the request is then
                        // passed to applyHeaders.
                        val spiResponse2 = DefaultSettingsFetcher.buildQueryParams(request)
                        val defaultResponse = HttpGetRequest(spiResponse2, url)
                        val spiResponse = defaultResponse.headers

                        spiResponse.put("User-Agent", "Crashlytics Android SDK/19.2.0")
                        spiResponse.put("X-CRASHLYTICS-DEVELOPER-TOKEN", "YOUR_DEVELOPER_TOKEN")

                        DefaultSettingsFetcher.applyHeaders(defaultResponse, request)

                        val requestMessage = "Requesting settings from $url"
                        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                            Log.d("FirebaseCrashlytics", requestMessage, null)
                        }
                        val paramsMessage = "Settings query params were: $spiResponse2"
                        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                            Log.v("FirebaseCrashlytics", paramsMessage, null)
                        }
                        // The executed response is parsed by the fetcher; an IOException anywhere
                        // in the request is logged and yields null.
                        fetcher.parseResponse(defaultResponse.execute())
                    } catch (e: IOException) {
                        Log.e("FirebaseCrashlytics", "Settings request failed.", e)
                        null
                    }


                }
            }

        // Channel, null, Boolean, or parsed settings, depending on which branch ran.
        return result
    }
}
