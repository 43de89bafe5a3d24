/*
 * Builds the login screen's account form binding. It inflates the layout detached from any parent,
 * then resolves each required child by ID. Every lookup is checked before the binding is built, so
 * a layout that lacks any listed ID fails at once with a NullPointerException naming that ID.
 * Without this check the failure would come later, when the view is first used. The root and
 * fifteen resolved views go into the binding; six others are only checked for presence.
 */
package com.network.eight.ui.login

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.binding.AccountFormBinding
import com.google.android.material.button.MaterialButton
import com.network.eight.R

/**
 * Each call inflates a new view tree and returns a new binding, and nothing is cached here.
 */
internal class LoginBindingFactory(private val activity: LoginActivity) : () -> AccountFormBinding {
    override fun invoke(): AccountFormBinding {
        // With a null parent and attachToRoot false, the layout's own root is returned unattached.
        // Its XML layout params are not resolved against any parent, so attaching the root is left
        // to the caller.
        val view: View = activity.layoutInflater.inflate(R.layout.account_form, null, false)
        // The result is discarded, because the barrier is looked up only so that its absence
        // throws. Lookups run in order and the first missing one throws. For example, without
        // cancelButton the message reads "Missing required view with ID: " followed by the
        // package:id/cancelButton name that getResourceName returns.
        ViewBindings.findChildViewById<Barrier>(view, R.id.formBarrier)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.formBarrier)}")
        val cancelButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.cancelButton)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.cancelButton)}")
        val submitButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.submitButton)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.submitButton)}")
        val backButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.backButton)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.backButton)}")
        val nextButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.nextButton)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.nextButton)}")
        val resetButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.resetButton)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.resetButton)}")
        val formLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.formLayout)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.formLayout)}")
        val footerLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.footerLayout)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.footerLayout)}")
        val emailInput = ViewBindings.findChildViewById<AppCompatEditText>(view, R.id.emailInput)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.emailInput)}")
        val passwordInput = ViewBindings.findChildViewById<AppCompatEditText>(view, R.id.passwordInput)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.passwordInput)}")
        val logoImage = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.logoImage)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.logoImage)}")
        // This row, secondaryRow, headerText, hintText and dividerText are validated the same way
        // but not kept. The binding constructor takes no parameter for them.
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.inputRow)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.inputRow)}")
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.secondaryRow)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.secondaryRow)}")
        ViewBindings.findChildViewById<TextView>(view, R.id.headerText)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.headerText)}")
        val titleText = ViewBindings.findChildViewById<TextView>(view, R.id.titleText)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.titleText)}")
        val subtitleText = ViewBindings.findChildViewById<TextView>(view, R.id.subtitleText)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.subtitleText)}")
        val errorText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.errorText)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.errorText)}")
        ViewBindings.findChildViewById<TextView>(view, R.id.hintText)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.hintText)}")
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.dividerText)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.dividerText)}")
        val linkText = ViewBindings.findChildViewById<TextView>(view, R.id.linkText)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.linkText)}")
        // This lookup is typed as a plain View, so any widget under facebookButton passes.
        val fbButton = ViewBindings.findChildViewById<View>(view, R.id.facebookButton)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.facebookButton)}")
        // The cast requires the layout's root element to be a ConstraintLayout, or this throws
        // ClassCastException. Arguments must follow the constructor's order exactly. Neighbours
        // share types (five MaterialButtons, two ConstraintLayouts, two edit texts), so a swap
        // would still compile but bind the wrong views.
        return AccountFormBinding(view as ConstraintLayout, cancelButton, submitButton, backButton, nextButton,
                resetButton, formLayout, footerLayout, emailInput, passwordInput, logoImage, titleText, subtitleText,
                errorText, linkText, fbButton)
    }
}
