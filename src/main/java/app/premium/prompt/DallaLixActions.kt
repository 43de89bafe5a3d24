/*
 * Holds three unrelated two-argument callbacks in one function object. The fields first and second
 * carry the context each callback needs, and a and b are the values supplied at invocation. Kind 0
 * stores an OfferDetails in the shared payment view model, animates the parent's button amount
 * from the old price to the new one, and rewrites the offer card's price and date text. Kind 1
 * writes a content item and its list into two Ref holders so the caller can read them afterwards.
 * Every argument is cast to the type its kind expects, and a mismatch throws ClassCastException.
 */
package app.premium.prompt

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Paint
import android.view.animation.AccelerateDecelerateInterpolator
import app.core.AmountTextUpdater
import app.core.AnimatorEndListener
import app.core.EncryptedPrefs
import app.core.recordException
import app.core.show
import app.launch.ProfileViewModel
import com.network.eight.R
import com.network.eight.model.OfferDetails
import com.network.eight.model.PublishedContentListItem
import com.network.eight.model.RegisterRequestBody
import kotlin.jvm.internal.Ref

// kind selects the callback: 0 applies an offer price, 1 stores content details, any other registers a token.
class DallaLixActions(private val kind: Int, private val first: Any, private val second: Any) : (Any, Any) -> Unit {
    override fun invoke(a: Any, b: Any) {
        when (kind) {
            0 -> {
                // Going through Number accepts any boxed numeric type. For example, a Long 499
                // becomes 499 and a Double 499.9 truncates to 499.
                val initialAmount = (a as Number).toInt()
                val newAmount = (b as Number).toInt()
                val fragment = first as DallaLixOfferFragment
                with(fragment) {
                    // DallaLixOfferFragment gets this view model from its parent's
                    // ViewModelProvider, so the parent sees the stored offer too.
                    parentPaymentVm.offerDetails = second as OfferDetails
                    with(parentFrag) {
                        binding.topAnimation.apply {
                            show()
                            playAnimation()
                        }
                        with(binding.button) {
                            // The interval label is read once, before the animation starts, and is
                            // passed to AmountTextUpdater together with the button.
                            val intervalLabel = paymentVm.getIntervalLabel()
                            // Runs through AnimatorEndListener when the count finishes.
                            val animationCallback = PromptTaskRunner(parentFrag, 1)
                            try {
                                // Counts through the integers from the initial amount to the new
                                // one over 1200 ms, easing in and out; for example, 499 to 299
                                // steps down through the values in between. If building or
                                // starting the animator throws, the error is recorded and the card
                                // text below is still updated.
                                ValueAnimator.ofInt(initialAmount, newAmount).apply {
                                    duration = 1200
                                    addUpdateListener(AmountTextUpdater(this@with, intervalLabel))
                                    addListener(AnimatorEndListener(animationCallback))
                                    interpolator = AccelerateDecelerateInterpolator()
                                    start()
                                }
                            } catch (ex: Exception) {
                                ex.recordException()
                            }
                        }
                    }
                    try {
                        with(binding) {
                            tvDallaLixRecurringPrice.apply {
                                // Assigning the flag replaces the view's other paint flags rather
                                // than adding to them.
                                paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                                // This view is hidden in onViewCreated and is only shown here,
                                // once an offer is applied.
                                text = getString(R.string.rupee_x, initialAmount)
                                show()
                            }
                            tvDallaLixPrice.text = getString(R.string.rupee_x, newAmount)
                            tvDallaLixStrike.apply {
                                text = getString(R.string.current)
                                setTextAppearance(R.style.TextAppearance_App_ChipStyle)
                            }
                            // Replaces the plain end date set in onViewCreated with two lines: the
                            // expiry date, then the recurring amount with the plan name.
                            tvDallaLixEndDate.text =
                                "${getString(R.string.expiry_bullet, parentPaymentVm.getSubscriptionEndDate())}\n${
                                    getString(
                                        R.string.recurring_bullet,
                                        parentPaymentVm.getSubscriptionAmount(),
                                        parentPaymentVm.getPlanName()
                                    )
                                }"
                        }
                    } catch (ex: Exception) {
                        ex.recordException()
                    }
                }
            }

            // Only the element values are checked casts; the type arguments of the two ObjectRef
            // casts are not checked at runtime.
            1 -> {
                (first as Ref.ObjectRef<PublishedContentListItem?>).element = a as PublishedContentListItem
                (second as Ref.ObjectRef<ArrayList<PublishedContentListItem>?>).element =
                    b as ArrayList<PublishedContentListItem>
            }

            else -> {
                // In this branch first must be the ProfileViewModel and second a Context; no
                // completion callback is passed to updateUser.
                val isUpdate = a as Boolean
                val token = b as String
                // Only an update reaches the repository; when isUpdate is false the token is
                // dropped.
                if (isUpdate) (first as ProfileViewModel).repository.updateUser(
                    context = second as Context,
                    body = RegisterRequestBody(fcmToken = token),
                    onComplete = null
                )
            }
        }
    }
}
