// R8 merged these library internals into TaskRunnable; the served libraries do this work. Not compiled (README).
package app.callbacks

import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import app.api.service.RetrofitProvider
import android.os.RemoteException
import android.util.Pair
import android.widget.EditText
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.offline.DownloadHelper
import app.analytics.putRecordToKinesis
import app.api.service.ExposedApi
import app.api.service.SearchService
import app.telvelix.ResponseHandler
import app.callbacks2.PaymentStateRunnable
import app.callbacks3.TaggedDispatcher
import app.callbacks4.ConsumerAdapter
import app.callbacks4.ErrorHandler
import app.callbacks4.ForwardingConsumer
import app.callbacks4.ResponseProcessor
import app.core.Logger2
import app.core.gone
import app.databinding.FragmentLayoutBinding
import app.dispatch2.RunnableDispatcher
import app.events.hooks.ImageDecodeCallback
import app.home.search.SearchCallbackDispatcher
import app.profile2.FansListViewModel
import com.facebook.GraphRequest
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.util.Timer
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.UserEntity
import com.network.eight.model.isUserRegistered
import appevents.AppEventCallback
import K1.h1_2
import K1.m1_2
import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import org.json.JSONObject
import ui.profile.fans.UsersFansFragment

// R8 merged these library internals into TaskRunnable; kind 13 and the kinds the app creates stand in TaskRunnable.kt.
// What stays here does not compile against this version's classes, so the build leaves it out (README): the kinds and
// the last branch name R8's renamed classes or members (20, 22 and 23 read R8-named members), and 25 needs
// AppEventCallback, which this build does not hold.
class TaskRunnableLibraryParts(val kind: Int, val first: Any, val second: Any) : Runnable {

    /**
     * Builds a kind-14 task. Its key is the fixed preference name, so run stores value under that
     * key in shared preferences.
     */
    constructor(value: String) : this(14, "com.facebook.appevents.UserDataStore.internalUserData", value)

    /**
     * Used only by kind 22. It casts first and second, takes holder.b as the owner and hands value
     * to the owner's b method.
     */
    private fun dispatchToOwner() {
        val holder: c1.o_2.a_2 = this.first as c1.o_2.a_2
        val value: L0.b_2 = this.second as L0.b_2
        synchronized(value as Any) {}
        val owner = holder.b
        E0.O_2.a_5
        owner.b(value)
    }

    /**
     * Picks the branch by kind. Each branch casts first and second to the types it needs, so a
     * wrong pairing throws ClassCastException. Kinds with no branch, including 1, 13, 24 and any
     * above 27, fall to else, which casts first to o9.o_2 and calls its c with second and false.
     */
    override fun run() {
        when (kind) {
            // Does nothing when the item has no video. Otherwise it builds a player from the
            // fragment's context and stores it on fragment.player before configuring it. The video
            // is set as a one-item list, a VideoPlayerListener is attached, the player view is
            // bound and the player's d is called. Any exception is only logged, and whatever was
            // already set up stays on the fragment.
            0 -> {
                val fragment = this.first as VideoPreviewFragment
                val item = this.second as PublishedContentListItem
                val video = item.video
                if (video != null) {
                    try {
                        Logger2.log("SETUP NEW PLAYER", "VIDEO")
                        val player = ExoPlayer.b_2(fragment.mContext).a()
                        fragment.player = player
                        player.c0(false)
                        player.x0(com.google.common.collect.f_2.x(B0.s_2.c(video)))
                        player.i(1)
                        val listener = VideoPlayerListener(player, fragment)
                        player.l.a(listener)
                        Logger2.log("PREPARING", "INFO")
                        fragment.binding.playerView.setPlayer(player)
                        player.d()
                    } catch (e: Exception) {
                        Logger2.logException(e)
                    }
                }
            }

            // Calls cancel(false) on other only when future's a field holds a T8.a_2.b_2 instance;
            // in every other state nothing happens.
            2 -> {
                val future = this.first as T8.q_2
                val other = this.second as T8.m_2
                if (future.a is T8.a_2.b_2)
                    other.cancel(false)
            }
            // future.get() blocks this thread until the future completes. A null result is
            // rejected by the check with the given message; otherwise the result's b goes to
            // callback.f. A cancelled future, a failed one or an interrupted wait is each logged
            // and then answered with callback.e, so for these cases the callback hears exactly one
            // outcome.
            3 -> {
                val future = this.first as T8.m_2
                val callback = this.second as androidx.media3.session.legacy.g_2.h_2
                try {
                    val result = future.get() as m1_2
                    V8.b_2.e(result, "SessionResult must not be null")
                    callback.f(result.b)
                } catch (e: CancellationException) {
                    E0.n_2.h("MLSLegacyStub", "Custom action failed", e)
                    callback.e()
                } catch (e: ExecutionException) {
                    E0.n_2.h("MLSLegacyStub", "Custom action failed", e)
                    callback.e()
                } catch (e: InterruptedException) {
                    E0.n_2.h("MLSLegacyStub", "Custom action failed", e)
                    callback.e()
                }
            }
            20 -> {
                val helper = this.first as DownloadHelper
                helper.h.b(this.second as IOException)
            }
            // Runs only when the l6.a_2.b guard returns false for this class. The same
            // guard-and-catch pattern wraps kinds 14 and 15, and any Throwable is passed to
            // l6.a_2.a instead of escaping. The logger gets a new ArrayList copy of its r list, so
            // later changes to r do not reach this call.
            21 -> {
                val billingLogger = this.first as X5.e_2
                val queryPurchaseHistoryRunnable = this.second as Runnable
                if (!l6.a_2.b(X5.e_2::class.java)) {
                    try {
                        billingLogger.d(ArrayList(billingLogger.r), queryPurchaseHistoryRunnable)
                    } catch (th: Throwable) {
                        l6.a_2.a(X5.e_2::class.java, th)
                    }
                }
            }
            22 -> dispatchToOwner()
            // Completes source with the result of messaging.a(). If that call throws an Exception,
            // the exception completes source instead; Errors are not caught.
            23 -> {
                val source = this.second as TaskCompletionSource<Any?>
                val messaging = this.first as FirebaseMessaging
                try {
                    source.setResult(messaging.a())
                } catch (e: Exception) {
                    source.setException(e)
                }
            }
            // Stores the player on the session before building the listener from both, then
            // registers the listener and keeps it in session.u. A RemoteException from stub.i.r is
            // logged and not rethrown. The session compat is therefore still made active, each
            // listener in its c list is called, and session.r and h still run.
            4 -> {
                val session = this.first as androidx.media3.session.t_2
                val stub = session.h
                val player = this.second as h1_2
                session.s = player
                val listener = androidx.media3.session.t_2.e_2(session, player)
                player.P(listener)
                session.u = listener
                try {
                    stub.i.r(0, player)
                } catch (e: RemoteException) {
                    E0.n_2.e("MediaSessionImpl", "Exception in using media1 API", e)
                }
                val sessionCompat = stub.k
                sessionCompat.a.a.setActive(true)
                for (activeListener in sessionCompat.c) {
                    activeListener.a()
                }
                session.r = player.j()
                session.h(player.v())
            }
            // Passes the player's state to stub.k. It then passes either player.z0() or the
            // fallback B0.D_2.a, depending on what player.v().a(17) returns.
            5 -> {
                val stub = this.first as androidx.media3.session.u_2
                val player = this.second as h1_2
                val state = player.a()
                stub.k.b(state)
                stub.i.z(if (player.v().a(17)) player.z0() else B0.D_2.a)
            }
            // The finally block calls message.b(true) even when delivery throws, and it runs
            // before the catch clause. An ExoPlaybackException is then logged and rethrown wrapped
            // in a RuntimeException.
            6 -> {
                val message = this.second as androidx.media3.exoplayer.n_2
                try {
                    synchronized(message as Any) {}
                    try {
                        message.a.t(message.d, message.e)
                    } finally {
                        message.b(true)
                    }
                } catch (e: ExoPlaybackException) {
                    E0.n_2.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }
            // Handles a user change. The check fails with the quoted message when the sync engine
            // is null. The new user is always recorded, but the cleanup below runs only when it
            // differs from the previous one. For example, the same user arriving twice skips
            // straight to the stream restart check.
            7 -> {
                val client = this.first as M9.o_2
                D0.g_2.n(client.e != null, "SyncEngine not yet initialized")
                val user = this.second as L9.d_2
                T9.j_2.a("FirestoreClient", "Credential changed. Current user: %s", user.a)
                val syncEngine = client.e
                // Compared before assigning; after the assignment the two would always be equal.
                val changed = syncEngine.m != user
                syncEngine.m = user
                if (changed) {
                    val map = syncEngine.k
                    // Every task waiting on pending writes is failed with CANCELLED, and then the
                    // whole map is cleared.
                    for (entry in map.entries) {
                        for (source in entry.value as List<TaskCompletionSource<*>>) {
                            source.setException(
                                FirebaseFirestoreException(
                                    "'waitForPendingWrites' task is cancelled due to User change.",
                                    FirebaseFirestoreException.a_2.CANCELLED
                                )
                            )
                        }
                    }
                    map.clear()
                    val localStore = syncEngine.a
                    // Read before localStore.c(user) switches users, so it holds the previous
                    // user's batches; batchesAfter is read after the switch.
                    val batchesBefore = localStore.c.i()
                    localStore.c(user)
                    val indexManagerStart = RunnableDispatcher(localStore, 3)
                    val persistence = localStore.a
                    // The index manager start is passed to j0 before the mutation queue start, in
                    // that order.
                    persistence.j0("Start IndexManager", indexManagerStart)
                    persistence.j0("Start MutationQueue", PaymentStateRunnable(localStore, 12))
                    val batchesAfter = localStore.c.i()
                    // Collect the keys touched by the mutation batches of both users
                    var keys = P9.i_2.c
                    for (batches in listOf(batchesBefore, batchesAfter)) {
                        for (batch in batches) {
                            for (mutation in batch.d) {
                                // keys is reassigned with the result of each a call, so every
                                // mutation's key is added to the running set.
                                keys = keys.a(mutation.a)
                            }
                        }
                    }
                    syncEngine.h(localStore.f.b(keys), null)
                }
                // Runs whether or not the user changed. Streams restart only when remoteStore.f is
                // true.
                val remoteStore = syncEngine.b
                if (remoteStore.f) {
                    T9.j_2.a("RemoteStore", "Restarting streams for new credential.")
                    remoteStore.d()
                }
            }
            8 -> {
                val eventDispatcher = this.first as androidx.media3.exoplayer.audio.c_2.a_2
                E0.O_2.a_5
                eventDispatcher.b.f(this.second as AudioSink.a_2)
            }
            // Filters the already loaded fan list locally; no new request is made.
            9 -> {
                val usersFansFragment = this.first as UsersFansFragment
                val queryNew = this.second as String
                val fragmentLayoutBinding: FragmentLayoutBinding = usersFansFragment.recyclerBinding

                // Show the progress animation at the beginning of the search
                fragmentLayoutBinding.lavRecyclerProgress.visible()

                // Hide the "No User Found" message at the beginning
                fragmentLayoutBinding.tvRecyclerMessage.gone()

                // Get the ViewModel
                val userFansViewModel: FansListViewModel = usersFansFragment.getViewModel()
                val context = usersFansFragment.mContext

                // Filter the loaded users by first name
                with(userFansViewModel) {
                    // The adapter is given an empty list before any filtering, so it starts each
                    // search from nothing.
                    userAdapter.z(ArrayList<UserEntity>())
                    // An empty query restores the full users list and leaves message as it was. A
                    // non-empty query keeps the users whose firstName passes the check, called
                    // with true as its third argument.
                    if (queryNew.isNotEmpty()) {
                        val filteredUsers = users.filter { user ->
                            kotlin.text.v_2.v(user.firstName, queryNew, true)
                        }
                        if (filteredUsers.isNotEmpty()) {
                            userAdapter.z(filteredUsers)
                            // Posting null removes an earlier no-user message. postValue delivers
                            // on the main thread later, not at once.
                            message.postValue(null)
                        } else {
                            // With no matches the adapter keeps the empty list set above, and the
                            // message reports that no user was found.
                            message.postValue(context.getString(R.string.no_user_found))
                        }
                    } else {
                        userAdapter.z(users)
                    }
                }
            }
            10 -> {
                (this.first as O9.j_2).c.b(this.second as com.google.protobuf.i_2)
            }
            11 -> {
                val tracker = this.first as P0.m_2
                val uri = (this.second as P0.i_2).m
                (tracker.c as P0.k_2.a_2).`this$0`.b.m(uri)
            }
            // First calls each pair's callback with its paired value. Only after all of those does
            // every callback in requests.d receive the requests object.
            12 -> {
                val callbacks = this.first as ArrayList<Pair<*, *>>
                val requests = this.second as Q5.p_2
                for (pair in callbacks) {
                    (pair.first as GraphRequest.b_2).a(pair.second as Q5.q_2)
                }
                for (callback in requests.d as ArrayList<Q5.p_2.a_2>) {
                    callback.a(requests)
                }
            }
            // Runs the init call R5.t_2.a.b() when flag d is still false. If preferences are still
            // missing afterwards, the thrown UninitializedPropertyAccessException is caught and
            // passed to the l6 handler. The write uses apply, so it is committed asynchronously.
            14 -> {
                val key = this.first as String
                val value = this.second as String
                if (!l6.a_2.b(R5.t_2::class.java)) {
                    try {
                        if (!R5.t_2.d.get())
                            R5.t_2.a.b()
                        val preferences = R5.t_2.c
                            ?: throw UninitializedPropertyAccessException("lateinit property sharedPreferences has not been initialized")
                        preferences.edit().putString(key, value).apply()
                    } catch (th: Throwable) {
                        l6.a_2.a(R5.t_2::class.java, th)
                    }
                }
            }
            // Only EditText views are handed to the tracker; any other view is ignored.
            15 -> {
                val view = this.first as View
                val tracker = this.second as S5.d_2
                if (!l6.a_2.b(S5.d_2::class.java)) {
                    try {
                        if (view is EditText)
                            tracker.b(view)
                    } catch (th: Throwable) {
                        l6.a_2.a(S5.d_2::class.java, th)
                    }
                }
            }
            // Copies only the headers whose lowercased name is in the set d. For example,
            // "X-Goog-Foo" is kept only if "x-goog-foo" is listed. With zero headers the name set
            // is empty, nothing is copied and nothing is logged.
            16 -> {
                val callback = this.first as com.google.firebase.firestore.remote.a_2.c_2
                val hashMap = HashMap<String, String>()
                val headers = this.second as zc.D_2
                val headerNames: Set<String> = if (headers.b == 0) {
                    Collections.emptySet()
                } else {
                    val names = HashSet<String>(headers.b)
                    for (i in 0 until headers.b) {
                        names.add(java.lang.String(headers.e(i), 0).toString())
                    }
                    Collections.unmodifiableSet(names)
                }
                for (headerName in headerNames) {
                    if (com.google.firebase.firestore.remote.d_2.d.contains(headerName.lowercase(Locale.ENGLISH))) {
                        hashMap[headerName] = headers.c(zc.D_2.b_2(headerName, zc.D_2.d)) as String
                    }
                }
                if (hashMap.isNotEmpty()) {
                    val stream = callback.`this$0`
                    // The log line holds the stream's identity hash in hex and the copied headers.
                    T9.j_2.a(stream.javaClass.simpleName, "(%x) Stream received headers: %s", System.identityHashCode(stream), hashMap)
                }
            }
            // Wraps the listener and trailers in a new S9.p_2 with 1 and hands it to listener.b.c.
            17 -> {
                val listener = this.first as S9.r_2
                val trailers = this.second as Ac.b_2.a_2
                listener.b.c(S9.p_2(listener, trailers, 1))
            }
            // Restarts only when the reachability news differs from the tracked state and
            // remoteStore.f is true. REACHABLE while ONLINE fails the first test, and UNREACHABLE
            // while OFFLINE fails the second, so neither restarts. REACHABLE while OFFLINE
            // restarts.
            18 -> {
                val remoteStore = this.first as com.google.firebase.firestore.remote.i_2
                val reachability = this.second as S9.e_2
                val reachable = reachability == S9.e_2.REACHABLE
                val onlineStateTracker = remoteStore.e

                // If the network has changed, connections will no longer be valid.
                // Restart all connections, but avoid restarting if nothing has changed.
                if ((!reachable || onlineStateTracker.a != M9.x_2.ONLINE)
                    && (reachability != S9.e_2.UNREACHABLE || onlineStateTracker.a != M9.x_2.OFFLINE) && remoteStore.f
                ) {
                    T9.j_2.a("RemoteStore", "Restarting streams for network reachability change.")
                    remoteStore.d()
                }
            }
            // Acts only when eventType equals T5.f_2.b. While counter e is under 5, it inserts
            // processedEvents at the front of the list and increments e. At 5 it clears the list
            // and resets e to 0, dropping this call's events. For example, e of 4 inserts and
            // becomes 5, and the next call clears.
            19 -> {
                val processedEvents = this.second as List<*>
                val eventType = this.first as Int?
                if (T5.f_2.a != eventType) {
                    if (T5.f_2.b == eventType) {
                        if (T5.f_2.e >= 5) {
                            T5.f_2.b().clear()
                            T5.f_2.e = 0
                        } else {
                            T5.f_2.b().addAll(0, processedEvents)
                            T5.f_2.e++
                        }
                    }
                }
            }
            // Forwards second to the callback as an error.
            25 -> {
                (this.first as AppEventCallback).onError(this.second as Exception)
            }
            // Adds a reading to collector.a only when b returns non-null for the timer. Kind 27
            // follows the same pattern with c and collector.b.
            26 -> {
                val collector = this.first as na.a_2
                val timer = this.second as Timer
                val reading = collector.b(timer)
                if (reading != null) {
                    collector.a.add(reading)
                }
            }
            27 -> {
                val collector = this.first as na.c_2
                val timer = this.second as Timer
                val reading = collector.c(timer)
                if (reading != null) {
                    collector.b.add(reading)
                }
            }
            else -> {
                (this.first as o9.o_2).c(this.second as String, false)
            }
        }
    }

    /** Kind 28's search request as R8 left it inline; SearchViewModel.searchGlobal does it now. */
    fun searchRequest(searchVm: SearchViewModel, queryNew: String, context: Context) {
                        val repository = searchVm.getRepository()
                        // An empty query is sent as null, so the service gets no query at all
                        // instead of "".
                        var queryTrimmed: String? = queryNew
                        if (queryNew.isEmpty()) {
                            queryTrimmed = null
                        }
                        val searchCallbackDispatcher = SearchCallbackDispatcher(searchVm, 0)
                        val responseHandler = ResponseHandler(searchVm, 7)
                        // Registered users search through SearchService.searchGlobal. Everyone
                        // else goes through ExposedApi.search with a null second argument. The two
                        // services are built on different base addresses.
                        val convertMultipleGlobalResponse = if (isUserRegistered()) {
                            RetrofitProvider().createRetrofit(
                                "https://apis.example/"
                            ).create(SearchService::class.java).searchGlobal(queryTrimmed)
                        } else {
                            RetrofitProvider().createRetrofit(
                                "https://public-apis.example/"
                            ).create(ExposedApi::class.java).search(queryTrimmed, null)
                        }
                        // doOnLifecycle has an empty subscribe action and runs
                        // TaggedDispatcher(repository, 20) on dispose. The request runs on the io
                        // scheduler, and results arrive on the Android main thread.
                        val apiObservable = convertMultipleGlobalResponse.doOnLifecycle(Functions.emptyConsumer(), TaggedDispatcher(repository, 20)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        // Successes go through ForwardingConsumer to a ResponseProcessor that
                        // holds the query, repository, handler, context and dispatcher. Errors go
                        // through ConsumerAdapter to ErrorHandler.
                        val observer = ConsumerSingleObserver(
                            ForwardingConsumer(
                                25,
                                ResponseProcessor(queryTrimmed, repository, responseHandler, context, searchCallbackDispatcher)
                            ),
                            ConsumerAdapter(
                                ErrorHandler(repository, responseHandler, context, 1),
                                29
                            )
                        )
                        apiObservable.subscribe(observer)
                        // The observer is also a Disposable, and it is kept on repository.start
                        // after subscribing.
                        repository.start = observer
    }
}
