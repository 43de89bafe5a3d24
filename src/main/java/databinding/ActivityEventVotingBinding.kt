/*
 * Holds the voting screen's close, share and crown icons, its title and its category TabLayout.
 * Each is found once by id under the LinearLayout root.
 */
package databinding

import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.network.eight.android.R

/** The voting screen of EventVotingActivity (res/layout/activity_event_voting.xml). */
class ActivityEventVotingBinding(val root: LinearLayout) {
    /**
     * findViewById returns a platform type. If an id is absent from the layout, assigning it to a
     * non-null field throws NullPointerException while the binding is built.
     */
    val ibEventVotingCloseIcon: ImageButton = root.findViewById(R.id.ib_event_voting_close_icon)
    val tvEventVotingTitle: TextView = root.findViewById(R.id.tv_event_voting_title)
    val ivEventVotingShareIcon: ImageView = root.findViewById(R.id.iv_event_voting_share_icon)
    val ivEventVotingCrownIcon: ImageView = root.findViewById(R.id.iv_event_voting_crown_icon)
    val tlEventVotingCategoryTabs: TabLayout = root.findViewById(R.id.tl_event_voting_category_tabs)

    companion object {
        // The layout is inflated unattached, and its root is cast to LinearLayout.
        fun inflate(inflater: LayoutInflater) =
            ActivityEventVotingBinding(inflater.inflate(R.layout.activity_event_voting, null, false) as LinearLayout)
    }
}
