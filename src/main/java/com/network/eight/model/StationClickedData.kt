package com.network.eight.model

import un.v1_2

/**
 * carouselName is nullable, so consumers must handle a click with no carousel.
 */
data class StationClickedData(
	var station: LiveStation,
	var streamFromSource: v1_2,
	var carouselName: String?
)
