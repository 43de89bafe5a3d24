/*
 * Runs one action chosen by kind against target, which each branch casts to the class it expects.
 * Most kinds return Unit, but 2 returns a status string, 5 a Context, 12 a File and 21 a new
 * PreferenceStore. The actions cover dialogs and navigation, saving a coupon, counting a shorts
 * stream with analytics, ending the shorts player and toggling a like optimistically. The only
 * shared state is FileLockStore's set of active file paths, guarded by its lock. Any kind without
 * a branch, such as 7 or 13, falls to the else branch and is cast to AudioDetailFragment.
 */
package app.callbacks

// R8 merged these kinds into ActionDispatcher; every other kind stands in ActionDispatcher.kt. What stays here does not
// compile against this version's classes, so the build leaves it out (README):
// - library internals whose classes this build does not hold: 2 (HttpResponseHolder), 12 (FileLockStore), 21
//   (FileStorage, PreferenceStore);
// - app classes of other versions this build does not hold: 3 (ImagePickerDialog), 4 (RecommendationItemBinding),
//   5 (ContentListAdapter), 6 (PremiumPlanFragment), 8 (PaymentOptionsDialog), 9 (PromptChildFragment), 10
//   (CouponPromptDialog), 11 (AnalyticsManager), 14 (ActionDialog), 16 (ShortsItemFragment), 20 (DownloadsFragment),
//   else (AudioDetailFragment);
// - members this version's classes lack: 1 (LoginActivity.handleLogin), 15 (SheetType, showBottomSheet), 17
//   (ShortsPlayerFragment.getCurrentPlayerState).

import app.core.hide
import adapters.ContentListAdapter
import analytics.AnalyticsManager
import analytics.AttributionTracker
import analytics.BundleTracker
import android.content.Intent
import android.widget.Toast
import audio.AudioDetailFragment
import app.midenex.LikeErrorCallback
import audiodetail.LikeResponseCallback
import com.network.eight.model.IdRequestBody
import com.network.eight.model.LikeData
import com.network.eight.services.ShortsPlayerService
import com.network.eight.ui.home.HomeActivity
import com.network.eight.ui.login.LoginActivity
import com.network.eight.ui.profile.EditProfileActivity
import databinding.RecommendationItemBinding
import datastore.FileLockStore
import datastore.FileStorage
import dialogs.ActionDialog
import app.dialogs.BackRecommendSheet
import dialogs.ImagePickerDialog
import downloads.DownloadsFragment
import downloads.ViewAllDownloadsFragment
import http.HttpResponseHolder
import java.io.File
import java.util.HashMap
import kotlin.jvm.internal.Ref
import app.api.service.NetworkUtils
import payment.PaymentOptionsDialog
import preferences.PreferenceStore
import prompt.CouponPromptDialog
import prompt.PromptChildFragment
import push.PremiumPushStore
import sheets.SheetType
import shorts.ShortsItemFragment
import app.ui.telvelix.ShortsPlayerFragment
import subscription.PremiumPlanFragment
import tracking.TrackingClients
import app.core.MediaState
import app.core.EncryptedPrefs
import app.core.PlaybackEvent
import utils.UiUtils

/**
 * A target that does not match its kind throws ClassCastException at the cast.
 */
class ActionDispatcherLibraryParts(val target: Any, val kind: Int) {
    fun invoke(): Any? {
        when (kind) {
            1  -> { val a = target as LoginActivity; a.handleLogin(true); return Unit }
            // The holder is read from the ObjectRef's element at call time, so the element may be
            // filled in after the dispatcher is built.
            2  -> { val o = (target as Ref.ObjectRef<*>).element as HttpResponseHolder; return "HttpResponse: ${o.response.status}" }
            // Whether or not a dialog tagged "imagePicker" exists, a fresh one is shown; an
            // existing one is dismissed first.
            3  -> { val a = target as EditProfileActivity; val frag = a.supportFragmentManager.findFragmentByTag("imagePicker"); if (frag != null) { (frag as ImagePickerDialog).dismiss(); ImagePickerDialog().show(a.supportFragmentManager, "imagePicker") } else ImagePickerDialog().show(a.supportFragmentManager, "imagePicker"); return Unit }
            4  -> { val v = target as RecommendationItemBinding; v.ivRecommendationItemThumbnail.hide(); return Unit }
            // requireContext throws if the adapter's fragment is not attached.
            5  -> { val f = target as ContentListAdapter; return f.fragment.requireContext() }
            6  -> { val a = target as PremiumPlanFragment; a.parentVm.fragmentEvent.setValue(null); return Unit }
            // The listener runs before the dialog is dismissed.
            8  -> { val f = target as PaymentOptionsDialog; val listener = f.onGooglePlayClickListener; listener.onGooglePlayClicked(); f.dismiss(); return Unit }
            9  -> { val f = target as PromptChildFragment; f.parentFrag.openPaywallFragment(); return Unit }
            10 -> {
                val f = target as CouponPromptDialog
                // promptVm must be initialized before the saved push is read
                f.promptVm
                // When the saved push, its promo or its code is null, nothing is saved and the
                // dialog stays open.
                PremiumPushStore.getPremiumUserPush()?.promo?.promoCode?.let { code ->
                    try {
                        val obj = JSONObject().put("promoCode", code)
                        f.promptVm
                        // org.json drops a key whose value is null, so a push without an offer
                        // description saves only promoCode under "savedSubscriptionOffer".
                        EncryptedPrefs.saveEncrypted(obj.put("description", PremiumPushStore.getPremiumUserPush()?.offer?.offerDescription).toString(), "savedSubscriptionOffer")
                        // The dialog is dismissed only after a successful save; on an exception a
                        // toast shows and it stays open.
                        Logger2.showToast(Toast.LENGTH_SHORT, "Coupon saved", f.mContext); f.dismiss()
                    } catch (e: Exception) { Logger2.logException(e); Logger2.showToast(Toast.LENGTH_SHORT, f.getString(R.string.somethingWentWrong), f.mContext) }
                }
                return Unit
            }
            11 -> {
                val s = target as ShortsPlayerService
                // The broadcast carries the current item's streams plus one, for example 41
                // becomes 42; the item itself is not changed here.
                val newStreams = s.getTelveLixItems().get(s.currentIndex).streams + 1
                val intent = Intent("shortsStreamCountChanged").apply { putExtra("id", s.getCurrentSongId()); putExtra("data", newStreams) }
                s.sendBroadcast(intent)
                val ctx = s.applicationContext
                // The same item is read again at currentIndex and used for every analytics event
                // below.
                val ai2 = s.getTelveLixItems().get(s.currentIndex)
                // This first payload has no content_deeplink; the later three add it, with a null
                // shortLink sent as an empty string.
                val json = JSONObject()
                json.put("content_title_id", ai2.id)
                json.put("content_title", ai2.title)
                json.put("content_name", ai2.description)
                json.put("content_type", "Shorts")
                json.put("content_genre", ai2.secondaryGenre)
                AnalyticsManager.sendEvent(json, "published_content_clicked", ctx)
                Logger2.log("published_content_clicked TITLE: ${ai2.title}", "ANALYTIC")
                val eventJson = JSONObject()
                eventJson.put("content_title_id", ai2.id)
                eventJson.put("content_title", ai2.title)
                eventJson.put("content_name", ai2.description)
                eventJson.put("content_genre", ai2.secondaryGenre)
                eventJson.put("content_type", "Shorts")
                eventJson.put("content_deeplink", ai2.shortLink ?: "")
                val client = TrackingClients.obtainClient("published_content_clicked", "eventName", eventJson, "json", ctx)
                // identify runs before track, so for a registered user the event is tied to their
                // stored user id.
                if (isUserRegistered()) client.identify(EncryptedPrefs.getUserId(), true)
                client.track("published_content_clicked", eventJson)
                // The same fields go out once more as a map and then as a Bundle, so four sinks
                // each receive published_content_clicked.
                val map = HashMap<String, Any?>()
                map["content_title_id"] = ai2.id
                map["content_title"] = ai2.title
                map["content_name"] = ai2.description
                map["content_genre"] = ai2.secondaryGenre
                map["content_type"] = "Shorts"
                map["content_deeplink"] = ai2.shortLink ?: ""
                AttributionTracker.logEvent(ctx, "published_content_clicked", map)
                val bundle = Bundle()
                bundle.putString("content_title_id", ai2.id)
                bundle.putString("content_title", ai2.title)
                bundle.putString("content_name", ai2.description)
                bundle.putString("content_genre", ai2.secondaryGenre)
                bundle.putString("content_type", "Shorts")
                bundle.putString("content_deeplink", ai2.shortLink ?: "")
                BundleTracker.logEvent(bundle, "published_content_clicked")
                return Unit
            }
            // only one store may be active for a given file
            12 -> { val prod = target as FileLockStore; val file: File = prod.produceFile(); val str = file.absolutePath; synchronized(FileLockStore.lock) { if (FileLockStore.activeFiles.contains(str)) throw IllegalStateException("There are multiple DataStores active for the same file: $file. You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).") else FileLockStore.activeFiles.add(str) }; return file }
            14 -> { val a = target as ActionDialog; val listener = a.actionCallback; listener.onAction(); return Unit }
            // The profile bottom sheet is opened through the activity's view model with its
            // fragment manager.
            15 -> { val act = target as HomeActivity; JSONObject().put("source", ContentSource.PROFILE); act.getViewModel().showBottomSheet(act.supportFragmentManager, SheetType.PROFILE); return Unit }
            // A share message is built only when shortLink is non-null, filling in the description
            // and the link; otherwise a toast says the link is unavailable.
            16 -> { val h = target as ShortsItemFragment; val vm = h.shortsItemVm; val ctx = h.mContext; val ai = vm.audioShortData; val scLoc = ai.shortLink; val msg = if (scLoc != null) ctx.getString(R.string.checkThisRishta, vm.audioShortData.description, scLoc) else null; if (msg != null) UiUtils.shareText(h.mContext, msg, null) else Logger2.showToast(Toast.LENGTH_SHORT, h.getString(R.string.shareLinkUnavailable), h.mContext); return Unit }
 17 -> {
 val dt = target as ShortsPlayerFragment
 try {
 // stopReason is set first so the ended event below carries MinimizedLeaveIconClicked.
 dt.stopReason = PlaybackEvent.MinimizedLeaveIconClicked
 // Integer division: a progress of 2500 logs as 2.
 Logger2.log("published_content_ended duration ${dt.getBinding().progressBar.progress}/1000 = ${(dt.getBinding().progressBar.progress / 1000)}", "ANALYTIC")
 val cs = dt.getCurrentPlayerState()
 // The ended event is sent only when the player is not Stopped; with no player service the
 // position is sent as 0.
 if (cs != MediaState.Stopped) { val ctx = dt.mContext; val dd = dt.playerVm.getTelveLixList().get(dt.playerVm.position); val duration = dt.playerVm.getTelveLixList().get(dt.playerVm.position).duration; AnalyticsManager.trackShortsEnded(ctx, dd, dt.playerService?.getCurrentPositionSeconds()?.toInt() ?: 0, duration, dt.stopReason) }
 // closeShortsPlayer sits in the same try as the tracking, so an exception thrown earlier skips it
 // and is only logged.
 dt.closeShortsPlayer()
 } catch (e: Exception) { Logger2.logException(e) }
 return Unit
 }
            // Opens the full downloads list through the parent activity under the tag
            // "viewAllDownloadsFragmentTag".
            20 -> { val fragment = target as DownloadsFragment; val hm = fragment.parentActivity; hm.addFragmentWithTag(ViewAllDownloadsFragment(), "viewAllDownloadsFragmentTag"); return Unit }
            // Each call wraps the storage in a new PreferenceStore.
            21 -> { val storage = target as FileStorage; return PreferenceStore(storage) }
            else -> {
                // The like button is disabled before the network check, so it is off on the
                // offline path too.
                val fs = target as AudioDetailFragment; fs.getBinding().likeButton.isEnabled = false; val vm = fs.detailVm; val ct = fs.mContext
                if (NetworkUtils.isNetworkConnected(ct)) {
                    val cur = vm.audioData.isLiked
                    // With isLiked null, no count is posted and no request is sent.
                    if (cur != null) {
                        val lc = vm.audioData.likes ?: 0
                        // A liked item with 10 likes shows 9 with the off icon, an unliked one
                        // shows 11 with the on icon; null likes count as 0.
                        val nl = if (cur) lc - 1 else lc + 1
                        // The new count and icon are posted before the request is sent.
                        vm.likeDataLiveData.postValue(LikeData(nl, if (cur) R.drawable.common_ic_off else R.drawable.common_ic_on))
                        val id = vm.audioData.songId
                        val pb = IdRequestBody(id)
                        val ps = vm.playbackHelper
                        // The request carries the new state, !cur, while both callbacks get the
                        // previous state cur.
                        ps.updateLikes(ct, !cur, pb, LikeResponseCallback(vm, cur, ct), LikeErrorCallback(vm, cur))
                    }
                } else vm.errorMessageLiveData.postValue(ct.getString(R.string.noInternetIssue))
                return Unit
            }
        }
    }
}
