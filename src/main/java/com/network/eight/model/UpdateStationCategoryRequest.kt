/*
 * Holds one mutable category string, the only field of this request.
 */
package com.network.eight.model

data class UpdateStationCategoryRequest (
    var category: String
)
