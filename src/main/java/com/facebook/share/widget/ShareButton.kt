/*
 * Builds the sharing dialog object for a button and sets up how the button looks. The dialog
 * getter makes a new b_2 on each read and hosts it in the first of fragment, nativeFragment or
 * activity that is set. It then passes in the button's callbackManager. The constructor fixes the
 * request code and leaves the button disabled. The a override adds the icon beside the text.
 */
package com.facebook.share.widget

import android.content.Context
import android.util.AttributeSet
import com.facebook.share.R
import i6.e_2
import i6.u_2
import v6.a_2
import v6.b_2

class ShareButton : a_2 {
    override val defaultRequestCode: Int
        get() =
            e_2.c_2.Share.a()

    override val defaultStyleResource: Int
        get() = R.style.com_facebook_button_share

    override val dialog: b_2
        get() {
            val shareDialog: b_2
            val fragment = fragment
            val nativeFragment = nativeFragment
            // The support fragment wins over the native fragment, and the activity is used only
            // when neither is set; every path passes the current requestCode.
            if (fragment != null) {
                shareDialog = b_2(
                    u_2(fragment),
                    requestCode
                )
            } else if (nativeFragment != null) {
                shareDialog = b_2(
                    u_2(nativeFragment),
                    requestCode
                )
            } else {
                shareDialog = b_2(
                    activity,
                    requestCode
                )
            }
            // Field e gets callbackManager on every new instance, since each read of dialog builds
            // a fresh b_2.
            shareDialog.e = callbackManager
            return shareDialog
        }

    /**
     * Create the instance with the specified context and attributes
     */
    constructor(
        context: Context?,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        j_3 = 0
        k = false
        // In the layout editor defaultRequestCode is never read and j_3 stays 0.
        j_3 = if (isInEditMode) 0 else defaultRequestCode
        isEnabled = false
        k = false
    }

    /**
     * Runs the superclass setup first, then puts the drawable in the left slot with its intrinsic
     * bounds and clears the top, right and bottom slots.
     */
    override fun a(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        super.a(context, attrs, defStyleAttr)
        setCompoundDrawablesWithIntrinsicBounds(
            j.a_2.a(
                getContext(),
                R.drawable.com_facebook_button_icon
            ), null, null, null
        )
    }
}
