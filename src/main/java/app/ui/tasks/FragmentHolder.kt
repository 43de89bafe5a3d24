/*
 * Holds either a support fragment or a platform fragment. Each constructor fills only its matching
 * field, and the empty constructor leaves both null.
 */
package app.ui.tasks

import androidx.fragment.app.Fragment

class FragmentHolder {
    var platformFragment: Any? = null
    var supportFragment: Any? = null

    constructor()

    constructor(fragment: Fragment)  {
        supportFragment = fragment
    }

    @Suppress("DEPRECATION")
    constructor(fragment: android.app.Fragment) {
        platformFragment = fragment
    }
}
