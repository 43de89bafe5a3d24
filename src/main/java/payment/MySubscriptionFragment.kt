/*
 * Shows the user's current subscription inside a profile screen as one of three states: a plan
 * details layout, an empty state with purchase prompts, or a tappable error message. onAttach sets
 * up the context, host activity, parent fragment and view model. onViewCreated subscribes to three
 * view model streams, and onResume starts a load. Plan results go to SubscriptionItemHandler,
 * errors to showErrorMessage and the support event to showEmptyState. The companion functions take
 * the fragment as a parameter, so the click action and item handler classes can reuse them.
 */
package payment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.analytics.trackSubscriptionOptionsScreen
import app.core.ContentSource
import app.core.CustomTypefaceSpan
import app.core.Logger2
import app.core.getFragmentDimension
import app.core.getTypeface
import app.core.gone
import app.core.setOnClickAction
import app.core.show
import app.databinding.MySubscriptionBinding
import app.launch.viewModel
import app.profile.ProfileFragment
import com.network.eight.R
import com.network.eight.ui.home.HomeActivity
import app.subscription.ui.CurrentPlanViewModel as MySubscriptionViewModel
import app.subscription.ui.SupportEmailSpan

class MySubscriptionFragment : Fragment() {
    lateinit var mContext: Context
    lateinit var parentActivity: HomeActivity
    lateinit var parentFrag: ProfileFragment
    lateinit var mySubscriptionVm: MySubscriptionViewModel
    /**
     * Inflated once, on first access, and kept for the fragment's lifetime, so every onCreateView
     * call returns the same root view.
     */
    val binding by lazy { MySubscriptionBinding.inflate(layoutInflater) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // Both casts throw ClassCastException unless the host is a HomeActivity and the parent is
        // a ProfileFragment; requireParentFragment throws if there is no parent fragment at all.
        parentActivity = mContext as HomeActivity
        parentFrag = requireParentFragment() as ProfileFragment
        mySubscriptionVm = viewModel(MySubscriptionViewModel()) as MySubscriptionViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, not only the first, so the state is fetched again each time the
        // fragment returns to the foreground.
        loadSubscriptions()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // onViewCreated runs before onResume, so these observers are already in place when the
        // first load reports back; binding them to viewLifecycleOwner drops them when the view is
        // destroyed.
        mySubscriptionVm.planLiveData.observe(viewLifecycleOwner, SubscriptionItemHandler(this))
        mySubscriptionVm.errorLiveData.observe(viewLifecycleOwner) { showErrorMessage(this, it?.errorMessage.orEmpty()) }
        mySubscriptionVm.supportEvent.observe(viewLifecycleOwner) { showEmptyState(this, it.toBoolean()) }
    }

    /**
     * Puts the screen into a loading state before asking the view model, so old plan, empty or
     * error content is hidden while the request runs; the error message also calls this to retry.
     */
    fun loadSubscriptions() = with(binding) {
        llMySubscriptionSubscriptionDetailLayout.gone()
        llMySubscriptionEmptySubscriptionLayout.gone()

        lavMySubscriptionProgress.show()
        tvMySubscriptionMessage.gone()

        mySubscriptionVm.loadCurrentPlan(mContext)
    }

    companion object {
        fun openSubscriptionScreen(fragment: MySubscriptionFragment) {
            trackSubscriptionOptionsScreen(fragment.mContext, null, null, null, ContentSource.PROFILE)
            // Each call builds a new SubscriptionFragment with null data and arg1 parcelables and
            // a PROFILE source, and hands it to the host activity under one fixed tag.
            fragment.parentActivity.addFragmentWithTag(
                SubscriptionFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("data", null)
                        putParcelable("arg1", null)
                        putString("source", "PROFILE")
                    }
                }, "subscriptionFragmentTag"
            )
        }

        fun showEmptyState(fragment: MySubscriptionFragment, isFreeTrial: Boolean) {
            with(fragment.parentFrag) {
                getFragmentDimension(R.dimen.spacing_10dp, fragment)
            }
            with(fragment.binding) {
                llMySubscriptionEmptySubscriptionLayout.show()
                llMySubscriptionSubscriptionDetailLayout.gone()

                val context = fragment.mContext
                with(fragment.mySubscriptionVm) {
                    val message = SpannableString("Have doubts? Want to talk to us?\nMail us at ask@contact.example")
                    // The first '?' is at index 11, so this is 12 and the medium font covers
                    // exactly "Have doubts?".
                    val questionMarkIndex = message.indexOf('?') + 1
                    val supportHeaderIndex = message.indexOf("ask")
                    message.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.dark_grey)), 0, message.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    val font = getTypeface(R.font.rubik_medium, context)
                    Logger2.log("MY FACE $font", "FACE")
                    font?.let {
                        // TypefaceSpan accepts a Typeface object only from API 28, so older
                        // devices use CustomTypefaceSpan instead.
                        with(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) TypefaceSpan(it) else CustomTypefaceSpan(it)) {
                            message.setSpan(this, 0, questionMarkIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }

                    // The support span runs from the first "ask" to the end of the text and
                    // receives the view model and context.
                    message.setSpan(SupportEmailSpan(this, context), supportHeaderIndex, message.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    messageText.run {
                        text = message
                    }
                    iconImage.run {
                        setImageResource(R.drawable.ic_whatsapp)
                        setOnClickAction(MySubscriptionClickAction(fragment, 1))
                    }
                    with(fragment.parentFrag) {
                        primaryButton.run {
                            // Trial-eligible users get a green button offering the free trial, and
                            // others get the theme colour with the plan label; both open the same
                            // subscription screen.
                            if (isFreeTrial) {
                                backgroundTintList = this.context.getColorStateList(R.color.green_color_dark)
                                text = fragment.getString(R.string.start_free_5_days_trial)
                            } else {
                                backgroundTintList = this.context.getColorStateList(R.color.primary_theme)
                                text = fragment.getString(R.string.simply_eight_3_months)
                            }
                            setOnClickAction {
                                openSubscriptionScreen(fragment)
                            }
                        }
                    }
                }
            }
        }

        /**
         * Hides both layouts and shows the error text; tapping the text reruns loadSubscriptions,
         * which puts the screen back into the loading state.
         */
        fun showErrorMessage(fragment: MySubscriptionFragment, error: String) {
            with(fragment.parentFrag) {
                getFragmentDimension(R.dimen.spacing_10dp, fragment)
            }
            fragment.binding.run {
                llMySubscriptionEmptySubscriptionLayout.gone()
                llMySubscriptionSubscriptionDetailLayout.gone()

                tvMySubscriptionMessage.text = error
                tvMySubscriptionMessage.show()
                tvMySubscriptionMessage.setOnClickAction {
                    fragment.loadSubscriptions()
                }
            }
        }
    }
}
