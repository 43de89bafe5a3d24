/*
 * Pairs a parent id with its ParentEntity and a Long updatedAt value.
 */
package com.network.eight.database.entity

data class MyDownloadsEntity(
    var parentId : String = "",
    val parentData : ParentEntity,
    val updatedAt : Long = 0L
)
