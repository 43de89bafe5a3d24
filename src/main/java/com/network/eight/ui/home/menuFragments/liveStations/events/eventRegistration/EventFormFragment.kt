/*
 * Shows the event form inside EventRegistrationActivity and fills the category spinner from the
 * event held by the activity's view model. On submit it checks the first name and e-mail, then
 * hands a RegisterEventRequest to the activity's onUserDataReceived.
 */
package com.network.eight.ui.home.menuFragments.liveStations.events.eventRegistration

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import androidx.fragment.app.Fragment
import app.core.getTrimmedText
import app.core.setOnClickAction
import com.network.eight.android.R
import com.network.eight.model.RegisterEventRequest

/**
 * The contestant's details for the event: name, e-mail and category.
 */
class EventFormFragment : Fragment() {

    /**
     * The view is not attached here, because the fragment manager adds it to the container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.event_form, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast throws if any other activity hosts this fragment.
        val activity = requireActivity() as EventRegistrationActivity
        // The event must already be loaded into the activity's view model before this view is
        // created.
        val event = activity.viewModel.eventData
        val firstName = view.findViewById<EditText>(R.id.et_event_form_first_name)
        val lastName = view.findViewById<EditText>(R.id.et_event_form_last_name)
        val email = view.findViewById<EditText>(R.id.et_event_form_email)
        val category = view.findViewById<Spinner>(R.id.sp_event_form_category)
        category.adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, event.category)
        view.findViewById<View>(R.id.bt_event_form_submit).setOnClickAction {
            // Checks stop at the first failure, so an empty first name is flagged before the
            // e-mail is read. The last name may be empty, and a spinner with no selection sends an
            // empty category.
            when {
                firstName.getTrimmedText().isEmpty() -> firstName.error = getString(R.string.required_field)
                // An empty e-mail also fails this match.
                !Patterns.EMAIL_ADDRESS.matcher(email.getTrimmedText()).matches() -> email.error = getString(R.string.invalid_email)
                else -> activity.onUserDataReceived(
                    RegisterEventRequest(
                        firstName.getTrimmedText(), lastName.getTrimmedText(),
                        category.selectedItem?.toString() ?: "", email.getTrimmedText(), event.id
                    )
                )
            }
        }
    }
}
