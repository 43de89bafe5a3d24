/*
 * Drives HomeActivity's profile screens, and the edit-profile and crop activities, under
 * Robolectric against the back end that the SignedIn rule runs. That back end is seeded so that u2
 * holds a plan in force and u1 holds one that has lapsed. Each test opens a screen, taps through
 * click, which first advances the main looper by a second, or through the shared touch helper. It
 * then polls with await or awaitValue until the expected view, fragment or dialog appears, because
 * the screens fill in later. Started activities are read from Robolectric shadows, and the edit
 * and crop screens are built from the captured intents.
 */
package app.profile

import testsupport.Screens
import testsupport.SignedIn
import testsupport.await
import testsupport.awaitValue
import testsupport.texts
import testsupport.touch
import org.junit.Rule
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.api.service.UserService
import app.dialogs.ImagePickerSheet
import com.network.eight.R
import com.network.eight.cropimage.CropImage
import com.network.eight.model.RegisterRequestBody
import home.web.WebViewFragment
import java.io.File
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import ui.profile.fans.DisplayPictureFragment
import ui.profile.fans.UsersFansFragment
import android.os.Bundle
import android.os.Looper.getMainLooper
import app.api.service.RetrofitProvider
import app.api.service.SubscriptionService
import app.core.TimeUtils
import app.core.EncryptedPrefs
import app.model.stats.AppPreferences
import com.network.eight.model.GooglePlaySubscriptionRequest
import com.network.eight.model.UserEntity
import com.network.eight.model.getLoggedInUserData
import com.network.eight.model.saveDataToPreference
import com.network.eight.ui.OpenActivity
import com.network.eight.ui.home.HomeActivity
import com.network.eight.ui.profile.EditProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import payment.MySubscriptionFragment
import java.time.Instant

/** The profile screens of HomeActivity against the back-end stand-in, signed in as u1. */
@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {

    /**
     * Every test starts from this seed. u1 therefore has no plan in force unless a test records a
     * purchase first, as the renewal-date test does, and the tests that need an active plan sign
     * in as u2 by saving u2's token and user entity.
     */
    @get:Rule
    val signedIn = SignedIn { seed ->
        // u2's plan is active, u1's has run out
        seed.add("subscriptions", com.google.gson.JsonParser.parseString("""[{"id": "p0", "userId": "u2", "basePlanId": "monthly", "paymentGateway": "GOOGLE_PLAY",
            "subscriptionState": "SUBSCRIPTION_STATE_ACTIVE", "expiryTime": "2099-01-01T00:00:00Z"}, {"id": "p1", "userId": "u1", "basePlanId": "monthly",
            "paymentGateway": "GOOGLE_PLAY", "subscriptionState": "SUBSCRIPTION_STATE_ACTIVE", "expiryTime": "2020-01-01T00:00:00Z"}]"""))
    }

    /**
     * The Robolectric application, used here to resolve string resources and to reach the cache
     * directory for the picked picture.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The stored user entity decides whose profile counts as the own one; tests that act as u2
        // overwrite it after this runs.
        saveDataToPreference(UserEntity(userId = "u1"))
        // No advertising id: the launcher's fetch fails where Play services are missing
        EncryptedPrefs.saveEncrypted("u1", "userId")
    }

    /** A tap past the buttons' 600 ms debounce. */
    private fun click(view: android.view.View) {
        // Advancing the paused main looper's clock also runs whatever was posted in the meantime.
        // Without it, the two taps on followButton in the follow test would fall inside one
        // debounce window, and the second would be dropped.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        view.performClick()
    }

    /**
     * Read as a string so that it compares directly with the counts the back end returns, such as
     * "1" before a follow and "2" after.
     */
    private fun ProfileFragment.followers() = binding.tvViewFollowers.binding.secondText.text.toString()

    /**
     * Reified, so that the `is T` check works at run time. It returns the last match, which is the
     * most recently added fragment of that type when several are stacked.
     */
    private inline fun <reified T : Fragment> FragmentManager.awaitFragment(): T {
        await { fragments.any { it is T } }
        return fragments.filterIsInstance<T>().last()
    }

    /** The message of the dialog shown last; null while a busy dialog is on top. */
    private fun dialogMessage() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** The own profile, opened by a tap on the home header's avatar, once the server's user is shown. */
    private fun ownProfile(home: HomeActivity): ProfileFragment {
        click(home.binding.avatarView)
        val profile = home.supportFragmentManager.awaitFragment<ProfileFragment>()
        // The title and counts show placeholder values until the server's user arrives, so
        // assertions wait for userData rather than for the fragment alone.
        await { profile.profileVm.userData != null }
        return profile
    }

    @Test
    fun theHeaderAvatarOpensTheOwnProfileWithItsCounts() {
        val profile = ownProfile(Screens.home())
        assertEquals("Asha Rao", profile.binding.tvTitle.text.toString())
        // Both counts come from the seeded follow relations, not from anything this test does.
        assertEquals("1", profile.followers())
        assertEquals("1", profile.binding.tvViewFollowing.binding.secondText.text.toString())
    }

    /** The plan card of the own profile that the home's profile broadcast opens, once its [layout] shows. */
    private fun planCard(home: HomeActivity, layout: (MySubscriptionFragment) -> android.view.View): MySubscriptionFragment {
        // Setting the package limits delivery to this app's own receivers, where HomeActivity
        // listens for the action.
        home.sendBroadcast(Intent("viewUserProfile").setPackage(home.packageName))
        // The chain yields null until a ProfileFragment exists, it holds a MySubscriptionFragment,
        // and the requested layout is shown. Because takeIf keeps the wait going while the other
        // state's layout is visible, the caller picks the detail or the empty layout to say which
        // state it expects.
        return awaitValue {
            home.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().firstOrNull()
                ?.childFragmentManager?.fragments?.filterIsInstance<MySubscriptionFragment>()?.firstOrNull()?.takeIf { layout(it).isShown }
        }
    }

    /** Job 63: the own profile shows the plan u1 holds on the stand-in, with the date it runs till. */
    @Test
    fun theOwnProfileShowsThePlansRenewalDate() {
        // The purchase is recorded on the back end before the app-side call registers it, so the
        // subscription created next is for u1 and its plan is in force.
        signedIn.backend.recordPaidPurchase("u1", "monthly")
        RetrofitProvider().createRetrofit("https://api.subscriptions.example/prod/").create(SubscriptionService::class.java)
            .createGooglePlaySubscription(GooglePlaySubscriptionRequest("af", null, 99f, basePlanId = "monthly")).blockingGet()
        val home = Screens.home()
        val plan = planCard(home) { it.binding.llMySubscriptionSubscriptionDetailLayout }
        // The expected end is one calendar month after now, in UTC, the same span that a monthly
        // plan is taken to run from the moment of purchase.
        val renewal = Instant.now().atOffset(java.time.ZoneOffset.UTC).plusMonths(1).toInstant().toString()
        // The whole formatted resource string is compared, so both the wording and the date format
        // must match.
        assertEquals(home.getString(R.string.subscribed_till, TimeUtils.formatUtcDate(renewal)), plan.binding.titleText.text.toString())
    }

    /** With no plan in force, the plan card's WhatsApp icon opens the WhatsApp chat. */
    @Test
    fun theEmptyPlanCardsWhatsAppIconOpensTheChat() {
        val home = Screens.home()
        // u1's only plan has lapsed, so the empty layout is the one that appears.
        click(planCard(home) { it.binding.llMySubscriptionEmptySubscriptionLayout }.binding.iconImage)
        // Only the host is checked, so the number in the chat link can change without failing this
        // test.
        assertEquals("wa.me", shadowOf(home).nextStartedActivity?.data?.host)
    }

    @Test
    fun followThenUnfollowChangesTheFollowersCount() {
        val home = Screens.home()
        // The userId argument makes this a profile of someone else; a2 starts with one follower
        // and is not followed by u1.
        val profile = ProfileFragment().apply { arguments = Bundle().apply { putString("userId", "a2") } }
        home.addFragmentWithTag(profile, "profileFragmentTag")
        await { profile.binding.tvTitle.text.toString() == "Kabir Das" }
        assertEquals("1", profile.followers())
        click(profile.binding.followButton)
        // Each follow or unfollow reloads the count from the server, so the test waits instead of
        // asserting at once.
        await { profile.followers() == "2" }
        click(profile.binding.followButton)
        await { profile.followers() == "1" }
    }

    /** Job 41: another user whom u1 follows opens with the unfollow button. */
    @Test
    fun aFollowedUsersProfileOffersUnfollow() {
        val home = Screens.home()
        // a1 is seeded as followed by u1, so the button starts in its unfollow state.
        val profile = ProfileFragment().apply { arguments = Bundle().apply { putString("userId", "a1") } }
        home.addFragmentWithTag(profile, "profileFragmentTag")
        await { profile.binding.tvTitle.text.toString() == "Meera Iyer" }
        assertEquals(context.getString(R.string.unfollow), profile.binding.followButton.text.toString())
    }

    /** The followers count lists them; the list's search box has a clear button. */
    @Test
    fun theFollowersCountListsTheFollowers() {
        val profile = ownProfile(Screens.home())
        touch(profile.binding.tvViewFollowers)
        val fans = profile.childFragmentManager.awaitFragment<UsersFansFragment>()
        // Waiting for a known follower's row ensures the list is loaded before the search box is
        // used.
        await { texts(fans.recyclerBinding.list).contains("Vikram Sen") }
        val search = fans.binding.searchInput.binding.input
        search.setText("Vik")
        // Clearing must empty the field even after text has been typed; this checks the text, not
        // whether the list was filtered.
        touch(fans.binding.clearButton)
        assertEquals("", search.text.toString())
    }

    /** The avatar opens the picture; one without a picture is said to have none. */
    @Test
    fun theAvatarShowsThePictureOrSaysThereIsNone() {
        val home = Screens.home()
        val other = ProfileFragment().apply { arguments = Bundle().apply { putString("userId", "a2") } }
        home.addFragmentWithTag(other, "profileFragmentTag")
        // a2 has no avatar in the seed, so a tap on the avatar leads to the dialog and not to the
        // picture screen.
        await { other.profileVm.userData != null }
        click(other.binding.avatarView)
        assertEquals(context.getString(R.string.user_has_no_profile_picture), dialogMessage())

        // This updates the signed-in user, u1, before the own profile is opened, so that profile
        // loads with the avatar set.
        RetrofitProvider().createRetrofit("https://api.service.example/").create(UserService::class.java)
            .updateUser(RegisterRequestBody(lastName = "Rao", avatar = "https://img.example/u1.png")).blockingGet()
        val own = ownProfile(home)
        click(own.binding.avatarView)
        val picture = own.childFragmentManager.awaitFragment<DisplayPictureFragment>()
        // The picture screen's caption joins the first and last names that the server holds for
        // u1.
        assertEquals("Asha Rao", picture.binding.compactText.text.toString())
    }

    /** The web pages share one path; delete account asks first, helpline opens WhatsApp. */
    @Test
    fun menuEntriesOpenTheirPages() {
        val home = Screens.home()
        val profile = ownProfile(home)
        val menu = profile.binding.rvFooter
        fun tap(label: String) {
            // RecyclerView only creates views for rows near the visible area. Scrolling first and
            // then idling lets layout bind the row before it is searched for by label.
            menu.scrollToPosition(profile.profileVm.menuItems.indexOf(label))
            shadowOf(getMainLooper()).idle()
            click((0 until menu.childCount).map { menu.getChildAt(it) }.first { texts(it).contains(label) })
            shadowOf(getMainLooper()).idle()
        }
        // Reads the URL that the newest WebViewFragment loaded, so repeated calls see the page of
        // the latest tap.
        fun page() = shadowOf(home.supportFragmentManager.awaitFragment<WebViewFragment>().binding.webView).lastLoadedUrl

        tap("Terms & Conditions")
        assertEquals("https://www.app.example/terms-and-conditions", page())

        tap("Helpline")
        // nextStartedActivity removes the intent it returns, so the later checks see only what was
        // started after this.
        assertEquals("https://wa.me/10000000000", shadowOf(home).nextStartedActivity.dataString)

        tap("Delete Account")
        // The confirmation dialog comes first; a busy dialog on top makes dialogMessage null, so
        // the wait retries until the alert is the latest one.
        await { dialogMessage()?.startsWith("HEADS UP!") == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(getMainLooper()).idle()
        // Confirming goes to the same web page path as the other menu entries.
        assertEquals("https://www.app.example/delete-account", page())
    }

    /** Delete account with an active plan: the alert's button takes the user to the helpline chat. */
    @Test
    fun deletingAnAccountWithAnActivePlanLeadsToTheChat() {
        EncryptedPrefs.saveEncrypted("token-u2", "userToken")
        saveDataToPreference(UserEntity(userId = "u2"))
        val profile = ownProfile(Screens.home())
        val menu = profile.binding.rvFooter
        menu.scrollToPosition(profile.profileVm.menuItems.indexOf("Delete Account"))
        shadowOf(getMainLooper()).idle()
        click((0 until menu.childCount).map { menu.getChildAt(it) }.first { texts(it).contains("Delete Account") })
        // With an active plan, the alert also carries the subscription notice, which tells it
        // apart from the plain confirmation in menuEntriesOpenTheirPages.
        await { dialogMessage()?.startsWith("HEADS UP!") == true && dialogMessage()!!.contains(context.getString(R.string.delete_subscription_description)) }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(getMainLooper()).idle()
        // Here the positive button opens the helpline chat instead of the delete-account page.
        assertEquals("https://wa.me/10000000000", shadowOf(profile.parentActivity).nextStartedActivity.dataString)
    }

    @Test
    fun logoutLandsOnTheLauncherWithPreferencesCleared() {
        val home = Screens.home()
        // A probe value, written before logout, shows whether the app's preferences are wiped.
        AppPreferences.instance.edit().putString("probe", "x").apply()
        home.sendBroadcast(Intent("logoutUser").setPackage(home.packageName))
        var next: Intent? = null
        // Logout happens asynchronously after the broadcast, so the started intent is polled until
        // one appears.
        await { next = shadowOf(home).nextStartedActivity; next != null }
        assertEquals(OpenActivity::class.java.name, next!!.component!!.className)
        assertNull(AppPreferences.instance.getString("probe", null))
        // The stored user id becomes empty rather than null after logout.
        assertEquals("", EncryptedPrefs.getUserId())
    }

    /**
     * Job 44: the own profile's edit icon opens the edit screen; a saved name is kept, and the profile beneath shows it.
     * The e-mail's copy icon tells it is the registered one; back closes the screen.
     */
    @Test
    fun editProfileSavesTheNewName() {
        // Stored names prefill the edit form, so only the first name changes and the expected
        // title becomes the new first name plus the kept last name.
        saveDataToPreference(UserEntity(userId = "u1", firstName = "Asha", lastName = "Rao"))
        val profile = ownProfile(Screens.home())
        touch(profile.binding.ibMore)
        val opened = shadowOf(profile.requireActivity()).nextStartedActivity
        assertEquals(EditProfileActivity::class.java.name, opened.component!!.className)
        // The activity is built from the captured intent so that it receives the extras the
        // profile passed; setup drives it through create, start and resume.
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java, opened).setup().get()
        touch(edit.binding.ivEditProfileCopyRegisteredWith)
        assertTrue(texts(edit.window.decorView).contains(context.getString(R.string.verified_used_register)))
        edit.binding.firstNameField.binding.input.setText("Ashu")
        click(edit.binding.btRegisterRegisterButton)
        await { edit.isFinishing }
        assertEquals("Ashu", getLoggedInUserData()!!.firstName)
        // The profile beneath picks up the saved name without being reopened.
        await { profile.binding.tvTitle.text.toString() == "Ashu Rao" }

        // opened again, its back icon closes it
        val again = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        touch(again.binding.ibRegisterBackIcon)
        assertTrue(again.isFinishing)
    }

    /** Job 44: a gallery picture goes through the crop screen, up to Storage and into the saved profile. */
    @Test
    fun aGalleryPictureIsCroppedUploadedAndSavedAsTheAvatar() {
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        click(edit.binding.ivRegisterProfileImage)
        shadowOf(getMainLooper()).idle()
        // The picker opens as a sheet under this tag once the posted transaction runs, which is
        // why the looper is idled first.
        val sheet = edit.supportFragmentManager.findFragmentByTag("imagePicker") as ImagePickerSheet
        click(sheet.requireView().findViewById<View>(R.id.option_gallery)!!)
        // A small real PNG is needed because the edit screen copies the picked file and the crop
        // screen reads it.
        val picked = File(context.cacheDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val request = shadowOf(edit).nextStartedActivityForResult
        // Feeding the result back as RESULT_OK with a file Uri stands for the user choosing this
        // picture in the gallery.
        shadowOf(edit).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        shadowOf(getMainLooper()).idle()
        val crop = shadowOf(edit).nextStartedActivity
        assertEquals(CropImage::class.java.name, crop.component!!.className)
        // The crop request carries a path to a nonempty copy of the picked picture.
        assertTrue(File(crop.getStringExtra("image-path")!!).length() > 0)
        // CropImage crops as it starts and finishes with its result
        val cropped = shadowOf(Robolectric.buildActivity(CropImage::class.java, crop).setup().get())
        // The crop screen's result is handed back under the crop intent, which leads the edit
        // screen to upload the picture and save the profile.
        shadowOf(edit).receiveResult(crop, cropped.resultCode, cropped.resultIntent)
        await { edit.isFinishing }
        // The Storage stand-in's download URL is its file's Uri
        val avatar = Uri.parse(getLoggedInUserData()!!.avatar)
        // The saved avatar must point to u1's file under the avatar folder, and that file must
        // hold data.
        assertTrue(avatar.path!!.endsWith("/avatar/u1.jpg") && File(avatar.path!!).length() > 0)
    }
}
