package com.network.eight.model

// data class containing data of clicked Child
data class ChildClickedModel(
	val parentId: String,
	val childId: String,
	val parentType: String,
	val postAction: Int,
	val carouselName: String? = null,
	var childData: AudioData? = null,
)
