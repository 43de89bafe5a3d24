package com.network.eight.customViews.customRatingBar

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRatingBar

/**
 * The app's rating bar: stars read and set through `rating`.
 */
class MyRatingBar(context: Context, attrs: AttributeSet?) : AppCompatRatingBar(context, attrs)
