/*
 * Holds a profile screen's state: the fetched user, the menu and LiveData outputs that the view
 * and callbacks post to. loadUser fetches the user for userId on an IO thread, stores it in
 * userData, then posts it, and newProfileSheet builds fan-list sheets from that stored user.
 * ProfileActionHandler's report branch reads userData and userId and posts to reportLiveData.
 * userId must be assigned before loadUser runs, and each LiveData is created on first access by
 * its own factory object.
 */
package app.profile2

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.adapters2.MenuItemAdapter
import app.api.service.NetworkUtils
import app.api.service.RetrofitProvider
import app.api.service.UserService
import app.bundle2.CallbackHandler
import app.callbacks4.CallbackForwarder
import app.callbacks4.FollowService
import app.callbacks4.ForwardingConsumer
import app.core.Logger2
import app.sharing.DeepLinkResponseCallback
import com.network.eight.R.string
import com.network.eight.model.ErrorBody
import com.network.eight.model.UserEntity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import ui.profile.fans.UsersFansFragment

class ProfileViewModel : ViewModel() {

    /**
     * lazy with a function object as initializer uses the default synchronized mode, so each
     * instance is created once, on first access.
     */
    val repository by lazy(ProfileRepositoryFactory)

    val updateLiveData by lazy(ReportLiveDataFactory)
    val userLiveData by lazy(UserLiveDataFactory)
    val errorLiveData by lazy(ErrorLiveDataFactory)
    val reportLiveData by lazy(ReportResultLiveDataFactory)
    val toastLiveData by lazy(ToastLiveDataFactory)

    val menuItems by lazy {
        arrayListOf(
            "Community Guidelines", "Privacy Policies", "Subscription Policy",
            "Terms & Conditions", "Contact Us", "Helpline", "Delete Account",
            "Logout"
        )
    }
    /**
     * Built eagerly at construction, which forces menuItems; whatever value the adapter passes to
     * its callback is posted to toastLiveData.
     */
    val menuAdapter = MenuItemAdapter(menuItems, true) {
        toastLiveData.postValue(it)
    }

    val navigationLiveData by lazy(NavigationLiveDataFactory)

    /**
     * loadUser reads this, so reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userId: String
    var userData: UserEntity? = null
    var hasLoaded = false

    /**
     * Returns null until a user has been loaded; otherwise the fragment gets the user under data
     * and the given position under position.
     */
    fun newProfileSheet(position: Int): UsersFansFragment? =
        userData?.let { data ->
            UsersFansFragment().apply {
                val args = Bundle()
                args.putParcelable("data", data)
                args.putInt("position", position)
                arguments = args
            }
        }

    fun loadUser(mContext: Context) {
        if (NetworkUtils.isNetworkConnected(mContext)) {

            // The user is stored before it is posted, so code reading userData after an observer
            // fires gets the same object.
            val callback: (UserEntity) -> Unit = {
                userData = it
                userLiveData.postValue(it)
            }

            val errorCallback: (ErrorBody) -> Unit = {
                Logger2.i("Profile user " + it.errorMessage)
                errorLiveData.postValue(it)
            }

            // subscribeOn runs the request on the IO scheduler and observeOn delivers both
            // callbacks on the main thread; the typed callback is cast to (Any?) -> Unit to fit
            // the wrapper.
            RetrofitProvider().createRetrofit("https://api.example/")
                .create(UserService::class.java)
                .getUserProfile(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    ConsumerSingleObserver(
                        CallbackForwarder(DeepLinkResponseCallback(callback as (Any?) -> Unit, 8), 13),
                        ForwardingConsumer(9, CallbackHandler(mContext, userId, errorCallback))
                    )
                )
        } else {
            // Offline, no request is made and an ErrorBody carrying only the message is posted.
            errorLiveData.postValue(
                ErrorBody(errorMessage = mContext.getString(string.no_internet_connectivity))
            )
        }
    }

    private object ProfileRepositoryFactory : () -> FollowService {
        override fun invoke() = FollowService()
    }

    private object ReportLiveDataFactory : () -> MutableLiveData<Any?> {
        override fun invoke() = MutableLiveData<Any?>()
    }

    private object UserLiveDataFactory : () -> MutableLiveData<Any?> {
        override fun invoke() = MutableLiveData<Any?>()
    }

    private object ErrorLiveDataFactory : () -> MutableLiveData<Any?> {
        override fun invoke() = MutableLiveData<Any?>()
    }

    private object ReportResultLiveDataFactory : () -> MutableLiveData<Any?> {
        override fun invoke() = MutableLiveData<Any?>()
    }

    private object ToastLiveDataFactory : () -> MutableLiveData<Any?> {
        override fun invoke() = MutableLiveData<Any?>()
    }

    private object NavigationLiveDataFactory : () -> MutableLiveData<Any?> {
        override fun invoke() = MutableLiveData<Any?>()
    }
}
