/*
 * Shows a user handed over in the arguments bundle under "data". onAttach requires a
 * ProfileFragment parent and obtains the view model. onViewCreated stores the user in the view
 * model and reports through isDataSet whether that worked.
 */
package ui.profile.fans

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.core.Logger2
import app.databinding.UserRowBinding
import app.launch.viewModel
import comments.DispatchLambda
import com.network.eight.model.UserEntity
import com.network.eight.ui.home.HomeActivity
import app.profile.ProfileFragment
import com.network.eight.ui.profile.viewModels.DisplayPictureViewModel

class DisplayPictureFragment : Fragment() {

    lateinit var mContext: Context
    lateinit var parentFrag: ProfileFragment
    lateinit var vm: DisplayPictureViewModel
    val binding by lazy { UserRowBinding.inflate(layoutInflater) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
        // The cast throws if this fragment is added under any parent other than ProfileFragment.
        parentFrag = parentFragment as ProfileFragment
        val activity = this.mContext as HomeActivity
        vm = this.viewModel(DisplayPictureViewModel()) as DisplayPictureViewModel
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The observer is attached before isDataSet is written below, so it receives the true or
        // false set in this same call and hands each value to DispatchLambda(this, 7).
        vm.isDataSet.observe(viewLifecycleOwner) { DispatchLambda(this, 7)(it) }
        val userData = arguments?.getParcelable<UserEntity>("data")
        if (userData != null) {
            try {
                vm.userData = userData
                vm.isDataSet.value = true
            } catch (e: Exception) {
                Logger2.logException(e)
                // A user that arrives but cannot be stored is reported the same way as a missing
                // one.
                vm.isDataSet.value = false
            }
        } else {
            vm.isDataSet.value = false
        }
    }
}
