/*
 * Pairs a LiveStation with its ContentSource and a carousel name that may be null.
 */
package com.network.eight.model

import app.core.ContentSource

data class StationClickedData(
	var station: LiveStation,
	var streamFromSource: ContentSource,
	var carouselName: String?
)
