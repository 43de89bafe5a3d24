/*
 * Handles a tap on a trending item once the user has picked what to do after its detail. For the
 * play action it fetches the item's published content and its content list at the same time,
 * choosing registered or public endpoints, and hands both results on together. Every other action
 * passes the item id to the player view model instead. A busy dialog is shown before either path
 * starts.
 */
package app.trending

import network.ApiClient
import app.api.service.RetrofitProvider
import app.callbacks4.ErrorHandler3
import app.callbacks4.ForwardingConsumer
import app.callbacks4.PairReadyHandler
import app.callbacks4.TransformingConsumer
import app.core.ActionAfterDetail
import app.core.ContentSource
import app.core.ContentType
import app.core.EncryptedPrefs
import app.core.Logger2
import app.dialogs.BusyDialog
import app.network.ContentDetailApi
import app.api.service.ExposedApi
import app.api.service.NetworkUtils
import app.premium.prompt.DallaLixActions
import app.dispatch2.CallbackDispatcher
import app.handler.CallbackHandler
import app.handler.ContentClickCallback
import com.network.eight.R
import com.network.eight.model.AudioData
import com.network.eight.model.ExtendedContentListItem
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.isUserRegistered
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.jvm.internal.Ref

/**
 * Implements Function2 so it can be handed around as a plain (item, action) lambda; all state it
 * touches lives on the fragment it wraps.
 */
class TrendingActionHandler(private val fragment: TrendingFragment) :
    Function2<ExtendedContentListItem, ActionAfterDetail, Unit> {
    override fun invoke(item: ExtendedContentListItem, action: ActionAfterDetail) {
        val trendingFragment = fragment
        // Any dialog already showing is dismissed first, so the one shown below is the only one on
        // screen.
        trendingFragment.dismissDialog()
        // The dialog is built once and kept on the fragment, so later taps reuse the same
        // instance.
        if (trendingFragment.dialog == null) {
            trendingFragment.dialog = BusyDialog(trendingFragment.requireActivity(), null)
        }
        trendingFragment.dialog?.show()

        when (action) {
            ActionAfterDetail.PLAY -> {
                val viewModel = trendingFragment.trendingVm
                val con = trendingFragment.mContext
                // Without a connection no request is made and only an error event is raised (see
                // the else branch).
                if (NetworkUtils.isNetworkConnected(con)) {
                    // Need to fetch the publishedContent and content detail.
                    val contentId = item.id
                    // A null contentType skips valueOf and falls to the elvis default. An unknown
                    // name such as "XYZ" makes valueOf throw, which is logged, and the result is
                    // still PUBLISH_RECORD.
                    val contentType = try {
                        item.contentType?.let { ContentType.valueOf(it) }
                    } catch (e: Exception) {
                        Logger2.logException(e)
                        ContentType.PUBLISH_RECORD
                    }
                        ?: ContentType.PUBLISH_RECORD
                    val onSuccess = ContentClickCallback(0, viewModel, con)
                    val onFailure = CallbackHandler(viewModel, 0)

                    // Filled by the zipper with the two responses
                    val publishedResult = Ref.ObjectRef<PublishedContentListItem?>()
                    val detailResult = Ref.ObjectRef<ArrayList<AudioData>?>()
                    // Registered users go through ApiClient's audio service, and everyone else
                    // goes through a Retrofit instance built on the public base URL.
                    val publishedContent: Observable<PublishedContentListItem> = if (isUserRegistered()) {
                        ApiClient.getAudioService().getPublishedContent(contentId)
                    } else {
                        RetrofitProvider().createRetrofit("https://public-api.example/")
                            .create(ExposedApi::class.java)
                            .getPublicContent(contentId)
                    }
                    // This picks one of four requests. A registered user gets getRecordContentList
                    // for PUBLISH_RECORD and ContentDetailApi.getContentList otherwise. A guest
                    // gets getRecordContent with the stored user id for PUBLISH_RECORD and the
                    // public getContentList otherwise.
                    val contentDetail: Observable<*> = if (isUserRegistered()) {
                        if (contentType == ContentType.PUBLISH_RECORD) {
                            ApiClient.getAudioService().getRecordContentList(contentId, 15, null)
                        } else {
                            RetrofitProvider().createRetrofit("https://api-1.example/")
                                .create(ContentDetailApi::class.java)
                                .getContentList(contentId, 15, null)
                        }
                    } else if (contentType == ContentType.PUBLISH_RECORD) {
                        RetrofitProvider().createRetrofit("https://public-api.example/")
                            .create(ExposedApi::class.java)
                            .getRecordContent(contentId, EncryptedPrefs.getUserId())
                    } else {
                        RetrofitProvider().createRetrofit("https://public-api.example/")
                            .create(ExposedApi::class.java)
                            .getContentList(contentId, 15, null)
                    }
                    // zip waits until both requests have emitted before it combines them. If
                    // either one fails, only the error consumer runs. The requests run on the io
                    // scheduler and both consumers run on the main thread.
                    Observable.zip(
                        publishedContent,
                        contentDetail,
                        CallbackDispatcher(DallaLixActions(1, publishedResult, detailResult), 17),
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                            // Handle the results
                            TransformingConsumer(
                                { PairReadyHandler(publishedResult, detailResult, { p, l -> onSuccess(p, l) }, onFailure, con)(null) },
                                15,
                            ),
                            // Handle any errors
                            ForwardingConsumer(15, ErrorHandler3(onFailure, con, 8)),
                        )
                } else {
                    viewModel.errorEvent.setValue(con.getString(R.string.no_internet_connection))
                }
            }
            else -> {
                // Any action other than PLAY skips the network check and the two requests, and
                // passes the item id with the TRENDING source to the player view model.
                val content = trendingFragment.playerViewModelLazy
                val con = trendingFragment.mContext
                content.loadSourceContent(
                    con,
                    item.id,
                    ContentSource.TRENDING,
                    null
                )
            }
        }
    }
}
