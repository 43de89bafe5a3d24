/*
 * Holds the LiveData a profile screen observes and runs the calls behind it: re-fetching the
 * signed-in profile, registration, follow or unfollow, and profile edits. Profile, follow and
 * update requests each build a fresh Retrofit instance, run on the io scheduler and deliver on the
 * main thread. Results reach the UI only through the LiveData fields. A successful update also
 * rewrites the stored user, the remote users document and analytics.
 */
package app.launch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.EventTracker
import app.analytics.FirebaseEventLogger
import app.analytics.MixpanelTracker
import app.analytics.trackFollow
import app.analytics.updateWebEngageUser
import app.api.service.NetworkUtils
import app.api.service.RetrofitProvider
import app.api.service.UserService
import app.bundle2.CallbackHandler
import app.callbacks4.ConsumerWrapper
import app.callbacks4.ErrorHandler2
import app.callbacks4.ErrorHandler3
import app.callbacks4.ErrorHandler4
import app.callbacks4.FollowService
import app.callbacks4.ForwardingConsumer
import app.callbacks4.TransformingConsumer
import app.callbacks4.UserApi
import app.coroutines.main.MultiActionLambda
import app.core.AppSession
import app.core.EncryptedPrefs
import app.core.FollowLocation
import app.core.Logger2
import app.sharing.UserUpdateListener
import com.network.eight.R
import com.network.eight.database.entity.FriendsEntity
import com.network.eight.model.ErrorBody
import com.network.eight.model.FollowLiveData
import com.network.eight.model.GeneralResponse
import com.network.eight.model.IdRequestBody
import com.network.eight.model.RegisterRequestBody
import com.network.eight.model.UserEntity
import com.network.eight.model.UserNotificationItemModel
import com.network.eight.model.getLoggedInUserData
import com.network.eight.model.isUserRegistered
import com.network.eight.model.saveDataToPreference
import com.network.eight.ui.coldStart.RegisterState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import network.ProfileApiService
import org.json.JSONObject

class ProfileViewModel : ViewModel() {

	var notification: UserNotificationItemModel? = null
	private val service by lazy { FollowService() }
	val repository by lazy { UserApi() }
	val responseLiveData by lazy { MutableLiveData<GeneralResponse>() }
	val statusLiveData by lazy { MutableLiveData<Any>() }
	val followLiveData by lazy { MutableLiveData<FollowLiveData>() }
	val updateLiveData by lazy { MutableLiveData<Any>() }
	val messageLiveData by lazy { MutableLiveData<String>() }
	/**
	 * Kept private and mutable; observers get it read-only through getRegisterLiveData.
	 */
	private val registerState by lazy { MutableLiveData<RegisterState>() }

	fun getRegisterLiveData(): LiveData<RegisterState> = registerState

	/** The signed-in user's profile as fetched again by getProfile; null when the fetch failed. */
	val profileResult by lazy { MutableLiveData<UserEntity?>() }

	/** Fetches the signed-in user's profile, stores it as the logged-in user and posts it. */
	fun getProfile() {
		// Success saves the profile to preferences before posting it; a failure is logged and
		// posts null, so observers must handle null.
		RetrofitProvider().createRetrofit("https://service-two.example/")
			.create(ProfileApiService::class.java)
			.getUserProfile()
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(
				{ profile -> saveDataToPreference(profile); profileResult.value = profile },
				{ error -> Logger2.logError(error); profileResult.value = null }
			)
	}

	/** Sends the body through the registration call (cold start saves the chosen preferences so). */
	fun registerUser(mContext: Context, requestBody: RegisterRequestBody) {
		// Only isSuccess is mapped to Success or Error; any error details are dropped here.
		repository.registerUser(mContext, requestBody) {
			registerState.value = if (it.isSuccess) RegisterState.Success else RegisterState.Error
		}
	}

	/**
	 * Follows or unfollows userId depending on the button label; messageLiveData gets null on
	 * success, the server's errorMessage or a retry text on failure, and a no-connection text when
	 * offline.
	 */
	fun toggleFollow(
		mContext: Context,
		buttonText: CharSequence,
		userId: String,
		userName: String,
		followLocation: FollowLocation,
	) {
		if (NetworkUtils.isNetworkConnected(mContext)) {
			// the button shows the follow label: follow the user, else unfollow
			if (buttonText == mContext.getString(R.string.follow)) {
				val requestBody = IdRequestBody(userId)
				val onComplete: (FollowLiveData) -> Unit = {
					if (it.isSuccess) {
						// Limited to this app's package, the broadcast carries the result under
						// the data extra.
						mContext.sendBroadcast(Intent("followersUpdated").apply {
							setPackage(mContext.packageName)
							putExtra("data", it)
						})
						trackFollow(
							mContext,
							"followed",
							userId,
							userName,
							followLocation
						)
						// Null marks success for messageLiveData observers, who otherwise receive
						// error text.
						messageLiveData.value = null
					} else {
						messageLiveData.value =
							it.error?.errorMessage
								?: mContext.getString(R.string.error_try_again)
					}
				}
				// Both the success and the error consumer are built around onComplete.
				RetrofitProvider().createRetrofit("https://api.service.example/")
					.create(UserService::class.java)
					.followUser(requestBody)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(
							ForwardingConsumer(11, CallbackHandler(requestBody, mContext, onComplete, 3)),
							TransformingConsumer(ErrorHandler4(mContext, onComplete), 18)
					)
			} else {
				// Mirrors the follow path except for the endpoint, the tracked action name and the
				// consumer wrappers.
				val requestBody = IdRequestBody(userId)
				val onComplete: (FollowLiveData) -> Unit = {
					if (it.isSuccess) {
						mContext.sendBroadcast(Intent("followersUpdated").apply {
							setPackage(mContext.packageName)
							putExtra("data", it)
						})
						trackFollow(
							mContext,
							"unfollowed",
							userId,
							userName,
							followLocation
						)
						messageLiveData.value = null
					} else {
						messageLiveData.value =
							it.error?.errorMessage
								?: mContext.getString(R.string.error_try_again)
					}
				}
				RetrofitProvider().createRetrofit("https://api.service.example/")
					.create(UserService::class.java)
					.unfollowUser(requestBody)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(
							ForwardingConsumer(10, MultiActionLambda(requestBody, mContext, onComplete)),
							TransformingConsumer(ErrorHandler3(mContext, onComplete as (Any?) -> Unit, 18), 17)
					)
			}
		} else {
			// Offline, no request is sent and the message is set at once.
			messageLiveData.value = mContext.getString(R.string.no_connection_error)
		}
	}

	fun updateUser(
		mContext: Context,
		requestBody: RegisterRequestBody,
	) {
		if (NetworkUtils.isNetworkConnected(mContext)) {
			// Here it is the response; inside the let below it is shadowed by the stored user, and
			// responseLiveData is set from the outer response on every outcome, error included.
			val onComplete: (GeneralResponse) -> Unit = {
				if (it.error == null) {
					// With no stored user the local and remote updates are skipped, but the
					// profileUpdated broadcast still goes out.
					val updatedUserInfo = getLoggedInUserData()
					//updating Profile to firebase db
					updatedUserInfo?.let {
						// Copied before any field changes so tracking can report old and new
						// values side by side.
						val oldUserInfo = it.copy()
						val fieldsToUpdate = requestBody
						// firstName is applied only when sent, and sending it also makes the
						// profile non-editable; the other four fields are always overwritten from
						// the request, which must therefore carry current values for fields meant
						// to stay.
						fieldsToUpdate.firstName?.let { firstname ->
							it.firstName = firstname
						}
						it.lastName = fieldsToUpdate.lastName
						it.alias = fieldsToUpdate.alias
						it.bio = fieldsToUpdate.bio
						it.avatar = fieldsToUpdate.avatar

						if (fieldsToUpdate.firstName != null)
							it.isEditable = false
						saveDataToPreference(it)
						EncryptedPrefs.saveEncrypted(requestBody.avatar, "userImage")
						Logger2.log(
							"UPDATING USER TO FIREBASE " + "${
								it.userId
							}"
						)
						// Replaces the users document keyed by userId with only the id, names and
						// avatar.
						AppSession.firestore.collection("users")
							.document(
								it.userId
							)
							.set(
								FriendsEntity(
									userId = it.userId,
									firstName = it.firstName,
									lastName = it.lastName,
									avatar = it.avatar
								)
							)
							.addOnCompleteListener(UserUpdateListener())

						mContext.updateWebEngageUser()
						// The same old and new snapshots go to three trackers: as a JSON object,
						// as strings in a map, and as Parcelables in a bundle.
						val json = JSONObject()
						json.put("new_field", it)
						json.put("old_field", oldUserInfo)

						val tracker = MixpanelTracker.MixpanelInstanceProvider.getInstance(mContext)
						// Identify runs before track so, for a registered user, the event is tied
						// to the stored user id.
						if (isUserRegistered()) {
							tracker.identify(EncryptedPrefs.getUserId(), true)
						}
						tracker.track("user_updated", json)

						val properties: HashMap<String, Any> = HashMap()
						properties["old_field"] = oldUserInfo.toString()
						properties["new_field"] = it.toString()
						EventTracker.trackEventWithMap(
							mContext,
							"user_updated",
							properties
						)

						val bundle = Bundle().apply {
							putParcelable("old_field", oldUserInfo)
							putParcelable("new_field", it)
						}

						FirebaseEventLogger.logFirebaseEvent(bundle, "user_updated")

					}
					mContext.sendBroadcast(Intent("profileUpdated").apply {
						setPackage(mContext.packageName)
					})
				}
				responseLiveData.value = it
			}
			RetrofitProvider().createRetrofit("https://api.service.example/")
				.create(UserService::class.java)
				.updateUser(requestBody)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						ConsumerWrapper(ErrorHandler2(onComplete as (Any?) -> Unit, mContext, 9), 8),
						TransformingConsumer(ErrorHandler4(onComplete as (Any?) -> Any?, mContext, 2), 11)
				)
		} else {
			// Offline, no request is made and observers get a response whose only content is an
			// ErrorBody with the no-connection text.
			responseLiveData.value = GeneralResponse(ErrorBody(errorMessage = mContext.getString(
				R.string.no_connection_error
			)))
		}
	}
}
