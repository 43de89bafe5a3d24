package app.splash

import android.app.Activity

/**
 * The splash on Android 12 and later, where the system draws it; install() sets the app theme
 * as before Android 12.
 */
class SplashScreenApi31(activity: Activity) : SplashScreenLegacy(activity)
