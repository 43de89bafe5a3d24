package app.binding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton

/** Binding for account_form (built by LoginBindingFactory): the e-mail form with its buttons and texts. */
class AccountFormBinding(
    val root: ConstraintLayout,
    val cancelButton: MaterialButton,
    val submitButton: MaterialButton,
    val backButton: MaterialButton,
    val nextButton: MaterialButton,
    val resetButton: MaterialButton,
    val formLayout: ConstraintLayout,
    val footerLayout: ConstraintLayout,
    val emailInput: AppCompatEditText,
    val passwordInput: AppCompatEditText,
    val logoImage: AppCompatImageView,
    val titleText: TextView,
    val subtitleText: TextView,
    val errorText: AppCompatTextView,
    val linkText: TextView,
    val facebookButton: View,
)
