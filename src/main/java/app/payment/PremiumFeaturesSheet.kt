/*
 * Shows a non-draggable, fully expanded bottom sheet that lists premium features and offers one
 * call-to-action button. Its arguments carry an optional song payload, which is forwarded to the
 * hosting HomeActivity's navigation when the button is tapped, after which the sheet closes. The
 * button label depends on whether a free trial is allowed for the user. If the sheet is opened
 * without arguments it dismisses itself immediately instead of rendering.
 */
package app.payment

import app.adapters2.PremiumFeaturesAdapter
import app.core.setOnClickAction
import app.databinding.ButtonListBinding

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.network.eight.R
import com.network.eight.model.PremiumFeatureModel
import com.network.eight.model.SongDataClicked
import com.network.eight.model.isTrialAllowedToUser
import com.network.eight.ui.home.HomeActivity

class PremiumFeaturesSheet : BottomSheetDialogFragment() {
    lateinit var mContext: Context
    lateinit var parentActivity: HomeActivity
    private var songData: SongDataClicked? = null
    private var source: String? = null

    private val binding by lazy { ButtonListBinding.inflate(layoutInflater) }

    /**
     * The host must be a HomeActivity; attaching to any other activity makes the cast throw
     * ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        parentActivity = (mContext as HomeActivity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * The sheet is forced to the expanded state with dragging disabled, so it can only be closed
     * through the close button or the call-to-action button.
     */
    override fun onStart() {
        super.onStart()
        dialog?.let {
            val bottomSheet = it.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isDraggable = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // All setup runs only when arguments exist; a null bundle falls through the elvis branch
        // to dismiss(), so the sheet never shows with empty content.
        arguments?.let { args ->
            source = args.getString("source") ?: ""
            // API 33 and later use the typed getParcelable overload; older versions fetch an
            // untyped Parcelable and safe-cast it, so a missing or differently typed "data" entry
            // leaves songData null rather than throwing.
            songData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelable("data", SongDataClicked::class.java)
            } else {
                args.getParcelable<Parcelable>("data") as? SongDataClicked
            }
            binding.apply {
                // The label switches between the seven-day trial text and the explore-pro text
                // based on isTrialAllowedToUser().
                button.text = if (isTrialAllowedToUser())
                    getString(R.string.start_7_days_free_trail)
                else getString(R.string.explore_pro)
                recyclerView.apply {
                    setHasFixedSize(false)
                    layoutManager = LinearLayoutManager(mContext)
                    adapter = PremiumFeaturesAdapter(PremiumFeatureModel.getPremiumFeaturesList(mContext))
                }
                closeButton.setOnClickAction { dismiss() }
                // Navigation goes through the host activity with this sheet's screen constant and
                // the glass paywall type, passing the song payload (possibly null) along before
                // the sheet closes.
                button.setOnClickAction {
                    parentActivity.setNavigationControl(
                        source = Constants.SCREEN_PRO_FEATURE_SHEET,
                        paywallType = Constants.PAYWALL_TYPE_GLASS, songData = songData
                    )
                    dismiss()
                }
            }
        } ?: dismiss()
    }

    override fun getTheme() = R.style.FullScreenBottomSheetDialog
}
