package app.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
