/*
 * Handles one of three API responses, chosen by the constructor that built it. Each constructor
 * stores its arguments in the untyped capture fields and fixes the mode, and invoke casts them
 * back. Mode 0 turns a search response into adapter sections, mode 1 routes a fans list and mode 2
 * finishes a profile registration. A field must be read with the cast of its own mode, because the
 * same field holds a different type in each mode.
 */
package app.callbacks4

import android.content.Context
import app.analytics.initAppsFlyer
import app.analytics.trackRegistration
import app.analytics.updateWebEngageUser
import search.SearchType
import app.core.EncryptedPrefs
import app.core.LoginType
import app.core.Logger2
import app.launch.ProfileViewModel
import app.sharing.UserDbWriter
import com.network.eight.R
import com.network.eight.database.entity.SearchAdapterData
import com.network.eight.database.entity.SearchResponse
import com.network.eight.model.ErrorBody
import com.network.eight.model.FansListResponse
import com.network.eight.model.GeneralResponse
import com.network.eight.model.RegisterRequestBody
import com.network.eight.model.getLoggedInUserData
import com.network.eight.model.saveDataToPreference
import org.json.JSONObject

@Suppress("UNCHECKED_CAST")
class ResponseProcessor : Function1<Any?, Unit> {

    /**
     * Picks the branch taken in invoke; only the constructors set it, to 1, 2 or 0.
     */
    private val mode: Int
    private val firstCapture: Any?
    private val secondCapture: Any?
    private val thirdCapture: Any?
    private val context: Context
    private val fourthCapture: Any?

    constructor(
        onSuccess: (FansListResponse) -> Unit,
        onError: (ErrorBody) -> Unit,
        userId: String?,
        context: Context,
        userName: String?,
    ) {
        // Fans-list mode: first holds onSuccess, second onError, third the viewed user id and
        // fourth the user name.
        mode = 1
        firstCapture = onSuccess
        secondCapture = onError
        thirdCapture = userId
        this.context = context
        fourthCapture = userName
    }

    constructor(
        context: Context,
        data: RegisterRequestBody,
        userType: LoginType,
        loginPromptData: JSONObject,
        viewModel: ProfileViewModel,
    ) {
        // Registration mode: first holds the login prompt JSON, second the view model, third the
        // request body and fourth the login type.
        mode = 2
        this.context = context
        thirdCapture = data
        fourthCapture = userType
        firstCapture = loginPromptData
        secondCapture = viewModel
    }

    constructor(
        query: String?,
        owner: DateRange,
        onError: (ErrorBody) -> Unit,
        context: Context,
        onSuccess: (ArrayList<SearchAdapterData>) -> Unit,
    ) {
        // Search mode: first holds onError, second onSuccess, third the query and fourth the
        // owning DateRange.
        mode = 0
        thirdCapture = query
        fourthCapture = owner
        firstCapture = onError
        this.context = context
        secondCapture = onSuccess
    }

    override fun invoke(result: Any?) {
        when (mode) {
            0 -> {
                val response = result as SearchResponse?
                val callback = firstCapture as (ErrorBody) -> Unit
                val owner = fourthCapture as DateRange
                try {
                    val searchAdapterData = ArrayList<SearchAdapterData>()
                    // A null response throws here and is handled by the catch below. Shows form
                    // the first section only when their list is non-empty.
                    response!!.shows?.let {
                        if (it.isNotEmpty()) {
                            searchAdapterData.add(
                                SearchAdapterData(ArrayList(it.map { show -> show.data }),
                                SearchType.Shows)
                            )
                        }
                    }

                    // Episodes are added only when a query was given; with a null query only the
                    // shows section can appear.
                    thirdCapture?.let {
                        response.episodes?.let { episodes ->
                            if (episodes.isNotEmpty()) {
                                searchAdapterData.add(
                                    SearchAdapterData(
                                        ArrayList(episodes.map { episode -> episode.data }),
                                        SearchType.Episodes
                                    )
                                )
                            }
                        }
                    }
                    // Results are delivered only while requestObserver exists and is not disposed.
                    // Otherwise they are dropped, and an empty list is dropped with them.
                    owner.requestObserver?.takeIf { observer -> !observer.isDisposed }?.let {
                        if(searchAdapterData.isEmpty())
                            callback(ErrorBody(errorMessage = context.getString(R.string.no_episodes_found)))
                        else
                            (secondCapture as (ArrayList<SearchAdapterData>) -> Unit).invoke(searchAdapterData)


                    }
                } catch (e: Exception) {
                    Logger2.logException(e)
                    // Failures use the same gate, so nothing is reported once the observer is
                    // cleared or disposed.
                    e.takeIf { owner.requestObserver?.isDisposed == false }?.let {
                        callback(ErrorBody(errorMessage = context.getString(R.string.api_error)))
                    }
                }
            }

            1 -> {
                val response = result as FansListResponse
                if (response.items.isNotEmpty()) {
                    (firstCapture as (FansListResponse) -> Unit).invoke(response)
                } else {
                    // The empty-list message depends on whose list it is: an id equal to the
                    // stored user id gives the followers text, and any other id gives the fans
                    // text formatted with the user name.
                    val message = if (thirdCapture == EncryptedPrefs.getUserId()) {
                        context.getString(R.string.no_followers_yet)
                    } else {
                        context.getString(R.string.no_fans_yet, fourthCapture as String?)
                    }
                    (secondCapture as (ErrorBody) -> Unit).invoke(ErrorBody(errorMessage = message))
                }
            }

            else -> {
                // The response reaches the view model's LiveData whether or not it carries an
                // error; setting value there must happen on the main thread.
                val response = result as GeneralResponse
                // Profile data and analytics are updated only when the response has no error.
                if (response.error == null) {
                    val userData = getLoggedInUserData()
                    val data = thirdCapture as RegisterRequestBody

                    // With no logged-in user data, saving to preferences and the database is
                    // skipped, but the analytics steps still run.
                    userData?.apply {
                        firstName = data.firstName ?: ""
                        lastName = data.lastName
                        alias = data.alias
                        bio = data.bio
                        // The avatar comes from the stored userImage preference, not from the
                        // request body.
                        avatar = EncryptedPrefs.getString("userImage", "")
                    }?.also {
                        saveDataToPreference(it)
                        UserDbWriter.saveUserToDb(it)
                    }
                    initAppsFlyer(context)
                    context.updateWebEngageUser()
                    trackRegistration(
                        context,
                        data.firstName ?: "",
                        fourthCapture as LoginType,
                        firstCapture as JSONObject
                    )
                }
                (secondCapture as ProfileViewModel).responseLiveData.value = response
            }
        }
    }
}
