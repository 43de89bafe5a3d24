/*
 * Lets a host pick one of their stations and go live with it. setupView builds permission lists
 * that depend on the Android version, lays out a two-span station grid, observes the view model's
 * station list and starts the first fetch. Starting goes through requestPermissions, which either
 * broadcasts the selected station at once or shows a rationale dialog first; onPermissionResult
 * then starts the station, asks again or points to settings. A receiver registered in onResume
 * reloads the list when stations are created or updated, and refreshAfterVerification does the
 * same after a verification request.
 */
package com.network.eight.ui.stations

import al.ActionBroadcastReceiver
import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.POST_NOTIFICATIONS
import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.RECORD_AUDIO
import android.content.Intent
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.S
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.network.eight.android.R
import com.network.eight.model.LiveStation
import dl.BaseActivity
import gl.PermissionDialogs
import gl.SavedStationDialog
import ia.ActivityClickListener
import qk.StationListAdapter
import qn.StationItemClickListener
import qn.StationsObserverFunction
import sk.PermissionRationaleCallback
import sk.PermissionResultCallback
import sk.StationVerificationCallback
import app.core.FragmentUtils.registerReceiver
import app.core.FragmentUtils.removeFragmentFromActivity
import un.GridSpacingDecoration
import app.core.PermissionStatus
import app.core.PermissionUtils
import un.StationFilters
import app.core.hide
import app.core.Logger2.logDebug
import app.core.Logger2.logException
import app.core.Logger2.logInfo
import app.core.show
import app.core.Logger2.showDialog
import app.core.Logger2.showAlertDialog
import xk.GoLiveBinding
import xn.StationListViewModel
import app.launch.ViewModelHelper
import zb.ActionClickListener

/**
 * Activity for going live with one of the user's stations (host mode).
 *
 * Shows the station list, asks for the permissions needed to broadcast
 * and sends the selected station to be started.
 */
class GoLiveActivity : BaseActivity(), PermissionResultCallback,
    StationVerificationCallback, PermissionRationaleCallback {

    /**
     * Inflated on first access, so rootView and setupView share one binding instance.
     */
    val binding by lazy { GoLiveBinding.inflate(layoutInflater) }
    /**
     * Station to broadcast once permissions allow; startSelectedStation reads it and the cancel
     * button of either permission dialog resets it to null.
     */
    var selectedStation: LiveStation? = null
    /**
     * Created on first use through ViewModelHelper; setupView touches it first when it observes
     * stationsLiveData.
     */
    private val viewModel by lazy {
        ViewModelHelper.getViewModel(this, StationListViewModel(application)) as StationListViewModel
    }
    lateinit var stationListAdapter: StationListAdapter
    /**
     * Both are assigned in setupView; reading them before that, for example from
     * requestPermissions, throws UninitializedPropertyAccessException.
     */
    private lateinit var permissionList: Array<String>
    private lateinit var permissionRationale: String

    override val rootView: View
        get() = binding.root

    /**
     * Initializes the activity view and sets up UI components.
     *
     * Sets up:
     * - Permission request lists based on Android version
     * - Observers for station list updates
     * - Grid layout for station items
     * - Click handlers for create station and close buttons
     */
    override fun setupView() {
        // Newer versions need more runtime permissions: API 31 and up adds BLUETOOTH_CONNECT, and
        // API 33 and up also adds POST_NOTIFICATIONS, so an API 33 device asks for four
        // permissions and one below API 31 asks for two.
        permissionList = when {
            SDK_INT >= TIRAMISU -> arrayOf(
                RECORD_AUDIO,
                READ_PHONE_STATE,
                BLUETOOTH_CONNECT,
                POST_NOTIFICATIONS
            )

            SDK_INT >= S -> arrayOf(
                RECORD_AUDIO,
                READ_PHONE_STATE,
                BLUETOOTH_CONNECT
            )

            else -> arrayOf(
                RECORD_AUDIO,
                READ_PHONE_STATE
            )
        }
        // The rationale text follows the same version split, so it matches the permissions in
        // permissionList.
        permissionRationale = when {
            SDK_INT >= TIRAMISU -> getString(R.string.host_permission_rationale_33)
            SDK_INT >= S -> getString(R.string.host_permission_rationale_with_ble)
            else -> getString(R.string.host_permission_rationale_without_ble)
        }
        viewModel.stationsLiveData.observe(this, StationsObserverFunction(this))
        binding.btLiveCreateStation.setOnClickListener(
            ActivityClickListener(this@GoLiveActivity, 10)
        )
        binding.ibLiveCloseIcon.setOnClickListener(
            ActionClickListener(this@GoLiveActivity, 14)
        )
        stationListAdapter = StationListAdapter(this@GoLiveActivity, StationItemClickListener(this@GoLiveActivity))
        // Measure one station item to work out how many fit across the screen
        val dummyView = View.inflate(this, R.layout.item_station, null)
        // Zero for both specs means MeasureSpec UNSPECIFIED, so measuredWidth is the item's
        // natural width without any parent constraint.
        dummyView.measure(0, 0)
        val itemWidth = dummyView.measuredWidth
        val dm = resources.displayMetrics
        val screenWidth = dm.widthPixels
        val minMarginPx = 15
        // Drop a column when the side spacing per item would be below the minimum margin
        var columns = screenWidth / itemWidth
        var leftover = screenWidth - (columns * itemWidth)
        var spacing = leftover / (columns * 2)
        if (spacing < minMarginPx) columns--
        var spacingColumns = screenWidth / itemWidth
        leftover = screenWidth - (spacingColumns * itemWidth)
        if (leftover / (spacingColumns * 2) < minMarginPx) {
            spacingColumns--
            leftover = screenWidth - (spacingColumns * itemWidth)
        }
        logDebug(
            "GRID COLUMNS: $columns, SPACING: ${
                leftover / (spacingColumns * 2)
            }", "GRID"
        )
        // The span count is fixed at 2; the column counts worked out above only feed the log, and
        // the spacing below starts from the span count.
        val gridLayoutManager = GridLayoutManager(this, 2)
        binding.rvLiveStationRecycler.apply {
            setHasFixedSize(false)
            layoutManager = gridLayoutManager
            // spacingColumns and leftover are the outer locals, reassigned here from the span
            // count of 2; with a 1080 px screen and 480 px items this gives leftover 120 and 30 px
            // per side.
            spacingColumns = gridLayoutManager.spanCount
            leftover = screenWidth - (spacingColumns * itemWidth)
            // When two items would leave less than 15 px per side, the spacing is computed as if
            // one column fit: 1080 px and 520 px items give 560 / 2 = 280, while the span count
            // stays 2.
            if (leftover / (spacingColumns * 2) < minMarginPx) {
                spacingColumns--
                leftover = screenWidth - (spacingColumns * itemWidth)
            }
            spacing = leftover / (spacingColumns * 2)
            addItemDecoration(GridSpacingDecoration(spacing))
            adapter = stationListAdapter
        }
        loadStations()
    }

    /**
     * Handle permission results.
     *
     * @param permissions The list of requested permissions
     * @param result The permission result (GRANTED, DENIED: show rationale, PERMANENTLY_DENIED: open settings)
     */
    override fun onPermissionResult(
        permissions: ArrayList<String>,
        result: PermissionStatus
    ) {
        // GRANTED starts the station immediately; both denial branches show permissionRationale
        // and differ only in the positive action.
        when (result) {
            PermissionStatus.GRANTED -> {
                startSelectedStation()
            }

            PermissionStatus.DENIED -> {
                // Continue launches the system request again with the full permissionList, setting
                // pendingPermissions to the same list first, as launchPermissionRequest does.
                showDialog(
                    message = permissionRationale,
                    positiveButtonText = getString(R.string.continue_label),
                    onPositive = {
                        pendingPermissions = permissionList
                        permissionLauncher.launch(permissionList)
                    },
                    negativeButtonText = getString(R.string.cancel),
                    onNegative = { selectedStation = null}
                )
            }

            PermissionStatus.PERMANENTLY_DENIED -> {
                // The system will no longer show the prompt, so the only way forward offered is
                // the app's settings page.
                showDialog(
                    message = permissionRationale,
                    positiveButtonText = getString(R.string.goto_settings),
                    onPositive = { openAppSettings() },
                    negativeButtonText = getString(R.string.cancel),
                    onNegative = { selectedStation = null}
                )
            }
        }
    }

    /**
     * Entry point of the start flow: if every permission in permissionList is already held, the
     * station is broadcast at once; otherwise the rationale dialog is shown first.
     */
    fun requestPermissions() {
        if (PermissionUtils.hasPermissions(this, permissionList)) {
            startSelectedStation()
        } else {
            // Showing a DialogFragment can throw, for instance after state has been saved; the
            // failure is only logged and no station starts.
            try {
                val permissionDialog =
                    PermissionDialogs.newInstance(
                        iconResId = R.drawable.ic_mic_white,
                        title = getString(R.string.host_permission_title),
                        message = permissionRationale
                    )
                permissionDialog.show(supportFragmentManager, "permissionDialog")
            } catch (e: Exception) {
                logException(e)
            }
        }
    }

    /**
     * Runs the check again rather than launching the request directly, so permissions granted in
     * the meantime lead straight to startSelectedStation.
     */
    override fun onPermissionRationaleConfirmed() {
        requestPermissions()
    }

    /**
     * Hides the message and shows progress before fetching with the current filters; results
     * arrive through the stationsLiveData observer set up in setupView.
     */
    fun loadStations() {
        binding.tvLiveMessage.hide()
        binding.pbLiveProgress.show()
        viewModel.fetchStations(StationFilters.current())
    }

    /**
     * Sends the station as the "data" extra of a "startStation" broadcast and closes this screen;
     * with no selected station it shows an error and stays open.
     */
    fun startSelectedStation() {
        selectedStation?.let { station ->
            val intent = Intent("startStation")
            intent.putExtra("data", station)
            sendBroadcast(intent)
            finish()
        } ?: run {
            showAlertDialog(message = getString(R.string.data_rendering_error))
        }
    }

    /**
     * Hides the child container and removes its fragment, whatever value is passed.
     */
    override fun setChildContainerVisible(visible: Boolean) {
        binding.fcvLiveChildContainer.hide()
        removeFragmentFromActivity(R.id.fcv_live_childContainer)
    }

    /**
     * Sets pendingPermissions to the same list before the launcher runs, as the DENIED branch
     * does.
     */
    override fun launchPermissionRequest() {
        pendingPermissions = permissionList
        permissionLauncher.launch(permissionList)
    }

    override fun onDestroy() {
        super.onDestroy()
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // that case is only logged.
        try {
            unregisterReceiver(stationReceiver)
        } catch (e: Exception) {
            logException(e)
        }
    }

    override fun onResume() {
        super.onResume()
        // Listens for the "stationCreated" and "stationUpdated" actions from each resume onward.
        stationReceiver.registerReceiver(
            this@GoLiveActivity,
            arrayOf(
                "stationCreated",
                "stationUpdated"
            )
        )
    }

    /**
     * Both handlers restart paging from DEFAULT_INDEX with isRefresh set. Only an update empties
     * the adapter first, so after a creation the old rows stay on screen until the fetch returns.
     */
    private val stationReceiver = ActionBroadcastReceiver(
        onStationCreated = {
            logDebug(
                message = "STATION ADDED BROADCAST RECEIVED",
                tag = "GO LIVE"
            )
            viewModel.page = DEFAULT_INDEX
            viewModel.isRefresh = true
            loadStations()
        },
        onStationUpdated = {
            logDebug(
                message = "STATION UPDATED BROADCAST RECEIVED",
                tag = "GO LIVE"
            )
            viewModel.page = DEFAULT_INDEX
            viewModel.isRefresh = true
            stationListAdapter.setStations(arrayListOf())
            loadStations()
        }
    )

    /**
     * Same reset as a station update, with the page written as the literal 0, which equals
     * DEFAULT_INDEX.
     */
    override fun refreshAfterVerification() {
        logInfo("STATION APPLIED FOR VERIFICATION, REFRESHING LIST")
        stationListAdapter.setStations(arrayListOf())
        viewModel.page = 0
        viewModel.isRefresh = true
        loadStations()
    }

    companion object {
        /** Page index the station list restarts from */
        private const val DEFAULT_INDEX = 0

        /**
         * Shows the saved station dialog.
         *
         * @param activity The parent activity
         * @param station The saved station to display
         */
        @JvmStatic
        fun showSavedStationDialog(activity: GoLiveActivity, station: LiveStation) {
            // The station goes in as the "data" Parcelable argument, and fragment arguments are
            // kept when the dialog is recreated.
            SavedStationDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("data", station)
                }
            }.show(activity.supportFragmentManager, "savedStationDialog")
        }
    }
}
