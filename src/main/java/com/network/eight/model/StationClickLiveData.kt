/*
 * Bundles a LiveStation with a banner image view and two text views; all four properties can be
 * reassigned after creation.
 */
package com.network.eight.model

import android.widget.TextView

import com.google.android.material.imageview.ShapeableImageView

data class StationClickLiveData(
	var station: LiveStation = LiveStation(),
	var bannerImageView: ShapeableImageView,
	var followerCount: TextView,
	var stationTitle: TextView
)
