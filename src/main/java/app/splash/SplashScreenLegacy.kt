package app.splash

import android.app.Activity
import com.network.eight.R

/**
 * The launch screen's splash before Android 12: the window shows the theme's background until
 * install() puts the app theme back for the content.
 */
open class SplashScreenLegacy(val activity: Activity) {
    open fun install() {
        activity.setTheme(R.style.AppTheme)
    }
}
