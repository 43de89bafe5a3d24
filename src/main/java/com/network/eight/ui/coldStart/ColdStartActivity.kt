/*
 * Drives a two-step onboarding picker in which the user first selects languages and then genres,
 * both shown through one RecyclerView adapter. On create it shows a loading dialog and fetches
 * recommendations through a Retrofit API, passing success to the view model and errors to its
 * errorMessage LiveData. Any error message ends the activity with RESULT_OK. Setting the
 * isLanguageView delegate to false switches the screen to genre mode. Submitting genres saves both
 * selections, then either sends a register request and waits for RegisterState or returns
 * RESULT_OK at once.
 */
package com.network.eight.ui.coldStart

import adapters.ContentAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import com.network.eight.android.R
import com.network.eight.model.ContentRecommendationData
import com.network.eight.model.RegisterRequestBody
import com.network.eight.model.getSelectedRecommendationMetaDataFromPreferences
import com.network.eight.model.getUserSelectedRecommendationsBy
import com.network.eight.model.isUserRegistered
import databinding.ActivityColdStartBinding
import app.dialogs.BusyDialog as LoadingDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import network.PublishedContentApi
import app.api.service.NetworkUtils.isNetworkConnected as isInternetAvailable
import app.api.service.RetrofitProvider
import app.core.Logger2.logException
import app.core.Logger2.log
import app.core.setOnClickAction as setClickListener
import app.core.Logger2.showToast
import app.launch.ProfileViewModel as UserViewModel
import app.launch.viewModel as createViewModel
import viewmodels.ColdStartViewModel

class ColdStartActivity : AppCompatActivity() {

    /**
     * The binding is lazy so that layoutInflater is read only after the activity is attached.
     */
    private val binding by lazy { ActivityColdStartBinding.inflate(layoutInflater) }
    private val viewModel by lazy { createViewModel(ColdStartViewModel(application)) as ColdStartViewModel }
    private val userViewModel by lazy { createViewModel(UserViewModel()) as UserViewModel }
    /**
     * afterChange runs on every assignment, and any assignment of false resets the screen to genre
     * mode. The initial true stands for the language step.
     */
    private var isLanguageView by LanguageViewDelegate(true, this)
    /**
     * The binding is assigned in onCreate. The delegate reads it, so isLanguageView must not
     * become false before that assignment.
     */
    private lateinit var contentAdapter: ContentAdapter
    /**
     * The dialog is null whenever none is showing, because dismissDialog always clears it. Callers
     * therefore create a fresh dialog before each show.
     */
    private var loadingDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Every message posted to errorMessage shows a toast and finishes the activity through
        // updatUiWithChangeInState.
        viewModel.errorMessage.value.observe(this, ::updatUiWithChangeInState)

        userViewModel.getRegisterLiveData().observe(this, ::getRegisterState)

        // Each recommendation emission closes the loading dialog and redraws the list for the
        // current step.
        viewModel.recommendationData.observe(this) { dismissDialog(); showGenre(it) }

        // The adapter callback only ever enables the submit button. Switching to genres disables
        // it again.
        contentAdapter = ContentAdapter(this) { binding.btColdStartSubmit.isEnabled = true }

        binding.rvColdStart.apply {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = contentAdapter
        }

        // Clears any earlier dialog so that only one instance is shown.
        dismissDialog()

        if (loadingDialog == null) loadingDialog = LoadingDialog(this, null)
        loadingDialog!!.show()

        // Requests the recommendations when online, otherwise reports the missing connection
        val coldStartViewModel = viewModel
        val context = coldStartViewModel.appContext
        if (isInternetAvailable(context)) {
            // Creates the lazily initialized repository
            coldStartViewModel.repository.value
            val onSuccess = coldStartViewModel::onRecommendationsLoaded
            val onError = { message: String -> coldStartViewModel.errorMessage.value.setValue(message) }
            // The request runs on the io scheduler, and both callbacks are delivered on the main
            // thread.
            RetrofitProvider().createRetrofit("https://content-api.example/").create(PublishedContentApi::class.java).getRecommendations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onSuccess(it) }, {
                    // localizedMessage can be null, in which case the generic error string is
                    // posted. Either message finishes the activity through the errorMessage
                    // observer.
                    onError(it.localizedMessage ?: context.getString(R.string.data_rendering_error))
                })
        } else {
            // Being offline also goes through errorMessage, so the activity shows a toast and
            // finishes with RESULT_OK.
            coldStartViewModel.errorMessage.value.setValue(context.getString(R.string.no_internet_short))
        }

        binding.btColdStartSubmit.setClickListener {

            val selectedList = contentAdapter.getSelectedList()
            // On the language step, an empty selection only turns the subtitle orange and stays on
            // the step. A non-empty selection advances to genres.
            if (isLanguageView) {
                if (selectedList.isNullOrEmpty()) {
                    binding.tvColdStartSubTitle.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.colorOrange
                        )
                    )
                } else {
                    // This assignment runs the delegate's afterChange synchronously, which reloads
                    // the adapter with genres before the languages are stored.
                    isLanguageView = !isLanguageView
                    viewModel.coldStartUtils.value.selectedLanguageList = selectedList
                }
            } else if (selectedList.isNullOrEmpty()) {
                showToast(Toast.LENGTH_SHORT, getString(R.string.data_rendering_error), this)
            } else {
                viewModel.coldStartUtils.value.selectedGenreList = selectedList
                viewModel.coldStartUtils.value.saveSelectedRecommendationsInPreference(this)
                // The result intent carries this activity's launch extras back to the caller.
                val intent = Intent()
                val extras = this.intent.extras
                if (extras != null) intent.putExtras(extras)
                "USER GENRES ${getSelectedRecommendationMetaDataFromPreferences("userPreferenceGenres")?.size}"
                    .log("RECOMMENDATIONS")
                "USER LANGUAGES ${getSelectedRecommendationMetaDataFromPreferences("userPreferenceLanguages")?.size}"
                    .log("RECOMMENDATIONS")
                // When isUserRegistered() is true, a register request is sent and the outcome
                // arrives in getRegisterState. Otherwise the activity returns RESULT_OK
                // immediately.
                if (isUserRegistered()) {
                    dismissDialog()
                    if (loadingDialog == null) loadingDialog = LoadingDialog(this, null)
                    loadingDialog!!.show()
                    val body = RegisterRequestBody(
                        genrePreference = getUserSelectedRecommendationsBy(
                            "userPreferenceGenres"
                        ),
                        languagePreference = getUserSelectedRecommendationsBy(
                            "userPreferenceLanguages"
                        )
                    )
                    userViewModel.registerUser(this, body)
                } else {
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Saved content preferences are cleared before finishAffinity closes this activity
                // and those below it with the same affinity.
                viewModel.coldStartUtils.value.clearUserContentPreferences()
                finishAffinity()
            }
        })
    }

    /**
     * Null and other states are ignored. An error keeps the screen open so the user can submit
     * again. Success returns RESULT_OK with an empty intent, unlike the direct path, which copies
     * the launch extras.
     */
    private fun getRegisterState(state: RegisterState?) {
        when (state) {
            is RegisterState.Success -> {
                dismissDialog()
                showToast(Toast.LENGTH_SHORT, getString(R.string.register_success), this)
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }
            is RegisterState.Error -> {
                dismissDialog()
                showToast(Toast.LENGTH_SHORT, getString(R.string.data_rendering_error), this)
            }
            else -> Unit
        }
    }

    private fun dismissDialog() {
        if (loadingDialog != null && loadingDialog!!.isShowing) loadingDialog!!.dismiss()
        loadingDialog = null
    }

    private fun updatUiWithChangeInState(message: String) {
        dismissDialog()
        showToast(Toast.LENGTH_SHORT, message, this)
        // Errors still report RESULT_OK, returning the launching intent as the result data.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun showGenre(recommendationData: ContentRecommendationData) {
            binding.apply {
                rvColdStart.setHasFixedSize(true)
                contentAdapter.setList(recommendationData.listOfRecommendations)
                // A null title or description leaves the current text in place.
                if (recommendationData.recommendationTitle != null) tvColdStartTitle.text =
                    recommendationData.recommendationTitle
                if (recommendationData.recommendationDescription != null) tvColdStartSubTitle.text =
                    recommendationData.recommendationDescription
                // The button label follows the current step: "next" for languages and "submit" for
                // genres.
                btColdStartSubmit.setText(
                    if (isLanguageView) getString(R.string.next) else getString(
                        R.string.submit
                    )
                )
            }
    }

    class LanguageViewDelegate(
        initialValue: Boolean,
        private val activity: ColdStartActivity
    ) : ObservableProperty<Boolean>(initialValue) {

        /**
         * Only a false value does any work, so setting true never switches back to the language
         * view.
         */
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            if (!newValue) {
                try {
                    // The list is cleared first and refilled at the end from genreList.value.
                    activity.contentAdapter.setList(ArrayList())
                    activity.binding.btColdStartSubmit.text = activity.getString(R.string.submit)
                    activity.binding.btColdStartSubmit.isEnabled = false
                    activity.binding.tvColdStartTitle.text = kotlin.run {
                        val context = activity.viewModel.appContext
                        val builder = SpannableStringBuilder(context.getString(R.string.cold_start_genre_title))
                        // Sizes the text up to and including the first '!'
                        val index = builder.indexOfFirst { it == '!' }
                        builder.setSpan(
                            AbsoluteSizeSpan(context.resources.getDimensionPixelSize(R.dimen.text14)),
                            0,
                            index + 1,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        builder
                    }
                    activity.binding.tvColdStartSubTitle.text =
                        activity.getString(R.string.cold_start_genre_subtitle)
                    activity.contentAdapter.setList(activity.viewModel.genreList.value)
                } catch (e: Exception) {
                    e.logException()
                }
            }
        }

    }


}
