/*
 * Shows a name-entry screen with a title whose word "name" is colored, a text field, an error
 * label and a character counter against a limit of 30. The binding is built once, lazily, on the
 * first getBinding call, and every later onCreateView returns those same views. onAttach must run
 * first, because it stores the Context that the spans and the counter text need. onViewCreated
 * then attaches a UserNameInputListener that updates the counter and the error state.
 */
package app.ui.username

import androidx.viewbinding.ViewBindings

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.core.Logger2
import app.core.addTextWatcher
import app.databinding.FragmentUserNameBinding
import app.recyclerview.diff.NameSubmitListener
import com.network.eight.R
import com.network.eight.customViews.NoPasteEditText
import androidx.core.content.ContextCompat

class UserNameFragment : Fragment() {
    // region Fields
    lateinit var mContext: Context
    var activityListener: NameSubmitListener? = null
    /**
     * Guards against a second watcher, because the lazily kept EditText outlives each view
     * recreation.
     */
    private var isUserNameWatcherAdded = false

    // Inflates the layout and binds its views, failing on the first missing one
    private val lazyBinding: FragmentUserNameBinding by lazy {
        val view = layoutInflater.inflate(R.layout.fragment_user_name, null, false)
        // id always holds the ID of the last view looked up, so the exception below names the one
        // that was missing.
        var id = R.id.etUserName
        val etUserName = ViewBindings.findChildViewById(view, id) as NoPasteEditText?
        if (etUserName != null) {
            id = R.id.tvCharacterCount
            val tvCharacterCount = ViewBindings.findChildViewById(view, id) as TextView?
            if (tvCharacterCount != null) {
                id = R.id.tvSubtitle
                // tvSubtitle is only checked for presence and is not passed to the binding.
                if ((ViewBindings.findChildViewById(view, id) as TextView?) != null) {
                    id = R.id.tvUserNameError
                    val tvUserNameError = ViewBindings.findChildViewById(view, id) as AppCompatTextView?
                    if (tvUserNameError != null) {
                        id = R.id.tvTitle
                        val tvTitle = ViewBindings.findChildViewById(view, id) as TextView?
                        if (tvTitle != null) {
                            return@lazy FragmentUserNameBinding(
                                view as ConstraintLayout, etUserName, tvCharacterCount, tvUserNameError, tvTitle
                            )
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
    // endregion

    // region Lifecycle Methods
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
        // The host Context must implement NameSubmitListener; a Context of any other type makes
        // this cast throw ClassCastException.
        activityListener = context as NameSubmitListener?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val title = SpannableString(getString(R.string.enter_your_name))
        // Colors the four characters that start at the first occurrence of "name" in the resource
        // string.
        val nameIndex = title.indexOf("name")
        title.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorPrimary)), nameIndex, nameIndex + 4,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        getBinding().tvTitle.text = title

        try {
            // Starts the counter at 0 of 30; a failure here is logged, so the watcher setup below
            // still runs.
            val finalText = mContext.getString(R.string.chatacters_out_of, 0, 30)
            val spannable = SpannableString(finalText)
            // The span runs from the start to one character before "Characters", which colors only
            // the count part.
            val index = finalText.indexOf("Characters") - 1
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorgrey3)), 0, index,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            getBinding().tvCharacterCount.setText(spannable, TextView.BufferType.SPANNABLE)
        } catch (e: Exception) {
            Logger2.logException(e)
        }
        if (!isUserNameWatcherAdded) {
            getBinding().etUserName.addTextWatcher(UserNameInputListener(this))
            isUserNameWatcherAdded = true
        }
    }

    override fun onResume() {
        super.onResume()
        getBinding().etUserName.requestFocus()
    }

    /**
     * Returns the one lazily built binding, which is kept for the fragment's whole life rather
     * than once per view.
     */
    fun getBinding(): FragmentUserNameBinding {
        return lazyBinding
    }
    // endregion
}
