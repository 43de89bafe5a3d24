/*
 * One callback type serves three flows, chosen by a case index fixed at construction, with target
 * and extra holding what each flow needs. Case 0 starts the view model's login with the Firebase
 * uid. Case 1 forwards a request error through the callback. Other cases pack search results four
 * to a row for the target function. Every cast in invoke is unchecked, so callers must pass values
 * of the types their case expects.
 */
package login

import android.content.Context
import app.callbacks4.ContentApi
import app.core.LoginType
import app.core.Logger2
import app.api.service.NetworkUtils
import com.google.firebase.auth.AuthResult
import com.network.eight.R
import com.network.eight.database.entity.CategoryBasedSearchData
import com.network.eight.database.entity.PublishedContentSearchResponse
import com.network.eight.model.ErrorBody

// Handles a Firebase sign-in result (case 0), a content request error (case 1)
// or a list of search results (any other case)
internal class FirebaseLoginCallback : (Any?) -> Unit {
    private val caseIndex: Int
    private val target: Any
    private val context: Context
    private val extra: Any

    /**
     * Sign-in constructor: always case 0, and it keeps the login type in extra for the login call.
     */
    constructor(viewModel: LoginViewModel, context: Context, loginType: LoginType) {
        caseIndex = 0
        target = viewModel
        this.context = context
        extra = loginType
    }

    /**
     * The types of target and callback must suit the case index given, or the casts in invoke
     * throw.
     */
    constructor(target: Any, callback: Function<*>, context: Context, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.target = target
        extra = callback
        this.context = context
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (caseIndex) {
            0 -> {
                val authResult = value as AuthResult
                val viewModel = target as LoginViewModel
                try {
                    val authSignUpResult = authResult.user
                    val userId = authSignUpResult?.uid
                    // A sign-in result without a user or uid is reported as a failure and never
                    // starts a login.
                    if (userId == null) {
                        viewModel.messageLiveData.postValue(context.getString(R.string.firebase_login_failed))
                    } else {
                        Logger2.log("FIREBASE ID: $userId", "LOGIN")
                        viewModel.loginUser(context, userId, extra as LoginType)
                    }
                } catch (exception: java.lang.Exception) {
                    Logger2.logException(exception)
                    viewModel.messageLiveData.postValue(context.getString(R.string.firebase_login_failed))
                }
            }
            1 -> {
                val throwable = value as Throwable
                Logger2.logException(throwable)
                val disposable = (target as ContentApi).disposable
                // Report the error only while the request is still active
                if (disposable != null && !disposable.isDisposed) {
                    // Builds the error body from the generic fetch-error text plus the throwable.
                    val errorBody = NetworkUtils.errorBodyFor(context.getString(R.string.error_fetching_data), throwable)
                    (extra as (ErrorBody) -> Any?).invoke(errorBody)
                }
            }
            else -> {
                val list = value as ArrayList<PublishedContentSearchResponse>?
                val callback = extra as (ErrorBody) -> Any?
                try {
                    val searchData = ArrayList<CategoryBasedSearchData>()
                    if (list != null && !list.isEmpty()) {
                        var index = 0
                        // Group the results into rows of four
                        while (index < list.size) {
                            Logger2.log("Count $index", "SEARCH")
                            try {
                                // Each pass reads up to four items, and slots past the end become
                                // null, so a list of 10 yields three rows whose last row holds
                                // items 8 and 9 and two nulls.
                                val first = list[index].data
                                index++
                                val second = if (index < list.size) list[index].data else null
                                index++
                                val third = if (index < list.size) list[index].data else null
                                index++
                                val fourth = if (index < list.size) list[index].data else null
                                searchData.add(CategoryBasedSearchData(first, second, third, fourth))
                                index++
                            } catch (exception: java.lang.Exception) {
                                Logger2.logException(exception)
                                // After a failed read the index jumps to the start of the next
                                // row, so an error at index 5 or 6 moves it to 8 and drops that
                                // partial row.
                                index = (index / 4 + 1) * 4
                            }
                        }
                        (target as (ArrayList<CategoryBasedSearchData>, Any?) -> Any?).invoke(searchData, list.first().sort)
                    } else {
                        // A null or empty list is reported as no results through the error
                        // callback, and the target is not called.
                        callback(ErrorBody(errorMessage = context.getString(R.string.search_no_results)))
                    }
                } catch (exception: java.lang.Exception) {
                    Logger2.logException(exception)
                    // Any other failure, including a failed cast of the target, reports a search
                    // failure.
                    callback(ErrorBody(errorMessage = context.getString(R.string.search_failed)))
                }
            }
        }
    }
}
