package com.network.eight

import android.app.Application
import app.model.stats.AppPreferences
import com.appsflyer.AppsFlyerLib
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp

/**
 * Sets up, once per process, what the rest of the app reads without setting up: the preferences
 * file, the default FirebaseApp and the Facebook SDK (its app events).
 */
class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppPreferences.init(this)
        FirebaseApp.initializeApp(this)
        FacebookSdk.sdkInitialize(this)
    }

    companion object {
        /** AppsFlyer: in-app events and the uninstall token; initAppsFlyer starts it with the key. */
        val appsFlyerLib: AppsFlyerLib = AppsFlyerLib.getInstance()
    }
}
