/*
 * Exposes the registration layout's top icon button, found by id in the LinearLayout root when the
 * binding is made.
 */
package databinding

import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.LinearLayout
import com.network.eight.android.R

/** The event registration screen of EventRegistrationActivity (res/layout/activity_event_registration.xml). */
class ActivityEventRegistrationBinding(val root: LinearLayout) {
    val ibRegisterEventTopIcon: ImageButton = root.findViewById(R.id.ib_register_event_top_icon)

    companion object {
        // The inflated root is not attached to any parent.
        fun inflate(inflater: LayoutInflater) =
            ActivityEventRegistrationBinding(inflater.inflate(R.layout.activity_event_registration, null, false) as LinearLayout)
    }
}
