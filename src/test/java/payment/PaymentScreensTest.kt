/*
 * Tests the payment screens of HomeActivity for free user u1, against the server reached through
 * the SignedIn rule. setUp saves u1 into preferences before building Home, so Home starts with
 * that user. The tests open the premium sheet, the paywall, the plans list, the payment page and
 * its sheets, the redirect countdown and membership management. They read the results from
 * fragment managers, started intents, dialogs, toasts and the server's subscription state. Two
 * helpers drive every step: await idles the main looper until a lambda yields a non-null value,
 * and tap moves past the click debounce before clicking. Gateway is a Robolectric shadow of
 * Razorpay that records what the app submits, without sending anything.
 */
package payment

import testsupport.Screens
import testsupport.SignedIn
import testsupport.touch
import org.junit.Rule
import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import app.adapters2.PaymentOptionAdapter
import app.adapters2.SpinnerAdapter2
import app.payment.CardExpirySheet
import app.payment.PaymentMethodSheet
import app.payment.PremiumFeaturesSheet
import app.payment.UpiCollectSheet
import android.widget.EditText
import com.network.eight.R
import app.api.service.RetrofitProvider
import app.api.service.SubscriptionService
import app.callbacks4.SubscriptionRepository
import app.core.ContentSource
import app.core.EncryptedPrefs
import app.core.PaymentType
import app.launch.LaunchViewModel
import app.premium.prompt.DallaLixFragment
import app.premium.prompt.PaywallRedirectionDialog
import com.network.eight.model.GooglePlaySubscriptionRequest
import com.network.eight.model.SubscriptionItem
import com.network.eight.model.getLoggedInUserData
import com.network.eight.model.UserEntity
import com.network.eight.model.isUserPremium
import com.network.eight.model.saveDataToPreference
import com.network.eight.ui.home.HomeActivity
import com.network.eight.ui.home.PremiumDialogAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import com.razorpay.PaymentResultWithDataListener
import com.razorpay.Razorpay
import org.json.JSONObject
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The payment screens as HomeActivity opens them, on the back-end stand-in, for free user u1. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PaymentScreensTest {

    /**
     * The rule's backend is also used directly by the membership test to record a paid purchase.
     */
    @get:Rule
    val signedIn = SignedIn()

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var home: HomeActivity

    @Before
    fun setUp() {
        // Saved before Screens.home(), so Home is created with u1 as the logged-in user.
        saveDataToPreference(UserEntity(userId = "u1"))
        home = Screens.home()
    }

    /** Runs the main looper until [value] gives something, and hands it over. */
    private fun <T> await(value: () -> T?): T {
        // Each of up to 500 rounds idles the main looper, returns the lambda's first non-null
        // value, or sleeps 10 ms. Callers turn boolean checks into nullable values with takeIf {
        // it }, so false keeps the loop going.
        repeat(500) {
            shadowOf(getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no result")
    }

    /** A tap as the user makes it, past the debounce of the app's click listeners. */
    private fun tap(view: View) {
        // The app's click listeners ignore taps that come too soon, so one second of looper time
        // goes by first.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    private fun openPlans(): SubscriptionFragment {
        // Asks Home to show the plans screen and waits until the fragment has been added.
        home.launchSubscription()
        return await { home.supportFragmentManager.fragments.filterIsInstance<SubscriptionFragment>().firstOrNull() }
    }

    /**
     * Job 56: the paywall, whose PhonePe choice (PhonePe on the device) creates a PhonePe subscription and opens PhonePe;
     * the paywall opened again, that subscription pending, offers its plan and the ways to pay.
     */
    @Test
    fun aPremiumControlOffersTheTrialAndLeadsToThePaywall() {
        // With the PhonePe package installed, the paywall is expected to put PhonePe first among
        // its ways to pay, as the assertion below checks.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = PaymentType.PHONEPE.packageName })
        val sheet = PremiumFeaturesSheet().apply { arguments = Bundle().apply { putString("source", "PLAYER") } }
        sheet.show(home.supportFragmentManager, "premiumDialogTag")
        val button = await { sheet.view?.findViewById<TextView>(R.id.button) }
        assertEquals(home.getString(R.string.start_7_days_free_trail), button.text.toString())
        tap(button)
        val paywall = await { home.supportFragmentManager.fragments.filterIsInstance<DallaLixFragment>().firstOrNull() }
        // The spinner adapter is filled later than the paywall appears, so this waits for a
        // SpinnerAdapter2 that has at least one entry.
        val options = await { (paywall.binding.spinner.adapter as? SpinnerAdapter2)?.takeIf { it.count > 0 } }
        assertEquals(PaymentType.PHONEPE, options.findEquivalentItem(paywall.binding.spinner.selectedItemPosition))
        tap(paywall.binding.button)
        val subscriptions = RetrofitProvider().createRetrofit("https://api.subscriptions.example/prod/").create(SubscriptionService::class.java)
        // The server's current subscription must show the PhonePe gateway before the redirect is
        // checked, so the subscription has been created by the time PhonePe opens.
        await { subscriptions.fetchCurrentSubscriptionState().blockingGet().gateway.takeIf { it == "PHONEPE" } }
        val redirect = await { shadowOf(home).nextStartedActivity }
        assertEquals(PaymentType.PHONEPE.packageName, redirect.`package`)
        // The redirect goes to the PhonePe package with a phonepe-scheme URI.
        assertEquals("phonepe", redirect.data?.scheme)
        paywall.dismiss()
        touch(await { home.binding.ivHomeHeaderIcon.takeIf { it.isShown } })
        // The !== check makes sure this is a new paywall instance, not the dismissed one still
        // listed while it goes away.
        val again = await { home.supportFragmentManager.fragments.filterIsInstance<DallaLixFragment>().firstOrNull()?.takeIf { it !== paywall } }
        // With the PhonePe subscription pending, the new paywall shows the view-all-plans link and
        // a filled spinner.
        await { again.view?.findViewById<View>(R.id.tv_dalla_lix_view_all_plans)?.takeIf { it.isShown && (again.binding.spinner.adapter?.count ?: 0) > 0 } }
    }

    /**
     * Job 56: the paywall's Card opens the other methods' sheet; its Google Play row goes to Play billing, which the
     * stand-in finds unpaid, and its close icon closes it.
     */
    @Test
    fun thePaywallsCardOpensTheOtherMethodsSheet() {
        // The same action Home runs for a premium prompt, called directly with true.
        PremiumDialogAction(null, false, ContentSource.HOME, home).invoke(true)
        val paywall = await { home.supportFragmentManager.fragments.filterIsInstance<DallaLixFragment>().firstOrNull() }
        await { paywall.binding.spinner.adapter?.takeIf { it.count > 0 } }
        // This selects by the enum's ordinal, which relies on the spinner listing the options in
        // PaymentType order.
        paywall.binding.spinner.setSelection(PaymentType.CARD.ordinal)
        tap(paywall.binding.button)
        val sheet = await { paywall.childFragmentManager.fragments.filterIsInstance<PaymentMethodSheet>().firstOrNull()?.view }
        touch(sheet.findViewById(R.id.cl_container))
        // The Google Play row asks the server about the purchase. Since none was recorded for u1,
        // the dialog shows this message.
        await { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()?.takeIf { it == "No paid purchase found for this plan" } }
        ShadowDialog.getLatestDialog().dismiss()
        touch(sheet.findViewById(R.id.ib_close))
        // Closing the sheet removes it from the paywall's child fragments, not from Home's.
        assertTrue(paywall.childFragmentManager.fragments.none { it is PaymentMethodSheet })
    }

    @Test
    fun redirectCountdownGoesOnToPaymentAtZero() {
        val answers = mutableListOf<Boolean>()
        // The dialog reports its choice to the callback, and the list records each answer.
        val countdown = PaywallRedirectionDialog { answers += it }
        countdown.show(home.supportFragmentManager, "paywallRedirectionDialogTag")
        await { countdown.view }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        // After one second of a three-second countdown the text reads 2 seconds left. Two more
        // seconds reach zero and call the callback once with true.
        assertEquals(home.getString(R.string.redirection_continue, 2), countdown.binding.secondText.text.toString())
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf(true), answers)
        // != true also passes when the dialog has already been released and is null.
        assertTrue(countdown.dialog?.isShowing != true)
    }

    @Test
    fun plansScreenListsTheServersPlans() {
        val plans = openPlans()
        // Plan ids in the order the server returns them, waited for until the list isn't empty.
        assertEquals(listOf("monthly", "yearly"), await { plans.subscriptionAdapter.getItems().map { it.id }.takeIf { it.isNotEmpty() } })
    }

    /** Job 56: the home header's premium icon opens the paywall, whose close button closes it and whose "View plans" opens the plans. */
    @Test
    fun thePaywallClosesOrLeadsToThePlans() {
        // the paywall once its plan's page is in, which moves the close button down
        fun paywall(): DallaLixFragment {
            // The header icon is touched only once it is shown, and it opens a new paywall on each
            // call.
            touch(await { home.binding.ivHomeHeaderIcon.takeIf { it.isShown } })
            // Both the close button and the view-all-plans link must be shown. The close button
            // moves once the plan's page has loaded, so touching it earlier could miss it.
            return await { home.supportFragmentManager.fragments.filterIsInstance<DallaLixFragment>().firstOrNull()
                ?.takeIf { it.binding.imageButton.isShown && it.view?.findViewById<View>(R.id.tv_dalla_lix_view_all_plans)?.isShown == true } }
        }
        val closed = paywall()
        touch(closed.binding.imageButton)
        // isAdded turns false when the fragment has been removed. takeIf { it } makes await return
        // true only then.
        await { (!closed.isAdded).takeIf { it } }

        val left = paywall()
        touch(left.requireView().findViewById(R.id.tv_dalla_lix_view_all_plans))
        // The plans screen must be present, and the paywall it replaced no longer added.
        await { home.supportFragmentManager.fragments.filterIsInstance<SubscriptionFragment>().firstOrNull()?.takeIf { !left.isAdded } }
    }

    /** Job 58: the chosen plan opens the payment page; a UPI app's checkout goes to the gateway, which takes no payment. */
    @Test
    fun aChosenPlanOpensThePaymentPageWhoseUpiCheckoutLeavesTheUserFree() {
        val gpay = PaymentType.GPAY.packageName!!
        // Google Pay is on the device and takes UPI payment links.
        val payActivity = ComponentName(gpay, "$gpay.Pay")
        // Registers a Google Pay activity that takes ACTION_VIEW upi links in the default
        // category, so the app finds an installed UPI app.
        shadowOf(context.packageManager).addActivityIfNotPresent(payActivity)
        shadowOf(context.packageManager).addIntentFilterForActivity(payActivity,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("upi") })
        val plans = openPlans()
        val plan = await { plans.binding.rvSubscriptionPlans.getChildAt(0) }
        tap(plan)
        val page = await { home.supportFragmentManager.fragments.filterIsInstance<PaymentFragment>().firstOrNull() }
        val options = page.binding.rvPaymentOptions
        // Waits for more than one laid-out row, so rows[1] exists.
        val rows = await { (0 until options.childCount).map { options.getChildAt(it) }.takeIf { it.size > 1 } }
        // The adapter's full list of eight options, in order, including rows not laid out.
        assertEquals(listOf("PhonePe", "Google Pay", "Paytm", "BHIM", "Amazon Pay", "UPI ID", "Card", "Google"),
            (options.adapter as PaymentOptionAdapter).items.map { it.title })
        // The row's subtitle view shows the option's title.
        assertEquals("Google Pay", rows[1].findViewById<TextView>(R.id.subtitle).text.toString())

        tap(rows[1])
        // Checkout shows the Razorpay web view and hides the options' scroll view. Nothing is
        // paid, so the user stays free.
        await { page.binding.webviewRazorpay.takeIf { it.isShown } }
        assertFalse(page.binding.nsvPayment.isShown)
        shadowOf(getMainLooper()).idle()
        assertFalse(isUserPremium())
    }

    /**
     * Job 58: the Google row goes to Play billing, which the stand-in finds unpaid; the Card row opens the card sheet, which its close button closes;
     * the UPI ID row takes a typed id to the gateway, which takes no payment.
     */
    @Test
    fun theGoogleCardAndUpiIdRowsOpenTheirWaysToPay() {
        val plans = openPlans()
        tap(await { plans.binding.rvSubscriptionPlans.getChildAt(0) })
        val page = await { home.supportFragmentManager.fragments.filterIsInstance<PaymentFragment>().firstOrNull() }
        val options = page.binding.rvPaymentOptions
        // Finds a laid-out row by the text in its subtitle view, waiting until a row with that
        // title appears.
        fun row(title: String) = await { (0 until options.childCount).map { options.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.subtitle).text.toString() == title } }

        tap(row("Google"))
        await { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()?.takeIf { it == "No paid purchase found for this plan" } }
        tap(row("Card"))
        touch(await { page.childFragmentManager.fragments.filterIsInstance<CardExpirySheet>().firstOrNull()?.view }.findViewById(R.id.ivClose))
        // The close button removes the card sheet from the page's child fragments.
        await { page.childFragmentManager.fragments.none { it is CardExpirySheet }.takeIf { it } }

        tap(row("UPI ID"))
        val sheet = await { page.childFragmentManager.fragments.filterIsInstance<UpiCollectSheet>().firstOrNull()?.view }
        sheet.findViewById<EditText>(R.id.input_field).setText("asha@upi")
        tap(sheet.findViewById(R.id.submit_button))
        // The typed UPI id goes to checkout in the web view, and no payment follows.
        await { page.binding.webviewRazorpay.takeIf { it.isShown } }
        shadowOf(getMainLooper()).idle()
        assertFalse(isUserPremium())
    }

    /** Job 59: a PhonePe payment left on the payment page (its back button leaves it) is checked at the next start (LaunchViewModel), the stand-in's state recorded. */
    @Test
    fun aPhonePePaymentLeftOnThePaymentPageIsCheckedAtTheNextStart() {
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = PaymentType.PHONEPE.packageName })
        val plans = openPlans()
        tap(await { plans.binding.rvSubscriptionPlans.getChildAt(0) })
        val page = await { home.supportFragmentManager.fragments.filterIsInstance<PaymentFragment>().firstOrNull() }
        // The first row is PhonePe, and with the package installed its tap starts an intent for
        // that package.
        tap(await { page.binding.rvPaymentOptions.getChildAt(0) })
        assertEquals(PaymentType.PHONEPE.packageName, await { shadowOf(home).nextStartedActivity }.`package`)
        touch(page.binding.ibSubscriptionBackIcon)
        await { home.supportFragmentManager.fragments.none { it is PaymentFragment }.takeIf { it } }
        // A new LaunchViewModel, as at the next app start, asks the server for the subscription
        // state and saves it into the user data.
        LaunchViewModel(context).syncSubscription()
        assertEquals("SUBSCRIPTION_STATE_PENDING", await { getLoggedInUserData()?.subscriptionPlanInfo?.subscriptionState })
        // The pending PhonePe payment leaves no taken-subscription id stored.
        assertNull(EncryptedPrefs.getString("takenSubscriptionId", null))
    }

    /** The gateway as the app hands it a payment: the payment's fields are kept. */
    @Implements(Razorpay::class)
    class Gateway {
        @Implementation
        fun submit(payload: JSONObject, listener: PaymentResultWithDataListener) { submitted = payload }
        companion object { var submitted: JSONObject? = null }
    }

    /** Job 58: the card sheet's expiry as typed: "1" is refused with the sheet's message, a backspace on "12/30" leaves "12/", "12/30" starts the card payment, its CVV as typed. */
    @Test
    @Config(shadows = [Gateway::class])
    fun aMalformedCardExpiryIsRefusedAndAWholeOneStartsTheCardPayment() {
        // Cleared first, so a payload left over from an earlier run can't satisfy the await at the
        // end.
        Gateway.submitted = null
        val plans = openPlans()
        tap(await { plans.binding.rvSubscriptionPlans.getChildAt(0) })
        val page = await { home.supportFragmentManager.fragments.filterIsInstance<PaymentFragment>().firstOrNull() }
        val options = page.binding.rvPaymentOptions
        tap(await { (0 until options.childCount).map { options.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.subtitle).text.toString() == "Card" } })
        val sheet = await { page.childFragmentManager.fragments.filterIsInstance<CardExpirySheet>().firstOrNull()?.view }
        sheet.findViewById<EditText>(R.id.card_number_input).setText("4111111111111111")
        sheet.findViewById<EditText>(R.id.card_cvv_input).setText("012")
        sheet.findViewById<EditText>(R.id.card_name_input).setText("Asha Rao")
        // A single digit is not a whole expiry, so the buy button is refused with a toast and
        // checkout doesn't start.
        sheet.findViewById<EditText>(R.id.card_expiry_input).setText("1")
        touch(sheet.findViewById(R.id.mbBuySubscription))
        assertEquals("Please enter expiry", ShadowToast.getTextOfLatestToast())
        assertFalse(page.binding.webviewRazorpay.isShown)
        val expiry = sheet.findViewById<EditText>(R.id.card_expiry_input).apply { setText("12/30") }
        // Deleting the fifth character of 12/30 would leave 12/3 on its own. The test expects 12/,
        // so the field's input handling also drops the digit left after the slash.
        expiry.text.delete(4, 5)
        assertEquals("12/", expiry.text.toString())
        sheet.findViewById<EditText>(R.id.card_expiry_input).setText("12/30")
        touch(sheet.findViewById(R.id.mbBuySubscription))
        await { page.binding.webviewRazorpay.takeIf { it.isShown } }
        // The payload's card[cvv] field holds the CVV exactly as typed, leading zero included.
        assertEquals("012", await { Gateway.submitted }.get("card[cvv]"))
    }

    @Test
    fun wrongCouponIsRefusedWithTheServersMessage() {
        val plans = openPlans()
        await { plans.subscriptionAdapter.getItems().takeIf { it.isNotEmpty() } }
        plans.binding.etSubscriptionCoupon.setText("NOSUCHCODE")
        tap(plans.binding.tvSubscriptionApplyCoupon)
        // The message comes from the server's answer, shown as a toast.
        assertEquals("Invalid promo code", await { ShadowToast.getTextOfLatestToast() })
    }

    /** Job 66: the coupon RAIN50 (50 off monthly) prices the plan lower on its row and on the payment page it opens. */
    @Test
    fun aCouponLowersThePlansPriceShownAndCharged() {
        val plans = openPlans()
        // A selected plan must exist before the coupon is applied, since the coupon prices that
        // plan.
        await { plans.subscriptionAdapter.getSelectedItem() }
        plans.binding.etSubscriptionCoupon.setText("RAIN50")
        tap(plans.binding.tvSubscriptionApplyCoupon)
        val page = await { home.supportFragmentManager.fragments.filterIsInstance<PaymentFragment>().firstOrNull() }
        // The expected 49 is the monthly price less the coupon's 50. The payment page and the plan
        // row's promo amount both show the lowered price.
        assertEquals("49", page.paymentVm.getAmountText())
        assertEquals(49f, plans.subscriptionAdapter.getSelectedItem()!!.promoRecurringAmount)
    }

    @Test
    fun cancelInManageMembershipCancelsThePlan() {
        // A paid purchase recorded for u1 on the monthly plan lets the Google Play subscription
        // created next count as active.
        signedIn.backend.recordPaidPurchase("u1", "monthly")
        RetrofitProvider().createRetrofit("https://api.subscriptions.example/prod/").create(SubscriptionService::class.java)
            .createGooglePlaySubscription(GooglePlaySubscriptionRequest("af", null, 99f, basePlanId = "monthly")).blockingGet()
        var plan: Any? = null
        SubscriptionRepository().fetchSubscriptionItem(context, { plan = it }, { plan = it })
        val manage = ManageSubscriptionFragment().apply { arguments = Bundle().apply { putParcelable("data", await { plan } as SubscriptionItem) } }
        // The management screen is given the fetched plan as its "data" argument and added under
        // its tag.
        home.addFragmentWithTag(manage, "subscriptionManagementFragmentTag")
        await { manage.view }
        assertEquals(home.getString(R.string.active), manage.binding.tvManageMembershipSubscriptionState.text)
        tap(manage.binding.btManageMembershipCancelSubscription)
        // Polls the view model's copy of the subscription until its state turns canceled after the
        // tap.
        await { manage.manageSubscriptionVm.myCurrentSubscriptionData.subscriptionState.takeIf { it == "SUBSCRIPTION_STATE_CANCELED" } }
        // Passes both when the dialog is closed and when it no longer exists.
        assertTrue(manage.dialog?.isShowing != true)
    }
}
