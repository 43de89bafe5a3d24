/*
 * Builds a profile screen from two view models. onAttach creates the models and the busy dialog.
 * onViewCreated then decides whose profile it is, wires LiveData observers and clicks to small
 * handler objects, adds the subscription fragment for the own profile, and passes hasLoaded to
 * ProfileActionHandler with kind 0. Results come back through those observers into bindUserData
 * and the dialog and container helpers. Two broadcast receivers keep the follow count and the
 * shown user in step, and onDestroy only logs a failure to unregister them.
 */
package app.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.broadcasts.BroadcastReceiverWrapper
import app.broadcasts.UiUpdateReceiver
import app.callbacks.MultiActionLambda
import app.callbacks.SwitchLambda
import app.callbacks3.TaggedDispatcher
import app.core.EncryptedPrefs
import app.core.FragmentUtils.addFragment
import app.core.FragmentUtils.removeFragment
import app.core.Logger2
import app.core.Logger2.showAlert
import app.core.gone
import app.core.setOnClickAction
import app.core.show
import app.databinding.FooterPanelBinding
import app.dialogs.BusyDialog
import app.launch.viewModel
import app.profile2.ProfileViewModel
import app.review.FunctionObserver
import com.network.eight.R
import com.network.eight.model.FollowLiveData
import com.network.eight.model.UserEntity
import com.network.eight.ui.home.HomeActivity
import payment.MySubscriptionFragment
import app.launch.ProfileViewModel as UserViewModel

/**
 * A user's profile, opened with "userId" (the signed-in user when absent): avatar, name, bio,
 * follower counts, and either the menu and subscription block (own profile) or the follow button.
 */
class ProfileFragment : Fragment() {

    lateinit var mContext: Context
    lateinit var parentActivity: HomeActivity
    lateinit var profileVm: ProfileViewModel
    /**
     * UserViewModel here is the import alias of app.launch.ProfileViewModel, not of
     * app.launch.UserViewModel.
     */
    lateinit var userVm: UserViewModel
    /**
     * Created in onAttach; the helpers below reach it only through ?., so they do nothing before
     * then.
     */
    var loadingDialog: BusyDialog? = null
    /**
     * Inflated on first use and held by the fragment itself, so every access, including
     * onCreateView, gets the same binding.
     */
    val binding by lazy { FooterPanelBinding.inflate(layoutInflater) }

    /** The edit screen's result refreshes the profile from the stored user. */
    val imagePickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { TaggedDispatcher(this, 13).onActivityResult(it) }

    /** A follow or unfollow of the shown user ("followersUpdated") updates the button and the followers count. */
    val followReceiver = UiUpdateReceiver { _, extras ->
        @Suppress("DEPRECATION")
        extras?.getParcelable<FollowLiveData>("data")?.takeIf { it.ownerId == profileVm.userId }?.let {
            // A null textToChange leaves the button text as it is, while the count is still
            // applied.
            it.textToChange?.let { text -> binding.followButton.text = text }
            binding.tvViewFollowers.setValue(it.count)
            // The stored user gets the new count as well, so it matches what is on screen.
            profileVm.userData?.followers = it.count
        }
    }

    /** A saved edit of the profile ("profileUpdated") reloads the shown user. */
    val profileUpdatedReceiver = BroadcastReceiverWrapper(onReceive = { profileVm.loadUser(mContext) })

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        parentActivity = context as HomeActivity
        // Both models are created here, before onViewCreated, because its observers and the
        // receivers' lambdas read these lateinit fields.
        profileVm = viewModel(ProfileViewModel())
        userVm = viewModel(UserViewModel())
        loadingDialog = BusyDialog(parentActivity, null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.rootView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val ownUserId = EncryptedPrefs.getUserId()
        // With no "userId" argument the signed-in user is shown. hasLoaded then marks the profile
        // as the user's own, which gates the subscription block and is handed to
        // ProfileActionHandler below.
        profileVm.userId = arguments?.getString("userId") ?: ownUserId
        profileVm.hasLoaded = profileVm.userId == ownUserId

        // The number after this picks the handler's behaviour, so one class serves more than one
        // stream: ProfileUserHandler takes the user with 0 and userVm's message with 1.
        profileVm.userLiveData.observe(viewLifecycleOwner, FunctionObserver(ProfileUserHandler(this, 0)))
        profileVm.errorLiveData.observe(viewLifecycleOwner, FunctionObserver(ProfileErrorHandler(this, 0)))
        profileVm.reportLiveData.observe(viewLifecycleOwner, FunctionObserver(ProfileErrorHandler(this, 1)))
        profileVm.navigationLiveData.observe(viewLifecycleOwner, FunctionObserver(ProfileActionHandler(this, 1)))
        profileVm.toastLiveData.observe(viewLifecycleOwner, FunctionObserver(ProfileActionHandler(this, 2)))
        userVm.messageLiveData.observe(viewLifecycleOwner, FunctionObserver<String?>(ProfileUserHandler(this, 1)))

        with(binding) {
            ibBack.setOnClickAction(ProfileAvatarAction(this@ProfileFragment, 0))
            avatarView.setOnClickAction(ProfileAvatarAction(this@ProfileFragment, 1))
            ibMore.setOnClickAction { SwitchLambda(this@ProfileFragment, 3)() }
            // Followers and following open through the same action.
            tvViewFollowers.setOnClickAction { MultiActionLambda(this@ProfileFragment, 2)() }
            tvViewFollowing.setOnClickAction { MultiActionLambda(this@ProfileFragment, 2)() }
        }
        // Own profile only: the current plan, added once per fragment.
        if (profileVm.hasLoaded && childFragmentManager.findFragmentById(R.id.fcv_profile_subscription_container) == null) {
            addFragment(MySubscriptionFragment(), R.id.fcv_profile_subscription_container)
        }
        // Runs last, once the observers and click actions are in place.
        ProfileActionHandler(this, 0)(profileVm.hasLoaded)
    }

    override fun onDestroy() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which the catch below logs so that onDestroy still reaches super.
            mContext.unregisterReceiver(followReceiver)
            mContext.unregisterReceiver(profileUpdatedReceiver)
        } catch (e: Exception) {
            Logger2.logException(e)
        }
        super.onDestroy()
    }

    /**
     * The follow button's label comes from isFollowing; followReceiver relabels the same button
     * after a follow or unfollow.
     */
    fun bindUserData(user: UserEntity) = with(binding) {
        val fullName = user.getFullName(mContext)
        avatarView.showAvatar(mContext, user.avatar, fullName)
        tvTitle.text = fullName
        tvViewText2.text = user.bio
        tvViewFollowers.setValue(user.followers)
        tvViewFollowing.setValue(user.following)
        followButton.text = getString(if (user.isFollowing) R.string.unfollow else R.string.follow)
    }

    fun showLoadingDialog() {
        loadingDialog?.show()
    }

    fun dismissLoadingDialog() {
        if (loadingDialog?.isShowing == true) loadingDialog?.dismiss()
    }

    /** Warns that deleting the account is final; going on opens the account deletion page. */
    fun showHeadsUpDialog() = showAlert(
        mContext, getString(R.string.delete_account), "HEADS UP!", getString(R.string.delete_account_description),
        ProfileErrorHandler(this, 2), getString(R.string.delete_account)
    )

    /** Shows [fragment] over the profile in the edit container (followers, profile picture). */
    fun showFragmentContainer(fragment: Fragment) {
        // friendList stays visible while a fragment occupies the edit container, and
        // hideFragmentContainer hides it again.
        binding.friendList.show()
        addFragment(fragment, R.id.fcv_profile_container_edit)
    }

    fun hideFragmentContainer() {
        removeFragment(R.id.fcv_profile_container_edit)
        binding.friendList.gone()
    }

    /**
     * Closing the edit screen is the same as removing the container's fragment.
     */
    fun closeEditScreen() = hideFragmentContainer()

    /** Leaves the profile, as its back icon does. */
    fun goBack() = ProfileAvatarAction(this, 0)()
}
