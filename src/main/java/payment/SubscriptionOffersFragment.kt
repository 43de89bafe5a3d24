/*
 * Shows a list of subscription offers passed in its arguments, hosted inside a
 * SubscriptionFragment. onAttach captures the context, the parent and both view models, and
 * onViewCreated depends on all of them. The offers are filtered to global ones, the offer already
 * applied in the parent's view model is marked, and the list is pushed into a new adapter. If the
 * arguments or the list are missing, an error dialog is shown whose dismissal calls the parent's
 * hideOffers, and the back button calls hideOffers as well.
 */
package payment

import app.adapters2.OfferAdapter as SubscriptionOfferListAdapter
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recyclerview.diff.OfferDetailsDiffCallback
import com.network.eight.R
import com.network.eight.model.OfferDetails
import app.core.Logger2.logMessage
import app.core.setOnClickAction
import app.core.showErrorDialog
import app.databinding.RecyclerListBinding
import app.launch.viewModel
import app.handler.CallbackHandler
import viewmodels.SubscriptionOffersViewModel
import app.subscription.ui.SubscriptionViewModel2

class SubscriptionOffersFragment : Fragment() {

    private lateinit var mContext: Context

    private lateinit var offerVm: SubscriptionOffersViewModel
    private lateinit var parentFrag: SubscriptionFragment
    lateinit var parentSubscriptionVm: SubscriptionViewModel2
    lateinit var subscriptionOfferListAdapter: SubscriptionOfferListAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The parent fragment must be a SubscriptionFragment; any other host throws
        // ClassCastException on attach.
        parentFrag = parentFragment as SubscriptionFragment
        // The offers view model comes from the viewModel helper, while the subscription view model
        // is scoped to the parent fragment, so both screens read the same offerDetails.
        offerVm = viewModel(SubscriptionOffersViewModel()) as SubscriptionOffersViewModel
        parentSubscriptionVm =
            ViewModelProvider(requireParentFragment())[SubscriptionViewModel2::class.java]
    }

    /**
     * The binding is created once per fragment instance, so a recreated view reuses the same root.
     */
    private val binding by lazy {
        RecyclerListBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = binding.root

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val subscriptionOfferBuildVm = offerVm
        val bundle = arguments

        val currentOffer = parentSubscriptionVm.offerDetails

        bundle?.let {
            // From API 33 the type-safe getParcelableArrayList overload is used; older versions
            // use the deprecated overload, which is why the warning is suppressed above.
            val offers = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableArrayList("data", OfferDetails::class.java)
            } else {
                it.getParcelableArrayList<OfferDetails>("data")
            }

            offers?.let { receivedOffers ->
                // Only offers visible to every user are listed
                subscriptionOfferBuildVm.offersList = receivedOffers
                    .filterTo(ArrayList()) { o -> o.offerVisibility == "GLOBAL" }

                logMessage("RECEIVED OFFERS ${subscriptionOfferBuildVm.offersList}", "OFFER")

                // For example, if the parent holds offer id B and the filtered list is [A, B], the
                // match gives index 1. If the applied offer is absent or was filtered out, the
                // position stays -1 and nothing is marked.
                currentOffer?.let { x ->

                    var appliedOfferPosition = -1

                    val currentApplied = subscriptionOfferBuildVm.offersList.withIndex()
                        .find { (_, i) -> i.id == x.id }

                    currentApplied?.let {
                        appliedOfferPosition = it.index
                    }
                    // applyOfferState runs before the mark, so the isApplied flag set below is the
                    // last write to that entry.
                    subscriptionOfferBuildVm.applyOfferState()
                    // Mark the offer already applied in the parent screen
                    if (appliedOfferPosition >= 0) {
                        subscriptionOfferBuildVm.offersList[appliedOfferPosition].isApplied = true
                    }
                } ?: run {
                    subscriptionOfferBuildVm.applyOfferState()
                }

                subscriptionOfferListAdapter =
                    SubscriptionOfferListAdapter(CallbackHandler(this, 18))

                with(binding.recyclerView) {
                    setHasFixedSize(false)
                    layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
                    adapter = subscriptionOfferListAdapter
                }
                with(subscriptionOfferListAdapter) {
                    val diffResult = DiffUtil.calculateDiff(
                        OfferDetailsDiffCallback(
                            offers,
                            offerVm.offersList
                        )
                    )
                    diffResult.dispatchUpdatesTo(this)
                    offers.clear()
                    offers.addAll(offerVm.offersList)
                }

                binding.backButton.setOnClickAction { parentFrag.hideOffers() }

            } ?: run {
                // Reached when the bundle exists but holds no list under "data".
                mContext.showErrorDialog(
                    getString(R.string.error_details_not_available)
                ) {
                    parentFrag.hideOffers()
                }
            }

        } ?: run {
            // Reached when there are no arguments at all; dismissing the dialog returns to the
            // parent in the same way.
            mContext.showErrorDialog(getString(R.string.error_details_not_available)) {
                parentFrag.hideOffers()
            }
        }
    }
}
